/*
 * Shows the account name and password held in sdk.info, so the flow must fill info before this
 * page opens. A null value would show as the text "null".
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zty.sdk.utils.Helper;

/**
 * 注册成功后显示新账号和密码，提醒玩家记下
 */
public class SaveUsnpsdFrag extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "save_usn_psd"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView txt_save_account = findViewById(Helper.getResId(activity, "txt_save_account"));
		TextView txt_save_pwd = findViewById(Helper.getResId(activity, "txt_save_pwd"));
		txt_save_account.setText("账号：" + sdk.info.getUsnStr());
		txt_save_pwd.setText("密码：" + sdk.info.getPsdStr());
	}
}
