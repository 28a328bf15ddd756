/*
 * Robolectric tests that drive the SDK's login flow end to end through Host: most tests begin a
 * fresh app process with start(), tap views by resource name, then advance Host's clock to release
 * delayed replies before checking the current fragment, view texts, toasts, dialogs and the
 * message sent back to Unity. watch() hooks each activity's fragment manager so that pages and
 * shown record every fragment built, across all activities a test watches. Tests that need an
 * existing account call quickStart() first; later helpers such as changeUser() and
 * payNeedsUpgrade() act on the account it leaves in Host.sdk().
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenor.ycbx.Host;
import com.melvenor.ycbx.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import zty.sdk.activity.BindActivity;
import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.permissions.PermissionActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.TipsDialog;
import zty.sdk.utils.TipsDialog2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login, register, real-name, agreement, upgrade and permission pages as the app joins them,
 * against the server stand-in (its accounts and IDs live for the whole run, so names and IDs are unique).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

    /**
     * Feeds name(); being static, one sequence serves every test in the run.
     */
    private static final Random RND = new Random();
    /**
     * Used both as the first permission the app is expected to request and as the one whose
     * rationale flag is set.
     */
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    /**
     * Replaced by start() and by the permission tests, so each points at the newest process; tests
     * reach its activities through top() and launchNext().
     */
    private Host host;
    private MainActivity main;
    /** Pages in the order they were built, and the texts each showed when built. */
    private final List<String> pages = new ArrayList<>();
    /**
     * Keyed by simple class name, so a fragment built twice keeps only the text from its latest
     * build.
     */
    private final Map<String, String> shown = new HashMap<>();

    // ------------------------------------------------------------ 1 new player

    @Test
    public void newPlayerQuickStart() {
        Activity la = start();
        // With no stored account this entry leads to NewerFragment, the new-player menu.
        tap(la, "f_login_wex");
        assertEquals("NewerFragment", page(la));
        tap(la, "f_newer_qregist");
        assertEquals("正在为您生成账号...", text(la, "txt_username"));
        // Advancing 1999 ms and then 1 ms pins the generation delay at exactly 2000 ms: no account
        // at 1999, one at 2000.
        Host.advance(1999);
        assertNull("nothing sent before 2 s", acc());
        Host.advance(1);
        NativeAccountInfor a = acc();
        // A generated account is wks plus nine digits with an eight-digit password and isauto 1; a
        // typed registration gives isauto 0 instead.
        assertTrue(a.getUsn().matches("wks\\d{9}") && a.getPsd().matches("\\d{8}") && a.getIsauto() == 1);
        // The whole chain built by one quick start, ending on the real-name page.
        assertEquals(Arrays.asList("NewerFragment", "LoginUitlFrag", "SaveUsnpsdFrag", "WelcomeLoginFrag", "RealNameFrag2"), pages);
        assertTrue(shown.get("SaveUsnpsdFrag").contains("账号：" + a.getUsn() + " | 密码：" + a.getPsd()));
        assertTrue(toasts().contains(a.getUsn() + " | ,欢迎回来"));
        // The regex checks only the shape of the reply: status 0, the username, 32 hex characters,
        // then digits.
        assertTrue(Host.lastMessage().matches("WXGameSDKBehavior.getResponse: InitSuccess\\|0\\|" + a.getUsn() + "\\|[0-9a-f]{32}\\|\\d+"));
        assertEquals(1, main.GetInitStatus());
        // start() makes a new Host, so the account read next must come from storage that outlived
        // the old process.
        start();
        assertEquals("stored across a restart", a.getUsn(), acc().getUsn());
    }

    @Test
    public void switchTapWithinDelayOpensQStart() {
        String usn = quickStart().getUsn();
        Activity la = start();
        // Set after start() but before the tap so the switch link shows during the pending login.
        Host.sdk().isShowChangeAcc = true;
        tap(la, "f_login_wex");
        assertEquals(View.VISIBLE, Host.view(la, "layoutToLogin").getVisibility());
        Host.advance(1000);
        // Tapped 1000 ms into the 2000 ms login; the extra 3000 ms then passes the old deadline to
        // prove the login was dropped, not just delayed.
        tap(la, "txt_Tologin");
        Host.advance(3000);
        assertEquals("QStartFrag", page(la));
        assertEquals(usn, text(la, "qstart_name_tv"));
        assertTrue(Host.messages().isEmpty());
        assertFalse(Host.sdk().isLogined());
    }

    // ------------------------------------------------------------ 2 register

    @Test
    public void registerTypedName() {
        Activity la = start();
        String usn = name();
        tap(la, "f_login_wex", "f_newer_regist");
        Host.type(la, "regist_name_edx", usn);
        Host.type(la, "regist_psd_edx", "abc123");
        tap(la, "regist_bt");
        // During registration LoginUitlFrag shows the typed name in the welcome field while the
        // status line reads as registering.
        assertEquals("正在注册...", text(la, "txt_username"));
        assertEquals(usn, text(la, "txt_admin_welcome"));
        Host.advance(2000);
        assertTrue(shown.get("SaveUsnpsdFrag").contains("账号：" + usn + " | 密码：abc123"));
        // A typed name counts as a formal account, unlike the generated one with isauto 1.
        assertEquals(0, acc().getIsauto());
        assertTrue(Host.lastMessage().contains("InitSuccess|0|" + usn + "|"));
    }

    @Test
    public void registFormRefusesEmptyAndTakenName() {
        String taken = quickStart().getUsn();
        Activity la = changeUser();
        // Empty name is refused before the password is even checked, so the first toast is about
        // the name.
        tap(la, "qstart_more_account", "f_newer_regist", "regist_bt");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        Host.type(la, "regist_name_edx", taken);
        tap(la, "regist_bt");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("RegistFrag", page(la));
        Host.type(la, "regist_psd_edx", "abc123");
        tap(la, "regist_bt");
        // The taken-name refusal comes only with the delayed reply, hence the 2000 ms advance.
        Host.advance(2000);
        assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
        assertEquals("RegistFrag", page(la));
        // A refused registration keeps both typed fields intact.
        assertEquals(taken + "/abc123", text(la, "regist_name_edx") + "/" + text(la, "regist_psd_edx"));
        // The quick-start account stays the current one after the refused registration.
        assertEquals(1, acc().getIsauto());
    }

    // ------------------------------------------------------------ 3 account login

    @Test
    public void accountLogin() {
        NativeAccountInfor a = quickStart();
        Activity la = changeUser();
        // From QStartFrag, more-account leads back to the new-player menu and on to the login
        // form.
        tap(la, "qstart_more_account", "f_newer_login");
        Host.type(la, "login_name_et", a.getUsn());
        Host.type(la, "login_psd_et", a.getPsd());
        tap(la, "login_bt");
        assertEquals("LoginUitlFrag", page(la));
        assertEquals("正在登录...", text(la, "txt_username"));
        Host.advance(2000);
        assertEquals("WelcomeLoginFrag", page(la));
        assertTrue(Host.lastMessage().contains("InitSuccess|0|" + a.getUsn() + "|"));
    }

    @Test
    public void loginFormRefusesEmptyAndWrongPassword() {
        String usn = quickStart().getUsn();
        Activity la = changeUser();
        tap(la, "qstart_more_account", "f_newer_login", "login_bt");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        Host.type(la, "login_name_et", usn);
        tap(la, "login_bt");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginFrag", page(la));
        Host.type(la, "login_psd_et", "wrong99");
        tap(la, "login_bt");
        // The wrong-password refusal also arrives only after the 2000 ms reply.
        Host.advance(2000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginFrag", page(la));
        // The form keeps the rejected input so the player can correct it.
        assertEquals(usn + "/wrong99", text(la, "login_name_et") + "/" + text(la, "login_psd_et"));
        assertFalse(Host.sdk().isLogined());
    }

    // ------------------------------------------------------------ 4 returning player

    @Test
    public void returningPlayerLogsInAtOnce() {
        String usn = quickStart().getUsn();
        Activity la = start();
        // With a stored account the same entry skips NewerFragment and logs in straight away.
        tap(la, "f_login_wex");
        assertEquals("LoginUitlFrag", page(la));
        assertEquals(usn, text(la, "txt_admin_welcome"));
        assertEquals("正在登录...", text(la, "txt_username"));
        Host.advance(2000);
        assertEquals("WelcomeLoginFrag", page(la));
        assertTrue(Host.lastMessage().contains("InitSuccess|0|" + usn + "|"));
    }

    @Test
    public void changeUserOffersQStart() {
        String usn = quickStart().getUsn();
        main.changeUser();
        Dialog d = Host.dialog();
        // Host.text joins the dialog's texts with " | ": message, cancel, confirm.
        assertTrue(Host.text(d).contains("确定要切换账号吗？ | 取消 | 确定"));
        Host.click(d, "dialog_secret_submit");
        assertFalse(Host.sdk().isLogined());
        // launchNext returns the activity that main starts next, here the login page reopened
        // after logout.
        Activity la = watch(host.launchNext(main));
        tap(la, "f_login_wex");
        assertEquals("QStartFrag", page(la));
        assertEquals(usn, text(la, "qstart_name_tv"));
        tap(la, "qstart_login_bt");
        Host.advance(2000);
        assertEquals("WelcomeLoginFrag", page(la));
        assertTrue(Host.lastMessage().contains("InitSuccess|0|" + usn + "|"));
    }

    // ------------------------------------------------------------ 5 TapTap

    @Test
    public void tapTapLoginWelcomesBack() {
        // Installing the TapTap package before start() is what lets the TapTap entry succeed;
        // tapTapFailureClosesPage omits it.
        Host.install("com.taptap");
        Activity la = start();
        tap(la, "f_login_taptap");
        // Only the first two pages are checked; later pages depend on the real-name flow.
        assertEquals(Arrays.asList("TaptapLoginFrag", "WelcomeLoginFrag"), pages.subList(0, 2));
        assertTrue(toasts().contains("[欢迎回来]"));
        // TapTap accounts report a tap_ name with 16 hex characters.
        assertTrue(Host.lastMessage().matches(".*InitSuccess\\|0\\|tap_[0-9a-f]{16}\\|.*"));
        assertTrue(Host.sdk().isTapTap);
    }

    @Test
    public void tapTapFailureClosesPage() {
        Activity la = start();
        tap(la, "f_login_taptap");
        // Without the package the login page finishes itself and nothing is reported to Unity.
        assertTrue(la.isFinishing());
        assertEquals("TapTap未安装", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.messages().isEmpty());
    }

    // ------------------------------------------------------------ 6 notice, then real-name query

    @Test
    public void noticeThenRealNameQuery() {
        quickStart();
        Activity la = start();
        tap(la, "f_login_wex");
        Host.advance(2000);
        Dialog d = Host.dialog();
        assertTrue(Host.text(d).startsWith("示例通行证"));
        // While the notice is open the page stays on the welcome fragment; the real-name query
        // starts only on confirm.
        assertEquals("query waits for the notice", "WelcomeLoginFrag", page(la));
        Host.click(d, "dialog_notice_confirm_bt");
        assertFalse(d.isShowing());
        assertEquals("RealNameFrag2", page(la));
        // The real-name page reached this way offers no back button.
        assertEquals(View.GONE, Host.view(la, "back").getVisibility());
        // Counts every dialog shown in the test, so the notice was not reshown after confirm.
        assertEquals("the notice shows once", 1, ShadowDialog.getShownDialogs().size());
    }

    // ------------------------------------------------------------ 7 real name

    @Test
    public void realNameVerifiesAdultWhoIsNotAskedAgain() {
        quickStart();
        // After quickStart() the top activity is the login page already on RealNameFrag2.
        Activity la = host.top();
        // Host.idNumber builds an 18-digit ID from a region prefix and birth year; 1990 gives an
        // adult.
        assertEquals("认证成功", submit(la, "张三", Host.idNumber("110101", 1990)));
        assertTrue(la.isFinishing());
        la = start();
        tap(la, "f_login_wex");
        Host.advance(2000);
        Host.click(Host.dialog(), "dialog_notice_confirm_bt");
        // A verified account closes the login page after the notice instead of showing the
        // real-name form again.
        assertTrue(la.isFinishing());
        assertEquals("WelcomeLoginFrag", page(la));
    }

    @Test
    public void realNameFormRefusals() {
        quickStart();
        Activity la = host.top();
        String good = Host.idNumber("110101", 1990);
        // A lone space counts as an empty name.
        assertEquals("姓名不能为空！", submit(la, " ", good));
        assertEquals("请输入合法汉字！", submit(la, "Tom", good));
        assertEquals("请输入合法汉字！", submit(la, "张 三", good));
        assertEquals("身份证号不能为空！", submit(la, "张三", ""));
        // Seventeen digits, one short, trips the length rule before the check digit is examined.
        assertEquals("身份证号码长度应该为18位", submit(la, "张三", "11010119900101123"));
        // Swaps the last character for '2' if it was '1', otherwise for '1', so it always differs
        // from the valid check digit.
        String badCheck = good.substring(0, 17) + (good.charAt(17) == '1' ? '2' : '1');
        assertEquals("身份证号码校验位错误", submit(la, "张三", badCheck));
        assertEquals("RealNameFrag2", page(la));
    }

    @Test
    public void realNameAnswers() {
        quickStart();
        // The 1991 ID is verified for the first account so the second account can hit the
        // already-used answer.
        String used = Host.idNumber("110101", 1991);
        submit(host.top(), "张三", used);
        Activity la = changeUser();
        tap(la, "qstart_more_account", "f_newer_qregist");
        Host.advance(2000);
        assertEquals("RealNameFrag2", page(la));
        // -1 from the server's name rule: toast, fields cleared
        assertEquals("姓名格式不正确", submit(la, "张", Host.idNumber("110101", 1990)));
        assertEquals("", text(la, "et_Name") + text(la, "et_Card"));
        // under 8: SubCardHttpCb's tip, the page stays
        int year = Calendar.getInstance().get(Calendar.YEAR) - 3;
        submit(la, "张三", Host.idNumber("110101", year));
        Dialog tip = Host.dialog();
        assertTrue(Host.text(tip).contains("根据防沉迷规定，您的年龄无法进行实名认证"));
        Host.click(tip, "dialog_secret_submit");
        assertFalse(tip.isShowing());
        // -2: the ID is verified for another account
        assertEquals("身份证号或拇指账号已被认证过", submit(la, "李四", used));
        assertEquals("", text(la, "et_Name") + text(la, "et_Card"));
        assertEquals("RealNameFrag2", page(la));
        // 0: region 81 is under review, the page closes
        assertEquals("认证审核中", submit(la, "李四", Host.idNumber("810101", 1990)));
        assertTrue(la.isFinishing());
        // The under-review answer also clears the SDK's is_show flag.
        assertFalse(Host.sdk().is_show);
    }

    // ------------------------------------------------------------ 8 agreement

    @Test
    public void agreementLinksReturnToTheirPage() {
        Activity la = start();
        tap(la, "f_login_wex", "txt_yhxy");
        assertEquals("AgreementFrag", page(la));
        WebView web = Host.view(la, "webView1");
        // Only the path and query key are checked, not the host or game id value.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/realNameAuthentication/protocol.do?game_id="));
        tap(la, "back");
        assertEquals("NewerFragment", page(la));
        tap(la, "f_newer_regist", "txt_zcxy");
        assertEquals("AgreementFrag", page(la));
        la.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // settle() runs the pending fragment transaction started by the Back key before the page
        // is read.
        Host.settle();
        assertEquals("RegistFrag", page(la));
        tap(la, "back", "f_newer_qregist");
        Host.advance(2000);
        // On the real-name page the agreement opens as a dialog rather than as AgreementFrag.
        tap(la, "txt_real_agreement");
        Dialog d = Host.dialog();
        assertTrue(Host.text(d).startsWith("用户协议"));
        Host.click(d, "dialog_secret_submit");
        assertFalse(d.isShowing());
        assertEquals("RealNameFrag2", page(la));
    }

    // ------------------------------------------------------------ 9 account upgrade

    @Test
    public void upgradeGeneratedAccount() {
        String wks = quickStart().getUsn();
        Activity bind = payNeedsUpgrade();
        String nu = name();
        Host.type(bind, "regist_name_edx", nu);
        Host.type(bind, "regist_psd_edx", "newpsd1");
        tap(bind, "bind_submit_bt");
        assertEquals("账号升级成功", ShadowToast.getTextOfLatestToast());
        assertEquals("RealNameFrag2", page(bind));
        // The upgrade stores the new name in update_username and turns the account formal (isauto
        // 0).
        assertEquals(nu + "/0", acc().getUpdate_username() + "/" + acc().getIsauto());
        // the server now takes the new name: the returning player logs in with it
        Activity la = start();
        tap(la, "f_login_wex");
        // The welcome shows the upgraded name, yet the reply to Unity still carries the original
        // wks name.
        assertEquals(nu, text(la, "txt_admin_welcome"));
        Host.advance(2000);
        assertTrue(Host.lastMessage().contains("InitSuccess|0|" + wks + "|"));
    }

    @Test
    public void bindPageAgreementAndRefusals() {
        String wks = quickStart().getUsn();
        Activity bind = payNeedsUpgrade();
        tap(bind, "txt_yhxy");
        assertEquals("AgreementFrag", page(bind));
        tap(bind, "back");
        assertEquals("BindFrag", page(bind));
        tap(bind, "bind_submit_bt");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        Host.type(bind, "regist_name_edx", wks);
        Host.type(bind, "regist_psd_edx", "abc123");
        tap(bind, "bind_submit_bt");
        // Upgrading to an existing name is refused and the account stays generated.
        assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
        assertEquals("BindFrag", page(bind));
        assertEquals(1, acc().getIsauto());
    }

    @Test
    public void formalAccountGetsAuthDialog() {
        Activity la = start();
        tap(la, "f_login_wex", "f_newer_regist");
        Host.type(la, "regist_name_edx", name());
        Host.type(la, "regist_psd_edx", "abc123");
        tap(la, "regist_bt");
        Host.advance(2000);
        // Built directly rather than through pay(), to show what a formal but unverified account
        // gets.
        Activity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        // No fragment: a formal account skips the upgrade form and gets only the verification
        // dialog.
        assertNull(Host.page(bind));
        Dialog d = Host.dialog();
        assertTrue(Host.text(d).contains("根据国家相关规定，游戏用户需要进行实名认证"));
        ((TextView) d.findViewById(id(bind, "et_Name"))).setText("王五");
        ((TextView) d.findViewById(id(bind, "et_Card"))).setText(Host.idNumber("110101", 1990));
        // Fields live inside the dialog, so they are found through the dialog with ids resolved by
        // name.
        Host.click(d, "img_card_smt");
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse("confirm closes it", d.isShowing());
        pay();
        // Once verified, paying starts PaymentActivity instead of BindActivity.
        assertEquals(PaymentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------ 10 permissions

    @Test
    public void permissionsGrantedOpenLogin() {
        start();
        // The two permissions are requested in this order.
        assertArrayEquals(new String[]{PHONE, "android.permission.WRITE_EXTERNAL_STORAGE"}, host.lastPermissionRequest);
        // Index 1 is the permission page, finished once the permissions are granted.
        assertTrue(host.activities.get(1) instanceof PermissionActivity && host.activities.get(1).isFinishing());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void permissionRationaleCountsAsCancelAndOpensLogin() {
        // Set on the shared package manager before the new Host so the permission page sees it at
        // start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        host = new Host();
        host.startApp(false);
        assertTrue(host.activities.get(1).isFinishing());
        // This path shows no settings dialog and goes straight on to login.
        assertNull(Host.dialog());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void permissionDenialShowsSettingsDialog() {
        host = new Host();
        main = host.startApp(false);
        Activity perm = host.top();
        // Here startApp(false) leaves the permission page on top, holding its settings dialog.
        assertTrue("login waits for the dialog", perm instanceof PermissionActivity);
        Dialog d = Host.dialog();
        assertTrue(Host.text(d).contains("权限申请"));
        Host.click(d, "permission_confirm");
        Intent settings = shadowOf(perm).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page.
        assertEquals("package:com.melvenor.ycbx", settings.getDataString());
        // Going to settings leaves both the dialog and the permission page open, and nothing else
        // is started.
        assertFalse(d.isShowing() || perm.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // A second fresh process to exercise the cancel button.
        host = new Host();
        main = host.startApp(false);
        perm = host.top();
        Host.click(Host.dialog(), "permission_cancel");
        assertTrue(perm.isFinishing());
        assertTrue(host.launchNext(main) instanceof LoginActivity);
    }

    // ------------------------------------------------------------ 11 tip dialogs

    @Test
    public void tipsDialogsReportButtonsAndKeepOpen() {
        start();
        List<String> calls = new ArrayList<>();
        int style = Helper.getResStyle(main, "dialog");
        // The callback records "t" plus the button result, so the final list shows each dialog's
        // report order.
        TipsDialog t = new TipsDialog(main, "提示一", style, true, (dlg, ok) -> calls.add("t" + ok));
        t.show();
        assertEquals("提示 | 提示一 | 确定", Host.text(t));
        Host.click(t, "dialog_secret_submit");
        t.onBackPressed();
        // TipsDialog built with true stays open after both the button and Back.
        assertTrue("the button only reports; canShow blocks Back", t.isShowing());
        TipsDialog2 t2 = new TipsDialog2(main, "提示二", style, false, (dlg, ok) -> calls.add("t2" + ok));
        t2.show();
        assertEquals("提示 | 提示二 | 确定", Host.text(t2));
        Host.click(t2, "dialog_secret_submit");
        assertTrue(t2.isShowing());
        t2.onBackPressed();
        // TipsDialog2 built with false closes on Back, though its button alone still leaves it
        // open.
        assertFalse(t2.isShowing());
        assertEquals(Arrays.asList("ttrue", "t2true"), calls);
    }

    // ------------------------------------------------------------ helpers

    /** A fresh process on this device: the app starts and the login page shows. */
    private Activity start() {
        host = new Host();
        main = host.startApp(true);
        return watch(host.top());
    }

    /** A new player's quick start; its login page then shows RealNameFrag2. */
    private NativeAccountInfor quickStart() {
        start();
        // Drives the quick start through Host, including its 2000 ms delay.
        host.quickStart(null);
        return acc();
    }

    /** Unity's changeUser, confirmed; the new login page after the WeChat entry (QStartFrag). */
    private Activity changeUser() {
        // Same entry Unity calls; the confirm button logs the player out.
        main.changeUser();
        Host.click(Host.dialog(), "dialog_secret_submit");
        Activity la = watch(host.launchNext(main));
        // With a stored account this entry opens QStartFrag.
        tap(la, "f_login_wex");
        return la;
    }

    private void pay() {
        // name() makes the order id distinct on each call.
        main.startPay("s1", "r1", 1, "区服", "玩家", "cp" + name(), 6, 10, "元宝", "https://cp.example");
        // Runs pending main-thread work so the pay outcome, toast or next activity, is in place.
        Host.settle();
    }

    /** An unverified generated account pays: the SDK asks for the upgrade in BindActivity. */
    private Activity payNeedsUpgrade() {
        pay();
        // A generated, unverified account is refused first with this toast, then BindActivity is
        // launched.
        assertEquals("请先完成账号升级和实名认证", ShadowToast.getTextOfLatestToast());
        Activity bind = watch(host.launchNext(main));
        assertTrue(bind instanceof BindActivity);
        assertEquals("BindFrag", page(bind));
        return bind;
    }

    /**
     * Must run before fragments are created, since the callback records only fragments built after
     * registration.
     */
    private Activity watch(Activity a) {
        ((FragmentActivity) a).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle b) {
                        pages.add(f.getClass().getSimpleName());
                        shown.put(f.getClass().getSimpleName(), Host.textOf(f.getView()));
                    }
                }, false);
        return a;
    }

    private static String submit(Activity la, String name, String card) {
        Host.type(la, "et_Name", name);
        Host.type(la, "et_Card", card);
        tap(la, "img_card_smt");
        // If the submit raises no toast, this returns whatever toast came before.
        return ShadowToast.getTextOfLatestToast();
    }

    private static NativeAccountInfor acc() {
        return Host.sdk().account;
    }

    private static void tap(Activity a, String... ids) {
        for (String id : ids) {
            Host.click(a, id);
        }
    }

    private static String text(Activity a, String id) {
        return ((TextView) Host.view(a, id)).getText().toString();
    }

    private static int id(Activity a, String name) {
        return Helper.getResId(a, name);
    }

    private static String page(Activity a) {
        // Null when the activity holds no fragment, as for BindActivity with a formal account.
        Fragment f = Host.page(a);
        return f == null ? null : f.getClass().getSimpleName();
    }

    /** Texts of the custom-view toasts shown, each in brackets. */
    private static String toasts() {
        StringBuilder sb = new StringBuilder();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Plain text toasts have no custom view and are skipped here; those are read through
            // ShadowToast.
            if (t.getView() != null) {
                sb.append('[').append(Host.textOf(t.getView())).append(']');
            }
        }
        return sb.toString();
    }

    private static String name() {
        // 100000000 plus a value in 0..899999999 gives 100000000..999999999, so always "u" and
        // nine digits.
        return "u" + (100000000 + RND.nextInt(900000000));
    }
}
