/*
 * Carries the parameters of one payment request as six plain properties with matching getters and
 * setters. Nothing is checked or derived here, so the caller must fill every field it needs before
 * passing the object on.
 */
package zty.sdk.model;

/**
 * 拓建源支付参数；amount 单位为分
 */
public class ZpayInfo {
	private String channel_id;
	private String key;
	private String app_id;
	/**
	 * Amount is a whole number of fen, so 100 stands for one yuan.
	 */
	private int amount;
	private String dp;
	private String cp_param;

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDp() {
		return dp;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public String getCp_param() {
		return cp_param;
	}

	public void setCp_param(String cp_param) {
		this.cp_param = cp_param;
	}
}
