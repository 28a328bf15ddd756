/*
 * Base for SDK fragments: on attach it caches the host activity and the SDK instance, and its
 * handler delivers messages to handleMessage, which subclasses override to receive setup values.
 * startFragment asks whichever of the three host activity types is present to show the next
 * fragment. Pause and resume are forwarded to the analytics log.
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.android.common.applog.AppLog;

import zty.sdk.activity.BindActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.game.GameSDK;

public class BaseFragment extends Fragment implements Handler.Callback {
    public Activity activity;
    public GameSDK sdk;
    /**
     * Created with the fragment, so a message can be queued for it before it is attached or shown.
     */
    public  Handler handler = new Handler(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        sdk = GameSDK.getOkInstance();
    }

    public void startFragment(BaseFragment fragment){
        // If the host is none of these activities, the call does nothing.
        if(activity instanceof LoginActivity){
            ((LoginActivity) getActivity()).startFrag(fragment);
        }else if(getActivity() instanceof PaymentActivity){
            ((PaymentActivity) getActivity()).startFragment(fragment);
        }else if(getActivity() instanceof BindActivity){
            ((BindActivity) getActivity()).startFrag(fragment);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("------------执行onPause");
        AppLog.onPause(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("------------执行onResume");
        AppLog.onResume(activity);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returning false marks the message as not handled.
        return false;
    }

    /**
     * Searches the host activity's whole view tree, not just this fragment's view, and returns
     * null when detached; the unchecked cast fails only when the result is assigned to the wrong
     * type.
     */
    public <T extends View> T findViewById(int resId) {
        Activity activity = getActivity();
        if ( activity == null ) return null;

        return (T) activity.findViewById(resId);
    }
}
