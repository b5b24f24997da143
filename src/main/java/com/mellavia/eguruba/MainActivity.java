/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a content frame whose fragments
 * are swapped by switchContent and kept on the fragmentHistory stack. onCreate builds the drawer
 * and stores any SWITCH_FRAGMENT extra. The first onResume then selects Home through the drawer,
 * whose click listener sends every item to switchContent, ProgressActivity or LoginActivity.
 * onBackPressed walks the stack back one fragment at a time. The activity is also the
 * BillingProcessor's callback target: a finished purchase, or an item already owned, opens
 * ExamFragment, and a purchase is first reported to the web service for a logged-in user.
 */
package com.mellavia.eguruba;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.fragments.AboutUsFragment;
import com.mellavia.eguruba.fragments.ExamFragment;
import com.mellavia.eguruba.fragments.FlashCardHomeFragment;
import com.mellavia.eguruba.fragments.HomeFragment;
import com.mellavia.eguruba.fragments.ReminderFragment;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.models.gson.GsonInapp;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.Stack;

public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler
{

    public static String TAG = "MAIN_ACTIVITY";

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind; setTitleBarText writes the
     * current fragment's name here.
     */
    @Bind(R.id.TV_toolbarTitle)
    ProximaTextView titleText;
    private Toolbar toolbar;
    /**
     * Built in setDrawer; switchContent and the Progress dialog move its selection, so it must
     * exist before any switchContent call.
     */
    private Drawer mDrawer;
    private QuizApp quizApp;
    private BillingProcessor bp;
    /**
     * Holds the SWITCH_FRAGMENT extra; switchContent consumes it once, replacing the first
     * requested fragment with FlashCardHomeFragment when it equals "Flash Card Fragment".
     */
    private String switchFrag = null;
    /**
     * Fragments shown in content_frame, oldest first; the top is the visible one and the others
     * stay detached so back navigation can reattach them.
     */
    private Stack<Fragment> fragmentHistory = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        quizApp = (QuizApp) getApplication();
        setContentView(R.layout.activity_main);
        // Must run after setContentView so the binder can find TV_toolbarTitle in the inflated
        // layout.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            // The up arrow stays off because the drawer toggle added in setDrawer supplies the
            // navigation icon, and titleText replaces the built-in title.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Tints the overflow icon white; if the layout has no toolbar the resulting exception is
        // only printed.
        try
        {

            final Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null)
            {
                // mutate() gives this toolbar its own drawable state, so the color filter does not
                // spread to other uses of the same icon resource.
                Drawable newIcon = overflowIcon.mutate();
                newIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                toolbar.setOverflowIcon(newIcon);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        bp = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", this);
        Log.e("enode", "YOUR_PLAY_LICENSE_KEY");

        Log.e("enode", decodeString(getResources().getString(R.string.iap)));

        setDrawer();
        // Only stored here; the Home selection made in onResume reaches switchContent, which acts
        // on it.
        switchFrag = getIntent().getStringExtra("SWITCH_FRAGMENT");
    }

    /**
     * Builds the account header and the drawer items and installs the listener that maps item
     * positions to screens; the header and the Login/Logout label reflect the login state read
     * once here, so they do not change until the activity is recreated.
     */
    private void setDrawer()
    {
        // The loader ignores the uri it is given and always loads the stored user image, showing
        // the blank portrait while it loads.
        DrawerImageLoader.init(new AbstractDrawerImageLoader()
        {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder)
            {
                Picasso.with(imageView.getContext()).load(quizApp.preferences.getUserImage()).placeholder(R.drawable.com_facebook_profile_picture_blank_portrait).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView)
            {
            }

            // Returning null gives the drawer no placeholder of its own; the Picasso call above
            // sets one.
            @Override
            public Drawable placeholder(Context ctx)
            {
                return null;
            }
        });

        // Both branches give this item identifier 7; only the label differs, and the click handler
        // treats Login and Logout alike.
        SecondaryDrawerItem login_logout;
        ProfileDrawerItem profileDrawerItem;

        boolean isLogged = quizApp.preferences.getLoggedIn();
        profileDrawerItem = new ProfileDrawerItem();
        if (isLogged)
        {
            login_logout = new SecondaryDrawerItem().withIdentifier(7).withName("Logout").withIcon(R.drawable.logout_icon).withTextColor(ContextCompat.getColor(this, R.color.drawer_menu_text_color)).withTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            profileDrawerItem.withName(quizApp.preferences.getUserName());
            profileDrawerItem.withIcon(quizApp.preferences.getUserImage());
        }
        else
        {
            profileDrawerItem.withName("Guest User");
            profileDrawerItem.withIcon(R.drawable.com_facebook_profile_picture_blank_square);
            login_logout = new SecondaryDrawerItem().withIdentifier(7).withName("Login").withIcon(R.drawable.logout_icon).withTextColor(ContextCompat.getColor(this, R.color.drawer_menu_text_color)).withTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // With a single profile the selection list is disabled, and the listener returns false for
        // any profile change.
        final AccountHeader headerResult = new AccountHeaderBuilder().withActivity(this).withHeaderBackground(R.drawable.drawer_background).addProfiles(profileDrawerItem).withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener()
        {
            @Override
            public boolean onProfileChanged(View view, IProfile iProfile, boolean b)
            {
                return false;
            }
        }).withTextColor(ContextCompat.getColor(this, R.color.drawer_menu_text_color)).withSelectionListEnabledForSingleProfile(false).withNameTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)).build();

        SecondaryDrawerItem home = new SecondaryDrawerItem().withIdentifier(1).withName("Home").withIcon(R.drawable.home_icon).withTextColor(ContextCompat.getColor(this, R.color.drawer_menu_text_color)).withTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        SecondaryDrawerItem flashCard = new SecondaryDrawerItem().withIdentifier(2).withName("FlashCard").withIcon(R.drawable.icon_flash_card).withTextColor(ContextCompat.getColor(this, R.color.drawer_menu_text_color)).withTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        SecondaryDrawerItem progress = new SecondaryDrawerItem().withIdentifier(3).withName("Progress").withIcon(R.drawable.progress_icon).withTextColor(ContextCompat.getColor(this, R.color.drawer_menu_text_color)).withTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        SecondaryDrawerItem examBuilder = new SecondaryDrawerItem().withIdentifier(4).withName("Exam Builder").withIcon(R.drawable.ic_exam_builder).withTextColor(ContextCompat.getColor(this, R.color.drawer_menu_text_color)).withTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        SecondaryDrawerItem about = new SecondaryDrawerItem().withIdentifier(5).withName("About Us").withIcon(R.drawable.about_us).withTextColor(ContextCompat.getColor(this, R.color.drawer_menu_text_color)).withTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        SecondaryDrawerItem reminder = new SecondaryDrawerItem().withIdentifier(6).withName("Reminder").withIcon(R.drawable.icn_reminder).withTextColor(ContextCompat.getColor(this, R.color.drawer_menu_text_color)).withTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Items are added in the order Home, FlashCard, Progress, Exam Builder, Reminder, About
        // Us, Login/Logout, and the listener below depends on that order.
        mDrawer = new DrawerBuilder()
                .withToolbar(toolbar)
                .withActivity(this).withAccountHeader(headerResult).withDrawerWidthDp(270).withActionBarDrawerToggle(true)
                .addDrawerItems(home, flashCard, progress, examBuilder, reminder, about, login_logout).build();

        mDrawer.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener()
        {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem)
            {
                // The switch keys on position, not on the withIdentifier values: with Home at 1,
                // Reminder sits at 5 and About Us at 6, although their identifiers are 6 and 5.
                switch (i)
                {
                    case 1:
                        switchContent(HomeFragment.getInstance());
                        break;
                    case 2:
                        switchContent(FlashCardHomeFragment.getInstance());
                        break;
                    case 3:

                        // Progress opens a separate activity and needs a login; guests get a
                        // dialog that cannot be dismissed without choosing a button.
                        if (quizApp.preferences.getLoggedIn())
                        {
                            Intent intent = new Intent(MainActivity.this, ProgressActivity.class);
                            startActivity(intent);
                        }
                        else
                        {
                            new MaterialDialog.Builder(MainActivity.this).title("Must Login!").content("You must login to save and see your progress!").positiveText("Login").negativeText("Okay").onPositive(new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {
                                    // Resets the skipped flag, then restarts at LoginActivity with
                                    // new-task and clear-task flags and finishes, so back cannot
                                    // return to this screen.
                                    quizApp.preferences.setSkipped(false);
                                    Intent openLogin = new Intent(MainActivity.this, LoginActivity.class);
                                    openLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(openLogin);
                                    finish();
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {
                                    // The Progress item was just selected but no screen changed,
                                    // so the selection goes back to Home; like the onResume
                                    // selection, this goes through the listener and shows
                                    // HomeFragment.
                                    mDrawer.setSelectionAtPosition(1);
                                }
                            }).cancelable(false).typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM)).show();
                        }

                        break;
                    case 4:
                        switchContent(ExamFragment.getInstance());
                        break;
                    case 5:
                        switchContent(ReminderFragment.getInstance());
                        break;
                    case 6:
                        switchContent(AboutUsFragment.getInstance());
                        break;
                    // Both branches clear the login flags and the local database, then restart at
                    // LoginActivity in a fresh task.
                    case 7:
                        if (quizApp.preferences.getLoggedIn())
                        {
                            quizApp.preferences.setLoggedIn(false);
                            quizApp.preferences.setSkipped(false);
                            quizApp.database.clear();
                            Intent openLogin = new Intent(MainActivity.this, LoginActivity.class);
                            openLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(openLogin);
                            finish();
                        }
                        else
                        {
                            quizApp.preferences.setLoggedIn(false);
                            quizApp.preferences.setSkipped(false);
                            quizApp.database.clear();
                            Intent openLogin = new Intent(MainActivity.this, LoginActivity.class);
                            openLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(openLogin);
                            finish();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows fragment in content_frame and pushes it on fragmentHistory; the previous top is
     * detached, not removed, so onBackPressed can reattach it, and the title comes from the
     * "fragment_name" argument. Example: history [Home] plus ExamFragment gives [Home, Exam];
     * opening Home again clears the stack first, giving [Home].
     */
    public void switchContent(Fragment fragment)
    {
        // One-time redirect from the SWITCH_FRAGMENT extra: whatever was requested,
        // FlashCardHomeFragment is shown and drawer identifier 2 is marked selected, with false so
        // the click listener does not run again.
        if (switchFrag != null && switchFrag.equals("Flash Card Fragment"))
        {
            mDrawer.setSelection(2, false);

            fragment = FlashCardHomeFragment.getInstance();
            switchFrag = null;
        }
        setTitleBarText(fragment.getArguments().getString("fragment_name"));
        Boolean keepBackTrack = true;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_frame, fragment, Fragment.class.getSimpleName());
        if (!fragmentHistory.empty())
        {
            ft.detach(fragmentHistory.peek());
        }
        if (fragment.getArguments() != null)
        {
            // Reaching Home resets the history, so back from Home leaves the activity; identifier
            // 1 is re-selected without firing the listener, which would otherwise call
            // switchContent again.
            if (fragment.getArguments().getString("fragment_name").equals("Home"))
            {
                fragmentHistory.clear();
                try
                {
                    mDrawer.setSelection(1, false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        ft.attach(fragment);
        ft.commit();
        if (!keepBackTrack)
        {
            if (fragmentHistory.size() > 0)
            {
                fragmentHistory.pop();
            }
        }
        fragmentHistory.push(fragment);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.about:
                Intent openAbout = new Intent(this, AboutActivity.class);
                startActivity(openAbout);
                break;
        }
        // super is still called after AboutActivity is opened; the about item is the only one
        // handled here.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed()
    {

        // Example: [Home, Exam] pops Exam, detaches it, reattaches Home and restores the "Home"
        // title; with one fragment or none, default back handling runs and the activity finishes.
        if (fragmentHistory.size() > 1)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final Fragment current = fragmentHistory.pop();
            if (current.getArguments() != null)
            {
                if (current.getArguments().getString("fragment_name").equals("Dashboard"))
                {
                    fragmentHistory.clear();
                }
                setTitleBarText(fragmentHistory.peek().getArguments().getString("fragment_name"));
            }

            ft.detach(current);
            ft.attach(fragmentHistory.peek());
            ft.commit();
        }
        else
        {
            super.onBackPressed();
        }
    }


    /**
     * Called by switchContent and onBackPressed, so titleText must already be bound.
     */
    public void setTitleBarText(String title)
    {
        titleText.setText(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This selection goes through the drawer's click listener, so it is what first calls
        // switchContent and applies switchFrag; any failure is only printed.
        try
        {
            // Home shows on the first resume only; coming back keeps the screen that was open.
            if (fragmentHistory.empty())
                mDrawer.setSelectionAtPosition(1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Runs after a successful purchase: it reports the purchase for a logged-in user, then shows
     * ExamFragment.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details)
    {
        setInAppPurchase();
        switchContent(ExamFragment.getInstance());
    }

    @Override
    public void onPurchaseHistoryRestored()
    {

    }

    /**
     * Errors other than code 7 are ignored; for an owned item the exam screen opens just as after
     * a purchase.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error)
    {
        // 7: item already owned
        if (errorCode == 7)
        {
            switchContent(ExamFragment.getInstance());
        }
    }

    @Override
    public void onBillingInitialized()
    {
        Log.e("TAG", "billing initialized");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The billing processor sees results first; only results it does not handle reach the
        // default implementation.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {
        // Releases the billing connection held by bp before the activity is torn down.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    /**
     * Only a logged-in user's id is sent, so guests get no server record; both outcomes show a
     * toast on the application object.
     */
    private void setInAppPurchase()
    {
        if (quizApp.preferences.getLoggedIn())
        {
            quizApp.mWebService.setInAppPurchase(String.valueOf(quizApp.preferences.getUserId()), new Response.Listener<GsonInapp>()
            {
                @Override
                public void onResponse(GsonInapp response)
                {
                    Toast.makeText(quizApp, "Success", Toast.LENGTH_SHORT).show();
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Toast.makeText(quizApp, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private String encodeString(String simpleString)
    {
        byte[] dataToEncode = new byte[0];
        try
        {
            dataToEncode = simpleString.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        finally
        {
            return Base64.encodeToString(dataToEncode, Base64.DEFAULT);
        }

    }

    /**
     * Base64-decodes the input, then reads the bytes as UTF-8. The return inside finally yields an
     * empty string if the charset lookup fails, while malformed Base64 still throws, because
     * Base64.decode sits outside the try.
     */
    private String decodeString(String encodedString)
    {
        String decodedString = "";
        byte[] dataDec = Base64.decode(encodedString, Base64.DEFAULT);
        try
        {
            decodedString = new String(dataDec, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        finally
        {
            return decodedString;
        }
    }

}
