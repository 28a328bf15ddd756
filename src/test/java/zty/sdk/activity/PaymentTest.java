/*
 * Drives Unity's startPay on MainActivity under Robolectric and follows each pay button of
 * PaymentActivity to the buyResult messages sent back to the game. Each test builds a fresh Host
 * through start(), logs in (often a quick start with an ID number whose birth year decides adult
 * or minor), then calls pay() or again(), which both go through main.startPay and Host.settle.
 * Results are read from Host.messages() filtered by the BUY prefix, from toasts, from ShadowLog
 * tags that the analytics code writes, and from the accounts list of Host.SERVER read by
 * reflection. The helpers share the host and main fields, so start() must run before any of them.
 */
package zty.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.melvenor.ycbx.Host;
import com.melvenor.ycbx.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tbat.sdk.IThirdCallback;
import com.tbat.sdk.ThirdApi;
import com.tellatix.zwx.sdk.activity.ThirdActivity;
import com.tellatix.zwx.sdk.activity.ZPaySelectDlg;
import com.zwxpay.android.h5_library.manager.CheckOderManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import zty.sdk.fragment.BindFrag;
import zty.sdk.game.Constants;
import zty.sdk.http.TestPayInfoHttpCb;
import zty.sdk.paeser.TestPayInfoParser;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.TipsDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Unity's startPay through the can-order-pay check, every pay way of PaymentActivity and the buyResult answers. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Prefix of every pay answer in Host.messages(); buys() strips it, leaving "code|text", for
     * example "2|支付取消".
     */
    static final String BUY = "WXGameSDKBehavior.getResponse: buyResult|";
    /**
     * Set by start() and null until then, so each test must call start() or quickStart() before
     * any other helper.
     */
    Host host;
    MainActivity main;

    // ---- helpers

    private Activity start() {
        // A new Host per test, so no messages or started activities carry over from an earlier
        // start.
        host = new Host();
        main = host.startApp(true);
        // The top activity right after startApp(true) is the login page that the registering tests
        // click on.
        return host.top();
    }

    /** Quick start (a generated account) and, with an ID, the real-name page. */
    private void quickStart(String card) {
        start();
        // With a null card only the generated account logs in; with an ID the real-name page is
        // filled too, and the birth year in the ID decides adult or minor.
        host.quickStart(card);
    }

    /** Unity's startPay; returns the activity the game's activity was sent to (PaymentActivity when allowed). */
    private Activity pay(int amount) {
        // again() only runs startPay; launchNext then starts whatever activity main was sent to,
        // and it returns null when the check showed a dialog instead, as the AuthDialog and
        // TipsDialog tests assert.
        again(amount);
        return host.launchNext(main);
    }

    private static String usn() {
        // Name of the logged-in account, used to find its cost on the server and to check the
        // user_id in pay URLs.
        return Host.sdk().account.getUsn();
    }

    private static List<String> buys() {
        // Keeps the order of Host.messages(), so lastBuy() and size checks see answers in the
        // order they were sent; other Unity messages are skipped.
        List<String> r = new ArrayList<String>();
        for (String m : Host.messages()) {
            if (m.startsWith(BUY)) r.add(m.substring(BUY.length()));
        }
        return r;
    }

    private static String lastBuy() {
        List<String> b = buys();
        // Null rather than an exception when no buyResult has been sent yet.
        return b.isEmpty() ? null : b.get(b.size() - 1);
    }

    private static String toast() {
        // Reads only the latest toast, so a test that checks a step showed no toast resets
        // ShadowToast first.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String log(String tag) {
        StringBuilder sb = new StringBuilder();
        // Joins every message logged under the tag, one per line, so tests can use contains() on
        // any of them, or matches() on the whole text as the HeepayPlugin check does.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) sb.append(i.msg).append('\n');
        return sb.toString();
    }

    /** The system destroys a finished (or left) activity. */
    private static void destroy(Activity a) {
        // finish() alone only marks the activity; callActivityOnDestroy runs onDestroy, where a
        // page left without a result sends its cancel answer, and settle lets the posted work run.
        a.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        Host.settle();
    }

    /** Cost the server stand-in has recorded for the account. */
    private static long cost(String usn) throws Exception {
        // Reads the private accounts list and each entry's name and cost by reflection; an unknown
        // name fails the test with that name as the message.
        for (Object a : (List<?>) ReflectionHelpers.getField(Host.SERVER, "accounts")) {
            if (usn.equals(ReflectionHelpers.getField(a, "name"))) return ReflectionHelpers.<Long>getField(a, "cost");
        }
        throw new AssertionError(usn);
    }

    private static String md5(String s) throws Exception {
        // Hex MD5 of the UTF-8 bytes, left-padded to 32 digits by %032x so a digest that starts
        // with zero bytes still matches the sign string.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    private static ReceivePayResult receiver() {
        // The plugin's private receiver field holds the result handler that the last pay click
        // registered, so tests can deliver respCodes directly; after a new page registers one it
        // must be fetched again.
        return ReflectionHelpers.getField(IpaynowPlugin.getInstance(), "receiver");
    }

    private static ResponseParams resp(String code, String msg) {
        // respCode decides the branch; errorCode E9 appears in the failure toast and respMsg
        // becomes the buyResult text.
        ResponseParams r = new ResponseParams();
        r.respCode = code;
        r.errorCode = "E9";
        r.respMsg = msg;
        return r;
    }

    /** A new startPay (the game may hear again) while the pay page already open goes on. */
    private void again(int amount) {
        // The amount argument drives the checks (6, 50, 60) and total_fee; cp001 becomes
        // cp_order_id and the orderId in the analytics logs.
        main.startPay("s1", "r1", 10, "区服", "玩家", "cp001", amount, 10, "元宝", "https://cp.example");
        // settle runs the canOrderPay request and its callback, so afterwards main either has a
        // started activity queued or a dialog showing.
        Host.settle();
    }

    private static Button button(Dialog d, String text) {
        List<View> all = new ArrayList<View>();
        // Breadth-first walk over the dialog's view tree from the decor view: children are
        // appended to the list while the loop index moves on.
        all.add(d.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
            if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) all.add(((ViewGroup) v).getChildAt(k));
        }
        // Fails with the wanted text when no Button in the tree carries it.
        throw new AssertionError(text);
    }

    // ---- can-order-pay

    @Test
    public void adultOpensPaymentAndLeavingItReportsCancelOnce() {
        // Birth year 1990 makes an adult, so the check lets PaymentActivity open.
        quickStart(Host.idNumber("440305", 1990));
        Activity p = pay(6);
        assertTrue(p instanceof PaymentActivity);
        // The amount line shows the product name and the startPay amount in 元.
        assertEquals("商品：元宝\n金额：6元", Host.textOf(Host.view(p, "pay_amount_tv")));
        Host.click(p, "pay_imgback");
        assertTrue(p.isFinishing());
        // The cancel answer arrives only when the page is destroyed, not at the back click.
        destroy(p);
        assertEquals("[2|支付取消]", buys().toString());
        // A second startPay followed by a destroyed page adds a second cancel, so the one-answer
        // guard starts over with each startPay.
        destroy(pay(6)); // a new startPay is heard again
        assertEquals("[2|支付取消, 2|支付取消]", buys().toString());
    }

    @Test
    public void unverifiedGeneratedAccountIsSentToBind() {
        // No card, so the generated account stays unverified.
        quickStart(null);
        Activity b = pay(6);
        assertEquals("请先完成账号升级和实名认证", toast());
        assertTrue(b instanceof BindActivity);
        assertTrue(Host.page(b) instanceof BindFrag);
        // Redirecting to binding sends no buyResult.
        assertTrue(buys().isEmpty());
    }

    @Test
    public void unverifiedFormalAccountVerifiesInAuthDialogThenPays() {
        // Registers a formal account through the register form, so getIsauto() is 0, unlike the
        // generated quick-start account.
        Activity login = start();
        Host.click(login, "f_login_wex");
        Host.click(login, "f_newer_regist");
        Host.type(login, "regist_name_edx", "pt" + System.currentTimeMillis());
        Host.type(login, "regist_psd_edx", "secret1");
        Host.click(login, "regist_bt");
        Host.advance(2000);
        assertEquals(0, Host.sdk().account.getIsauto());
        // Null: instead of opening a page, the check shows AuthDialog over main.
        assertNull(pay(6));
        Dialog d = Host.dialog();
        assertTrue(d instanceof AuthDialog);
        ((TextView) d.findViewById(Helper.getResId(main, "et_Name"))).setText("张三");
        ((TextView) d.findViewById(Helper.getResId(main, "et_Card"))).setText(Host.idNumber("440305", 1990));
        // Submitting an adult ID closes the dialog, and the next startPay is then let through.
        Host.click(d, "img_card_smt");
        assertEquals("认证成功", toast());
        assertFalse(d.isShowing());
        assertTrue(pay(6) instanceof PaymentActivity);
    }

    @Test
    public void minorOverLimitGetsTipsDialog() throws Exception {
        // Birth year 2015 makes the player younger than 16.
        quickStart(Host.idNumber("440305", 2015));
        assertTrue(Host.sdk().isRealName); // still set from this login's query: AuthDialog comes first
        // Amount 60 is above the limit named in the tips message, so no page opens.
        assertNull(pay(60));
        Dialog auth = Host.dialog();
        assertTrue(auth instanceof AuthDialog);
        // Verified already, so submitting gives -2; the dialog's confirm is what leads on.
        AuthDialog.OnCloseListener l = ReflectionHelpers.getField(auth, "listener");
        // Calls the close listener with true, as a confirm would, so the flow goes on without a
        // submit.
        l.onClick(auth, true);
        Dialog tips = Host.dialog();
        assertTrue(tips instanceof TipsDialog);
        assertTrue(Host.text(tips).contains("未满16周岁的用户单次充值不能超过50元"));
        // A later login's query finds the account verified: the message shows at once.
        main.login();
        Activity login = host.launchNext(main);
        Host.click(login, "f_login_wex");
        Host.advance(2000);
        // Dismisses the notice dialog that this login shows before the pay check runs again.
        Host.click(Host.dialog(), "dialog_notice_confirm_bt");
        assertFalse(Host.sdk().isRealName);
        assertNull(pay(60));
        Dialog d = Host.dialog();
        assertTrue(d instanceof TipsDialog);
        assertTrue(Host.text(d).contains("未满16周岁的用户单次充值不能超过50元"));
        Host.click(d, "dialog_secret_submit");
        assertFalse(d.isShowing());
        // 50 is at the limit and passes; no buyResult exists because no page was left or paid.
        assertTrue(pay(50) instanceof PaymentActivity);
        assertTrue(buys().isEmpty());
    }

    @Test
    public void canOrderPayReplyTheParserRejectsShowsItsToast() throws Exception {
        // Starts without a login; the failing reply is reached all the same.
        start();
        HttpServer http = ReflectionHelpers.getField(Host.SERVER, "server");
        // Adds a handler on the HttpServer held by Host.SERVER so canOrderPay answers with HTML
        // that the reply parser cannot read.
        http.createContext("/sdk/pay/canOrderPay.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                byte[] b = "<html>维护中</html>".getBytes("UTF-8");
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            }
        });
        // The context is removed in finally, because Host.SERVER is static and later tests would
        // otherwise get the HTML reply too.
        try {
            assertNull(pay(6));
            assertEquals("数据解析失败", toast());
            assertTrue(buys().isEmpty());
        } finally {
            http.removeContext("/sdk/pay/canOrderPay.do");
        }
    }

    // ---- ipaynow

    @Test
    public void ipaynowAlipayPaidReachesGameWithAnalytics() throws Exception {
        quickStart(Host.idNumber("440305", 1990));
        Activity p = pay(6);
        // Makes the plugin report the next order as paid.
        IpaynowPlugin.paid = true;
        Host.click(p, "pay_nowalipay");
        assertEquals("[0|支付成功]", buys().toString());
        assertTrue(p.isFinishing());
        assertEquals("onIpaynowTransResult:交易状态:成功", toast());
        // mhtOrderAmt is in fen: 6 元 times 100 gives 600.
        assertTrue(log("IpaynowPlugin").contains("&mhtOrderName=元宝&mhtOrderAmt=600&payChannelType=12"));
        assertTrue(log("EventUtils").contains("setPurchase type=支付, name=元宝, id=元宝, num=6, channel=支付宝支付, currency=RMB, success=true, amount=6"));
        assertTrue(log("GismSDK").contains("北京现在-支付宝"));
        assertTrue(log("Tracking").contains("setPayment orderId=cp001, paymentType=支付宝, currencyType=CNY, amount=6.0"));
        // Cost on the server rises by the amount of a paid order.
        assertEquals(6, cost(usn()));
        destroy(p);
        // Destroying the page after a paid result sends no extra cancel.
        assertEquals(1, buys().size());
    }

    @Test
    public void ipaynowRespCodesMapAsWritten() {
        quickStart(Host.idNumber("440305", 1990));
        Activity p = pay(6);
        Host.click(p, "pay_nowalipay"); // stand-in answers 02 unpaid
        assertEquals("2|未支付", lastBuy());
        assertEquals("onIpaynowTransResult:交易状态:取消", toast());
        // Captured once; again() starts a new pay session without a new click, so the same
        // receiver keeps answering.
        ReceivePayResult r = receiver();
        again(6);
        // 01 maps to code 1 with respMsg as the text; the toast adds the errorCode and the reason.
        r.onIpaynowTransResult(resp("01", "余额不足"));
        assertEquals("1|余额不足", lastBuy());
        assertEquals("onIpaynowTransResult:交易状态:失败\n错误码:E9原因:余额不足", toast());
        again(6);
        // 03 maps to code 3 on this pay way.
        r.onIpaynowTransResult(resp("03", "超时"));
        assertEquals("3|超时", lastBuy());
        r.onIpaynowTransResult(resp("01", "again"));
        assertEquals("3|超时", lastBuy()); // once per startPay
        again(6);
        // An unlisted code such as 09 only toasts its code and message with no buyResult, which
        // leaves three answers in all.
        r.onIpaynowTransResult(resp("09", "x"));
        assertEquals("onIpaynowTransResult:respCode=09\nrespMsg=x", toast());
        assertEquals(3, buys().size());
        assertFalse(p.isFinishing()); // Alipay closes only on 00

        // ipaynow WeChat: every code closes the page; 03 counts as a failure.
        Activity q = pay(6);
        // pay_nowwx has its own mapping: its toasts lack the onIpaynowTransResult prefix.
        Host.click(q, "pay_nowwx");
        assertEquals("2|未支付", lastBuy());
        assertEquals("交易状态:取消", toast());
        assertTrue(q.isFinishing());
        r = receiver();
        // Each pair is a respCode and the expected buyResult, where null means no answer; the
        // message sent is the text after the two-character code prefix, so "1|拒绝" sends "拒绝".
        String[][] cases = {{"01", "1|拒绝"}, {"03", "1|超时"}, {"09", null}};
        for (String[] c : cases) {
            again(6);
            ReflectionHelpers.setField(Activity.class, q, "mFinished", false); // reopen: each code's own finish shows
            int before = buys().size();
            r.onIpaynowTransResult(resp(c[0], c[1] == null ? "x" : c[1].substring(2)));
            // Counting answers shows that an unlisted code sends nothing while the page still
            // finishes.
            assertEquals(c[1] == null ? before : before + 1, buys().size());
            if (c[1] != null) assertEquals(c[1], lastBuy());
            assertTrue(c[0], q.isFinishing());
        }
        assertEquals("respCode=09\nrespMsg=x", toast());
    }

    @Test
    public void ipaynowWeChatAnalyticsFollowFlags() throws Exception {
        quickStart(Host.idNumber("440305", 1990));
        // Flags read on the success path: with both at "0" and isTrack false, only the PlayMad
        // event is logged and the server cost stays 0.
        Host.sdk().sendJRTTFlag = "0";
        Host.sdk().sendALHCFlag = "0";
        Host.sdk().isTrack = false;
        IpaynowPlugin.paid = true;
        Host.click(pay(6), "pay_nowwx");
        assertEquals("[0|支付成功]", buys().toString());
        assertTrue(log("PlayMad").contains("sendSigninEvent name=微信-现在支付, count=1"));
        assertFalse(log("EventUtils").contains("setPurchase"));
        assertFalse(log("GismSDK").contains("payChannelName") || log("Tracking").contains("setPayment"));
        assertEquals(0, cost(usn()));
        Host.sdk().sendJRTTFlag = "1";
        Host.sdk().sendALHCFlag = "1";
        Host.sdk().isTrack = true;
        // With the flags back on, the same pay way logs each analytics event and cost reaches 6.
        Activity p = pay(6);
        Host.click(p, "pay_nowwx");
        assertEquals("[0|支付成功, 0|支付成功]", buys().toString());
        assertTrue(p.isFinishing());
        assertTrue(log("EventUtils").contains("channel=微信-现在支付"));
        assertTrue(log("GismSDK").contains("现在支付-微信"));
        assertTrue(log("Tracking").contains("setPayment orderId=cp001, paymentType=微信"));
        assertEquals(6, cost(usn()));
    }

    // ---- Heepay, tjy

    @Test
    public void heepayGetsTheOrderFields() {
        quickStart(Host.idNumber("440305", 1990));
        Activity p = pay(6);
        Host.click(p, "pay_hywx");
        // (?s) lets the pattern span the newline that log() appends; the whole log must be one pay
        // line with a 32-hex token and an SO order number.
        assertTrue(log("HeepayPlugin"), log("HeepayPlugin").matches(
                "(?s)pay token_id=[0-9a-f]{32}, agent_id=1000, billno=SO\\d+, pay_type=30\n"));
        // The pay page stays open and no answer is sent after the plugin call.
        assertFalse(p.isFinishing());
        assertTrue(buys().isEmpty());
    }

    @Test
    public void tjyWeChatOpensWeChatAndPaidReachesGameOnce() throws Exception {
        quickStart(Host.idNumber("440305", 1990));
        Activity p = pay(6);
        Host.click(p, "pay_tjywx");
        // peek leaves the intent queued, so launchNext below can still start ThirdActivity from
        // it.
        Intent i = shadowOf(p).peekNextStartedActivity();
        HashMap<?, ?> map = (HashMap<?, ?>) i.getSerializableExtra("map");
        // money is 600, the amount in fen; cpParam carries the SO order number.
        assertEquals("1000|2000|600|1001001|元宝", map.get("channelId") + "|" + map.get("appId") + "|" + map.get("money")
                + "|" + map.get("qd") + "|" + map.get("pricePointName"));
        assertTrue(((String) map.get("cpParam")).startsWith("SO"));
        assertTrue(((String) map.get("key")).matches("[0-9a-f]{32}"));
        Activity t = host.launchNext(p); // WeChat missing
        assertTrue(t instanceof ThirdActivity);
        assertEquals("支付失败", toast());
        assertTrue(buys().isEmpty());

        // Clears the earlier toast so the later null check sees only what happens after the
        // outside app opens.
        ShadowToast.reset();
        Host.install("com.tencent.mm");
        Host.click(p, "pay_tjywx");
        // Reads the new order's cpParam before launchNext consumes the intent, so the outgoing
        // link can be matched against it.
        Object cp = ((HashMap<?, ?>) shadowOf(p).peekNextStartedActivity().getSerializableExtra("map")).get("cpParam");
        t = host.launchNext(p);
        Intent wx = shadowOf(t).getNextStartedActivity();
        assertEquals("com.tencent.mm weixin://wap/pay?order_id=" + cp + "&money=600", wx.getPackage() + " " + wx.getDataString());
        assertFalse(t.isFinishing()); // WeChat is open: nothing is known until the player comes back
        assertNull(toast());
        assertTrue(buys().isEmpty());
        Host.resume(t); // back from WeChat: NOTPAY
        assertTrue(t.isFinishing());
        assertEquals("支付失败", toast());
        assertTrue(buys().isEmpty());

        // Makes the order query report paid, so the next resume completes the payment.
        CheckOderManager.paid = true;
        Host.click(p, "pay_tjywx");
        t = host.launchNext(p);
        assertTrue(buys().isEmpty() && !t.isFinishing());
        Host.resume(t);
        assertEquals("[0|支付成功]", buys().toString());
        assertEquals("支付成功", toast());
        // Success finishes both ThirdActivity and the pay page.
        assertTrue(t.isFinishing() && p.isFinishing());
        assertTrue(log("PlayMad").contains("微信-拓建源支付"));
        assertTrue(log("EventUtils").contains("channel=拓建源支付-微信"));
        assertTrue(log("GismSDK").contains("拓建源支付-微信"));
        assertTrue(log("Tracking").contains("paymentType=微信"));
        assertEquals(6, cost(usn()));
        destroy(p);
        // Destroying after success adds no cancel.
        assertEquals(1, buys().size());
    }

    /**
     * Results that the ThirdApi.wxPay callbacks report, in call order, shared by every third()
     * call within one test.
     */
    private final List<String> third = new ArrayList<String>();

    /** ThirdApi.wxPay with a recording callback, then the ThirdActivity built from the given extras. */
    private ThirdActivity third(Boolean isShow, String payType) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String k : new String[]{"appId", "pricePointId", "channelId", "qd", "key", "pricePointDec", "cpParam"}) map.put(k, k);
        map.put("pricePointName", "元宝");
        map.put("money", "600");
        // wxPay starts ThirdActivity on main; its intent is taken next and rebuilt.
        ThirdApi.getInstance().wxPay(main, map, new IThirdCallback() {
            @Override
            public void onPaySuccess() {
                third.add("success");
            }

            @Override
            public void onPayFailed(String msg) {
                third.add(msg);
            }
        }, false);
        Intent i = shadowOf(main).getNextStartedActivity();
        // Removes the extras wxPay set so each call carries exactly the given isShow and payType,
        // where null means absent.
        i.removeExtra("isShow");
        i.removeExtra("payType");
        if (isShow != null) i.putExtra("isShow", isShow);
        if (payType != null) i.putExtra("payType", payType);
        // setup runs create, start and resume, so ThirdActivity reads the extras as it would when
        // started normally.
        return Robolectric.buildActivity(ThirdActivity.class, i).setup().get();
    }

    @Test
    public void thirdActivityBranches() throws Exception {
        start();
        // An unknown and a missing payType each fail at once through onPayFailed, without a
        // dialog.
        third(false, "999");
        third(false, null);
        ThirdActivity t = third(null, null); // isShow defaults to true: the select dialog
        Dialog d = Host.dialog();
        assertTrue(d instanceof ZPaySelectDlg);
        assertEquals("选择支付方式 | 商品：元宝 | 金额：¥6.00 | 微信支付 | 取消", Host.text(d));
        button(d, "取消").performClick();
        assertTrue(t.isFinishing());
        t = third(true, null);
        button(Host.dialog(), "微信支付").performClick(); // WeChat missing
        assertTrue(t.isFinishing());
        // PayStateListener's constructor is not accessible, so it is opened by reflection to feed
        // each query state straight in.
        Constructor<?> c = Class.forName("com.tellatix.zwx.sdk.activity.PayStateListener").getDeclaredConstructor(ThirdActivity.class);
        c.setAccessible(true);
        for (String state : new String[]{"CLOSED", "PAYERROR", "notpay", "success"}) {
            ((CheckOderManager.QueryPayListener) c.newInstance(t)).getPayState(state);
        }
        // Order: the two payType failures, the cancel, the missing app, then one entry per query
        // state, with success going to onPaySuccess.
        assertEquals("[支付类型异常, 支付类型为空, 用户取消, 微信未安装, 支付关闭, 支付失败, 未支付, success]", third.toString());
    }

    // ---- web pay ways

    @Test
    public void webWxPayPagesCarryTheSignedOrder() throws Exception {
        quickStart(Host.idNumber("440305", 1990));
        // Each row holds the button id, the server path the WebView loads and the payway expected
        // in the order JSON.
        String[][] ways = {{"pay_bbnwx", "/param/ThirdPay/CreateOrder.jsp", "bbnwxpay"}, {"pay_wxofficial", "/wxofficial/order.do", "wxofficialpay"}};
        for (String[] w : ways) {
            Activity p = pay(6);
            Host.click(p, w[0]);
            WebView wv = Host.view(p, "webwxpay");
            String url = shadowOf(wv).getLastLoadedUrl();
            // The order is Base64 JSON after payorderjson=; the MIME decoder tolerates line breaks
            // inside it.
            String prefix = Constants.SERVER_URL + w[1] + "?isMzCharge=0&payorderjson=";
            assertTrue(url, url.startsWith(prefix));
            JSONObject o = new JSONObject(new String(Base64.getMimeDecoder().decode(url.substring(prefix.length())), "UTF-8"));
            assertEquals(w[2] + "|cp001|6|" + usn(), o.getString("payway") + "|" + o.getString("cp_order_id") + "|"
                    + o.getInt("total_fee") + "|" + o.getString("user_id"));
            // The expected sign is the MD5 of fixed ids, the user, the amount and a fixed suffix,
            // concatenated in this order with no separators.
            assertEquals(md5("1001" + "1001001" + usn() + "6" + "YOUR_SIGN_KEY"), o.getString("sign"));
            String link = Host.href(Host.get(url), "weixin://wap/pay?prepayid="); // the server accepts the sign
            WebViewClient client = shadowOf(wv).getWebViewClient();
            // bbnwxpay hands the link to the system as ACTION_VIEW; for wxofficialpay the close
            // URL is not overridden, yet the page still finishes.
            if (w[2].equals("bbnwxpay")) {
                assertTrue(client.shouldOverrideUrlLoading(wv, link));
                Intent i = shadowOf(p).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW + " " + link, i.getAction() + " " + i.getDataString());
            } else {
                assertFalse(client.shouldOverrideUrlLoading(wv, "hm://close"));
            }
            assertTrue(p.isFinishing());
            destroy(p);
        }
        // Neither web page reports a result, so each destroy sends a cancel.
        assertEquals("[2|支付取消, 2|支付取消]", buys().toString());
    }

    @Test
    public void h5AlipayStatusesAsWritten() throws Exception {
        quickStart(Host.idNumber("440305", 1990));
        Activity p = pay(6);
        Host.click(p, "pay_h5alipay");
        Activity w = host.launchNext(p);
        assertTrue(w instanceof WebViewActivity);
        WebView wv = Host.view(w, "webView");
        String url = shadowOf(wv).getLastLoadedUrl();
        // total_fee is in 元 here, not in fen.
        assertEquals(Constants.SERVER_URL + "/pay/h5.do?user_id=" + usn() + "&total_fee=6&cp_order_id=cp001&game_id=1001", url);
        assertTrue(Host.get(url).contains("金额：6 元"));
        WebViewClient client = shadowOf(wv).getWebViewClient();
        String ret = "https://sdk.example/sdk/payResult/payRet.jsp?transStatus=";
        // The served page links to payRet with transStatus A002.
        assertEquals(ret + "A002", Host.href(Host.get(url), ret));
        client.shouldOverrideUrlLoading(wv, ret + "A002");
        // A002 maps to code 1.
        assertEquals("1|支付失败", lastBuy());
        assertEquals("交易状态:失败", toast());
        assertTrue(w.isFinishing());
        // Each of these statuses maps to code 3; only the toast text differs.
        String[][] cases = {{"A003", "未知"}, {"A004", "订单受理成功"}, {"A005", "订单受理失败"}};
        for (String[] c : cases) {
            again(6);
            client.shouldOverrideUrlLoading(wv, ret + c[0]);
            assertEquals("3|支付结果未知", lastBuy());
            assertEquals("交易状态:" + c[1], toast());
        }
        again(6);
        client.shouldOverrideUrlLoading(wv, ret + "B000");
        assertEquals("交易状态:异常", toast());
        assertEquals("3|支付结果未知", lastBuy());
        destroy(w); // a result was seen: no cancel
        // One A002, three listed statuses and B000 give five answers.
        assertEquals(5, buys().size());

        // With paid set, the server's page links to a status that maps to code 0 and raises the
        // cost.
        Host.SERVER.paid = true;
        again(6);
        client.shouldOverrideUrlLoading(wv, Host.href(Host.get(url), ret));
        Host.settle();
        assertEquals("0|支付成功", lastBuy());
        assertTrue(log("EventUtils").contains("channel=支付宝支付"));
        assertTrue(log("GismSDK").contains("现在H5-支付宝"));
        assertTrue(log("Tracking").contains("paymentType=支付宝"));
        assertEquals(6, cost(usn()));

        Activity p2 = pay(6);
        Host.click(p2, "pay_h5alipay");
        destroy(host.launchNext(p2)); // closed unpaid
        assertEquals("2|支付取消", lastBuy());
        assertEquals("交易状态:取消", toast());
    }

    @Test
    public void testPaySignsAsWritten() {
        quickStart(Host.idNumber("440305", 1990));
        Activity p = pay(6);
        Host.click(p, "pay_test");
        // An unpaid server answer gives code 1.
        assertEquals("[1|支付失败]", buys().toString());
        assertTrue(p.isFinishing());
        destroy(p);
        Host.SERVER.paid = true;
        p = pay(6);
        Host.click(p, "pay_test");
        assertEquals("[1|支付失败, 0|支付成功]", buys().toString());
        assertTrue(p.isFinishing());
        // Other answers, read by TestPayInfoParser's rule (the text after "paywaysign=").
        p = pay(6);
        // Drives the callback directly with parsed bodies to reach other branches.
        TestPayInfoHttpCb cb = new TestPayInfoHttpCb(p);
        // An empty sign after paywaysign= only toasts and leaves the page open, adding no answer.
        cb.onSuccess(new TestPayInfoParser().getResponse("result=1&paywaysign="));
        assertEquals("您的操作过于频繁，请退出支付界面后重试！", toast());
        assertFalse(p.isFinishing());
        assertEquals(2, buys().size());
        cb.onSuccess(new TestPayInfoParser().getResponse("result=1&paywaysign=YES"));
        // A sign of YES maps to code 3 and closes the page.
        assertEquals("3|支付结果未知", lastBuy());
        assertTrue(p.isFinishing());
        // result=0 makes the parser return null.
        assertNull(new TestPayInfoParser().getResponse("result=0&message=账号不存在"));
    }
}
