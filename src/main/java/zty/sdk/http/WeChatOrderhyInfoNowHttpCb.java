/*
 * Parses the order info of a WeChat payment reply into HYpayInfo with fastjson, then launches
 * HeepayPlugin.pay through a Handler message. The parsed object is kept in a field because the
 * Handler builds the payment string from it later.
 */
package zty.sdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.heepay.plugin.api.HeepayPlugin;

import zty.sdk.model.HYpayInfo;
import zty.sdk.model.WeiXinOrderhyInfoNow;
import zty.sdk.utils.Util_G;

//当前订单的微信支付处理回调
public class WeChatOrderhyInfoNowHttpCb implements HttpCallback<WeiXinOrderhyInfoNow> {
    private Activity mContext;

    private HYpayInfo hYpayInfo;

    public WeChatOrderhyInfoNowHttpCb(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void onSuccess(WeiXinOrderhyInfoNow weiXinOrderinfonow) {
        // Calling toString() requires getOrderInfo() to be non-null; the resulting text is parsed
        // as JSON into the HYpayInfo fields.
        String jsonString = weiXinOrderinfonow.getOrderInfo().toString();
        hYpayInfo = JSON.parseObject(jsonString,
                HYpayInfo.class);
        goto_url(hYpayInfo.getToken_id());
    }

    @Override
    public void onFailure(int status, String errmsg) {
        Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
    }

    public void goto_url(String token) {
        Util_G.debug_i("LINILQTEST", "wechat== " + token);
        Message msg = handler.obtainMessage(1);
        msg.obj = token;
        msg.sendToTarget();
    }

    /**
     * Created without an explicit Looper, so it posts to the thread that built this callback. The
     * token in msg.obj is only printed. The pay string joins four hYpayInfo fields with commas, in
     * the form token_id,agent_id,billno,pay_type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String tokenid = (String) msg.obj;
            System.out.println("-----------------" + tokenid);
            HeepayPlugin.pay(mContext, hYpayInfo.getToken_id() + ","
                    + hYpayInfo.getAgent_id() + ","
                    + hYpayInfo.getBillno() + ","
                    + hYpayInfo.getPay_type());
        }
    };
}
