package com.melvenor.ycbx;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.tapsdk.bootstrap.TapBootstrap;
import com.unity3d.player.UnityPlayer;
import com.zwxpay.android.h5_library.manager.CheckOderManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Unity host and the device under Robolectric: runs the SDK server stand-in, starts the
 * app as Android would, builds every activity the app asks for and waits for the SDK's HTTP
 * answers. Shared by the start example and the tests.
 */
public class Host {

    /** One server per sandbox; Constants.SERVER_URL reads sdk.server when it first loads. */
    public static final SdkServer SERVER = startServer();

    private static SdkServer startServer() {
        SdkServer server = SdkServer.start();
        System.setProperty("sdk.server", server.baseUrl());
        return server;
    }

    public ActivityController<MainActivity> mainController;
    public MainActivity main;
    /** Every activity built so far, oldest first. */
    public final List<Activity> activities = new ArrayList<Activity>();
    public String[] lastPermissionRequest;
    /** Intents that left the app (no component of ours): settings, WeChat, browsers. */
    public final List<Intent> leftApp = new ArrayList<Intent>();

    /**
     * Starts MyApplication and MainActivity, answers the permission request (if any) with the
     * given grant and opens the login page the SDK then starts.
     */
    public MainActivity startApp(boolean grant) {
        resetSingletons();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        activities.add(main);
        Activity permission = launchNext(main);
        // Permissions granted at an earlier start are not asked again.
        if (shadowOf(permission).getLastRequestedPermission() != null) {
            answerPermissions(permission, grant);
        }
        settle();
        launchNext(main);
        settle();
        return main;
    }

    /** A fresh process: the SDK singleton, the TapTap session and the billing answers start over. */
    private static void resetSingletons() {
        try {
            java.lang.reflect.Field instance = GameSDK.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UnityPlayer.messages.clear();
        TapBootstrap.logout();
        SERVER.paid = false;
        IpaynowPlugin.paid = false;
        CheckOderManager.paid = false;
    }

    /** The device answers the permission dialog that the activity asked for; a grant is kept. */
    public void answerPermissions(Activity activity, boolean grant) {
        // Android shows the permission dialog as an activity of its own; the device answers it here.
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        lastPermissionRequest = request.requestedPermissions;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Builds the activity that `from` started last, or returns null when it started none. */
    public Activity launchNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            if (intent != null) {
                leftApp.add(intent);
            }
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            activities.add(activity);
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the activities that finished, as Android does once they are off the screen. */
    public void closeFinished() {
        for (Activity a : new ArrayList<Activity>(activities)) {
            if (a.isFinishing() && !a.isDestroyed()) {
                new Instrumentation().callActivityOnDestroy(a);
            }
        }
        settle();
    }

    /** Builds whatever the open activities have started and closes the finished ones, until none is left. */
    public void launchAll() {
        boolean more = true;
        while (more) {
            closeFinished();
            more = false;
            for (Activity a : new ArrayList<Activity>(activities)) {
                if (launchNext(a) != null) {
                    more = true;
                }
            }
        }
    }

    /** The started activity that is still open and newest. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until no SDK request is in flight and nothing is due. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (!requestInFlight() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("SDK request did not finish");
    }

    private static boolean requestInFlight() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && "sdk-http".equals(t.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Lets time pass on the main looper (delayed messages run), then settles. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    public static Fragment page(Activity activity) {
        FragmentActivity fa = (FragmentActivity) activity;
        fa.getSupportFragmentManager().executePendingTransactions();
        return fa.getSupportFragmentManager().findFragmentById(Helper.getResId(activity, "container"));
    }

    public static <T extends View> T view(Activity activity, String idName) {
        return activity.findViewById(Helper.getResId(activity, idName));
    }

    public static void click(Activity activity, String idName) {
        View v = view(activity, idName);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + activity);
        }
        v.performClick();
        settle();
    }

    public static void click(Dialog dialog, String idName) {
        dialog.findViewById(Helper.getResId(dialog.getContext(), idName)).performClick();
        settle();
    }

    /** The newest dialog still showing over an activity that is open. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && !(c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The player comes back to the activity from another app: it is paused, then resumed. */
    public static void resume(Activity activity) {
        new Instrumentation().callActivityOnPause(activity);
        new Instrumentation().callActivityOnResume(activity);
        settle();
    }

    /** The player taps the first link starting with prefix on the page the activity's WebView loaded. */
    public static void link(Activity activity, String prefix) throws Exception {
        WebView wv = webView(activity.getWindow().getDecorView());
        String link = href(get(shadowOf(wv).getLastLoadedUrl()), prefix);
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link);
        settle();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** A page of the server stand-in. */
    public static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    /** The first link in the page that starts with prefix. */
    public static String href(String html, String prefix) {
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no link " + prefix + " in " + html);
        }
        return m.group(1).replace("&amp;", "&");
    }

    /** All texts shown in a dialog. */
    public static String text(Dialog dialog) {
        return textOf(dialog.getWindow().getDecorView());
    }

    /** All visible texts under a view, joined by " | ". */
    public static String textOf(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * A new player on the open login page: quick start logs in with a generated account; with an
     * ID number the real-name page that follows verifies it as 张三. Returns the login page.
     */
    public Activity quickStart(String idNumber) {
        Activity login = top();
        click(login, "f_login_wex");
        click(login, "f_newer_qregist");
        advance(2000);
        if (idNumber != null) {
            type(login, "et_Name", "张三");
            type(login, "et_Card", idNumber);
            click(login, "img_card_smt");
        }
        return login;
    }

    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    private static final Random RANDOM = new Random();

    /**
     * A valid ID number (GB11643 check digit) of the 6-digit region, born in the year on a random
     * day, so that it is new to the server the whole test run shares.
     */
    public static String idNumber(String region, int year) {
        String body = region + year + String.format("%02d%02d%03d", 1 + RANDOM.nextInt(12), 1 + RANDOM.nextInt(28),
                RANDOM.nextInt(1000));
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Puts an app on the device, e.g. TapTap or WeChat. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static List<String> messages() {
        return new ArrayList<String>(UnityPlayer.messages);
    }

    public static String lastMessage() {
        List<String> m = messages();
        return m.isEmpty() ? null : m.get(m.size() - 1);
    }

    public static GameSDK sdk() {
        return GameSDK.getOkInstance();
    }
}
