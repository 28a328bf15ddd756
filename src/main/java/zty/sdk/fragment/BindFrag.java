/*
 * Upgrades the current generated account to a name and password the player chooses. bind() trims
 * both fields and stops with a toast if either is empty. It then calls GameSDK.bind, which sends
 * the current usn and stored password along with the new pair. On success GameSDK has already
 * saved the new credentials locally, and this page sets is_show and moves to RealNameFrag2. On
 * failure it toasts the message. The agreement link opens AgreementFrag with message 3.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import zty.sdk.listener.LoginListener;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * 账号升级页：给生成的账号设置账号名和密码，成功后进入实名认证
 */
public class BindFrag extends BaseFragment {

	private EditText regist_name_edx, regist_psd_edx;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_bind"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		regist_name_edx = findViewById(Helper.getResId(activity, "regist_name_edx"));
		regist_psd_edx = findViewById(Helper.getResId(activity, "regist_psd_edx"));
		findViewById(Helper.getResId(activity, "bind_submit_bt")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
		findViewById(Helper.getResId(activity, "txt_yhxy")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgreementFrag frag = new AgreementFrag();
				frag.handler.sendEmptyMessage(3);
				startFragment(frag);
			}
		});
	}

	private void bind() {
		// Trimming makes input of spaces only count as empty, and "  ab " is sent as "ab".
		String usn = regist_name_edx.getText().toString().trim();
		String psd = regist_psd_edx.getText().toString().trim();
		// The name is checked before the password, so when both are empty only the account toast
		// shows.
		if (StringUtil.isEmpty(usn)) {
			Toast.makeText(activity, "账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(psd)) {
			Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Util_G.debug("账号升级：" + usn);
		// The listener runs when the request ends, and only a server result of 1 reaches
		// onLoginSuccess.
		sdk.bind(usn, psd, new LoginListener() {
			@Override
			public void onLoginSuccess(UserInfo info) {
				sdk.makeToast("账号升级成功");
				sdk.is_show = true;
				startFragment(new RealNameFrag2());
			}

			@Override
			public void onFailure(int erroCode, String message) {
				// On failure the page and its fields stay as they are, so the player can try
				// again.
				sdk.makeToast(message);
			}
		}, activity);
	}
}
