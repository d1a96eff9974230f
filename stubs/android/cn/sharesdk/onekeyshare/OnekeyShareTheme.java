// Stand-in for ShareSDK's OnekeyShareTheme (the share service is not rebuilt): Android's chooser has one look.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
