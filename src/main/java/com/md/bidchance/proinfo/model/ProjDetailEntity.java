/*
 * Holds one project's detail record as flat fields: two int ids, one permission flag and a large
 * set of strings. The class has only setters, getters and toString, with no validation, parsing or
 * derived values. Budget, quantities and dates therefore stay as whatever text was set. It
 * implements Serializable, so a whole record can go through Java serialization, for example as a
 * Serializable extra in an Intent or Bundle.
 */
package com.md.bidchance.proinfo.model;

import java.io.Serializable;

/**
 * 描述：项目详情
 */
public class ProjDetailEntity implements Serializable {

    /**
     * id and cmsid are separate int fields, and each is 0 until its setter is called.
     */
    private int id;
    private int cmsid;
    /**
     * Starts as false. Nothing in this class checks it, so every other getter returns its value
     * whatever the flag holds.
     */
    private boolean hasPermission;
    private String title;
    private String url;
    private String provinceName;
    /**
     * provinceName, province and province1 are three independent fields; none is computed from
     * another.
     */
    private String province;
    private String province1;
    private String status;
    private String channel;
    private String channelName;
    private String field;
    private String natural;
    private String step;
    /**
     * Kept as text, so a caller must parse it before doing any arithmetic, and the class never
     * rejects a malformed value.
     */
    private String budget;
    private String moneyfrom;
    private String address;
    private String buynum;
    private String pricecondition;
    private String buycontent;
    private String hopprovince;
    private String marklimit;
    /**
     * buybegin, buyend, begindate, enddate and pubdate are plain strings with no format enforced
     * and no check that a begin value comes before its end.
     */
    private String buybegin;
    private String buyend;
    private String intro;
    private String content;
    private String spsstatus;
    private String begindate;
    private String enddate;
    private String ppyq;
    /**
     * These fields are stored and returned exactly as set; no method here reads or combines them.
     */
    private String progongcheng;
    private String proshebei;
    private String procailiao;
    private String profuwu;
    private String pubdate;

    /**
     * Setters overwrite without checks, so null or empty strings are accepted and kept.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setCmsid(int cmsid) {
        this.cmsid = cmsid;
    }

    /**
     * The matching getter is named isHasPermission, the usual "is" prefix for a boolean property
     * placed before the field name.
     */
    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvince1(String province1) {
        this.province1 = province1;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setNatural(String natural) {
        this.natural = natural;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public void setMoneyfrom(String moneyfrom) {
        this.moneyfrom = moneyfrom;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBuynum(String buynum) {
        this.buynum = buynum;
    }

    public void setPricecondition(String pricecondition) {
        this.pricecondition = pricecondition;
    }

    public void setBuycontent(String buycontent) {
        this.buycontent = buycontent;
    }

    public void setHopprovince(String hopprovince) {
        this.hopprovince = hopprovince;
    }

    public void setMarklimit(String marklimit) {
        this.marklimit = marklimit;
    }

    public void setBuybegin(String buybegin) {
        this.buybegin = buybegin;
    }

    public void setBuyend(String buyend) {
        this.buyend = buyend;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSpsstatus(String spsstatus) {
        this.spsstatus = spsstatus;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setPpyq(String ppyq) {
        this.ppyq = ppyq;
    }

    public void setProgongcheng(String progongcheng) {
        this.progongcheng = progongcheng;
    }

    public void setProshebei(String proshebei) {
        this.proshebei = proshebei;
    }

    public void setProcailiao(String procailiao) {
        this.procailiao = procailiao;
    }

    public void setProfuwu(String profuwu) {
        this.profuwu = profuwu;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    /**
     * Getters return the stored value directly. Strings are null until set, and the ints and the
     * boolean keep their defaults of 0 and false.
     */
    public int getId() {
        return id;
    }

    public int getCmsid() {
        return cmsid;
    }

    /**
     * Reports only the stored flag; nothing here enforces it.
     */
    public boolean isHasPermission() {
        return hasPermission;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince1() {
        return province1;
    }

    public String getStatus() {
        return status;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getField() {
        return field;
    }

    public String getNatural() {
        return natural;
    }

    public String getStep() {
        return step;
    }

    public String getBudget() {
        return budget;
    }

    public String getMoneyfrom() {
        return moneyfrom;
    }

    public String getAddress() {
        return address;
    }

    public String getBuynum() {
        return buynum;
    }

    public String getPricecondition() {
        return pricecondition;
    }

    public String getBuycontent() {
        return buycontent;
    }

    public String getHopprovince() {
        return hopprovince;
    }

    public String getMarklimit() {
        return marklimit;
    }

    public String getBuybegin() {
        return buybegin;
    }

    public String getBuyend() {
        return buyend;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Returns content exactly as set, with no trimming or conversion.
     */
    public String getContent() {
        return content;
    }

    public String getSpsstatus() {
        return spsstatus;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getPpyq() {
        return ppyq;
    }

    public String getProgongcheng() {
        return progongcheng;
    }

    public String getProshebei() {
        return proshebei;
    }

    public String getProcailiao() {
        return procailiao;
    }

    public String getProfuwu() {
        return profuwu;
    }

    /**
     * Last field in declaration order; toString lists every field in that same order.
     */
    public String getPubdate() {
        return pubdate;
    }

    /**
     * Since no serialVersionUID is declared, the runtime derives one from the class structure, so
     * adding or removing a field changes it.
     */
    @Override
    public String toString() {
        // Every field is included and each string is wrapped in single quotes. A null field prints
        // as the text null inside the quotes; an unset title, for example, prints as title='null'.
        return "ProjDetailEntity{" +
                "id=" + id +
                ", cmsid=" + cmsid +
                ", hasPermission=" + hasPermission +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", province='" + province + '\'' +
                ", province1='" + province1 + '\'' +
                ", status='" + status + '\'' +
                ", channel='" + channel + '\'' +
                ", channelName='" + channelName + '\'' +
                ", field='" + field + '\'' +
                ", natural='" + natural + '\'' +
                ", step='" + step + '\'' +
                ", budget='" + budget + '\'' +
                ", moneyfrom='" + moneyfrom + '\'' +
                ", address='" + address + '\'' +
                ", buynum='" + buynum + '\'' +
                ", pricecondition='" + pricecondition + '\'' +
                ", buycontent='" + buycontent + '\'' +
                ", hopprovince='" + hopprovince + '\'' +
                ", marklimit='" + marklimit + '\'' +
                ", buybegin='" + buybegin + '\'' +
                ", buyend='" + buyend + '\'' +
                ", intro='" + intro + '\'' +
                ", content='" + content + '\'' +
                ", spsstatus='" + spsstatus + '\'' +
                ", begindate='" + begindate + '\'' +
                ", enddate='" + enddate + '\'' +
                ", ppyq='" + ppyq + '\'' +
                ", progongcheng='" + progongcheng + '\'' +
                ", proshebei='" + proshebei + '\'' +
                ", procailiao='" + procailiao + '\'' +
                ", profuwu='" + profuwu + '\'' +
                ", pubdate='" + pubdate + '\'' +
                '}';
    }
}
