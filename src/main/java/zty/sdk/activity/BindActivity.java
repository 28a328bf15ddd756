/*
 * Hosts the account-binding screen. It loads the login_regist layout, then shows BindFrag in the
 * container for an auto-login GameSDK account, or otherwise an AuthDialog that dismisses itself on
 * confirm. The back key is swallowed.
 */
package zty.sdk.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import zty.sdk.fragment.BaseFragment;
import zty.sdk.fragment.BindFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.Helper;

public class BindActivity extends FragmentActivity{
	
	private FragmentManager fManager;
	
	private GameSDK sdk;

	/**
	 * 当前显示的页面fragment
	 */
	public BaseFragment mCurrentFragment = null;

	/**
	 * 主线程更新ui
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = GameSDK.getOkInstance();
		setContentView(Helper.getLayoutId(this, "login_regist"));
		initData();
	}

	private void initData() {
		fManager = getSupportFragmentManager();
		// If either the fragment manager or the SDK instance is null, nothing is shown beyond the
		// bare layout.
		if (null == fManager) {
			return;
		}
		if (null == sdk) {
			return;
		}
		boolean auto = (sdk.account.getIsauto() == 1);// 是自动登录的用户
		if (auto) {// 是自动登录的用户
			BindFrag frag = new BindFrag();
			sdk.info.setComeFrom(4);
			startFrag(frag);
		} else {// 不是自动登录用户
			new AuthDialog(this, Helper.getResStyle(this, "dialog"), true, false,
					new AuthDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							if (confirm) {
								dialog.dismiss();
							}
						}
					}).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so this key cannot leave the screen; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 将一个frag显示到主界面
	 */
	public void startFrag(BaseFragment frag) {
		//传进来的必须不为空
		if (null == frag) {
			return;
		}
		// commitAllowingStateLoss lets the replace go through even after state has been saved.
		// mCurrentFragment changes only when a non-null fragment is shown.
		fManager.beginTransaction()
				.replace(Helper.getResId(this, "container"), frag)
				.commitAllowingStateLoss();
		mCurrentFragment = frag;
	}
	
}
