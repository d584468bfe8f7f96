/*
 * Plain data holder for one custom subscription, with a getter and setter for each field and no
 * logic of its own.
 */
package com.md.bidchance.home.custom;

/**
 * A custom subscription of CUSTOMLIST (orderList); size is its new count from CUSTOMNEWNUM.
 */
public class CustomEntity {

    /**
     * id is an int. The descriptive fields are strings, and each one has a matching …Name string
     * beside it, set and read on its own.
     */
    private int id;
    private String field;
    private String fieldName;
    private String keywords;
    private String province;
    private String provinceName;
    private String datasource;
    private String datasourceName;
    /**
     * size stays 0 until setSize is called, so a subscription with no count set reads as 0.
     */
    private int size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
