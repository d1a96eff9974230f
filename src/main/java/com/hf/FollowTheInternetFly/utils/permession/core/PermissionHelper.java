/*
 * Requests runtime permissions through a fluent builder and reports the outcome by reflection.
 * Public methods on the listener object annotated with @PermissionSuccess or @PermissionFail whose
 * requestCode matches are invoked with no arguments. request() asks only for permissions not yet
 * granted. The activity later passes the system result to the static onRequestPermissionsResult,
 * which must receive the same listener and the same code.
 */
package com.hf.FollowTheInternetFly.utils.permession.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.hf.FollowTheInternetFly.utils.permession.annotation.PermissionFail;
import com.hf.FollowTheInternetFly.utils.permession.annotation.PermissionSuccess;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求：已全部授予时立即回调 @PermissionSuccess 方法，否则发起请求，
 * 结果（由 BaseActivity 转交）全部授予回调 @PermissionSuccess，否则回调 @PermissionFail。
 */
public class PermissionHelper {
    private Activity activity;
    private int requestCode;
    private String[] permissions;
    /**
     * Any object; only its public annotated methods are used, and they are called without
     * arguments.
     */
    private Object lisener;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper lisener(Object lisener) {
        this.lisener = lisener;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<String>();
        // Collects only the permissions that are not yet granted, so a repeated request asks just
        // for the missing ones.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Nothing needs asking, so the success method runs immediately, inside request().
            invoke(lisener, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /**
     * 权限请求结果的入口（BaseActivity.onRequestPermissionsResult 调用）
     */
    public static void onRequestPermissionsResult(Object lisener, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as failure. Otherwise a single denial fails the whole
        // request: {GRANTED, DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        invoke(lisener, requestCode, granted);
    }

    private static void invoke(Object lisener, int requestCode, boolean success) {
        // getMethods includes inherited public methods. Only the first match in that order is
        // called, and if no method matches, nothing happens.
        for (Method method : lisener.getClass().getMethods()) {
            PermissionSuccess onSuccess = method.getAnnotation(PermissionSuccess.class);
            PermissionFail onFail = method.getAnnotation(PermissionFail.class);
            if (success ? onSuccess != null && onSuccess.requestCode() == requestCode
                    : onFail != null && onFail.requestCode() == requestCode) {
                try {
                    method.invoke(lisener);
                } catch (Exception e) {
                    // Reflection errors, including an exception thrown by the callback itself, are
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
