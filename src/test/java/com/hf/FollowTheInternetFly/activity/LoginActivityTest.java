/*
 * Signs in with a typed account against the test server. Before each test the token is cleared and
 * "pilot" is saved as the user name, so the screen opens with that name filled in and the login
 * button disabled. The tests cover a good password, a wrong one whose reply arrives later, no
 * network, forgotten password, the back key, the phone-permission call and the back button's
 * visitor sign-in. Helpers from other test classes supply the next started activity, the toast
 * text and the permission grant.
 */
package com.hf.FollowTheInternetFly.activity;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.hf.FollowTheInternetFly.R;
import com.hf.FollowTheInternetFly.TestServer;
import com.hf.FollowTheInternetFly.utils.NetConfigUtils;
import com.hf.FollowTheInternetFly.utils.UserLocalConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with a typed account against the replacement server */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;
    private EditText name;
    private EditText password;
    private Button login;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Cleared so the later assertNotNull proves this sign-in set the token.
        NetConfigUtils.accessToken = null;
        // The saved name is expected to appear in the name field when the screen opens.
        UserLocalConfigUtils.setUserName("pilot");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        name = activity.findViewById(R.id.activity_login_et_username);
        password = activity.findViewById(R.id.activity_login_et_password);
        login = activity.findViewById(R.id.layout_login_btn_action);
    }

    @Test
    public void goodPasswordSavesTheLoginAndOpensTheMainScreen() throws Exception {
        assertEquals("pilot", name.getText().toString());
        // With an empty password the button stays disabled; typing one enables it.
        assertFalse(login.isEnabled());
        password.setText("pilot123");
        assertTrue(login.isEnabled());
        login.performClick();
        assertEquals(MainActivity.class.getName(), WelcomeActivityTest.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNotNull(NetConfigUtils.accessToken);
        assertTrue(UserLocalConfigUtils.isAlreadyLogin());
        assertTrue(UserLocalConfigUtils.isAlreadyRegister());
        assertEquals("pilot", UserLocalConfigUtils.getUserName());
        assertEquals("pilot123", UserLocalConfigUtils.getUserPassword());
    }

    @Test
    public void badPasswordToastsAndEnablesTheButtonAgain() throws Exception {
        password.setText("wrong");
        login.performClick();
        // The button is disabled while the request is in flight; the loop waits up to 100 × 50 ms
        // = 5 s for the reply to re-enable it.
        assertFalse(login.isEnabled());
        for (int i = 0; i < 100 && !login.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("用户名或者密码出错！", ViewGroupFinder.toast());
        assertTrue(login.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserLocalConfigUtils.isAlreadyLogin());
    }

    @Test
    public void noNetworkForgottenPasswordAndTheBackKey() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no request is made: the toast appears at once and the button
        // stays enabled.
        shadowOf(manager).setActiveNetworkInfo(null);
        password.setText("pilot123");
        login.performClick();
        assertEquals("请检查网路", ViewGroupFinder.toast());
        assertTrue(login.isEnabled());

        activity.findViewById(R.id.login_forgetpwd).performClick();
        assertEquals(ResetPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A back-key down event returns to LoginStartActivity and finishes this screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRegisterCallAsksForThePhonePermissionThenCalls() {
        // The permission is denied first so the click has to request it; the helper grants it,
        // after which the call with this tel: number is started.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.layout_register_btn_action).performClick();
        LoginStartActivityTest.grantTheRequestedCallPermission(activity);
        assertEquals("tel:010-55501234", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBackButtonSignsInAsTheVisitor() throws Exception {
        // No password is typed, yet the back button is expected to open MainActivity with a token
        // set, as a visitor sign-in.
        activity.findViewById(R.id.id_act_function_btn_back).performClick();
        assertEquals(MainActivity.class.getName(), WelcomeActivityTest.nextStarted().getComponent().getClassName());
        assertNotNull(NetConfigUtils.accessToken);
    }
}
