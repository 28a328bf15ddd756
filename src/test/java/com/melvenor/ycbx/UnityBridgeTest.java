package com.melvenor.ycbx;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zty.sdk.activity.BindActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.BindFrag;
import zty.sdk.fragment.NewTaptapFragment;
import zty.sdk.fragment.QStartFrag;
import zty.sdk.model.OnlineTime;
import zty.sdk.model.UserInfo;
import zty.sdk.paeser.OnlineTimeParser;
import zty.sdk.utils.AuthDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: each Unity call on MainActivity reaches its answer through GameSDK and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    static final String R = "WXGameSDKBehavior.getResponse: ", T = "WXGameSDKBehavior.getTapResponse: ";
    Host host = new Host();
    MainActivity main;

    @Before
    public void start() {
        main = host.startApp(true);
    }

    // ---- helpers

    /** Quick start on the open login page: a generated, unverified account logs in. */
    Activity quickStart() {
        Activity la = host.quickStart(null);
        assertTrue(Host.sdk().isLogined());
        return la;
    }

    /** A formal (not generated) unverified account registers through the register form. */
    void register() {
        Activity la = host.top();
        Host.click(la, "f_login_wex");
        Host.click(la, "f_newer_regist");
        ((TextView) Host.view(la, "regist_name_edx")).setText("u" + System.nanoTime() % 100000000);
        ((TextView) Host.view(la, "regist_psd_edx")).setText("123456");
        Host.click(la, "regist_bt");
        Host.advance(2000);
        assertEquals(0, Host.sdk().account.getIsauto());
    }

    /** Fills the real-name form (page or dialog) and submits it. */
    static void realName(Activity a, Dialog d, String card) {
        TextView name = d == null ? Host.view(a, "et_Name") : d.findViewById(zty.sdk.utils.Helper.getResId(a, "et_Name"));
        TextView id = d == null ? Host.view(a, "et_Card") : d.findViewById(zty.sdk.utils.Helper.getResId(a, "et_Card"));
        name.setText("张三");
        id.setText(card);
        if (d == null) Host.click(a, "img_card_smt"); else Host.click(d, "img_card_smt");
    }

    /** Online-time queries answered so far (OnlineTimeHttpCb logs each answer). */
    static int queries() {
        int n = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("hoban")) if (l.msg.startsWith("isMan:")) n++;
        return n;
    }

    static void tick() {
        Host.advance(5 * 60 * 1000 + 1000);
    }

    /** The login message from the server's login answer (VIP level 0 on the stand-in). */
    static String initSuccess(String head) {
        UserInfo u = Host.sdk().userInfo;
        return R + head + "|0|" + u.getLoginAccount() + "|" + u.getSign() + "|" + u.getUserId();
    }

    /** A TTAdCallBack that records each call as "name[args]". */
    static TTAdCallBack adLog(List<String> log) {
        return (TTAdCallBack) Proxy.newProxyInstance(TTAdCallBack.class.getClassLoader(), new Class<?>[]{TTAdCallBack.class},
                (p, m, a) -> {
                    log.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
                    return null;
                });
    }

    // ---- one test per job

    /** Job 1: MyApplication inits GDT, onCreate inits ads and asks for permissions, then the login page opens. */
    @Test
    public void start_initsSdksAsksPermissionsAndWaitsForLogin() {
        assertTrue(ShadowLog.getLogsForTag("GDTAction").get(0).msg.startsWith("init actionSetId=1100001"));
        assertFalse(ShadowLog.getLogsForTag("TTAdManager").isEmpty());
        assertTrue(Arrays.asList(host.lastPermissionRequest).contains("android.permission.READ_PHONE_STATE"));
        assertTrue(Host.page(host.top()) instanceof NewTaptapFragment);
        assertEquals(-1, main.GetInitStatus());
        assertTrue(Host.messages().isEmpty());
    }

    /** Job 2: the first login sends InitSuccess with the login answer's values; ReInitSDK then only completes. */
    @Test
    public void initLogin_sendsInitSuccessThenReInitCompletes() {
        quickStart();
        assertEquals(Arrays.asList(initSuccess("InitSuccess")), Host.messages());
        assertTrue(Host.lastMessage().contains("|" + Host.sdk().account.getUsn() + "|"));
        assertEquals(1, main.GetInitStatus());
        main.ReInitSDK();
        assertEquals(R + "initCompleted", Host.lastMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Job 3: login() opens the login pages again and the stored account's login answers "login|...". */
    @Test
    public void login_opensLoginPageAndSendsLogin() {
        quickStart();
        main.login();
        Activity la = host.launchNext(main);
        assertTrue(la instanceof LoginActivity);
        assertFalse(Host.sdk().isLogined());
        Host.click(la, "f_login_wex");
        Host.advance(2000);
        assertEquals(initSuccess("login"), Host.lastMessage());
        assertEquals(2, Host.messages().size());
        assertTrue(Host.sdk().isLogined());
    }

    /** Job 4: changeUser needs a login; then confirm, logout, isBuoyChange and a login page leading to QStartFrag. */
    @Test
    public void changeUser_confirmsLogsOutAndOffersStoredAccount() {
        main.changeUser(); // nobody logged in: changeUsnSucc(false), nothing opens
        assertNull(Host.dialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(Host.sdk().isBuoyChange);
        quickStart();
        String usn = Host.sdk().account.getUsn();
        main.changeUser();
        Dialog d = Host.dialog();
        assertTrue(Host.text(d).contains("确定要切换账号吗？"));
        Host.click(d, "dialog_secret_submit");
        assertTrue(Host.sdk().isBuoyChange);
        assertFalse(Host.sdk().isLogined());
        Activity la = host.launchNext(main);
        Host.click(la, "f_login_wex");
        assertTrue(Host.page(la) instanceof QStartFrag);
        assertEquals(usn, Host.textOf(Host.view(la, "qstart_name_tv")));
        assertEquals(1, Host.messages().size());
    }

    /** Job 5. */
    @Test
    public void showToast_showsMessage() {
        main.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    /** Job 6: the file lands in the external "save" folder, replacing earlier content. */
    @Test
    public void createSave_writesFileAndSendsPath() throws Exception {
        main.createSave("a.txt", "hello");
        main.createSave("a.txt", "hi");
        File f = new File(main.getExternalFilesDir("save"), "a.txt");
        assertEquals(Arrays.asList(R + "createSaveResult|" + f.getAbsolutePath(), R + "createSaveResult|" + f.getAbsolutePath()), Host.messages());
        assertEquals("hi", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** Job 7. */
    @Test
    public void upload_sendsSaveToServer() {
        quickStart();
        main.createSave("a.txt", "hi");
        main.upload(new File(main.getExternalFilesDir("save"), "a.txt").getAbsolutePath());
        Host.settle();
        assertEquals(R + "uploadSaveResult|success|上传成功", Host.lastMessage());
    }

    /** Job 8: after a restart and a login with the stored account, reload brings back the upload. */
    @Test
    public void reload_bringsBackUploadInNextSession() {
        quickStart();
        main.createSave("b.txt", "存档1");
        main.upload(new File(main.getExternalFilesDir("save"), "b.txt").getAbsolutePath());
        Host.settle();
        Host next = new Host();
        MainActivity main2 = next.startApp(true);
        Host.click(next.top(), "f_login_wex");
        Host.advance(2000);
        main2.reload();
        Host.settle();
        String[] f = Host.lastMessage().split("\\|", 5);
        assertEquals(Arrays.asList(R + "reloadSaveResult", "success", "", "读取成功"), Arrays.asList(f).subList(0, 4));
        JSONObject file = JSON.parseArray(f[4]).getJSONObject(0);
        assertEquals("b.txt", file.getString("name"));
        assertEquals("存档1", file.getString("data"));
    }

    /** Job 9. */
    @Test
    public void tapMoment_opensAndCloses() {
        main.tapMoment();
        Host.settle();
        assertEquals(Arrays.asList(T + "onMomentOpen", T + "onMomentClose"), Host.messages());
    }

    /** Job 10: notices need a TapTap login (through f_login_taptap); switching account ends it. */
    @Test
    public void tapNotification_needsTapTapLogin() {
        main.tapNotification();
        Host.settle();
        assertEquals(T + "onNoticeFailed", Host.lastMessage());
        Host.install("com.taptap");
        Host.click(host.top(), "f_login_taptap");
        assertTrue(Host.sdk().isTapTap);
        assertEquals(initSuccess("InitSuccess"), Host.lastMessage());
        assertTrue(Host.lastMessage().contains("|tap_"));
        main.tapNotification();
        Host.settle();
        assertEquals(T + "onNoticeSucess|0", Host.lastMessage());
        main.changeUser();
        Host.click(Host.dialog(), "dialog_secret_submit");
        main.tapNotification();
        Host.settle();
        assertEquals(T + "onNoticeFailed", Host.lastMessage());
    }

    /** Job 11: Back asks before exiting; cancel keeps the game (退出 would System.exit, never clicked). */
    @Test
    public void back_showsExitConfirmAndCancelToasts() {
        main.onBackPressed();
        Dialog d = Host.dialog();
        assertTrue(Host.text(d).contains("确定要退出游戏吗？ | 取消 | 退出"));
        Host.click(d, "dialog_secret_cancel");
        assertFalse(d.isShowing());
        assertEquals("退出取消", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** Job 12: onPause stops the online timer, onResume restarts it; an unverified generated account goes to BindActivity. */
    @Test
    public void pauseResume_stopAndRestartOnlineTimer() {
        quickStart();
        host.mainController.pause();
        tick();
        assertEquals(0, queries());
        host.mainController.resume();
        tick();
        assertEquals(1, queries());
        assertTrue(ShadowToast.showedToast("根据国家规定，游戏用户需要进行实名认证"));
        assertTrue(ShadowToast.showedToast("请先完成账号升级和实名认证"));
        Activity bind = host.launchNext(main);
        assertTrue(bind instanceof BindActivity);
        assertTrue(Host.page(bind) instanceof BindFrag);
    }

    /** Job 13: a loaded ad plays once with the slot's reward; a second play has no ad. */
    @Test
    public void rewardedVideo_loadThenPlayReportsReward() {
        List<String> log = new ArrayList<>();
        TTAdCallBack cb = adLog(log);
        main.loadAd("901", "u1", "金币", 5, 1, cb);
        Host.settle();
        assertEquals(Arrays.asList("onRewardVideoCached"), log);
        main.PlayVedio(cb);
        Host.settle();
        assertEquals(Arrays.asList("onRewardVideoCached", "onAdShow", "onVideoComplete", "onRewardVerify[true, 5, 金币]", "onAdClose"), log);
        main.PlayVedio(cb);
        assertEquals("onError[12, 加載廣告失敗]", log.get(5));
    }

    // ---- branches the jobs rest on

    /** A login page closed with no login (TapTap missing closes it) sends initCancelled; ReInitSDK starts over. */
    @Test
    public void loginPageClosedWithoutLogin_initCancelled_thenReInitLogsIn() {
        Host.click(host.top(), "f_login_taptap");
        assertTrue(ShadowToast.showedToast("TapTap未安装"));
        assertTrue(host.top() == main);
        host.closeFinished();
        assertEquals(Arrays.asList(R + "initCancelled"), Host.messages());
        assertEquals(0, main.GetInitStatus());
        main.ReInitSDK();
        assertEquals(-1, main.GetInitStatus());
        assertTrue(host.launchNext(main).isFinishing()); // permissions already granted
        assertTrue(host.launchNext(main) instanceof LoginActivity);
        quickStart();
        assertEquals(initSuccess("InitSuccess"), Host.lastMessage());
        assertEquals(1, main.GetInitStatus());
    }

    /** login() then a page closed with no login: ChangeLogin opens the login page again, then loginCancelled. */
    @Test
    public void loginCancelled_reopensLoginPage() {
        quickStart();
        main.login();
        Activity la = host.launchNext(main);
        Host.click(la, "f_login_taptap");
        host.closeFinished();
        assertEquals(R + "loginCancelled", Host.lastMessage());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, main.GetInitStatus());
    }

    /** Upload and reload fail to Unity: not logged in, nothing uploaded yet, missing file, unknown account. */
    @Test
    public void saveFailures_reachUnity() {
        main.upload("/nowhere/a.txt");
        main.reload();
        assertEquals(Arrays.asList(R + "uploadSaveResult|fail|请先登录", R + "reloadSaveResult|fail|请先登录"), Host.messages());
        quickStart();
        main.reload();
        Host.settle();
        assertEquals(R + "reloadSaveResult|fail|暂无存档", Host.lastMessage());
        main.upload("/nowhere/a.txt");
        assertEquals(R + "uploadSaveResult|fail|存档文件读取失败：/nowhere/a.txt", Host.lastMessage());
        main.createSave("a.txt", "hi");
        Host.sdk().account.setUsn("ghost" + System.nanoTime());
        main.upload(new File(main.getExternalFilesDir("save"), "a.txt").getAbsolutePath());
        Host.settle();
        assertEquals(R + "uploadSaveResult|fail|账号不存在", Host.lastMessage());
    }

    /** Answer 2 for a formal account: toast and AuthDialog; once verified as an adult, answer 3 stops the timer. */
    @Test
    public void onlineTime_formalUnverifiedGetsAuthDialog_adultStopsTimer() {
        register();
        tick();
        assertTrue(ShadowToast.showedToast("根据国家规定，游戏用户需要进行实名认证"));
        Dialog auth = Host.dialog();
        assertTrue(auth instanceof AuthDialog);
        assertNull(shadowOf(main).getNextStartedActivity());
        realName(main, auth, Host.idNumber("110101", 1990));
        assertFalse(auth.isShowing());
        assertTrue(ShadowToast.showedToast("认证成功"));
        tick();
        assertEquals(2, queries());
        tick();
        assertEquals(2, queries());
        assertNull(Host.dialog());
    }

    /** A minor: warned once, then at 5400 s the tip dialog whose confirm logs out to Unity. */
    @Test
    public void onlineTime_minorWarnedOnceThenLoggedOut() {
        Activity la = quickStart();
        realName(la, null, Host.idNumber("110101", 2012));
        assertTrue(la.isFinishing());
        tick();
        Dialog warn = Host.dialog();
        assertTrue(Host.text(warn).contains("您是未成年人，今日还可游戏85分钟"));
        Host.click(warn, "dialog_secret_submit");
        for (int i = 2; i < 18; i++) {
            tick();
            assertNull(Host.dialog());
        }
        tick();
        Dialog tip = Host.dialog();
        assertTrue(Host.text(tip).contains("您今日的游戏时间已用完，请注意休息"));
        assertFalse(Host.sdk().canLogin);
        assertEquals(18, queries());
        Host.click(tip, "dialog_secret_submit");
        assertEquals(R + "onLogoutSucess", Host.lastMessage());
        assertFalse(Host.sdk().isLogined());
        tick();
        assertEquals(18, queries());
    }

    /** OnlineTimeParser: IsMan and OnlineTime are optional, LoginOverTime and message are not. */
    @Test
    public void onlineTimeParser_defaults() {
        OnlineTime t = new OnlineTimeParser().getResponse("{\"LoginOverTime\":\"1\",\"message\":\"m\"}");
        assertEquals("4", t.getIsMan());
        assertEquals("未知", t.getOnlineTime());
        assertNull(new OnlineTimeParser().getResponse("{\"LoginOverTime\":\"1\"}"));
        assertNull(new OnlineTimeParser().getResponse("oops"));
    }

    /** No loaded ad: PlayVedio answers code 12; an empty code id fails the load and keeps no ad. */
    @Test
    public void rewardedVideo_errors() {
        List<String> log = new ArrayList<>();
        TTAdCallBack cb = adLog(log);
        main.PlayVedio(cb);
        main.loadAd("", "u1", "金币", 5, 1, cb);
        Host.settle();
        main.PlayVedio(cb);
        assertEquals(Arrays.asList("onError[12, 加載廣告失敗]", "onError[1001, 广告位ID为空]", "onError[12, 加載廣告失敗]"), log);
    }
}
