/*
 * Shows a login-choice page with two third-party buttons and routes each tap to the next fragment.
 * The back and close icons are hidden, and the logo is hidden when sdk.is_logo is 1. The first
 * button checks the locally saved account: with none it opens NewerFragment; with one and
 * isBuoyChange false it fills sdk.info for a login and opens LoginUitlFrag; with isBuoyChange true
 * it opens QStartFrag. The second button always opens TaptapLoginFrag.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;

/**
 * 微信/TapTap 登录选择页
 */
public class NewTaptapFragment extends BaseFragment implements LoginActivity.LKeyListener {

	private ImageView back, close, img_mz_logo;
	private ImageView tapLoginIV, wexLoginIV;

	private String usnStr = null;
	private String psdStr = null;
	/**
	 * Mode 1 is written to sdk.info, so LoginUitlFrag takes its login branch instead of
	 * registering.
	 */
	private int type = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				Helper.getLayoutId(activity, "f_newer_taptap"),
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		back = findViewById(Helper.getResId(activity, "back"));
		close = findViewById(Helper.getResId(activity, "close"));
		img_mz_logo = findViewById(Helper.getResId(activity,"img_mz_logo"));
		
		back.setVisibility(View.GONE);

		if(sdk.is_logo.equals("1"))
			img_mz_logo.setVisibility(View.GONE);

		wexLoginIV = findViewById(Helper.getResId(activity, "f_login_wex"));
		tapLoginIV = findViewById(Helper.getResId(activity, "f_login_taptap"));
		
		close.setVisibility(View.GONE);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		wexLoginIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toWexLogin();
			}
		});

		tapLoginIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toTapLogin();
			}
		});
	}

	/**
	 * 微信登录
	 */
	protected void toWexLogin() {
		if (isNewer()) {
			Log.e("hoban", "新账号，打开注册页");
			
			NewerFragment frag = new NewerFragment();
			startFragment(frag);
		} else {if (!sdk.isBuoyChange) {
			Log.e("hoban", "有账号信息,直接登录");
			// 设置登录账号
			if (sdk.account != null) {
				// A non-empty updated user name replaces the original name as the login account;
				// the stored password is used either way.
				if (sdk.account.getUpdate_username().equals(""))
					usnStr = sdk.account.getUsn();
				else
					usnStr = sdk.account.getUpdate_username();
				psdStr = sdk.account.getPsd();
				
				LoginUitlFrag frag = new LoginUitlFrag();
				sdk.info.setType(type);
				sdk.info.setUsnStr(usnStr);
				sdk.info.setPsdStr(psdStr);
				frag.handler.sendEmptyMessage(1);
				startFragment(frag);
			}else {
				NewerFragment frag = new NewerFragment();
				startFragment(frag);
			}
		} else {
			QStartFrag frag = new QStartFrag();
			frag.handler.sendEmptyMessage(5);
			startFragment(frag);
			Log.e("hoban", "有账号信息,打开登录页");
		}
		}
	}

	/**
	 * taptap登录
	 */
	protected void toTapLogin() {
		Log.e("hoban", "taptap登录");
		TaptapLoginFrag frag=new TaptapLoginFrag();
		startFragment(frag);
	}

	/**
	 * 没有本地账号信息时视为新用户
	 */
	private boolean isNewer() {
		return sdk.account == null || StringUtil.isEmpty(sdk.account.getUsn());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				return true;
			}
		}
		return false;
	}

}
