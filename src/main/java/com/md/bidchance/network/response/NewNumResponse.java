/*
 * Holds the new-message count from NewsInfoRequest.hasNews as a String.
 */
package com.md.bidchance.network.response;

public class NewNumResponse {

    private String newnum;

    public String getNewnum() {
        return newnum;
    }

    public void setNewnum(String newnum) {
        this.newnum = newnum;
    }


}
