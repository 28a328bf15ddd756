/*
 * Holds one order reply with orderInfo stored as a plain Object; nothing converts or checks it.
 */
package zty.sdk.model;

/**
 * 拓建源微信下单返回数据；orderInfo 为 JSON 对象
 */
public class WeiXinOrdertjyInfoNow {
	private Object orderInfo;

	public Object getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(Object orderInfo) {
		this.orderInfo = orderInfo;
	}
}
