/*
 * Shows a one-button message dialog like TipsDialog, but picks its layout by screen orientation.
 * onCreate reads the activity's orientation once, when the dialog is first created. It inflates
 * the landscape layout only for ORIENTATION_LANDSCAPE and the portrait one otherwise, and then
 * initView fills in the message and wires the submit view. A submit tap calls the listener with
 * true and does not dismiss the dialog.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class TipsDialog2 extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private OnCloseListener listener;
    private TextView tipsTv, submitTv;
    private String content;
    LayoutInflater inflater;
    View view;
    /**
     * When true, initView makes the dialog non-cancelable, so the back key cannot close it.
     */
    private boolean canShow = false;

    public TipsDialog2(Activity context, String content, int defStyleRes, boolean canShow, OnCloseListener listener) {
        super(context, defStyleRes);
        this.mActivity = context;
        this.listener = listener;
        this.content = content;
        this.canShow = canShow;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = mActivity.getResources().getConfiguration().orientation;
        // Any other value, including an undefined orientation, falls to the portrait layout. Both
        // layouts must contain the same named views, since initView looks them up in either case.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            view = inflater.inflate(Helper.getLayoutId(mActivity, "dialog_commom_tips2_land"), null);
        } else {
            //竖屏
            view = inflater.inflate(Helper.getLayoutId(mActivity, "dialog_commom_tips2_port"), null);
        }
        setContentView(view);
        initView();
    }

    private void initView() {
        if (canShow) {
            setCancelable(false);
        }
        tipsTv = findViewById(Helper.getResId(mActivity, "dialog_tips_content"));
        submitTv = findViewById(Helper.getResId(mActivity, "dialog_secret_submit"));
        submitTv.setOnClickListener(this);
        tipsTv.setText(content);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is wired to this handler, so other ids are ignored.
        if (v.getId() == Helper.getResId(mActivity, "dialog_secret_submit")) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }
}
