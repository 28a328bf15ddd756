/*
 * Hosts the login pages as fragments in one container, starting with NewTaptapFragment. startFrag
 * swaps the page and records it in mCurrentFragment. onKeyDown gives keys to that page first when
 * it implements LKeyListener. When the activity is destroyed while GameSDK is not logged in, the
 * game is told the login was cancelled.
 */
package zty.sdk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import zty.sdk.fragment.BaseFragment;
import zty.sdk.fragment.NewTaptapFragment;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Util_G;

/**
 * 登录页容器：各登录页面fragment都显示在这里，第一页是NewTaptapFragment。
 */
public class LoginActivity extends FragmentActivity {

	/**
	 * A page that wants the keys first. A true return means the page used the key.
	 */
	public interface LKeyListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	private FragmentManager fManager;

	private GameSDK sdk;

	/**
	 * 当前显示的页面fragment
	 */
	public BaseFragment mCurrentFragment = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = GameSDK.getOkInstance();
		setContentView(Helper.getLayoutId(this, "login_regist"));
		fManager = getSupportFragmentManager();
		startFrag(new NewTaptapFragment());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pages that are not LKeyListeners, or that return false, fall through to the activity's
		// default key handling.
		if (mCurrentFragment instanceof LKeyListener
				&& ((LKeyListener) mCurrentFragment).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 将一个frag显示到主界面
	 */
	public void startFrag(BaseFragment frag) {
		// A null page is ignored and the current page stays.
		if (null == frag) {
			return;
		}
		Util_G.debug("登录页：" + frag.getClass().getSimpleName());
		// commitAllowingStateLoss lets the swap go through even after the activity state is saved.
		// The cost is that the change is not restored if the activity is recreated.
		fManager.beginTransaction()
				.replace(Helper.getResId(this, "container"), frag)
				.commitAllowingStateLoss();
		// mCurrentFragment is set right after the commit. The commit is asynchronous, so key
		// routing points at the new page before it is attached.
		mCurrentFragment = frag;
	}

	@Override
	protected void onDestroy() {
		// 没有登录就关闭了登录页：通知游戏登录取消
		if (!sdk.isLogined()) {
			// A logged-in SDK gets no cancel here, so a login that succeeded is not followed by a
			// cancel.
			sdk.notifyLoginCancel();
		}
		super.onDestroy();
	}
}
