/*
 * Shows a real-name verification form and sends the entered name and ID number to the server
 * through sdk.subCard. The layout is picked by screen orientation in onCreateView, and
 * onActivityCreated then binds the views and adjusts them from shared sdk flags (is_show,
 * isForceAuthen, is_logo, isRealAuthorization, info.getComeFrom()). Tapping img_card_smt runs
 * Validation, which stops at the first failing check with a toast and submits only when every
 * check passes. The server's authenResult decides whether the host activity finishes or the fields
 * are cleared for another try. sdk.is_show is cleared on the paths that close the form (close
 * button, pending result, and back-key handling when verification is not forced).
 */
package zty.sdk.fragment;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.SubCardListener;
import zty.sdk.model.subCardInfo;
import zty.sdk.utils.AppUtils;
import zty.sdk.utils.CommomDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.IDCardValidate;
import zty.sdk.utils.Util_G;

/**
 * Receives key events from LoginActivity through LKeyListener, and handles clicks on close, back
 * and the agreement link through the single onClick below.
 */
public class RealNameFrag2 extends BaseFragment implements LoginActivity.LKeyListener, View.OnClickListener {
	private ImageView close, back, img_card_smt, img_mz_logo;
	private boolean isLogin = false;
	private TextView txt_smrz, TextView01, txt_real_agreement;
	/**
	 * name, card, usn and gameid are filled just before submission, while NAME is assigned only on
	 * the empty-name path in Validation.
	 */
	private String NAME, name, card, usn, gameid;
	private EditText et_name, et_Card;
	private LinearLayout lin_sqs;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is chosen once at inflation, so "realname_land" and "realname_port" must both
		// define every view id that initView looks up.
		int orientation = this.getResources().getConfiguration().orientation;
		View view;
		//横竖屏切换
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			view = inflater.inflate(Helper.getLayoutId(activity, "realname_land"), container, false);
		} else {
			//竖屏
			view = inflater.inflate(Helper.getLayoutId(activity, "realname_port"), container, false);
		}

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because initData changes the visibility of back and close,
		// which initView assigns.
		initView();
		initData();
	}

	/**
	 * When is_show is set, isLogin becomes true and is later passed to subCard, and back is
	 * hidden.
	 */
	private void initData() {
		if (sdk.is_show) {
			isLogin = true;
			back.setVisibility(View.GONE);
		}
		// If verification is forced while is_show is set, close is hidden as well, so submitting
		// the form is the only way out through the buttons.
		if (sdk.isForceAuthen && sdk.is_show) {
			close.setVisibility(View.GONE);
		}
	}

	private void initView() {
		txt_smrz = findViewById(Helper.getResId(activity, "txt_smrz"));
		txt_smrz.setText("根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》，所有游戏用户都需要进行实名认证。\n"
			+ "未满18岁的用户和身份信息不完整的用户将受到防沉迷系统的限制。\n"
			+ "已满18岁的用户将等待公安机关的身份验证，验证通过的用户将不受限制。\n"
			+ "不通过的用户需要重新修改身份信息，否则将纳入防沉迷系统的管理。\n"
			+ "填写身份信息将使我们可以对您的年龄做出判断，以确定您的游戏时间是否需要按照国家新闻出版署的要求纳入防沉迷系统的管理。\n"
			+ "您在本页面填写的身份信息资料只对示例公司旗下产品有效，除这些产品以外的用户请根据游戏中的引导到指定页面填写身份信息。\n"
			+ "隐私说明:用户填写的身份信息属于用户隐私。《" + AppUtils.getAppName(activity) + "》不会泄露您的任何隐私信息。");
		close = findViewById(Helper.getResId(activity, "close"));
		back = findViewById(Helper.getResId(activity, "back"));
		lin_sqs = findViewById(Helper.getResId(activity, "lin_sqs"));
		TextView01 = findViewById(Helper.getResId(activity, "TextView01"));
		et_name = findViewById(Helper.getResId(activity, "et_Name"));
		et_Card = findViewById(Helper.getResId(activity, "et_Card"));
		txt_real_agreement = findViewById(Helper.getResId(activity, "txt_real_agreement"));
		img_card_smt = findViewById(Helper.getResId(activity, "img_card_smt"));
		// close always gets its click handler; back gets one only when is_show is set.
		close.setOnClickListener(this);
		if (sdk.is_show) {
			back.setOnClickListener(this);
		}
		// When info.getComeFrom() returns 4, both buttons are hidden whatever the earlier flags
		// set.
		if (sdk.info.getComeFrom() == 4) {
			back.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
		}
		txt_real_agreement.setText("用户协议");
		if (sdk.is_logo.equals("1")) {
			TextView01.setText("如需帮助，请联系客服。QQ：123456789");
		}
		// lin_sqs is shown only when isRealAuthorization is true.
		if (!sdk.isRealAuthorization) {
			lin_sqs.setVisibility(View.GONE);
		}

		txt_real_agreement.setOnClickListener(this);
		img_card_smt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Validation();
			}
		});
	}

	/**
	 * Checks run in order (name present, name characters, ID present, ID format) and return at the
	 * first failure, so only one toast appears per tap.
	 */
	protected void Validation() {
		if (et_name.getText().toString().trim().length() == 0) {
			NAME = et_name.getText().toString();
			Toast.makeText(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The argument is only logged; the check reads the trimmed field text, so a space
			// inside the name fails it.
			if (!checkNameChese(NAME)) {
				Toast.makeText(getContext(), "请输入合法汉字！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (et_Card.getText().toString().trim().length() == 0) {
			Toast.makeText(getContext(), "身份证号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if (et_Card.getText().toString().trim().length() != 0) {
			String id = et_Card.getText().toString().trim();
			// validate_effective is treated as passing when it returns the same trimmed ID. Any
			// other returned string is shown to the user as the error text.
			String result = IDCardValidate.validate_effective(id);
			if (et_Card.getText().toString().trim().equals(result)) {
				Util_G.debug("------------身份证号校验通过");
			} else {
				Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// The submitted values are read again after the checks, trimmed, together with the current
		// account's usn and the game id.
		gameid = sdk.gameId;
		name = et_name.getText().toString().trim();
		card = et_Card.getText().toString().trim();
		usn = sdk.account.getUsn();
		Util_G.debug("-------------------" + name);
		Util_G.debug("-------------------" + usn);
		// The result codes are tested by separate ifs. "0" (pending) clears is_show and finishes,
		// "1" finishes, "-1" and "-2" clear both fields for re-entry, and any other code leaves
		// the form unchanged.
		sdk.subCard(name, card, usn, gameid, isLogin, new SubCardListener() {
			@Override
			public void SubCardSuccess(subCardInfo info) {
				if (info.getAuthenResult().equals("0")) {
					sdk.makeToast("认证审核中");
					sdk.is_show = false;
					activity.finish();
				}
				if (info.getAuthenResult().equals("-1")) {
					sdk.makeToast(info.getAuthenResultMsg());
					et_name.setText("");
					et_Card.setText("");
				}
				if (info.getAuthenResult().equals("1")) {
					sdk.makeToast("认证成功");
					activity.finish();
				}
				if (info.getAuthenResult().equals("-2")) {
					sdk.makeToast("身份证号或拇指账号已被认证过");
					et_name.setText("");
					et_Card.setText("");
				}

			}

			@Override
			public void SubCardFailure(int errorCode, String msg) {
				// A transport or server failure only shows msg and keeps the entered text, so the
				// user can tap submit again.
				sdk.makeToast(msg);
			}
		}, activity);
	}

	/**
	 * 判断是否是中文
	 */
	public boolean checkNameChese(String InputName) {
		// Every char of the trimmed field must pass isChinese. For example, "张三" returns true,
		// while "张3" returns false at '3'. An empty string would return true, but Validation
		// rejects an empty name before calling this.
		Util_G.debug("--------------------" + InputName);
		String name = et_name.getText().toString().trim();

		Util_G.debug("--------------------" + name);
		// The text is checked one UTF-16 char at a time, so each half of a surrogate pair is
		// tested on its own block.
		char[] ch = name.toCharArray();
		boolean isChinese = false;
		for (int i = 0; i < name.length(); i++) {
			char c = ch[i];
			if (!isChinese(c)) {// 判断是否为中文字符
				return isChinese;
			}
		}
		isChinese = true;
		return isChinese;
	}

	/**
	 * Besides the CJK ideograph blocks, this accepts general and CJK punctuation and
	 * half/full-width forms, so a name made only of such punctuation passes.
	 */
	private boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS // 汉字
			|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS // 兼容汉字
			|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A // 扩充A
			|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION // 标点符号
			|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION // 标点符号
			|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) { // 半角及全角字符
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is considered. With isForceAuthen it returns
		// true and is_show stays set.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (sdk.isForceAuthen) {
				return true;
			} else {
				sdk.is_show = false;
				return false;
			}
		} else {
			// Any key other than a first back press also clears is_show and returns false.
			sdk.is_show = false;
			return false;
		}
	}


	@Override
	public void onClick(View view) {
		//用户协议
		int id = view.getId();
		// Ids are resolved by name at each click because Helper looks them up at runtime, not
		// through generated constants.
		if (id == Helper.getResId(activity, "close")) {
			sdk.is_show = false;
			activity.finish();
		} else if (id == Helper.getResId(activity, "txt_real_agreement")) {
			// Either value of is_logo opens the agreement dialog for the current sdk.gameId, and
			// confirming dismisses it.
			if (sdk.is_logo.equals("1")) {
				new CommomDialog(activity, Helper.getResStyle(activity, "dialog"), "https://sdk.example/sdk/realNameAuthentication/protocol.do?game_id=" + sdk.gameId,
					new CommomDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							if (confirm) {
								dialog.dismiss();
							}
						}
					}).setTitle("用户协议").show();
			} else {
				new CommomDialog(activity, Helper.getResStyle(activity, "dialog"), "https://sdk.example/sdk/realNameAuthentication/protocol.do?game_id=" + sdk.gameId,
					new CommomDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							if (confirm) {
								dialog.dismiss();
							}
						}
					}).setTitle("用户协议").show();
			}
		}
	}
}
