/*
 * Holds the string values for one payment order (coupon id, seller, partner, product name and
 * description, amount, notify URL and signed string) behind plain getters and setters, with no
 * checks or conversions, so each field stays null until it is set.
 */
package com.md.bidchance.home.personal.member.pay;

public class AliPayEntity {
	
	  private String couponid;
	  
	  private String seller;
	  private String partner;
	  private String productName;
	  private String productDescription;
	  /**
	   * The amount is kept as text, and nothing here parses or validates it, so its format is
	   * whatever the caller passes in.
	   */
	  private String amount;
	  private String notifyURL;
	  private String signedString;
	  
	  
	public String getCouponid() {
		return couponid;
	}
	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}
	public void setSeller(String seller) {
		this.seller = seller;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	 public void setProductName(String productName) {
		this.productName = productName;
	}
	 public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
	 public void setAmount(String amount) {
		this.amount = amount;
	}
	 public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}
	 public void setSignedString(String signedString) {
		this.signedString = signedString;
	}
	 public String getSeller() {
		return seller;
	}
	public String getPartner() {
		return partner;
	}
	public String getProductName() {
		return productName;
	}
	public String getProductDescription() {
		return productDescription;
	}
	public String getAmount() {
		return amount;
	}
	public String getNotifyURL() {
		return notifyURL;
	}
	public String getSignedString() {
		return signedString;
	}
}
