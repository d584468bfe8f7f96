package com.md.bidchance.network.response;

/**
 * status stays null when the field is absent.
 */
public class MineStatusResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
