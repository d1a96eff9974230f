/*
 * Drives the start screen under Robolectric through both of its buttons. The sign-in button must
 * open LoginActivity and finish the start screen. The register button opens an info dialog, and
 * confirming it opens a second dialog holding the phone number. Confirming that second dialog
 * while CALL_PHONE is denied must first request the permission and only then start the call, and a
 * later confirm calls at once.
 */
package com.hf.FollowTheInternetFly.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.hf.FollowTheInternetFly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginStartActivityTest {

    @Test
    public void loginOpensTheSignInAndRegisterOffersTheCall() {
        LoginStartActivity activity = Robolectric.buildActivity(LoginStartActivity.class).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The start screen finishes itself after launching sign-in, so Back from LoginActivity
        // does not return to it.
        assertTrue(activity.isFinishing());

        activity.findViewById(R.id.btn_register).performClick();
        Dialog register = ShadowDialog.getLatestDialog();
        assertEquals("随e飞现只开通企业用户注册,注册请致电客服:400-000-0000", message(register));
        register.findViewById(R.id.confirm_btn).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", message(call));

        // The SIM is made ready and CALL_PHONE is denied, so the first confirm has to go through
        // the permission request rather than dial straight away.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        call.findViewById(R.id.confirm_btn).performClick();
        // The grant and its result are delivered before the call intent is read, because the call
        // is expected only after the result callback.
        grantTheRequestedCallPermission(activity);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        // CALL_PHONE is now held, so this confirm must start the call directly without a second
        // permission request.
        call.findViewById(R.id.confirm_btn).performClick();
        assertEquals("tel:400-000-0000", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Checks that CALL_PHONE was asked for, then grants it as the system would. */
    static void grantTheRequestedCallPermission(Activity activity) {
        // Robolectric records the permission request as a started activity with this action, so it
        // has to be consumed here; otherwise it would sit ahead of the call intent in the
        // started-activity queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The request's own code and permission array are passed back, so the activity can match
        // the result to the request it made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }
}
