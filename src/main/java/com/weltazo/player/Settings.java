package com.weltazo.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltazo.player.model.AppConstant;

/**
 * The app's preferences, loaded when the main screen is created.
 */
public class Settings {

    private SharedPreferences preferences;

    public void load(Context c) {
        // Only the handle is kept; nothing is read here.
        preferences = c.getSharedPreferences(AppConstant.PREFS_FILE_NAME_PARAM, Context.MODE_PRIVATE);
    }
}
