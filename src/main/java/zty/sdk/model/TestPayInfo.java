/*
 * Bean with one String field holding the simulated payment flag.
 */
package zty.sdk.model;

/**
 * 模拟支付结果：Y 成功，N 失败
 */
public class TestPayInfo {
	private String paywaysign;

	public String getPaywaysign() {
		return paywaysign;
	}

	public void setPaywaysign(String paywaysign) {
		this.paywaysign = paywaysign;
	}
}
