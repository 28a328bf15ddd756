package zty.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import org.json.JSONObject;

import zty.sdk.alipay.Base64;
import zty.sdk.game.Constants;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Rsa;

/**
 * JavaScript is enabled in initData so the loaded payment page can run its scripts; this silences
 * the lint warning for that call.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebWXPayFrag extends BaseFragment {

    /**
     * Found in initView; initData uses it, so initView has to run first.
     */
    private WebView mwebview;

    /**
     * Written only by handleMessage: "bbnwxpay" for code 6, "wxofficialpay" for code 7. Read by
     * initData and by the URL interceptor.
     */
    private String payway;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Helper.getLayoutId(activity,"webwx_pay"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters, because initData uses mwebview, which initView looks up.
        initView();
        initData();
    }

    private void initData() {
        JSONObject o = new JSONObject();
        try {
            o.put("level", sdk.level);
            o.put("game_server_id", sdk.serverId);
            o.put("tradeID", "");
            o.put("ver", "4.2.8");
            // The sign is an MD5 hex digest of game id, packet id, user name, amount and a fixed
            // key, joined as strings in that order. Changing any part or the order changes the
            // digest.
            String mdstr = Rsa.getMD5(sdk.gameId+sdk.packetId+sdk.account.getUsn()+
                    sdk.requestAmount+"YOUR_SIGN_KEY", "UTF-8");
            System.out.println("sign="+mdstr);
            o.put("sign", mdstr);
            o.put("total_fee", sdk.requestAmount);
            o.put("ratio",sdk.ratio);
            // The coin name is URL-encoded inside the JSON, and then the whole JSON is
            // Base64-encoded for the URL.
            o.put("coin_name", URLEncoder.encode(sdk.coinName,"UTF-8"));
            o.put("cp_verify_host",sdk.cp_verify_host);
            o.put("cp_order_id",sdk.cpOrderId);
            o.put("user_id",sdk.account.getUsn());
            o.put("payway", payway);
            o.put("game_id", sdk.gameId);
            o.put("device_id", sdk.deviceId);
            o.put("packet_id",sdk.packetId);
        } catch (Exception e) {
        }

        mwebview.getSettings().setJavaScriptEnabled(true);

        // 设置可以支持缩放
        mwebview.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        mwebview.getSettings().setBuiltInZoomControls(true);
        String url = null;
        // Both endpoints take the encoded order in the payorderjson query parameter.
        if (payway.equals("wxofficialpay")) {
            url = Constants.SERVER_URL + "/wxofficial/order.do?isMzCharge=0&payorderjson=";
        }else if (payway.equals("bbnwxpay")) {
            url = Constants.SERVER_URL + "/param/ThirdPay/CreateOrder.jsp?isMzCharge=0&payorderjson=";
        }

        System.out.println("请求地址是："+url+o.toString());
        // The JSON text is encoded to bytes with the platform default charset, Base64-encoded and
        // appended after payorderjson=.
        mwebview.loadUrl(url+ Base64.encode(o.toString().getBytes()));

        mwebview.setWebChromeClient(new WebChromeClient());

        mwebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截微信支付的连接，用intent调起支付
                if(url.contains("weixin://wap/pay?")) {
                    if(payway.equals("wxofficialpay")){
                        System.out.println(url);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        activity.finish();
                    }else {
                        System.out.println(url);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        activity.finish();
                    }
                    return true;
                }else if(url.contains("hm://close")){
                    System.out.println("--------------"+url);
                    activity.finish();
                }
                return false;
            }
        });
    }

    private void initView() {
        mwebview = findViewById(Helper.getResId(activity,"webwxpay"));
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        // Only codes below 100 are checked; every message is still passed to the base class.
        if(what<100){
            if(msg.what==6){
                payway = "bbnwxpay";
            }else if(msg.what == 7){
                payway = "wxofficialpay";
            }
        }
        return super.handleMessage(msg);
    }
}
