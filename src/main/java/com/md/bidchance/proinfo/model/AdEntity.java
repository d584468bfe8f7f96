package com.md.bidchance.proinfo.model;

/**
 * A boot page picture.
 */
public class AdEntity {

    private String pic;

    public String getPic() {
        return pic;
    }
}
