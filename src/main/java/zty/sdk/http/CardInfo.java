/*
 * Holds a real-name authentication reply. Every field is read from a JSONObject with optString, so
 * a missing key becomes an empty string rather than null.
 */
package zty.sdk.http;

import org.json.JSONObject;

/**
 * 实名认证数据
 *
 */
public class CardInfo {
	private String result;
	private String resultMsg;
	private String forceAuthen;
	private String authType;
	private String authHeadMsg;
	/**
	 * The capitalised name matches the JSON key "PayNonageFlag" read in the constructor.
	 */
	private String PayNonageFlag;
	private String isChild;
	
	
	
	 
	
	public String getPayNonageFlag() {
		return PayNonageFlag;
	}

	public void setPayNonageFlag(String payNonageFlag) {
		PayNonageFlag = payNonageFlag;
	}

	public String getAuthHeadMsg() {
		return authHeadMsg;
	}

	public void setAuthHeadMsg(String authHeadMsg) {
		this.authHeadMsg = authHeadMsg;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getForceAuthen() {
		return forceAuthen;
	}

	public void setForceAuthen(String forceAuthen) {
		this.forceAuthen = forceAuthen;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	
	public String getIsChild() {
		return isChild;
	}

	public void setIsChild(String isChild) {
		this.isChild = isChild;
	}

	/**
	 * All seven values stay as strings, flags included, so callers must compare text such as "1"
	 * rather than numbers.
	 */
	public CardInfo(JSONObject json){
		result = json.optString("result");
		resultMsg = json.optString("resultMsg");
		// The JSON key here is all lower case, "forceauthen", unlike the field name. A reply using
		// the camel-case key would leave this empty.
		forceAuthen = json.optString("forceauthen");
		authType = json.optString("authType");
		authHeadMsg = json.optString("authHeadMsg");
		PayNonageFlag = json.optString("PayNonageFlag");
		isChild = json.optString("isChild");
	}

	@Override
	public String toString() {
		// Lists every field, so logging shows the whole reply.
		return "CardInfo [result=" + result + ", resultMsg=" + resultMsg
				+ ", forceAuthen=" + forceAuthen + ", authType=" + authType
				+ ", authHeadMsg=" + authHeadMsg + ", PayNonageFlag="
				+ PayNonageFlag + ", isChild=" + isChild + "]";
	}

	
}
