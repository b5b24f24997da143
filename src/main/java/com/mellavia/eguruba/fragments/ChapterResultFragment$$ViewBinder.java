/*
 * Connects ChapterResultFragment's bar-chart container and correct-count text to the RL_barChart
 * and TV_result_correct_question views, and nulls both fields on unbind. Each lookup is required,
 * so bind fails if either view is missing, and castView checks each view against the field's type.
 */
package com.mellavia.eguruba.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class ChapterResultFragment$$ViewBinder<T extends com.mellavia.eguruba.fragments.ChapterResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.RL_barChart, "field 'barChartRelativeLayout'");
    target.barChartRelativeLayout = (RelativeLayout) finder.castView(view, R.id.RL_barChart, "field 'barChartRelativeLayout'");
    view = (View) finder.findRequiredView(source, R.id.TV_result_correct_question, "field 'text_result_correct'");
    target.text_result_correct = (ProximaTextView) finder.castView(view, R.id.TV_result_correct_question, "field 'text_result_correct'");
  }

  @Override
  public void unbind(final T target) {
    target.barChartRelativeLayout = null;
    target.text_result_correct = null;
  }
}
