/*
 * Builds every server URL from one host when the class loads. The host comes from the server.host
 * system property, with a local default. All three environment switches rebuild the URLs from that
 * same host, so they produce identical URLs.
 */
package com.hf.FollowTheInternetFly.utils;

/**
 * 网络地址配置：所有地址都指向 server.host（默认本机回环上的服务器）
 */
public class NetConfigUtils {
    //服务器地址，可用系统属性 server.host 修改
    public static String host = System.getProperty("server.host", "127.0.0.1:18080");

    public static String baseUrl_new;
    public static String baseUrl_old;
    public static String push_url;
    public static String super_base_url;
    public static String weather_url;

    /**
     * Starts empty; getHeadToken returns whatever value was last assigned.
     */
    public static String accessToken = "";

    static {
        changeNetStateToOnline();
    }

    public static String getHeadToken() {
        return accessToken;
    }

    public static void changeNetStateToTesting() {
        changeHost(host);
    }

    public static void changeNetStateToDevelopment() {
        changeHost(host);
    }

    public static void changeNetStateToOnline() {
        changeHost(host);
    }

    /**
     * The parameter shadows the static field, so the field is never changed here. The HTTP URLs
     * share super_base_url, while push uses the ws scheme on the same host.
     */
    private static void changeHost(String host) {
        super_base_url = "http://" + host + "/";
        baseUrl_new = super_base_url + "api/";
        baseUrl_old = super_base_url + "old/";
        push_url = "ws://" + host + "/push/";
        weather_url = super_base_url + "radar/rada.json";
    }
}
