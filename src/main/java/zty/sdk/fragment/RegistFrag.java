/*
 * Registration page for a name and password the player types. After trimming and empty checks it
 * writes type 0 and the two values into sdk.info and moves to LoginUitlFrag. When the previous
 * attempt failed (info.error is 1), the fields start with the last input and the flag is cleared.
 * The terms link opens AgreementFrag with message 2, and back returns to NewerFragment.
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
 * 注册账号页。上次注册失败时（info.error为1）带着上次填写的账号密码打开。
 */
public class RegistFrag extends BaseFragment {

	private EditText regist_name_edx, regist_psd_edx;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_regist"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		regist_name_edx = findViewById(Helper.getResId(activity, "regist_name_edx"));
		regist_psd_edx = findViewById(Helper.getResId(activity, "regist_psd_edx"));
		// The flag is cleared right after the refill, so the old input comes back only once.
		if (sdk.info.getError() == 1) {
			regist_name_edx.setText(sdk.info.getUsnStr());
			regist_psd_edx.setText(sdk.info.getPsdStr());
			sdk.info.setError(0);
		}
		findViewById(Helper.getResId(activity, "regist_bt")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regist();
			}
		});
		findViewById(Helper.getResId(activity, "txt_zcxy")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgreementFrag frag = new AgreementFrag();
				frag.handler.sendEmptyMessage(2);
				startFragment(frag);
			}
		});
		findViewById(Helper.getResId(activity, "back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFragment(new NewerFragment());
			}
		});
	}

	private void regist() {
		String usn = regist_name_edx.getText().toString().trim();
		String psd = regist_psd_edx.getText().toString().trim();
		// The name is checked first, so with both fields empty only the account toast appears.
		if (StringUtil.isEmpty(usn)) {
			Toast.makeText(activity, "账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(psd)) {
			Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Util_G.debug("注册账号：" + usn);
		// 带账号密码的注册类型：LoginUitlFrag按用户填写的账号注册，不再生成账号
		sdk.info.setType(0);
		sdk.info.setUsnStr(usn);
		sdk.info.setPsdStr(psd);
		// The next page reads the type, name and password from info, so they must be written
		// before this switch.
		startFragment(new LoginUitlFrag());
	}
}
