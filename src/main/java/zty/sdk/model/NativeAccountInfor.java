/*
 * Bean for an account kept on the device, holding login details, status fields and an optional
 * upgraded name. All fields are Strings except the int generated-account flag. Every accessor
 * passes its value through unchanged, except the update-name setter.
 */
package zty.sdk.model;

/**
 * 本地保存的账号信息
 */
public class NativeAccountInfor {
	private String usn;
	private String psd;
	private String pnum;
	private String bstatus;
	/**
	 * 1 for an account the SDK generated, 0 for a formal one.
	 */
	private int isauto;
	/**
	 * A String here, while UserInfo holds the VIP level as an int, so copying between the two
	 * needs a conversion.
	 */
	private String vip_level;
	/**
	 * A String here, while UserInfo keeps the user id as an int.
	 */
	private String userid;
	/**
	 * Starts empty rather than null, so the field is non-null even if the setter is never called.
	 */
	private String update_username = "";

	public String getUsn() {
		return usn;
	}

	public void setUsn(String usn) {
		this.usn = usn;
	}

	public String getPsd() {
		return psd;
	}

	public void setPsd(String psd) {
		this.psd = psd;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getBstatus() {
		return bstatus;
	}

	public void setBstatus(String bstatus) {
		this.bstatus = bstatus;
	}

	public int getIsauto() {
		return isauto;
	}

	public void setIsauto(int isauto) {
		this.isauto = isauto;
	}

	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUpdate_username() {
		return update_username;
	}

	/**
	 * Callers compare the name with equals(""), so null is kept as "".
	 */
	public void setUpdate_username(String update_username) {
		this.update_username = update_username == null ? "" : update_username;
	}
}
