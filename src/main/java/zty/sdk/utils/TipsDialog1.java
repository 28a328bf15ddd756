/*
 * Shows a two-button message dialog whose message and both button labels come from the caller,
 * with each button routed to its own listener. onCreate inflates the layout that Helper names,
 * then initView finds the message, submit and cancel views, sets their text and registers this
 * class as the click handler for both buttons. Neither button dismisses the dialog here, so each
 * listener gets the dialog and must close it itself if needed.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class TipsDialog1 extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private TipsDialog1.OnSubmitListener submitListener;
    private TipsDialog1.OnCancelListener cancelListener;
    private TextView tipsTv, submitTv, cancelTv;
    private String content, txtSubmit, txtCancel;
    LayoutInflater inflater;
    View view;
    /**
     * When true, initView makes the dialog non-cancelable, so the back key cannot close it and
     * only the buttons remain.
     */
    private boolean canShow = false;

    public TipsDialog1(Activity context, String content, String txtSubmit, String txtCancel, int defStyleRes, boolean canShow, TipsDialog1.OnSubmitListener submitListener, OnCancelListener cancelListener) {
        super(context, defStyleRes);
        this.mActivity = context;
        this.submitListener = submitListener;
        this.cancelListener = cancelListener;
        this.content = content;
        this.txtSubmit = txtSubmit;
        this.txtCancel = txtCancel;
        this.canShow = canShow;
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(Helper.getLayoutId(mActivity, "dialog_commom_tips1"), null);
        setContentView(view);
        // initView must follow setContentView, or the lookups return null and the calls that
        // follow fail.
        initView();
    }

    private void initView() {
        if (canShow) {
            setCancelable(false);
        }
        tipsTv = findViewById(Helper.getResId(mActivity, "dialog_tips_content"));
        submitTv = findViewById(Helper.getResId(mActivity, "dialog_secret_submit"));
        cancelTv = findViewById(Helper.getResId(mActivity, "dialog_secret_cancel"));
        submitTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        // Labels set here replace any text from the layout, so a null label leaves the button
        // blank.
        submitTv.setText(txtSubmit);
        cancelTv.setText(txtCancel);
        tipsTv.setText(content);
    }

    public interface OnSubmitListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public interface OnCancelListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved through Helper on every click and compared with the clicked view, and
        // an id matching neither button does nothing.
        int id = v.getId();
        if (id == Helper.getResId(mActivity, "dialog_secret_submit")) {
            if (submitListener != null) {
                submitListener.onClick(this, true);
            }
        } else if (id == Helper.getResId(mActivity, "dialog_secret_cancel")) {
            if (cancelListener != null) {
                // The flag is true here as well, so callers can tell the two buttons apart only by
                // which listener is called, not by the flag.
                cancelListener.onClick(this, true);
            }
        }
    }
}
