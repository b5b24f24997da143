/*
 * Fills two view fields of a FlashCardActivity from its layout. bind finds the toolbar title and
 * the progress bar by id, casts each one and stores it in the target.
 */
package com.mellavia.eguruba;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.mellavia.eguruba.customviews.ProximaTextView;

public class FlashCardActivity$$ViewBinder<T extends com.mellavia.eguruba.FlashCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TV_toolbarTitle, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.TV_toolbarTitle, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.PB_quiz_activity, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.PB_quiz_activity, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the activity's references to its views once unbinding happens.
    target.titleText = null;
    target.progressBar = null;
  }
}
