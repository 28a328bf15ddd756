package zty.sdk.model;

/**
 * Values handed from one login page to the next through sdk.info.
 */
public class PageInfo {
	/**
	 * 0 register, 1 login.
	 */
	private int type;
	private String usnStr;
	private String psdStr;
	private int comeFrom;
	/**
	 * 1 when the last request failed and the form should open prefilled.
	 */
	private int error;
	private String phoneName;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUsnStr() {
		return usnStr;
	}

	public void setUsnStr(String usnStr) {
		this.usnStr = usnStr;
	}

	public String getPsdStr() {
		return psdStr;
	}

	public void setPsdStr(String psdStr) {
		this.psdStr = psdStr;
	}

	public int getComeFrom() {
		return comeFrom;
	}

	public void setComeFrom(int comeFrom) {
		this.comeFrom = comeFrom;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}
}
