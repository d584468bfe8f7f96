package com.md.bidchance.view.customView.location;

/**
 * A place of city_list: a province code, or a region's 2-character group code with a 全部 name.
 */
public class LocationEntity {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
