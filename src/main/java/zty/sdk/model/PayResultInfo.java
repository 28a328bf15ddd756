package zty.sdk.model;

/**
 * 支付结果，retCode 见 PayInfoEnum.PayResult
 */
public class PayResultInfo {
	public int retCode;
	public String retMsg;
}
