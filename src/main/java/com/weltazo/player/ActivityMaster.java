package com.weltazo.player;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.Toolbar;

/**
 * Base of every screen: sets the screen's layout and makes its toolbar the action bar, with the
 * screen's title and colour, an up arrow where the screen asks for one and a subtitle view.
 */
public abstract class ActivityMaster extends FragmentActivity {
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setToolbar, which looks up R.id.toolbar in the layout.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        setToolbar();
    }

    protected abstract int getLayoutResourceId();

    protected abstract String getToolbarTitle();

    protected abstract boolean isToolbarWithBack();

    protected abstract int getToolbarColor();

    protected void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // getActionBar is read only after setActionBar, so it returns this toolbar's bar.
        setActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(getToolbarColor()));
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(isToolbarWithBack());
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.toolbar_subtitle);
        // setTitle goes through onTitleChanged below, which copies the title onto the toolbar.
        setTitle(getToolbarTitle());
    }

    /**
     * A toolbar set as the action bar does not follow setTitle by itself.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // onTitleChanged can be called before setToolbar has assigned the toolbar.
        if (toolbar != null)
            toolbar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
