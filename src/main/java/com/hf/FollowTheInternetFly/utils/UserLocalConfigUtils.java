/*
 * Stores the login name, password, login and registration flags, and company values under
 * caller-chosen keys in the private SharedPreferences file USER_CONFIG. init must be called with a
 * Context first, because getSharedPreferences opens the file from that stored context on first use
 * and caches it. A later init does not replace the cached instance. Each setter writes with
 * commit, which blocks until the write finishes, and the getters fall back to an empty string or
 * false.
 */
package com.hf.FollowTheInternetFly.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户的登录信息
 */
public class UserLocalConfigUtils {
    private static String USER_NAME_KEY = "user_name_key";
    private static String USER_PASSWORD_KEY = "user_password_key";
    private static String ALREADY_LOGIN_KEY = "already_login_key";
    private static String ALREADY_REGISTER_KEY = "already_register_key";
    private static SharedPreferences sharedPreferences;
    private static Context context;

    public static void init(Context context){
        UserLocalConfigUtils.context = context;
    }

    public static void setUserName(String userName){
        getSharedPreferences().edit().putString(USER_NAME_KEY,userName).commit();
    }

    public static void setPassword(String passWord){
        getSharedPreferences().edit().putString(USER_PASSWORD_KEY,passWord).commit();
    }

    public static String getUserName(){
        return getSharedPreferences().getString(USER_NAME_KEY,"");
    }

    public static String getUserPassword(){
        return getSharedPreferences().getString(USER_PASSWORD_KEY,"");
    }

    /**
     * The key is chosen by the caller and shares the file with the fixed keys, so reusing one of
     * their names replaces that entry.
     */
    public static void setComPany(String key,String companyName){
        getSharedPreferences().edit().putString(key,companyName).commit();
    }

    public static String getComPany(String key){
        return getSharedPreferences().getString(key,"");
    }

    public static boolean isAlreadyLogin(){
        return getSharedPreferences().getBoolean(ALREADY_LOGIN_KEY,false);
    }

    public static void setAlreadyLogin(boolean isAlreadyLogin){
        getSharedPreferences().edit().putBoolean(ALREADY_LOGIN_KEY,isAlreadyLogin).commit();
    }

    public static boolean isAlreadyRegister(){
        return getSharedPreferences().getBoolean(ALREADY_REGISTER_KEY,false);
    }

    public static void setAlreadyRegister(boolean isAlreadyRegister){
        getSharedPreferences().edit().putBoolean(ALREADY_REGISTER_KEY,isAlreadyRegister).commit();
    }

    /**
     * Throws NullPointerException if init has not yet set the context.
     */
    public static SharedPreferences getSharedPreferences(){
        if(sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("USER_CONFIG", Context.MODE_PRIVATE);
        return sharedPreferences;
    }
}
