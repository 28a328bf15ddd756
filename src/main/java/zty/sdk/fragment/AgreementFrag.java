/*
 * Shows an agreement page in a WebView and returns to the screen that opened it. The opener sends
 * a message whose what value, if below 100, becomes comeFrom; init uses it to pick the page and
 * title when the activity is created, and goback uses it to pick the fragment to return to. The
 * on-screen back button and the hardware back key both go through goback.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;

public class AgreementFrag extends BaseFragment implements LoginActivity.LKeyListener {

    ProgressBar pb;
    private ImageView back,close;
    private TextView txt_agreement_name;
    /**
     * Stays 0 until a message arrives; values 1 to 5 select a return screen in goback, and any
     * other value leaves goback doing nothing.
     */
    private int comeFrom;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity, "agreement_text"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();

    }

    private void init() {
        back = findViewById(Helper.getResId(activity, "back"));
        close = findViewById(Helper.getResId(activity, "close"));
        txt_agreement_name=findViewById(Helper.getResId(activity, "txt_agreement_name"));
        // Only the back button is used on this page.
        close.setVisibility(View.GONE);
        pb=findViewById(Helper.getResId(activity, "pb"));
        pb.setMax(100);
        final WebView wv = findViewById(Helper.getResId(activity, "webView1"));

        // Value 4 loads a different document and title; every other value loads the protocol page
        // for the SDK's current game id.
        if(comeFrom==4){
            txt_agreement_name.setText("示例征信授权书");
            wv.loadUrl("http://203.0.113.10:8082/muzhi/realNameAuthentication/protocol.do?game_id=431");
        }else{
        wv.loadUrl("https://sdk.example/sdk/realNameAuthentication/protocol.do?game_id="+sdk.gameId);
        }
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar hides once loading reaches 100 and is not shown again for later pages.
                if (newProgress == 100) {

                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay inside this WebView instead of opening a browser.
                view.loadUrl(url);
                return true;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goback();
            }
        });

    }

    // 重写按返回键的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();

        }
        // Returns false even after navigating, so the key is not reported as consumed.
        return false;
    }

    private void goback() {
        if(comeFrom==1){
            startFragment(new NewerFragment());
        }
        if(comeFrom==2){
            startFragment(new RegistFrag());
        }
        if(comeFrom==3){
            startFragment(new BindFrag());
        }
        if(comeFrom==4){
            startFragment(new RealNameFrag2());
        }
        // Message 4 is queued on the new fragment's handler and delivered on a later pass of the
        // message loop, after startFragment has been called; the SDK info's comeFrom is set to 4
        // as well.
        if(comeFrom==5){
            RegistFrag frag=new RegistFrag();

            frag.handler.sendEmptyMessage(4);
            sdk.info.setComeFrom(4);
            startFragment(frag);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Values of 100 or more are left to the base class, which ignores them.
        if (msg.what < 100) {
            comeFrom = msg.what;
        }

        return super.handleMessage(msg);
    }

}
