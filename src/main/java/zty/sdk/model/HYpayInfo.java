/*
 * Plain bean for four payment parameters, each a String with a getter and a setter. Values are
 * stored exactly as given, without checks, so null stays null. The field names keep underscores,
 * and the accessor names follow them.
 */
package zty.sdk.model;

/**
 * 汇付宝支付参数
 */
public class HYpayInfo {
	private String token_id;
	private String agent_id;
	private String billno;
	private String pay_type;

	public String getToken_id() {
		return token_id;
	}

	public void setToken_id(String token_id) {
		this.token_id = token_id;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
}
