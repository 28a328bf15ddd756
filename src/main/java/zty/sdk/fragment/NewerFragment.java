/*
 * New-player menu. One click handler sends the quick-start, login, register, agreement and back
 * views to their next page. Quick start puts type 0 in sdk.info and clears the name and password;
 * RegistFrag also uses type 0 but with filled values. As an LKeyListener, the page consumes the
 * first back-key press so the activity does not handle it. Repeats and other keys return false and
 * reach the activity.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;

/**
 * 新用户页：快速开始（生成账号）、账号登录、注册账号、用户协议
 */
public class NewerFragment extends BaseFragment implements LoginActivity.LKeyListener, View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "f_newer"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById(Helper.getResId(activity, "back")).setOnClickListener(this);
		findViewById(Helper.getResId(activity, "f_newer_qregist")).setOnClickListener(this);
		findViewById(Helper.getResId(activity, "f_newer_login")).setOnClickListener(this);
		findViewById(Helper.getResId(activity, "f_newer_regist")).setOnClickListener(this);
		findViewById(Helper.getResId(activity, "txt_yhxy")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each id is resolved by name on every click. An id matching no branch does nothing.
		if (id == Helper.getResId(activity, "f_newer_qregist")) {
			// 快速开始：不带账号密码，LoginUitlFrag会生成一个账号注册
			sdk.info.setType(0);
			sdk.info.setUsnStr(null);
			sdk.info.setPsdStr(null);
			startFragment(new LoginUitlFrag());
		} else if (id == Helper.getResId(activity, "f_newer_login")) {
			startFragment(new LoginFrag());
		} else if (id == Helper.getResId(activity, "f_newer_regist")) {
			startFragment(new RegistFrag());
		} else if (id == Helper.getResId(activity, "txt_yhxy")) {
			AgreementFrag frag = new AgreementFrag();
			// The argument for this page's agreement link is 1; RegistFrag sends 2 and BindFrag
			// sends 3.
			frag.handler.sendEmptyMessage(1);
			startFragment(frag);
		} else if (id == Helper.getResId(activity, "back")) {
			startFragment(new NewTaptapFragment());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the initial back press (repeat count 0) is consumed. Held-key repeats return false
		// and go to the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				return true;
			}
		}
		return false;
	}
}
