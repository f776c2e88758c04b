/*
 * About screen that fills two labels after the base class has inflated activity_about and set up a
 * primary-coloured toolbar with a back arrow and the title "About us". The version text comes from
 * the package manager's record of this app.
 */
package com.weltazo.player;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutUsActivity extends ActivityMaster {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base class sets the content view here, so findViewById before it
        // would find nothing.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvAppName)).setText(R.string.app_name);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tvVersion)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the version label keeps whatever text the layout gives
            // it.
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getToolbarTitle() {
        return "About us";
    }

    @Override
    protected boolean isToolbarWithBack() {
        return true;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.colorPrimary;
    }
}
