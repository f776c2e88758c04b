/*
 * Compile-time constants shared across the app: a debug flag and log tag, an advertising switch, a
 * web page address and a preferences file name.
 */
package com.weltazo.player.model;

public class AppConstant {


    public static final boolean DEBUG = true;
    public static final String DEBUG_TAG = "MusicPlayerElapse";

    public static final boolean isAdvertiseEnable = true;

    public static final String WEBVIEW_URL = "http://player-apps.example/insta_pro.php";

    public static final String PREFS_FILE_NAME_PARAM = "MusicPlayerElapse";
}
