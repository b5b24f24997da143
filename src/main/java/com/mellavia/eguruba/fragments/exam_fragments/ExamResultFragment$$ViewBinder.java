/*
 * Finds the four views that the exam result fragment needs in an inflated layout and assigns them
 * to its fields. unbind clears those same fields. Each id is required and type-checked through
 * castView, and a failure names the quoted field.
 */
package com.mellavia.eguruba.fragments.exam_fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class ExamResultFragment$$ViewBinder<T extends com.mellavia.eguruba.fragments.exam_fragments.ExamResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  @Override
  public void unbind(T target) {
    // Must null the same four fields that bind assigns.
    target.barChartRelativeLayout = null;
    target.text_result_correct = null;
    target.home_button = null;
    target.retry_button = null;
  }
}
