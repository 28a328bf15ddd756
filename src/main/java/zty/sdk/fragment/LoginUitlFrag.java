/*
 * Runs an automatic register or login after a two-second pause, using credentials from sdk.info or
 * a generated pair. onActivityCreated reads the mode and credentials, binds the views, sets the
 * status text and badge, then posts ORDER_AUTOLOGIN; handleMessage calls doLogin, which sends a
 * register or login request. Each step and each success callback rechecks the shared autoLogin
 * flag. A tap on the to-login controls clears that flag, so the tap stops the flow. Success saves
 * the account, opens the welcome screen and notifies the login; failure returns the credentials to
 * the register or login form with an error flag.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.playmad.ads.gtch.google.com.playmadsdk.PlayMad;

import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Util_G;

public class LoginUitlFrag extends BaseFragment implements LoginActivity.LKeyListener {

	private TextView txt_admin_welcome;
	private String usnStr,psdStr;
	private TextView txt_username;
	private ImageView image_you_or_vip,image_Tologin;
	private TextView txt_Tologin;
	private LinearLayout layoutToLogin;
	/**
	 * Cleared only by the to-login click. The delayed message, doLogin, both request methods and
	 * both success callbacks return early once it is false.
	 */
	private boolean autoLogin = true;
	/**
	 * True only for a type 0 run whose credentials were generated here. It hides the welcome name,
	 * picks the account-generating text and is passed as the flag to the register request.
	 */
	private boolean isAuto = false;
	/**
	 * Message id for the delayed start posted by beginLogin and matched in handleMessage.
	 */
	private int ORDER_AUTOLOGIN = 100;
	/**
	 * Mode read from sdk.info: 0 registers and 1 logs in. Any other value leaves the status text
	 * unset and makes doLogin send nothing.
	 */
	private int type = 0;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity,"start_main"),container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// quickRegist must run first, because it sets usnStr, isAuto and type. init shows usnStr
		// and checks isAuto, and show branches on type.
		quickRegist();
		init();
		show();
	}
	
	private void init() {
		txt_admin_welcome = findViewById(Helper.getResId(activity,
				"txt_admin_welcome"));
		layoutToLogin = findViewById(Helper.getResId(activity,
				"layoutToLogin"));
		// Shows the account name, whether generated or passed in through sdk.info; for a generated
		// account the name is hidden instead.
		txt_admin_welcome.setText(usnStr);
		if (isAuto) {
			txt_admin_welcome.setVisibility(View.GONE);
		}
		
		txt_username = findViewById(Helper.getResId(activity,
				"txt_username"));
		image_you_or_vip = findViewById(Helper.getResId(activity,
				"image_you_or_vip"));
		image_Tologin = findViewById(Helper.getResId(activity,
				"imageView2"));
		txt_Tologin = findViewById(Helper.getResId(activity,
				"txt_Tologin"));
		
		image_Tologin.setOnClickListener(onClickListener);
		txt_Tologin.setOnClickListener(onClickListener);
		
		// The to-login row appears only when the SDK-wide isShowChangeAcc flag is set.
		if(GameSDK.getOkInstance().isShowChangeAcc)
			layoutToLogin.setVisibility(View.VISIBLE);
		else
			layoutToLogin.setVisibility(View.GONE);
	}
	
	private void show() {
		if(type==0){
			if(isAuto){
				txt_username.setText("正在为您生成账号...");
				txt_Tologin.setVisibility(View.GONE);
				image_Tologin.setVisibility(View.GONE);
			}else{
				txt_username.setText("正在注册...");
			}
		}
		if(type==1){
			txt_username.setText("正在登录...");
		}
				
		// The badge set follows the saved account: isauto 0 uses the zsvip images and 1 uses the
		// fzsvip images. With no saved account the to-login controls are hidden.
		if(sdk.account!=null){
			if(sdk.account.getIsauto()==0){
				zsvip_level();
			}
			if(sdk.account.getIsauto()==1){
				fzsvip_level();
			}	
		}else{
			txt_Tologin.setVisibility(View.GONE);
			image_Tologin.setVisibility(View.GONE);
		}
		beginLogin();
	}
	
	// 快速注册
	protected void quickRegist() {
		// Generates a fallback account: the prefix wks followed by GameSDK.getNo(9) as the name,
		// and GameSDK.getNo(8) as the password. Type() may replace both with the values in
		// sdk.info.
		usnStr = "wks" + GameSDK.getNo(9);
		psdStr = GameSDK.getNo(8);
		autoLogin = true;
		Type();
	}
	
	/**
	 * Posts ORDER_AUTOLOGIN with a 2000 ms delay, which leaves two seconds for a to-login tap
	 * before any request is sent. Nothing is posted when autoLogin is already false.
	 */
	public void beginLogin(){
		if (autoLogin) {
			Util_G.debug_i("LINILQTEST", "要执行自动登录哟，对话框！！");
			handler.sendEmptyMessageDelayed(ORDER_AUTOLOGIN, 2000);
		}
	}
	
	/**
	 * Stores the account name returned by the server, which may differ from the one sent, together
	 * with the local password in sdk.info before opening SaveUsnpsdFrag.
	 */
	private void save(UserInfo info) {
		SaveUsnpsdFrag frag = new SaveUsnpsdFrag();
		sdk.info.setUsnStr(info.getLoginAccount());
		sdk.info.setPsdStr(psdStr);
		startFragment(frag);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With a request pending, the click cancels it and clears sdk.mRequest without
			// touching autoLogin or the screen. Only a click with no pending request stops the
			// flow and opens QStartFrag.
			if(sdk.mRequest!=null){
				sdk.mRequest.cancelTask();
				sdk.mRequest = null;
			}else{
				// Clearing autoLogin first makes a still-queued ORDER_AUTOLOGIN message and any
				// later success callback return without acting.
				autoLogin = false;
				txt_Tologin.setVisibility(View.GONE);
				image_Tologin.setVisibility(View.GONE);
				QStartFrag frag = new QStartFrag();
				startFragment(frag);
			}
			
		}
	};
	
	/**
	 * Routes on type: 0 calls welRegister and 1 calls welLogin with autoFlag. handleMessage always
	 * passes false.
	 */
	public void doLogin(boolean autoFlag) {
		if (!autoLogin) {
			Util_G.debug("---------------停止---------------");
			return;
		}
		if (type == 0) {
			System.out.println("---------------你点的注册，账号是："+ usnStr);
			welRegister();
		} else if (type == 1) {
			System.out.println("---------------你点的登录，账号是："+ usnStr);
			System.out.println("------------------"+autoFlag);
			welLogin(autoFlag);
		}
	}
	
	/**
	 * Sends usnStr and psdStr through sdk.login. The autoLogin checks before the call and in the
	 * success callback discard the result if a to-login tap lands during the request.
	 */
	private void welLogin(boolean autoFlag) {
		if (!autoLogin) {
			Util_G.debug("---------------停止---------------");
			return;
		}
		sdk.login(usnStr, psdStr, new LoginListener() {
			@Override
			public void onLoginSuccess(UserInfo info) {
				if (!autoLogin) {
					Util_G.debug("---------------停止---------------");
					return;
				}
				Util_G.debug("悬浮按钮开关标志："+info.getHoverFlag());
				// Keeps the server's hover and report flags on the SDK. An isReportReg of 1 makes
				// the tracking block below also report a registration.
				sdk.isHoverFlag = info.getHoverFlag();
				sdk.isReportReg = info.getIsReportReg();
				// 上报 注册登录数据
    			PlayMad.getInstance().sendSigninEvent("login", 1);
    			if (sdk.sendJRTTFlag.equals("1")){
        			Util_G.debug("今日头条上报数据-初始化");
        			// Needs a packetId of at least five characters and a numeric aid, since
        			// substring and Integer.parseInt throw otherwise.
        			TeaAgent.init(TeaConfigBuilder.create(activity).setAppName(sdk.gameName).setChannel(sdk.packetId.substring(0,5)).setAid(Integer.parseInt(sdk.aid)).createTeaConfig());
        			if(sdk.isReportReg.equals("1")) {
        				EventUtils.setRegister("游戏账号", true);
        				Util_G.debug("今日头条上报数据--注册成功");
    				}
    				EventUtils.setLogin("游戏账号", true);
    				Util_G.debug("今日头条上报数据--登录成功");
        		}
				
				NativeAccountInfor infor = new NativeAccountInfor();
				infor.setBstatus(info.getB_status());
				infor.setUsn(info.getLoginAccount());
				// The saved password is the one sent, taken from psdStr, while the saved name is
				// the account returned by the server.
				infor.setPsd(psdStr);
				infor.setPnum(info.getPnum());
				infor.setBstatus(info.getB_status());
				infor.setIsauto(info.getIsAuto());
				infor.setVip_level(Integer.toString(info.getVip_level()));
				infor.setUserid(String.valueOf(info.getUserId()));
				infor.setUpdate_username(info.getUPDATE_LOGIN_ACCOUNT());
				sdk.noturl=info.getNoturl();
				sdk.saveLoginAccount(infor);
				
				// The welcome screen, logged-in flag and notifyLoginSuccess follow only after
				// saveLoginAccount, so the account record is stored before the game is told of the
				// login.
				WelcomeLoginFrag frag = new WelcomeLoginFrag();
				startFragment(frag);
				sdk.setLoginedSign(true);
				sdk.notifyLoginSuccess(info.getTimestamp(),
						info.getLoginAccount(), info.getUserId(),
						info.getSign());
			}

			@Override
			public void onFailure(int erroCode, String message) {
				DialogUtil.closeProgressDialog();
				sdk.makeToast(message);
				LoginFrag frag = new LoginFrag();
				sdk.info.setPsdStr(psdStr);
				sdk.info.setUsnStr(usnStr);
				sdk.info.setError(1);
				startFragment(frag);
			}
		},activity,autoFlag);
	}
	
	/**
	 * Counterpart of welLogin for type 0. It sends usnStr and psdStr through sdk.register with
	 * isAuto as the flag, and on failure returns to RegistFrag with the credentials and error 1.
	 */
	private void welRegister() {
		if (!autoLogin) {
			Util_G.debug("---------------停止---------------");
			return;
		}
		sdk.register(usnStr, psdStr, new RegisterListener() {
			@Override
			public void onRegisterSuccess(UserInfo info) {
				if (!autoLogin) {
					Util_G.debug("---------------停止---------------");
					return;
				}
				
				PlayMad.getInstance().sendSignupEvent("register", 1);
				if (sdk.sendJRTTFlag.equals("1")){
        			Util_G.debug("今日头条上报数据-初始化");
        			// As at login, the channel is the first five characters of packetId.
        			TeaAgent.init(TeaConfigBuilder.create(activity).setAppName(sdk.gameName).setChannel(sdk.packetId.substring(0,5)).setAid(Integer.parseInt(sdk.aid)).createTeaConfig());
        			EventUtils.setRegister("游戏账号", true); 
            		Util_G.debug("今日头条上报数据--注册成功");
        		}
				
				// Two further trackers report the registration here, each behind its own SDK flag.
				if (sdk.sendALHCFlag.equals("1")){
        			GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("mobile").build());
        			Log.i("alhc_action", "阿里汇川上报数据-注册");
        		}
				
				if (sdk.isTrack) {
					// 热云上报数据
					Tracking.setRegisterWithAccountID(info.getUserId()+"");
					Util_G.debug("热云SDK上报数据--注册成功");
				}
				sdk.info.setPhoneName("");
				Util_G.debug("悬浮按钮开关标志："+info.getHoverFlag());
				sdk.isHoverFlag = info.getHoverFlag();
				NativeAccountInfor infor = new NativeAccountInfor();
				infor.setIsauto(info.getIsAuto());
				infor.setUsn(info.getLoginAccount());
				infor.setPsd(psdStr);
				infor.setBstatus(info.getB_status());
				infor.setVip_level(Integer.toString(info.getVip_level()));
				infor.setUserid(String.valueOf(info.getUserId()));
				sdk.saveLoginAccount(infor);
				// save(info) starts SaveUsnpsdFrag, and the welcome fragment below is started
				// after it, so each successful registration opens both, in that order.
				save(info);
				
				WelcomeLoginFrag frag = new WelcomeLoginFrag();
				startFragment(frag);
				sdk.setLoginedSign(true);
				sdk.notifyLoginSuccess(info.getTimestamp(),
						info.getLoginAccount(), info.getUserId(),
						info.getSign());
			}
			@Override
			public void onFailure(int erroCode, String message) {
				sdk.makeToast(message);
				RegistFrag frag = new RegistFrag();
				sdk.info.setPsdStr(psdStr);
				sdk.info.setUsnStr(usnStr);
				sdk.info.setError(1);
				startFragment(frag);
			}
		},activity,isAuto);
	}
	
	/**
	 * Reads the mode and credentials from sdk.info. Example: type 0 with both name and password
	 * null keeps the generated pair and sets isAuto. Type 0 with either one non-null takes both
	 * from sdk.info and clears isAuto. Type 1 always takes both from sdk.info.
	 */
	private void Type() {
		type = sdk.info.getType();
		if (type == 0) {
			isAuto = true;
			String unStr = sdk.info.getUsnStr();
			String pdStr = sdk.info.getPsdStr();
			if(unStr!=null||pdStr!=null){
				this.usnStr = unStr;
				this.psdStr = pdStr;
				isAuto = false;
			}
		}
		if (type == 1) {
			this.usnStr = sdk.info.getUsnStr();
			this.psdStr = sdk.info.getPsdStr();
		}
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		// The timer acts only if no to-login click has cleared autoLogin in the meantime. It hides
		// the to-login controls as the request starts and then calls doLogin(false).
		if (msg.what==ORDER_AUTOLOGIN) {
			if (autoLogin) {
				txt_Tologin.setVisibility(View.GONE);
				image_Tologin.setVisibility(View.GONE);
				doLogin(false);
			}
		}
		return super.handleMessage(msg);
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
	
	@SuppressWarnings("deprecation")
	private void fzsvip_level() {
		System.out.println("---------------------------"+sdk.account.getVip_level());
		  // Maps the level string to drawable fzsvip_N for 0 through 12, and the text null also
		  // uses fzsvip_0. For example, level 7 loads fzsvip_7; any other value leaves the current
		  // image in place.
		  if (sdk.account.getVip_level().equals("0")||sdk.account.getVip_level().equals("null")) {
			  image_you_or_vip
		 				.setImageDrawable(activity.getResources().getDrawable(
		 								Helper.getResDraw(activity,"fzsvip_0")));		
		  }
		  if (sdk.account.getVip_level().equals("1")) {
		  
		 			image_you_or_vip
		 				.setImageDrawable(activity.getResources().getDrawable(
		 						Helper.getResDraw(activity,"fzsvip_1")));		
		  }
		  if (sdk.account.getVip_level().equals("2")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_2")));		
		  }
		  if (sdk.account.getVip_level().equals("3")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_3")));		
		  }
		  if (sdk.account.getVip_level().equals("4")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_4")));		
		  }
		  if (sdk.account.getVip_level().equals("5")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_5")));		
		  }
		  if (sdk.account.getVip_level().equals("6")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_6")));		
		  }
		  if (sdk.account.getVip_level().equals("7")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_7")));		
		  }
		  if (sdk.account.getVip_level().equals("8")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_8")));		
		  }
		  if (sdk.account.getVip_level().equals("9")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_9")));		
		  }
		  if (sdk.account.getVip_level().equals("10")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_10")));		
		  }
		  if (sdk.account.getVip_level().equals("11")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_11")));		
		  }
		  if (sdk.account.getVip_level().equals("12")) {
		  
			  image_you_or_vip
			  				.setImageDrawable(activity.getResources().getDrawable(
				   							Helper.getResDraw(activity,"fzsvip_12")));		
		  }
	}

	@SuppressWarnings("deprecation")
	private void zsvip_level() {
		
  if (sdk.account.getVip_level().equals("0")||sdk.account.getVip_level().equals("null")) {
		  image_you_or_vip
		 				.setImageDrawable(activity.getResources().getDrawable(
		 							Helper.getResDraw(activity,"zsvip_0")));		
  }
  if (sdk.account.getVip_level().equals("1")) {
  
			image_you_or_vip
				.setImageDrawable(activity.getResources().getDrawable(
						Helper.getResDraw(activity,"zsvip_1")));		
  }
  if (sdk.account.getVip_level().equals("2")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_2")));		
  }
  if (sdk.account.getVip_level().equals("3")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_3")));		
  }
  if (sdk.account.getVip_level().equals("4")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_4")));		
  }
  if (sdk.account.getVip_level().equals("5")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_5")));		
  }
  if (sdk.account.getVip_level().equals("6")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_6")));		
  }
  if (sdk.account.getVip_level().equals("7")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_7")));		
  }
  if (sdk.account.getVip_level().equals("8")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_8")));		
  }
  if (sdk.account.getVip_level().equals("9")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_9")));		
  }
  if (sdk.account.getVip_level().equals("10")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_10")));		
  }
  if (sdk.account.getVip_level().equals("11")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_11")));		
  }
  if (sdk.account.getVip_level().equals("12")) {
  
	  image_you_or_vip
	  				.setImageDrawable(activity.getResources().getDrawable(
		   							Helper.getResDraw(activity,"zsvip_12")));		
  }
	}
	
}
