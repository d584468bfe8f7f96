/*
 * Plain holder for one user's profile fields. UserDataManager.getUserData creates and fills it
 * from the stored user JSON, and other code reads it through the getters.
 */
package com.md.bidchance.home.home;

/**
 * user数据
 */
public class User {

    private String fax;
    private String name;
    private String userToken;
    private String status;
    private String company;
    private String serviceEnd;
    private String userid;
    private String serviceStart;
    private String group;
    private String email;
    private String website;
    private String title;
    private String tel;
    private String product;
    //0/1
    private int pushstatus;
    /**
     * HomeFragment and UserDataManager.isAddress test for a non-empty value other than "www". Such
     * a value hides the news entry and makes tag searches send groupWebCode as the province.
     */
    private String groupWeb;
    private String groupWebCode;
    /**
     * A separate flag that getUserData never sets, so it stays false there;
     * UserDataManager.isAddress works out its answer from groupWeb instead.
     */
    private boolean isAddress;

    public String getGroupWebCode() {
        return groupWebCode;
    }

    public void setGroupWebCode(String groupWebCode) {
        this.groupWebCode = groupWebCode;
    }

    public boolean isAddress() {
        return isAddress;
    }

    public void setAddress(boolean address) {
        isAddress = address;
    }

    public String getGroupWeb() {
        return groupWeb;
    }

    public void setGroupWeb(String groupWeb) {
        this.groupWeb = groupWeb;

    }
    public void setFax(String fax) {
        this.fax = fax;
    }



    public void setStatus(String status) {
        this.status = status;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPushstatus(int pushstatus) {
        this.pushstatus = pushstatus;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setServiceEnd(String serviceEnd) {
        this.serviceEnd = serviceEnd;
    }

    public void setServiceStart(String serviceStart) {
        this.serviceStart = serviceStart;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getFax() {
        return fax;
    }

    public String getStatus() {
        return status;
    }

    public String getWebsite() {
        return website;
    }

    public String getTel() {
        return tel;
    }

    public int getPushstatus() {
        return pushstatus;
    }

    public String getUserid() {
        return userid;
    }

    public String getServiceEnd() {
        return serviceEnd;
    }

    public String getServiceStart() {
        return serviceStart;
    }

    public String getProduct() {
        return product;
    }

    public String getTitle() {
        return title;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    @Override
    public String toString() {
        return "User{" +
                "fax='" + fax + '\'' +
                ", status='" + status + '\'' +
                ", website='" + website + '\'' +
                ", tel='" + tel + '\'' +
                ", pushstatus='" + pushstatus + '\'' +
                ", userid='" + userid + '\'' +
                ", serviceEnd='" + serviceEnd + '\'' +
                ", serviceStart='" + serviceStart + '\'' +
                ", product='" + product + '\'' +
                ", title='" + title + '\'' +
                ", userToken='" + userToken + '\'' +
                ", email='" + email + '\'' +
                ", company='" + company + '\'' +
                ", name='" + name + '\'' +
                ", group='" + group + '\'' +
                '}';
    }

}
