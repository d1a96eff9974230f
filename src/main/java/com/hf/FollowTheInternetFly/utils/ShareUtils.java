/*
 * Opens the OnekeyShare panel to share a link with a title, text and image, and reports the
 * outcome to the caller's PlatformActionListener. Each share path builds a new OnekeyShare, sets
 * the classic theme, disables SSO during authorization, fills in the content and callback, and
 * calls show on the given Context. The paths differ only in where the image comes from.
 * shareCurrentAPP is a preset of the five-argument shareUrl, and the two image helpers are presets
 * of the type-switched shareUrl.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

public class ShareUtils {
    /**
     * Type codes for the last argument of the type-switched shareUrl. LOCAL selects a file path,
     * and any other value is treated as a network URL.
     */
    public static int LOCAL = 0;
    public static int NET = 1;

    public static void showShare(Context context, boolean showContentEdit) {
    }

    /**
     * Shares a fixed title, text and link with the edit step turned on. The image is the fixed
     * remote one set inside the five-argument shareUrl.
     */
    public static void shareCurrentAPP(Context context, PlatformActionListener platformActionListener) {
        shareUrl(context, true,
                "随e飞-网罗天下飞行", "\"随e飞\"飞行管理系统",
                "http://share.example/m/app?from=share",
                platformActionListener);
    }

    public static void shareUrl(Context context, boolean showContentEdit, String title, String content, String url, PlatformActionListener platformActionListener) {
        OnekeyShare oks = new OnekeyShare();
        // showContentEdit is passed inverted, so false makes the share silent.
        oks.setSilent(!showContentEdit);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(content);
        oks.setImageUrl("http://is4.mzstatic.com/image/thumb/Purple128/v4/56/0e/af/560eaf7f-357f-9d9d-bbd4-97b66edcc4cc/source/175x175bb.jpg");
        oks.setUrl(url);
        oks.setCallback(platformActionListener);
        // 启动分享GUI
        oks.show(context);
    }

    public static void shareUrlImgFromLocal(Context context, boolean showContentEdit, String title, String content, String url,String imgPath,
                                            PlatformActionListener platformActionListener) {
        shareUrl(context, showContentEdit, title, content, url, imgPath, platformActionListener, LOCAL);
    }

    public static void shareUrlImgFromNet(Context context, boolean showContentEdit, String title, String content, String url,String imgPath,
                                          PlatformActionListener platformActionListener) {
        shareUrl(context, showContentEdit, title, content, url, imgPath, platformActionListener, NET);
    }

    public static void shareUrl(Context context, boolean showContentEdit, String title, String content, String url,String imgPath,
                                PlatformActionListener platformActionListener, int type) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(content);
        // Example: type LOCAL sends imgPath to setImagePath, while NET or any other number sends
        // it to setImageUrl.
        if (type == LOCAL) {
            oks.setImagePath(imgPath);
        } else {
            oks.setImageUrl(imgPath);
        }
        oks.setUrl(url);
        oks.setCallback(platformActionListener);
        oks.show(context);
    }
}
