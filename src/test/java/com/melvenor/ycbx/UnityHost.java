package com.melvenor.ycbx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import zty.sdk.utils.Helper;

/**
 * The start example: plays the Unity host under Robolectric (not a test; plain `mvn test` skips it).
 * <pre>
 * mvn -q test -Dtest=UnityHost -Dsurefire.failIfNoSpecifiedTests=false "-Dhost=tap f_login_wex;tap f_newer_qregist;wait 3;createSave a.txt hi"
 * </pre>
 * Steps are separated by ";". A step is a call on MainActivity, as Unity makes it (method name, then
 * its arguments; the last String argument takes the rest of the step), or a player's step:
 * "tap &lt;view id&gt;" on the top page or dialog, "type &lt;view id&gt; &lt;text&gt;", "back", "wait &lt;seconds&gt;",
 * "install &lt;package&gt;" (an app on the device), "resume" (back to the top page from another app),
 * "link &lt;prefix&gt;" (the first such link on the page the top page's WebView loaded).
 * "-Dgrant=false" denies the permission request at the start.
 * After each step it prints the page on top, each intent that left the app, toasts and dialog texts;
 * UnitySendMessage prints itself.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    private final Host host = new Host();
    private Toast lastToast;
    private int intentsShown;

    @Test
    public void run() throws Exception {
        boolean grant = !"false".equals(System.getProperty("grant"));
        host.startApp(grant);
        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " and " + host.main.getClass().getSimpleName());
        System.out.println("permission request " + Arrays.toString(host.lastPermissionRequest)
                + (grant ? " -> granted" : " -> denied"));
        report();
        String steps = System.getProperty("host", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            perform(step);
            host.launchAll();
            report();
        }
    }

    private void perform(String step) throws Exception {
        String[] words = step.split(" ", 3);
        Activity top = host.top();
        if (words[0].equals("tap")) {
            Dialog dialog = Host.dialog();
            if (dialog != null) {
                Host.click(dialog, words[1]);
            } else {
                Host.click(top, words[1]);
            }
        } else if (words[0].equals("type")) {
            Dialog dialog = Host.dialog();
            View v = dialog != null ? dialog.findViewById(Helper.getResId(top, words[1])) : Host.view(top, words[1]);
            ((TextView) v).setText(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            Host.settle();
        } else if (words[0].equals("install")) {
            Host.install(words[1]);
        } else if (words[0].equals("resume")) {
            Host.resume(top);
        } else if (words[0].equals("link")) {
            Host.link(top, words[1]);
        } else if (words[0].equals("wait")) {
            Host.advance(Long.parseLong(words[1]) * 1000);
        } else {
            callUnity(step);
        }
    }

    /** Calls the MainActivity method the step names, as Unity does through its Java bridge. */
    private void callUnity(String step) throws Exception {
        String name = step.split(" ", 2)[0];
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            String[] words = step.split(" ", Math.max(types.length, 1) + 1);
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = i + 1 < words.length ? words[i + 1] : "";
                if (types[i] == int.class) {
                    args[i] = Integer.parseInt(word);
                } else if (types[i] == TTAdCallBack.class) {
                    args[i] = printingAdCallBack();
                } else {
                    args[i] = word;
                }
            }
            Object result = m.invoke(host.main, args);
            Host.settle();
            if (result != null) {
                System.out.println(name + " returned " + result);
            }
            return;
        }
        throw new IllegalArgumentException("MainActivity has no method " + name);
    }

    private static TTAdCallBack printingAdCallBack() {
        return (TTAdCallBack) Proxy.newProxyInstance(TTAdCallBack.class.getClassLoader(),
                new Class<?>[]{TTAdCallBack.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        System.out.println("ad " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                        return null;
                    }
                });
    }

    private void report() {
        Activity top = host.top();
        String page = "";
        if (top instanceof FragmentActivity) {
            Fragment f = Host.page(top);
            page = f == null ? "" : " / " + f.getClass().getSimpleName();
        }
        System.out.println("top: " + (top == null ? "none" : top.getClass().getSimpleName()) + page);
        for (; intentsShown < host.leftApp.size(); intentsShown++) {
            Intent intent = host.leftApp.get(intentsShown);
            System.out.println("leaves the app: " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getPackage() == null ? "" : " package " + intent.getPackage()));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast.getView() != null) {
                text = Host.textOf(toast.getView());
            }
            System.out.println("toast: " + text);
        }
        Dialog dialog = Host.dialog();
        if (dialog != null) {
            System.out.println("dialog: " + Host.text(dialog));
        }
    }
}
