/*
 * Fills a fill-in-the-gaps exam fragment's view fields from its inflated layout, and clears them
 * again. bind looks up each of twelve layout ids, casts the found view to the field's declared
 * type and stores it on the target. unbind sets the same twelve fields back to null. bind has to
 * run on an inflated view before the fragment touches any of these fields.
 */
package com.mellavia.eguruba.fragments.exam_fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaEditText;
import com.mellavia.eguruba.customviews.ProximaTextView;

/**
 * The type bound T lets one binder serve the fragment and any subclass, since every assignment
 * only needs fields declared on the fragment itself.
 */
public class ExamFillGapsFragment$$ViewBinder<T extends com.mellavia.eguruba.fragments.exam_fragments.ExamFillGapsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife fails at once on a missing id, with the quoted field
   * description in its message. castView fails the same way if the view is not of the field's
   * type, so a layout change surfaces here rather than as a null later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    target.nextQuestoin = (RelativeLayout) finder.castView(view, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    view = finder.findRequiredView(source, R.id.TV_fill_in_gaps_question, "field 'fill_gaps_question'");
    target.fill_gaps_question = (ProximaTextView) finder.castView(view, R.id.TV_fill_in_gaps_question, "field 'fill_gaps_question'");
    view = finder.findRequiredView(source, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
    target.text_question_indiactor = (ProximaTextView) finder.castView(view, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
    view = finder.findRequiredView(source, R.id.BT_fill_in_gaps, "field 'btn_done'");
    target.btn_done = (ProximaButton) finder.castView(view, R.id.BT_fill_in_gaps, "field 'btn_done'");
    view = finder.findRequiredView(source, R.id.ET_gap_answer, "field 'editText_gap_answer'");
    target.editText_gap_answer = (ProximaEditText) finder.castView(view, R.id.ET_gap_answer, "field 'editText_gap_answer'");
    view = finder.findRequiredView(source, R.id.TV_feedback, "field '_feedback'");
    target._feedback = (ProximaTextView) finder.castView(view, R.id.TV_feedback, "field '_feedback'");
    view = finder.findRequiredView(source, R.id.TV_feedback_Title, "field '_anser_by_user'");
    target._anser_by_user = (ProximaTextView) finder.castView(view, R.id.TV_feedback_Title, "field '_anser_by_user'");
    view = finder.findRequiredView(source, R.id.TV_gap_answer_by_user, "field '_feedback_Label'");
    target._feedback_Label = (ProximaTextView) finder.castView(view, R.id.TV_gap_answer_by_user, "field '_feedback_Label'");
    view = finder.findRequiredView(source, R.id.TV_header_timer, "field 'textView_timer'");
    target.textView_timer = (ProximaTextView) finder.castView(view, R.id.TV_header_timer, "field 'textView_timer'");
    view = finder.findRequiredView(source, R.id.TV_next, "field 'staticNextText'");
    target.staticNextText = (ProximaTextView) finder.castView(view, R.id.TV_next, "field 'staticNextText'");
    view = finder.findRequiredView(source, R.id.IV_timer_image, "field 'timerIcon'");
    target.timerIcon = (ImageView) finder.castView(view, R.id.IV_timer_image, "field 'timerIcon'");
    view = finder.findRequiredView(source, R.id.IB_skip, "field 'skipButton'");
    target.skipButton = (ImageButton) finder.castView(view, R.id.IB_skip, "field 'skipButton'");
  }

  /**
   * Mirrors bind field for field. Nulling each reference keeps the fragment from holding the old
   * view tree, and each field reads as null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.nextQuestoin = null;
    target.fill_gaps_question = null;
    target.text_question_indiactor = null;
    target.btn_done = null;
    target.editText_gap_answer = null;
    target._feedback = null;
    target._anser_by_user = null;
    target._feedback_Label = null;
    target.textView_timer = null;
    target.staticNextText = null;
    target.timerIcon = null;
    target.skipButton = null;
  }
}
