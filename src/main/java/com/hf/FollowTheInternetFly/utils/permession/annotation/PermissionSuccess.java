/*
 * Runtime-retained marker for a method that handles a successful permission request, carrying the
 * request code it answers.
 */
package com.hf.FollowTheInternetFly.utils.permession.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标记处理权限请求成功逻辑的方法
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
	int requestCode();
}
