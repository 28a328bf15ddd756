/*
 * Quick-login page for the account saved on the device. It shows the upgraded name if there is
 * one, otherwise the usn. The login button fills sdk.info with type 1, that same name and the
 * stored password, then hands off to LoginUitlFrag. The other buttons go to NewerFragment or
 * NewTaptapFragment. sdk.account must be set before this page opens, because it is read without a
 * null check.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;

/**
 * 快速登录页：用本地保存的账号进入游戏，或选择其他账号
 */
public class QStartFrag extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_quickstart"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 升级过的账号显示升级后的账号名
		final String usn = StringUtil.isEmpty(sdk.account.getUpdate_username())
				? sdk.account.getUsn() : sdk.account.getUpdate_username();
		TextView qstart_name_tv = findViewById(Helper.getResId(activity, "qstart_name_tv"));
		qstart_name_tv.setText(usn);

		// The usn captured above is the one sent, so the login uses exactly the name on screen.
		findViewById(Helper.getResId(activity, "qstart_login_bt")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk.info.setType(1);
				sdk.info.setUsnStr(usn);
				// The password is read from the account at click time, not when the page was
				// built.
				sdk.info.setPsdStr(sdk.account.getPsd());
				startFragment(new LoginUitlFrag());
			}
		});
		findViewById(Helper.getResId(activity, "qstart_more_account")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFragment(new NewerFragment());
			}
		});
		findViewById(Helper.getResId(activity, "back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFragment(new NewTaptapFragment());
			}
		});
	}
}
