/*
 * Holds one public compile-time constant used for payment setup.
 */
package com.md.bidchance.home.personal.member.pay;

public class Constants {
	
	/**
	 * 微信支付的appid
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
