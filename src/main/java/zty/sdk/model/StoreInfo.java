/*
 * Bean for a save reply: a result, a message and the files' data, all kept as Strings.
 */
package zty.sdk.model;

/**
 * 云存档上传、读取结果；files_data 为存档文件的 JSON 数组文本
 */
public class StoreInfo {
	/**
	 * A String here, unlike the int result in UserInfo.
	 */
	private String result;
	private String message;
	/**
	 * Not parsed in this class; readers must decode the text themselves.
	 */
	private String files_data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFiles_data() {
		return files_data;
	}

	public void setFiles_data(String files_data) {
		this.files_data = files_data;
	}
}
