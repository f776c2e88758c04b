// Stand-in for the support library's ActionBarDrawerToggle: a plain framework icon on the toolbar's navigation button that opens and closes the start drawer.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Toolbar;

/**
 * The navigation button's content description is the open string while the drawer is closed and
 * the close string while it is open.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescRes;
    private final int closeDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDescRes, int closeDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescRes = openDescRes;
        this.closeDescRes = closeDescRes;
    }

    public void syncState() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_more);
        updateDescription();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START))
                    drawerLayout.closeDrawer(GravityCompat.START);
                else
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    private void updateDescription() {
        toolbar.setNavigationContentDescription(
                drawerLayout.isDrawerOpen(GravityCompat.START) ? closeDescRes : openDescRes);
    }

    /**
     * This does nothing. The library's toggle animates its icon with the slide offset.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        updateDescription();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        updateDescription();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
