/*
 * Holds the three text fields of a real-name submission reply. AuthDialog branches on authenResult
 * being "1", "0", "-1" or "-2", and reads authenResultMsg only for "-1".
 */
package zty.sdk.model;

/**
 * 实名认证提交结果
 */
public class subCardInfo {
	private String result;
	private String authenResult;
	private String authenResultMsg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getAuthenResult() {
		return authenResult;
	}

	public void setAuthenResult(String authenResult) {
		this.authenResult = authenResult;
	}

	public String getAuthenResultMsg() {
		return authenResultMsg;
	}

	public void setAuthenResultMsg(String authenResultMsg) {
		this.authenResultMsg = authenResultMsg;
	}
}
