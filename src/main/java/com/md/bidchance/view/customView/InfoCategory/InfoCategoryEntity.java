package com.md.bidchance.view.customView.InfoCategory;

/**
 * A category of info_category: a channel code with its group's zb or xm prefix, or the group's own code.
 */
public class InfoCategoryEntity {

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
