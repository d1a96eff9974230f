// Stand-in for ShareSDK's Platform (the share service is not rebuilt): the share goes to Android's own chooser.
package cn.sharesdk.framework;

public class Platform {
}
