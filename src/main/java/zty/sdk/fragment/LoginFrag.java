/*
 * Account login page. It validates the trimmed name and password, writes them into the shared
 * sdk.info with type 1, and moves to LoginUitlFrag, which works from those values. When info.error
 * is 1, the fields are refilled from info and the flag is cleared. Back returns to NewerFragment.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * 账号登录页。上次登录失败时（info.error为1）带着上次填写的账号密码打开。
 */
public class LoginFrag extends BaseFragment {

	private EditText login_name_et, login_psd_et;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_login"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		login_name_et = findViewById(Helper.getResId(activity, "login_name_et"));
		login_psd_et = findViewById(Helper.getResId(activity, "login_psd_et"));
		// The refill only happens when the error flag is exactly 1.
		if (sdk.info.getError() == 1) {
			login_name_et.setText(sdk.info.getUsnStr());
			login_psd_et.setText(sdk.info.getPsdStr());
			// The flag is cleared at once, so the refill happens one time. A later visit starts
			// empty unless the flag is set again.
			sdk.info.setError(0);
		}
		findViewById(Helper.getResId(activity, "login_bt")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(Helper.getResId(activity, "back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFragment(new NewerFragment());
			}
		});
	}

	private void login() {
		String usn = login_name_et.getText().toString().trim();
		String psd = login_psd_et.getText().toString().trim();
		if (StringUtil.isEmpty(usn)) {
			Toast.makeText(activity, "账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(psd)) {
			Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Util_G.debug("账号登录：" + usn);
		// Type 1 is also what the quick-login page sets for the stored account.
		sdk.info.setType(1);
		sdk.info.setUsnStr(usn);
		sdk.info.setPsdStr(psd);
		// info has to be filled before the switch, because the next page reads the name, password
		// and type from it.
		startFragment(new LoginUitlFrag());
	}
}
