package all.newspapers.core.main;

import android.app.Application;

import app.settings.PrefsHelper;

/**
 * Application class that sets the stored theme.
 */
public class AppContext extends Application {

    /**
     * Applies the saved theme before any activity starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // BrowserActivity sets this same theme again in its own onCreate.
        this.setTheme(PrefsHelper.getAppTheme(getApplicationContext()));
    }

}
