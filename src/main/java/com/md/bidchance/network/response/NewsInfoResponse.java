package com.md.bidchance.network.response;

import com.md.bidchance.proinfo.model.MsgEntity;

import java.util.List;

/**
 * msgList stays null when the field is absent.
 */
public class NewsInfoResponse {

    private List<MsgEntity> msgList;

    public List<MsgEntity> getMsgList() {
        return msgList;
    }
}
