/*
 * Tests PermissionHelper through a small BaseActivity subclass that asks for CALL_PHONE under
 * request code 7 when created and records which annotated callback ran. With the permission
 * granted, the success method runs during setup and no system request is made. With it denied, the
 * request is recorded, and the denial passed to onRequestPermissionsResult reaches the fail
 * method.
 */
package com.hf.FollowTheInternetFly.utils.permession.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hf.FollowTheInternetFly.activity.BaseActivity;
import com.hf.FollowTheInternetFly.utils.permession.annotation.PermissionFail;
import com.hf.FollowTheInternetFly.utils.permession.annotation.PermissionSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Public and static so it can be instantiated as an activity; its callbacks write result, and
     * the code 8 one must never run here.
     */
    public static class AskingActivity extends BaseActivity<Object> {
        String result;

        @Override
        public void onCreateActivity(Bundle bundle) {
            PermissionHelper.with(this).requestCode(7).permissions(new String[]{Manifest.permission.CALL_PHONE}).lisener(this).request();
        }

        @Override
        public void onDestroyActivity() {
        }

        /**
         * Callbacks are picked by annotation and request code, so only methods tagged 7 answer
         * this request.
         */
        @PermissionSuccess(requestCode = 7)
        public void granted() {
            result = "granted";
        }

        @PermissionFail(requestCode = 7)
        public void denied() {
            result = "denied";
        }

        @PermissionSuccess(requestCode = 8)
        public void otherRequest() {
            result = "other";
        }
    }

    @Test
    public void grantedPermissionsCallSuccessAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        assertEquals("granted", activity.result);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedRequestCallsFailThroughBaseActivity() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        // With the permission denied at the start, no callback runs during setup; the helper waits
        // for the answer to its request.
        assertNull(activity.result);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);

        activity.onRequestPermissionsResult(7, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied", activity.result);
    }
}
