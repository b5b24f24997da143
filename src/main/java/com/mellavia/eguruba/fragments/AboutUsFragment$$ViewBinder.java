/*
 * Connects AboutUsFragment's versionTxt field to the TV_app_version view on bind, and clears the
 * field on unbind.
 */
package com.mellavia.eguruba.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class AboutUsFragment$$ViewBinder<T extends com.mellavia.eguruba.fragments.AboutUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, naming the field in its
    // message.
    view = (View) finder.findRequiredView(source, R.id.TV_app_version, "field 'versionTxt'");
    target.versionTxt = (ProximaTextView) finder.castView(view, R.id.TV_app_version, "field 'versionTxt'");
  }

  @Override
  public void unbind(final T target) {
    target.versionTxt = null;
  }
}
