/*
 * Bean with a single String order value returned when placing a payment order.
 */
package zty.sdk.model;

/**
 * 现在支付下单返回的订单串
 */
public class BJNowAlipayOrderInfo {
	private String orderInfo;

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
}
