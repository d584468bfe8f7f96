/*
 * Holds the boot page reply: a list of AdEntity pictures, filled through setPicList and read by
 * callers of NewsInfoRequest.bootPage.
 */
package com.md.bidchance.network.response;

import com.md.bidchance.proinfo.model.AdEntity;

import java.util.List;

public class BootPageResponse {

    private List<AdEntity> picList;

    public List<AdEntity> getPicList() {
        return picList;
    }

    public void setPicList(List<AdEntity> picList) {
        this.picList = picList;
    }

}
