/*
 * Maps the paywaysign of a simulated payment reply to a GameSDK pay result and then closes the
 * activity. An empty sign only shows a retry toast and keeps the activity open.
 */
package zty.sdk.http;

import android.app.Activity;
import android.widget.Toast;

import zty.sdk.game.GameSDK;
import zty.sdk.model.TestPayInfo;
import zty.sdk.model.em.PayInfoEnum;
import zty.sdk.utils.StringUtil;

// 模拟支付结果返回和回调GameSDK
public class TestPayInfoHttpCb implements HttpCallback<TestPayInfo> {
    private Activity mContext;

    public TestPayInfoHttpCb(Activity activity) {
        this.mContext = activity;
    }

    /**
     * With this constructor mContext stays null, yet every method in the class uses it.
     */
    public TestPayInfoHttpCb() {
    }

    /**
     * Only the exact strings "Y" and "N" are matched; for example "y" or "1" is reported as
     * PAY_UNKONW. The activity is finished after any of the three outcomes.
     */
    public void getPayResult(String payResult) {
        if (payResult.equals("Y")) {
            GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_SUCC, "");
        } else if (payResult.equals("N")) {
            GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_FAIL, "");
        } else {
            GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_UNKONW, "");
        }
        mContext.finish();
    }

    @Override
    public void onSuccess(TestPayInfo testPayInfo) {
        System.out.println("-------------模拟支付返回数据");
        String strpayrst = testPayInfo.getPaywaysign();
        if (StringUtil.isEmpty(strpayrst)) {
            Toast.makeText(mContext, "您的操作过于频繁，请退出支付界面后重试！", Toast.LENGTH_SHORT).show();
        } else {
            getPayResult(strpayrst);
        }
    }

    @Override
    public void onFailure(int status, String errmsg) {
        Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
    }
}
