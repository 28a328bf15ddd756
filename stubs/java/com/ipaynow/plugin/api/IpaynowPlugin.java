// Stand-in for the ipaynow pay plugin (outside SDK, not available to this build).
// No money moves: an order is answered unpaid ("02") unless a test sets paid.
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {

    /**
     * Tests only: when true, orders are answered as paid.
     */
    public static boolean paid = false;

    private static IpaynowPlugin instance;

    private Activity activity;
    private IpaynowLoading loading;
    private ReceivePayResult receiver;
    private boolean checkEnvironment = true;

    private IpaynowPlugin() {
    }

    public static synchronized IpaynowPlugin getInstance() {
        if (instance == null) {
            instance = new IpaynowPlugin();
        }
        return instance;
    }

    public IpaynowPlugin init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        this.loading = loading;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        this.checkEnvironment = false;
        return this;
    }

    /**
     * Every order gets a fixed answer at once, based only on whether payData is empty and on the
     * paid flag. The real plugin instead opens its pay flow and reports what the user did there.
     */
    public void pay(String payData) {
        final ResponseParams params = new ResponseParams();
        if (TextUtils.isEmpty(payData)) {
            params.respCode = "01";
            params.errorCode = "PE001";
            params.respMsg = "订单信息为空";
        } else if (paid) {
            params.respCode = "00";
            params.errorCode = "";
            params.respMsg = "支付成功";
        } else {
            params.respCode = "02";
            params.errorCode = "";
            params.respMsg = "未支付";
        }
        Log.i("IpaynowPlugin", "pay " + payData + " checkEnvironment=" + checkEnvironment
                + " activity=" + (activity == null ? null : activity.getClass().getSimpleName()) + " -> " + params);
        final ReceivePayResult target = receiver;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(params);
            }
        });
    }
}
