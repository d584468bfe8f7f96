/*
 * Models one company among a project's contacts, with its address, phone and type, plus a nested
 * list of contact persons. The company and the nested LinkManEntity are both plain getter and
 * setter holders with String values. Each company owns its own list of people, so the data has two
 * levels.
 */
package com.md.bidchance.proinfo.model;

import java.util.List;

/**
 * A company of a PROJ_CONTACT reply (companyList) with its contact persons.
 */
public class ProjContactsEntity {

    private String address;
    private String companyName;
    /**
     * The company's own number, separate from the tel of each contact person in linkmanList.
     */
    private String tel;
    private String type;
    /**
     * Nothing here initializes it, so it can be null as well as empty, and callers that iterate it
     * should check for both.
     */
    private List<LinkManEntity> linkmanList;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<LinkManEntity> getLinkmanList() {
        return linkmanList;
    }

    public void setLinkmanList(List<LinkManEntity> linkmanList) {
        this.linkmanList = linkmanList;
    }

    /**
     * A contact person of a company.
     */
    public static class LinkManEntity {

        /**
         * tel and mobile are separate fields, so a person may have a landline number, a mobile
         * number, both or neither.
         */
        private String tel;
        private String email;
        private String mobile;
        private String name;
        /**
         * role and title are kept apart; nothing here fills one from the other.
         */
        private String role;
        private String title;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
