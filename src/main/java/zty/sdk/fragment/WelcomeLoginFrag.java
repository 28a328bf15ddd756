/*
 * Runs after login: shows a welcome toast, then may show a notice dialog, then runs a real-name
 * check. The check either opens RealNameFrag2 or finishes the host activity. The toast view comes
 * from the welcome_login layout. Its badge image is chosen by the account's isauto flag (0 picks
 * the zsvip_ images, 1 picks fzsvip_) and by its VIP level string "0" to "12". Its name text
 * depends on comeFrom, which handleMessage sets. The back key's first press is consumed, so the
 * user can't leave the screen until the chain finishes the activity or moves to another fragment.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.http.CardInfo;
import zty.sdk.listener.RealNameListener;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;

public class WelcomeLoginFrag extends BaseFragment implements LoginActivity.LKeyListener{

    /**
     * The badge inside the toast view, set by zsvip_level or fzsvip_level.
     */
    private ImageView imageView;
    /**
     * Taken from message codes below 100 in handleMessage; the value 5 shows the greeting without
     * a user name.
     */
    private int comeFrom;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the whole chain: toast, then the notice or the real-name check.
        showToast();
    }

    /**
     * 显示公告
     */
    public void showNotice(String noturl) {
        // With an empty notice URL there is no dialog and the real-name check runs at once.
        // Otherwise the check runs from the dialog's callback.
        if(!StringUtil.isEmpty(noturl)){
            System.out.println("activity"+activity);
            DialogUtil.showNoticeDialog(activity, noturl, "示例通行证", new DialogUtil.DialogCallBack() {
                @Override
                public void callBack() {
                    isRealName();
                }
            });
        }else{
            isRealName();
        }
    }

    /**
     * 显示欢迎界面
     */
    private void showToast() {

        // The layout is inflated with a view from this fragment's layout as its root.
        View toastView = activity.getLayoutInflater().inflate(Helper.getLayoutId(activity, "welcome_login"), (ViewGroup) findViewById(Helper.getResId(activity, "welcome_login_start")));

        imageView =toastView.findViewById(Helper.getResId(activity, "imageView1"));

        // An isauto of 0 uses the zsvip_ badge set and 1 uses fzsvip_. Any other value leaves the
        // image the layout supplies.
        if(sdk.account.getIsauto()==0){
            zsvip_level();
        }

        if(sdk.account.getIsauto()==1){
            fzsvip_level();
        }

        TextView  txt_admin=toastView.findViewById(Helper.getResId(activity, "txt_admin"));
        TextView welcomeSay=toastView.findViewById(Helper.getResId(activity, "textView2"));

        // comeFrom 5 blanks the name and shows only the greeting. Otherwise a non-empty
        // update_username is shown in place of usn. For example, update_username "" falls through
        // to usn.
        if(comeFrom == 5){
            txt_admin.setText("");
            welcomeSay.setText("欢迎回来");
        }else if (sdk.account.getUpdate_username()!=null&&!sdk.account.getUpdate_username().equals("")){
            txt_admin.setText(sdk.account.getUpdate_username());
            welcomeSay.setText(",欢迎回来");
        }else{
            txt_admin.setText(sdk.account.getUsn());
            welcomeSay.setText(",欢迎回来");
        }

        // If the activity is already finishing, this returns before the toast, the notice and the
        // real-name check, so nothing further happens.
        if(activity.isFinishing()){
            return;
        }

        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();

        // The notice URL is cleared after use, so if isFirstIn is still true next time, showNotice
        // gets "" and goes straight to isRealName.
        if(sdk.isFirstIn){
            showNotice(sdk.noturl);
            sdk.noturl = "";
        }else{
            isRealName();
        }
    }

    /**
     * The first argument is passed as null; the outcome arrives through the listener.
     */
    private void isRealName(){
        sdk.isRealName(null, activity, new RealNameListener(){

            @Override
            public void RealNameSuccess(CardInfo data) {
                // Only when sdk.isRealName is true does the flow go on, with is_show set, to
                // RealNameFrag2. Every other success case and every failure finishes the activity.
                if(sdk.isRealName){
                    sdk.is_show = true;
                    RealNameFrag2 ren = new RealNameFrag2();
                    startFragment(ren);
                }else if(sdk.isChild){
                    activity.finish();
                }else{
                    activity.finish();
                }
            }

            @Override
            public void RealNameFailure(int resultCode, String resultInfo) {
                // Any failure code ends the login screen without opening another fragment.
                activity.finish();
            }
        });
    }

    //控制返回键，禁止返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes only the first back press; repeat events return false and are
        // left unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Badge images for isauto 1. The ifs are independent, but the level strings are distinct, so
     * at most one matches. The text "null" counts as level 0, and a level outside "0" to "12"
     * leaves the current image.
     */
    private void fzsvip_level() {

        if (sdk.account.getVip_level().equals("0")||sdk.account.getVip_level().equals("null")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_0")));
        }
        if (sdk.account.getVip_level().equals("1")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_1")));
        }
        if (sdk.account.getVip_level().equals("2")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_2")));
        }
        if (sdk.account.getVip_level().equals("3")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_3")));
        }
        if (sdk.account.getVip_level().equals("4")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_4")));
        }
        if (sdk.account.getVip_level().equals("5")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_5")));
        }
        if (sdk.account.getVip_level().equals("6")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_6")));
        }
        if (sdk.account.getVip_level().equals("7")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_7")));
        }
        if (sdk.account.getVip_level().equals("8")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_8")));
        }
        if (sdk.account.getVip_level().equals("9")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_9")));
        }
        if (sdk.account.getVip_level().equals("10")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_10")));
        }
        if (sdk.account.getVip_level().equals("11")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_11")));
        }
        if (sdk.account.getVip_level().equals("12")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "fzsvip_12")));
        }
    }

    /**
     * Same mapping as fzsvip_level, using the zsvip_ images for isauto 0.
     */
    private void zsvip_level() {

        if (sdk.account.getVip_level().equals("0")||sdk.account.getVip_level().equals("null")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_0")));
        }
        if (sdk.account.getVip_level().equals("1")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_1")));
        }
        if (sdk.account.getVip_level().equals("2")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_2")));
        }
        if (sdk.account.getVip_level().equals("3")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_3")));
        }
        if (sdk.account.getVip_level().equals("4")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_4")));
        }
        if (sdk.account.getVip_level().equals("5")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_5")));
        }
        if (sdk.account.getVip_level().equals("6")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_6")));
        }
        if (sdk.account.getVip_level().equals("7")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_7")));
        }
        if (sdk.account.getVip_level().equals("8")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_8")));
        }
        if (sdk.account.getVip_level().equals("9")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_9")));
        }
        if (sdk.account.getVip_level().equals("10")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_10")));
        }
        if (sdk.account.getVip_level().equals("11")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_11")));
        }
        if (sdk.account.getVip_level().equals("12")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, "zsvip_12")));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        // Only codes below 100 update comeFrom; every message still reaches the base handler.
        if(what<100){
            comeFrom = msg.what;
        }
        return super.handleMessage(msg);
    }
}
