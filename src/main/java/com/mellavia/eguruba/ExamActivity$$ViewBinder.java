/*
 * Binds the exam screen's toolbar title text and progress bar from the layout into the activity's
 * fields, failing if either view is missing, and clears both fields again on unbind.
 */
package com.mellavia.eguruba;

import android.view.View;

import butterknife.ButterKnife;

public class ExamActivity$$ViewBinder<T extends ExamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TV_toolbarTitle, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.TV_toolbarTitle, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.PB_quiz_activity, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.PB_quiz_activity, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.titleText = null;
    target.progressBar = null;
  }
}
