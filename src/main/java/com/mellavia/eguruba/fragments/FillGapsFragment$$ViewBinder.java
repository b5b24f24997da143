/*
 * Fills the eleven view fields of a FillGapsFragment from its layout. bind looks up each required
 * view by resource id in source and casts it to the declared field type, and unbind sets every one
 * of those fields to null. Both methods must name the same fields, or a view reference outlives
 * unbinding.
 */
package com.mellavia.eguruba.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;

public class FillGapsFragment$$ViewBinder<T extends com.mellavia.eguruba.fragments.FillGapsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by a cast with the same id. The quoted text names the field in the
    // error given when the view is absent or has the wrong type.
    view = finder.findRequiredView(source, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    target.nextQuestoin = finder.castView(view, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    view = finder.findRequiredView(source, R.id.TV_fill_in_gaps_question, "field 'fill_gaps_question'");
    target.fill_gaps_question = finder.castView(view, R.id.TV_fill_in_gaps_question, "field 'fill_gaps_question'");
    view = finder.findRequiredView(source, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
    target.text_question_indiactor = finder.castView(view, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
    view = finder.findRequiredView(source, R.id.BT_fill_in_gaps, "field 'btn_done'");
    target.btn_done = finder.castView(view, R.id.BT_fill_in_gaps, "field 'btn_done'");
    view = finder.findRequiredView(source, R.id.ET_gap_answer, "field 'editText_gap_answer'");
    target.editText_gap_answer = finder.castView(view, R.id.ET_gap_answer, "field 'editText_gap_answer'");
    view = finder.findRequiredView(source, R.id.TV_feedback, "field '_feedback'");
    target._feedback = finder.castView(view, R.id.TV_feedback, "field '_feedback'");
    view = finder.findRequiredView(source, R.id.TV_feedback_Title, "field '_feedback_Label'");
    target._feedback_Label = finder.castView(view, R.id.TV_feedback_Title, "field '_feedback_Label'");
    view = finder.findRequiredView(source, R.id.TV_header_timer, "field 'textView_timer'");
    target.textView_timer = finder.castView(view, R.id.TV_header_timer, "field 'textView_timer'");
    view = finder.findRequiredView(source, R.id.TV_next, "field 'staticNextText'");
    target.staticNextText = finder.castView(view, R.id.TV_next, "field 'staticNextText'");
    // timerIcon and skipButton are cast to a plain ImageView and ImageButton. The other fields use
    // the app's custom views and a RelativeLayout.
    view = finder.findRequiredView(source, R.id.IV_timer_image, "field 'timerIcon'");
    target.timerIcon = finder.castView(view, R.id.IV_timer_image, "field 'timerIcon'");
    view = finder.findRequiredView(source, R.id.IB_skip, "field 'skipButton'");
    target.skipButton = finder.castView(view, R.id.IB_skip, "field 'skipButton'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, any use of these fields throws a NullPointerException until bind runs
    // again.
    target.nextQuestoin = null;
    target.fill_gaps_question = null;
    target.text_question_indiactor = null;
    target.btn_done = null;
    target.editText_gap_answer = null;
    target._feedback = null;
    target._feedback_Label = null;
    target.textView_timer = null;
    target.staticNextText = null;
    target.timerIcon = null;
    target.skipButton = null;
  }
}
