/*
 * Connects the quiz result fragment's four annotated view fields to views in its inflated layout.
 * bind finds each view by id and casts it to the field's type, and unbind sets every field back to
 * null so the fragment stops holding those views.
 */
package com.mellavia.eguruba.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class QuizResultFragment$$ViewBinder<T extends QuizResultFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses findRequiredView for every field, so any of the four ids missing from the layout fails
   * the bind. The quoted field name is passed along so such a failure names the field it was
   * filling.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.RL_barChart, "field 'barChartRelativeLayout'");
    target.barChartRelativeLayout = (RelativeLayout) finder.castView(view, R.id.RL_barChart, "field 'barChartRelativeLayout'");
    view = finder.findRequiredView(source, R.id.TV_result_correct_question, "field 'text_result_correct'");
    target.text_result_correct = (ProximaTextView) finder.castView(view, R.id.TV_result_correct_question, "field 'text_result_correct'");
    view = finder.findRequiredView(source, R.id.BT_home, "field 'home_button'");
    target.home_button = (ProximaButton) finder.castView(view, R.id.BT_home, "field 'home_button'");
    view = finder.findRequiredView(source, R.id.BT_retry, "field 'retry_button'");
    target.retry_button = (ProximaButton) finder.castView(view, R.id.BT_retry, "field 'retry_button'");
  }

  /**
   * Clears the same four fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.barChartRelativeLayout = null;
    target.text_result_correct = null;
    target.home_button = null;
    target.retry_button = null;
  }
}
