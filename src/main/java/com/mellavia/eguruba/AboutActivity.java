/*
 * Sets up a support toolbar with an up arrow and the title "About Us", and places AboutUsFragment
 * into content_frame on first creation only. Selecting the arrow arrives as android.R.id.home,
 * which finishes the activity rather than navigating to a parent.
 */
package com.mellavia.eguruba;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mellavia.eguruba.fragments.AboutUsFragment;

/**
 * Shows the about screen under a toolbar whose back arrow closes the activity.
 */
public class AboutActivity extends AppCompatActivity {

    public static final String TAG = "ABOUT_ACTIVITY";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // When the layout has no toolbar, the action bar, arrow and title setup is skipped
        // entirely.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("About Us");
        }

        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace, with the tag taken from the class's simple name, leaves this single
            // fragment in the container.
            ft.replace(R.id.content_frame, AboutUsFragment.getInstance(), AboutUsFragment.class.getSimpleName());
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
