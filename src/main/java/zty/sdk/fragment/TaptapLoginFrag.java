/*
 * Runs a third-party login at startup while showing a "logging in" status and, when an account is
 * already known, its VIP badge. onActivityCreated calls init to bind views and hide the welcome
 * and login rows, then show, which fills the status and badge before starting sdk.taptapLogin. On
 * success the flow moves to WelcomeLoginFrag, and on failure the host activity finishes. The image
 * and text login controls share one listener that opens NewTaptapFragment. These controls are
 * hidden when sdk.account is null.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.TapTapLoginListener;
import zty.sdk.utils.Helper;

/**
 * Takes back-key events from LoginActivity so that the login screen can hold the back key while
 * the login call is in flight.
 */
public class TaptapLoginFrag extends BaseFragment implements LoginActivity.LKeyListener {

	private TextView txt_admin_welcome;
	private TextView txt_username;
	private LinearLayout layoutToLogin;
	private ImageView image_Tologin;
	private ImageView image_you_or_vip;
	private TextView txt_Tologin;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the first back press and false for every other key or repeat.
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "start_taptap"), container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		show();
	}

	/**
	 * layoutToLogin is hidden here, and nothing in this class shows it again.
	 */
	private void init() {
		txt_admin_welcome = findViewById(Helper.getResId(activity, "txt_admin_welcome"));
		layoutToLogin = findViewById(Helper.getResId(activity, "layoutToLogin"));
		txt_admin_welcome.setVisibility(View.GONE);
		txt_username = findViewById(Helper.getResId(activity, "txt_username"));
		image_you_or_vip = findViewById(Helper.getResId(activity, "image_you_or_vip"));
		image_Tologin = findViewById(Helper.getResId(activity, "imageView2"));
		txt_Tologin = findViewById(Helper.getResId(activity, "txt_Tologin"));
		image_Tologin.setOnClickListener(onClickListener);
		txt_Tologin.setOnClickListener(onClickListener);
		layoutToLogin.setVisibility(View.GONE);
	}

	private void show() {
		txt_username.setText("TapTap正在登录...");
		// The badge set depends on getIsauto: 0 uses the zsvip_ images and 1 uses the fzsvip_
		// images. Any other value leaves the badge as the layout defines it.
		if (sdk.account != null) {
			if (sdk.account.getIsauto() == 0) {
				zsvip_level();
			}
			if (sdk.account.getIsauto() == 1) {
				fzsvip_level();
			}
		} else {
			// With no account, the controls that switch to NewTaptapFragment are hidden.
			txt_Tologin.setVisibility(View.GONE);
			image_Tologin.setVisibility(View.GONE);
		}
		// The login starts whether or not an account was found, once the status text is set.
		tapLogin();
	}

	/**
	 * Shared by image_Tologin and txt_Tologin, so both lead to the same NewTaptapFragment.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NewTaptapFragment taptapFragment = new NewTaptapFragment();
			startFragment(taptapFragment);
		}
	};

	private void tapLogin() {
		sdk.taptapLogin(new TapTapLoginListener() {
			@Override
			public void onLoginSucess() {
				WelcomeLoginFrag welcomeLoginFrag = new WelcomeLoginFrag();
				// Message 5 is sent to the new fragment's handler before startFragment, so it is
				// already queued when the fragment is shown.
				welcomeLoginFrag.handler.sendEmptyMessage(5);
				startFragment(welcomeLoginFrag);
			}

			@Override
			public void onLoginFail() {
				Log.e("hoban", "taptap登录失败");
				activity.finish();
			}
		});
	}

	/**
	 * Maps the vip level string to the fzsvip_ drawable of the same number. The literal string
	 * "null" is treated like "0". For example, "7" selects fzsvip_7, while "13" matches none of
	 * the ifs and the image stays unchanged.
	 */
	private void fzsvip_level() {
		System.out.println("---------------------------" + sdk.account.getVip_level());
		// The level strings are distinct, so at most one of these independent ifs sets a drawable.
		if (sdk.account.getVip_level().equals("0") || sdk.account.getVip_level().equals("null")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_0")));
		}
		if (sdk.account.getVip_level().equals("1")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_1")));
		}
		if (sdk.account.getVip_level().equals("2")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_2")));
		}
		if (sdk.account.getVip_level().equals("3")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_3")));
		}
		if (sdk.account.getVip_level().equals("4")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_4")));
		}
		if (sdk.account.getVip_level().equals("5")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_5")));
		}
		if (sdk.account.getVip_level().equals("6")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_6")));
		}
		if (sdk.account.getVip_level().equals("7")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_7")));
		}
		if (sdk.account.getVip_level().equals("8")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_8")));
		}
		if (sdk.account.getVip_level().equals("9")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_9")));
		}
		if (sdk.account.getVip_level().equals("10")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_10")));
		}
		if (sdk.account.getVip_level().equals("11")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_11")));
		}
		if (sdk.account.getVip_level().equals("12")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_12")));
		}
	}

	private void zsvip_level() {
		// This has the same 0–12 mapping as fzsvip_level, drawn from the zsvip_ set. Levels
		// outside that range keep the current image.
		if (sdk.account.getVip_level().equals("0") || sdk.account.getVip_level().equals("null")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_0")));
		}
		if (sdk.account.getVip_level().equals("1")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_1")));
		}
		if (sdk.account.getVip_level().equals("2")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_2")));
		}
		if (sdk.account.getVip_level().equals("3")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_3")));
		}
		if (sdk.account.getVip_level().equals("4")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_4")));
		}
		if (sdk.account.getVip_level().equals("5")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_5")));
		}
		if (sdk.account.getVip_level().equals("6")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_6")));
		}
		if (sdk.account.getVip_level().equals("7")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_7")));
		}
		if (sdk.account.getVip_level().equals("8")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_8")));
		}
		if (sdk.account.getVip_level().equals("9")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_9")));
		}
		if (sdk.account.getVip_level().equals("10")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_10")));
		}
		if (sdk.account.getVip_level().equals("11")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_11")));
		}
		if (sdk.account.getVip_level().equals("12")) {
			image_you_or_vip.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_12")));
		}
	}
}
