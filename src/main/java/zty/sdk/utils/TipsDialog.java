/*
 * Shows a one-button message dialog. The constructor stores the text, theme, cancel flag and
 * listener, and onCreate inflates the layout that Helper returns for its name, then fills and
 * wires the views. Tapping the submit view calls the listener with true, but the class never
 * dismisses itself, so the listener decides whether the dialog closes.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class TipsDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private OnCloseListener listener;
    private TextView tipsTv,submitTv;
    private String content;
    LayoutInflater inflater;
    View view;
    /**
     * When true, initView makes the dialog non-cancelable, so the back key no longer closes it.
     */
    private boolean canShow = false;

    public TipsDialog(Activity context, String content, int defStyleRes, boolean canShow,OnCloseListener listener) {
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
        view = inflater.inflate(Helper.getLayoutId(mActivity, "dialog_commom_tips"), null);
        // Views are looked up only after setContentView, because findViewById on a dialog searches
        // the content that was just set.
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
        // Only the submit view has this listener, and any other id is ignored.
        if (v.getId()== Helper.getResId(mActivity, "dialog_secret_submit")){
            if (listener!=null){
                listener.onClick(this,true);
            }
        }
    }
}
