/*
 * Shows the progress screens. It starts with ProgressChapterFragment and swaps fragments through
 * switchContent, keeping them on a fragmentHistory stack as MainActivity does. The toolbar's up
 * button returns from a "Result" fragment to the chapter list, or finishes the activity from any
 * other fragment.
 */
package com.mellavia.eguruba;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.fragments.ProgressChapterFragment;

import java.util.Stack;

public class ProgressActivity extends AppCompatActivity {

    public static final String TAG ="PROGRESS_ACTIVITY";
    @Bind(R.id.TV_toolbarTitle)
    ProximaTextView titleText;
    private Toolbar toolbar;
    private QuizApp quizApp;

    /**
     * The top is the visible fragment and earlier ones are detached; no back handling pops this
     * stack, so the system back key simply finishes the activity.
     */
    private Stack<Fragment> fragmentHistory=new Stack<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quizApp=(QuizApp)getApplication();
        setContentView(R.layout.activity_progress);
        ButterKnife.bind(this);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        if(toolbar!=null){
            toolbar.showOverflowMenu();
            setSupportActionBar(toolbar);
            // The up arrow is on, and its clicks arrive as android.R.id.home in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The chapter list is pushed first, so fragmentHistory holds at least one entry once
        // onCreate returns.
        switchContent(ProgressChapterFragment.getInstance());
    }

    /**
     * Adds fragment to content_frame, detaches the previous top, attaches fragment and pushes it;
     * a "Dashboard" fragment clears the history before it is pushed.
     */
    public void switchContent(Fragment fragment) {

        setTitleBarText(fragment.getArguments().getString("fragment_name"));
        Boolean keepBackTrack = true;

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.add(R.id.content_frame, fragment, Fragment.class.getSimpleName());
        if (!fragmentHistory.empty()) {
            ft.detach(fragmentHistory.peek());
        }
        if (fragment.getArguments() != null) {
            if (fragment.getArguments().getString("fragment_name").equals("Dashboard")) {
                fragmentHistory.clear();
            }
        }

        ft.attach(fragment);
        ft.commit();
        if (!keepBackTrack) {
            if (fragmentHistory.size() > 0) {
                fragmentHistory.pop();
            }
        }
        fragmentHistory.push(fragment);
    }


    public void setTitleBarText(String title) {
        titleText.setText(title);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (fragmentHistory.size() > 0) {
                    // Result goes back by pushing a new ProgressChapterFragment rather than
                    // popping, so history grows on each round trip: [Chapters, Result] becomes
                    // [Chapters, Result, Chapters].
                    if (fragmentHistory.peek().getArguments().getString("fragment_name").equals("Result")) {
                        switchContent(ProgressChapterFragment.getInstance());
                    } else {
                        finish();
                    }
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
