/*
 * Plain data holder for one membership plan. price and unit are kept as text and joined into a
 * label by MemberAdapter, and canPay backs MemberAdapter.getCanPay.
 */
package com.md.bidchance.home.personal.member;

/**
 * A membership plan of GROUPLIST (groupList).
 */
public class MemberEntity {

    private String groupId;
    private String groupName;
    /**
     * price is a string, so it is shown exactly as given, with no number formatting.
     */
    private String price;
    private String unit;
    private boolean canPay;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }
}
