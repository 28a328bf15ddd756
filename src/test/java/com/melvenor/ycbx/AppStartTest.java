package com.melvenor.ycbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.NewTaptapFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app starts the way the start example starts it: the permission request runs, then the login
 * page shows its first page and the game waits for the login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsLoginPage() {
        Host host = new Host();
        MainActivity main = host.startApp(true);
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(Host.page(host.top()) instanceof NewTaptapFragment);
        assertEquals(-1, main.GetInitStatus());
    }
}
