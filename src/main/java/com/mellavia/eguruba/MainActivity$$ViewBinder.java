/*
 * Binds the toolbar title view R.id.TV_toolbarTitle into MainActivity's titleText during
 * ButterKnife.bind, failing if the layout lacks it; unbind clears the reference again.
 */
package com.mellavia.eguruba;

import android.view.View;

import butterknife.ButterKnife;

import com.mellavia.eguruba.customviews.ProximaTextView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TV_toolbarTitle, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.TV_toolbarTitle, "field 'titleText'");
  }

  @Override public void unbind(T target) {
    target.titleText = null;
  }
}
