/*
 * Shows the About Us screen: it inflates the layout, binds the views, and fills the version label
 * from the installed package's versionName. getInstance builds the fragment and stores its display
 * name under fragment_name in the arguments.
 */
package com.mellavia.eguruba.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class AboutUsFragment extends Fragment {
    private static final String FRAGMENT_NAME = "About Us";
    @Bind(R.id.TV_app_version)
    ProximaTextView versionTxt;

    private QuizApp quizApp;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View _mainView = inflater.inflate(R.layout.fragment_about_us, container, false);
        ButterKnife.bind(this, _mainView);
        // If the package info lookup fails, the stack trace is printed and the label keeps its
        // layout text.
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionTxt.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return _mainView;
    }

    /**
     * Use this factory rather than the constructor, so that the arguments carrying the name are
     * set.
     */
    public static AboutUsFragment getInstance() {
        final AboutUsFragment fragment = new AboutUsFragment();
        final Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
