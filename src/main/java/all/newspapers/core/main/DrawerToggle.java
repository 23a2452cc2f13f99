/*
 * Drawer toggle that keeps the base open and close handling and also shows the BrowserActivity
 * action bar each time the drawer has opened. The BrowserActivity used for that is held apart from
 * the Activity given to the base constructor.
 */
package all.newspapers.core.main;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

    final BrowserActivity activity;

    DrawerToggle(BrowserActivity activity, Activity drawerActivity, DrawerLayout drawerLayout,
                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {

        super(drawerActivity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);

        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        activity.actionBar.show();
    }
}
