/*
 * Holds the server's answer on whether a payment may proceed: a result string plus a message.
 */
package zty.sdk.model;

/**
 * 是否可以充值
 */
public class OrderPayState {
	/**
	 * Kept as text, not a number, so checks against it must compare strings.
	 */
	private String orderResult;
	private String message;

	public String getOrderResult() {
		return orderResult;
	}

	public void setOrderResult(String orderResult) {
		this.orderResult = orderResult;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
