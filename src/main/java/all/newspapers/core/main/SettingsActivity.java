/*
 * Shows SettingsFragment as the whole content of a themed activity whose action bar home arrow
 * acts as back.
 */
package all.newspapers.core.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import app.R;
import app.settings.PrefsHelper;

public class SettingsActivity  extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(PrefsHelper.getAppTheme(getApplicationContext()));

        // The replace call puts the fragment into the activity's root content view.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setSubtitle(R.string.settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        // Returns true for every item, so no selection is passed on to other handlers.
        return true;
     }
}
