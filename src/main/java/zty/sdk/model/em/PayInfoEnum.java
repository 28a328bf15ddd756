package zty.sdk.model.em;

public class PayInfoEnum {
	/**
	 * The code is what the game receives as retCode, and the text is its retMsg when the pay way
	 * gives none.
	 */
	public static enum PayResult {
		PAY_SUCC(0, "支付成功"),
		PAY_FAIL(1, "支付失败"),
		PAY_CANCEL(2, "支付取消"),
		PAY_UNKONW(3, "支付结果未知");

		public final int code;
		public final String msg;

		PayResult(int code, String msg) {
			this.code = code;
			this.msg = msg;
		}
	}
}
