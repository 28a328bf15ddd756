/*
 * Bean filled from a server user reply: a result code and message, followed by identity, account
 * status and session fields. RegisterHttpCb treats result 1 as success and then stores the whole
 * object as the SDK's current user, so these fields outlive the request. Every accessor passes its
 * value through unchanged, with no checks or defaults.
 */
package zty.sdk.model;

/**
 * 登录、注册、TapTap登录和账号升级的返回数据
 */
public class UserInfo {
	/**
	 * RegisterHttpCb counts 1 as success; it forwards any other value as the failure code, along
	 * with message.
	 */
	private int result;
	private String message;
	/**
	 * An int here, while NativeAccountInfor stores the user id as a String, so moving the value
	 * between them needs a conversion.
	 */
	private int userId;
	private String loginAccount;
	private int isAuto;
	/**
	 * An int here, but a String in NativeAccountInfor.
	 */
	private int vip_level;
	private String b_status;
	private String pnum;
	private String hoverFlag;
	private String isReportReg;
	/**
	 * Upper case like its JSON key: the name a generated account was upgraded to.
	 */
	private String UPDATE_LOGIN_ACCOUNT;
	private String noturl;
	/**
	 * Stored as a long, so values outside the int range still fit without overflow.
	 */
	private long timestamp;
	private String sign;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public int getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}

	public int getVip_level() {
		return vip_level;
	}

	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}

	public String getB_status() {
		return b_status;
	}

	public void setB_status(String b_status) {
		this.b_status = b_status;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getHoverFlag() {
		return hoverFlag;
	}

	public void setHoverFlag(String hoverFlag) {
		this.hoverFlag = hoverFlag;
	}

	public String getIsReportReg() {
		return isReportReg;
	}

	public void setIsReportReg(String isReportReg) {
		this.isReportReg = isReportReg;
	}

	public String getUPDATE_LOGIN_ACCOUNT() {
		return UPDATE_LOGIN_ACCOUNT;
	}

	public void setUPDATE_LOGIN_ACCOUNT(String UPDATE_LOGIN_ACCOUNT) {
		this.UPDATE_LOGIN_ACCOUNT = UPDATE_LOGIN_ACCOUNT;
	}

	public String getNoturl() {
		return noturl;
	}

	public void setNoturl(String noturl) {
		this.noturl = noturl;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
