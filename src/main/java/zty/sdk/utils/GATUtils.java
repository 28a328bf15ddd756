package zty.sdk.utils;

import android.content.Context;

import com.qq.gdt.action.GDTAction;

/**
 * 广点通行为数据上报
 */
public class GATUtils {

	/**
	 * The action set id and secret key come from the manifest meta-data GDT_ACTION_SET_ID and
	 * GDT_SECRET_KEY.
	 */
	public static void initGDTSDK(Context context) {
		GDTAction.init(context, AppUtils.getMetaData(context, "GDT_ACTION_SET_ID"),
				AppUtils.getMetaData(context, "GDT_SECRET_KEY"));
		Util_G.debug("广点通SDK初始化");
	}
}
