/*
 * Holds the base server address; PaymentActivity builds the H5 Alipay URL on it.
 */
package zty.sdk.game;

public class Constants {
	/**
	 * SDK服务器地址。系统属性 sdk.server 设置时改用它，测试和启动示例用它指向本机的替身服务器。
	 */
	public static final String SERVER_URL = System.getProperty("sdk.server", "https://sdk.example/sdk");
}
