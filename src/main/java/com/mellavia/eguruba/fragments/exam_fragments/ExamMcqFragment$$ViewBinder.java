/*
 * Finds each of the ten views that the multiple-choice fragment needs in an inflated layout and
 * stores them in the fragment's package-visible fields. The unbind method clears the same fields
 * again. ButterKnife calls bind with a Finder and the source view. Every lookup goes through
 * findRequiredView, so a missing id fails right at bind time with the quoted field description.
 * castView then checks that the found view has the declared type.
 */
package com.mellavia.eguruba.fragments.exam_fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class ExamMcqFragment$$ViewBinder<T extends com.mellavia.eguruba.fragments.exam_fragments.ExamMcqFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field is handled as a find-then-cast pair.
    View view;
    // The quoted text names the field in the error message raised when the id is absent or the
    // view has another type.
    view = finder.findRequiredView(source, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    target.nextQuestoin = (RelativeLayout) finder.castView(view, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    view = finder.findRequiredView(source, R.id.RV_mcqOptions, "field 'recyclerView_mcq_options'");
    target.recyclerView_mcq_options = (RecyclerView) finder.castView(view, R.id.RV_mcqOptions, "field 'recyclerView_mcq_options'");
    view = finder.findRequiredView(source, R.id.TV_mcq_question, "field 'mcq_question'");
    target.mcq_question = (ProximaTextView) finder.castView(view, R.id.TV_mcq_question, "field 'mcq_question'");
    view = finder.findRequiredView(source, R.id.IV_timer_image, "field 'timerIcon'");
    target.timerIcon = (ImageView) finder.castView(view, R.id.IV_timer_image, "field 'timerIcon'");
    view = finder.findRequiredView(source, R.id.TV_mcq_feedback, "field 'mcq_feedback'");
    target.mcq_feedback = (ProximaTextView) finder.castView(view, R.id.TV_mcq_feedback, "field 'mcq_feedback'");
    view = finder.findRequiredView(source, R.id.TV_mcq_feedback_TITLE, "field 'mcq_feedback_title'");
    target.mcq_feedback_title = (ProximaTextView) finder.castView(view, R.id.TV_mcq_feedback_TITLE, "field 'mcq_feedback_title'");
    view = finder.findRequiredView(source, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
    target.text_question_indiactor = (ProximaTextView) finder.castView(view, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
    view = finder.findRequiredView(source, R.id.TV_header_timer, "field 'textView_timer'");
    target.textView_timer = (ProximaTextView) finder.castView(view, R.id.TV_header_timer, "field 'textView_timer'");
    view = finder.findRequiredView(source, R.id.TV_next, "field 'staticNextText'");
    target.staticNextText = (ProximaTextView) finder.castView(view, R.id.TV_next, "field 'staticNextText'");
    view = finder.findRequiredView(source, R.id.IB_skip, "field 'skipButton'");
    target.skipButton = (ImageButton) finder.castView(view, R.id.IB_skip, "field 'skipButton'");
  }

  @Override
  public void unbind(T target) {
    // Must null exactly the fields that bind sets. A binding added to bind but not here would
    // leave the fragment holding a view after unbind.
    target.nextQuestoin = null;
    target.recyclerView_mcq_options = null;
    target.mcq_question = null;
    target.timerIcon = null;
    target.mcq_feedback = null;
    target.mcq_feedback_title = null;
    target.text_question_indiactor = null;
    target.textView_timer = null;
    target.staticNextText = null;
    target.skipButton = null;
  }
}
