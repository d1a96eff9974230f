/*
 * Covers each launch route by granting or denying every manifest permission, building
 * WelcomeActivity from the launcher intent, and polling for the screen it opens. TestServer
 * answers the sign-in calls, and each route is judged by the static token, the login flags in
 * UserLocalConfigUtils and AppUtils.isOffLine. nextStarted carries the wait for background work,
 * so assertions follow it.
 */
package com.hf.FollowTheInternetFly.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.hf.FollowTheInternetFly.TestServer;
import com.hf.FollowTheInternetFly.utils.AppUtils;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher: permissions, then WelcomePresenter's routes against the replacement server */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // accessToken is static and outlives a test's application, so it is reset to keep one
        // test's token from satisfying another's assertions.
        NetConfigUtils.accessToken = null;
    }

    @Test
    public void visitorStartSignsInAndOpensTheMainScreen() throws Exception {
        // With no stored login the start counts as a visitor; the flags below show it signed in
        // but not registered.
        WelcomeActivity welcome = start(true);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertNotNull(NetConfigUtils.accessToken);
        assertTrue(UserLocalConfigUtils.isAlreadyLogin());
        assertFalse(UserLocalConfigUtils.isAlreadyRegister());
        assertFalse(AppUtils.isOffLine);

        // MainActivity is started from the exact intent Welcome fired, and its survey dialog text
        // is then searched in the dialog's decor view.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertFalse(main.get().isFinishing());
        assertNotNull(ViewGroupFinder.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "邀请您参与用户问卷调查，帮助我们改进产品"));
        main.pause().stop().destroy();
    }

    @Test
    public void storedLoginSignsInWithItsOwnAccount() throws Exception {
        storeLogin("pilot", "pilot123");
        start(true);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(NetConfigUtils.accessToken);
    }

    @Test
    public void aRefusedStoredLoginToastsAndOpensLoginStart() throws Exception {
        // The server refuses this password, so Welcome falls back to LoginStartActivity with an
        // error toast and keeps no token.
        storeLogin("pilot", "wrong");
        start(true);
        assertEquals(LoginStartActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("用户名或者密码出错,请重新登录！", ViewGroupFinder.toast());
        assertNull(NetConfigUtils.accessToken);
    }

    @Test
    public void offlineStartOpensTheMainScreenOffline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends the start down the offline route: no sign-in, isOffLine set,
        // MainActivity opened anyway.
        shadowOf(manager).setActiveNetworkInfo(null);
        start(true);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(AppUtils.isOffLine);
        assertNull(NetConfigUtils.accessToken);
    }

    @Test
    public void deniedPermissionsCloseTheScreen() throws Exception {
        WelcomeActivity welcome = start(false);
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Every requested permission is reported back as denied under request code 200.
        welcome.onRequestPermissionsResult(200, asked, results);
        assertTrue(welcome.isFinishing());
        // The first recorded intent is the system permission request itself; the null after it
        // shows no further screen was opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void storeLogin(String name, String password) {
        // Both login and register flags are set, so Welcome treats this as a stored account rather
        // than a visitor.
        UserLocalConfigUtils.setUserName(name);
        UserLocalConfigUtils.setPassword(password);
        UserLocalConfigUtils.setAlreadyLogin(true);
        UserLocalConfigUtils.setAlreadyRegister(true);
    }

    /** the user grants or denies what the manifest asks for, then the launcher starts the app */
    private WelcomeActivity start(boolean grant) throws Exception {
        // GET_PERMISSIONS fills requestedPermissions from the manifest, so every declared
        // permission is granted or denied together.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (grant) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    /** waits for the sign-in on the io thread (or the offline delay), then for the screen it opens */
    static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Up to 100 rounds of 50 ms, about 5 s: each sleep lets background work progress, and
        // idling the main looper runs what it posted; returning null lets callers fail on
        // getComponent.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
        }
        return null;
    }
}
