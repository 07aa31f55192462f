/*
 * Thin static wrappers over SharedPreferences: every method opens the private preferences file
 * named by mineking, then writes, reads or clears entries in it. Writers use commit, so each write
 * is flushed to disk synchronously on the calling thread, and its boolean result is ignored.
 * Readers fall back to null for strings and to false for booleans when a key is absent. The string
 * constants at the end serve as file names and keys; SplashScreen_Activity, for example, reads the
 * gLogin and fLogin keys from the file named isLogin.
 */
package com.quavovel.admin.oneriya;

import android.content.Context;
import android.content.SharedPreferences;

public class Session_Data {
    /**
     * mValue may be null, and SharedPreferences treats putString with null as removing the key.
     */
    public static void sharePrefe_event(Context mContext, String mineking, String name,
                                        String mValue) {
        //---Object is created and coomit---
        SharedPreferences preferences = mContext.getSharedPreferences(mineking, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(name, mValue);
        edit.commit();
    }

    public static String sharePrefe_retrive(Context mContext, String mineking, String name) {
        String myValue = null;
        //retrieving a value----
        SharedPreferences pre = mContext.getSharedPreferences(mineking, Context.MODE_PRIVATE);
        // Returns null both when the key is missing and when the file has never been written. A
        // key that holds a non-string value throws ClassCastException.
        myValue = pre.getString(name, null);
        return myValue;
    }

    /**
     * putBoolean unboxes isLogin, so passing null throws NullPointerException.
     */
    public static void sharePrefe_eventIsLogin(Context mContext, String mineking, String name,
                                               Boolean isLogin) {
        //---Object is created and coomit---
        SharedPreferences preferences = mContext.getSharedPreferences(mineking, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(name, isLogin);
        edit.commit();
    }

    public static Boolean sharePrefe_retriveIsLogin(Context mContext, String mineking, String name) {
        Boolean myValue = false;
        //retrieving a value----
        SharedPreferences pre = mContext.getSharedPreferences(mineking, Context.MODE_PRIVATE);
        myValue = pre.getBoolean(name, false);
        return myValue;
    }

    /**
     * Removes every key in the named file, not just the login state; other preference files are
     * untouched.
     */
    public static void sharePrefe_clear(Context mContext, String mineking) {
        SharedPreferences preferences = mContext.getSharedPreferences(mineking, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Stores a boolean exactly as sharePrefe_eventIsLogin does, including the NullPointerException
     * on null, so the two can address the same keys interchangeably.
     */
    public static void sharePrefe_eventFCMSave(Context mContext, String mineking, String name,
                                               Boolean isToken) {
        //---Object is created and coomit---
        SharedPreferences preferences = mContext.getSharedPreferences(mineking, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(name, isToken);
        edit.commit();
    }

    /**
     * Returns false both when the key is absent and when it was stored as false, so the two cases
     * cannot be told apart.
     */
    public static Boolean sharePrefe_retriveFCMRetrive(Context mContext, String mineking, String name) {
        Boolean myValue = false;
        //retrieving a value----
        SharedPreferences pre = mContext.getSharedPreferences(mineking, Context.MODE_PRIVATE);
        myValue = pre.getBoolean(name, false);
        return myValue;
    }

    //Tag
    public static String isLOGIN = "isLogin";
    public static String USER_EMP_ID = "user_emp_id";
    public static String USER_EMP_TYPE = "user_type";
    public static String USER_USER_ID = "user_user_id";
    public static String USER_FEEDBACK_FLAG = "user_feedback_flag";
    public static String USER_POSITION = "user_position";
    public static String USER_NAME = "user_name";
    public static String USER_IMAGE = "user_image";
    public static String USER_IS_EMP = "user_is_employee";
    public static String USER_DETAILS = "user_details";
    public static String FACEBOOK_NAME = "facebook_name";
    public static String FACEBOOK_ID = "facebook_id";
    public static String FACEBOOK_IMAGE = "facebook_image";
    public static String GOOGLE_ID = "google_id";
    /**
     * The stored key is spelled gogle_name. Changing it would orphan values already saved under
     * the old spelling.
     */
    public static String GOOGLE_NAME = "gogle_name";
    public static String GOOGLE_IMAGE = "google_image";
    public static String GOOGLE_LOGIN = "google_login";
    public static String FACEBOOK_LOGIN = "facebook_login";
    public static String GOOGLE_LOGOUT = "Log Out";
    public static String FCM_TOKEN = "fcm_token";
    public static String FCM_TOKEN_DATA = "fcm_token_data";
    public static String fLogin = "fLogin";
    public static String gLogin = "gLogin";
    public static String FCM_ISTOKENSEND = "FCM_isTokenSend";


}
