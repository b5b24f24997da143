/*
 * Connects a HorizontalProgressAdapter.ViewHolder to the three text views of its row. bind looks
 * each view up by id in the source view and stores it in the matching field, and unbind clears
 * those fields again.
 */
package com.mellavia.eguruba.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class HorizontalProgressAdapter$ViewHolder$$ViewBinder<T extends HorizontalProgressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is missing from the row layout; the quoted text names
    // the field in that error message.
    view = finder.findRequiredView(source, R.id.TV_progress_chapter_name, "field 'chapter_name'");
    target.chapter_name = finder.castView(view, R.id.TV_progress_chapter_name, "field 'chapter_name'");
    view = finder.findRequiredView(source, R.id.TV_progress_percentage, "field 'progress_percentage'");
    target.progress_percentage = finder.castView(view, R.id.TV_progress_percentage, "field 'progress_percentage'");
    view = finder.findRequiredView(source, R.id.TV_progress_question_answered, "field 'answered_question'");
    target.answered_question = finder.castView(view, R.id.TV_progress_question_answered, "field 'answered_question'");
  }

  @Override public void unbind(T target) {
    target.chapter_name = null;
    target.progress_percentage = null;
    target.answered_question = null;
  }
}
