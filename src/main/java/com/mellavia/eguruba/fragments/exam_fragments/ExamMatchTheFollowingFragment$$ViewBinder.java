/*
 * Binds the eleven widget fields of ExamMatchTheFollowingFragment to views inside an inflated
 * layout. bind() looks each one up by id, casts it to the field's type and stores it on the
 * target, and unbind() sets the same eleven fields back to null. Each lookup passes a description
 * string that ButterKnife puts in its error message when a required id is missing or its view has
 * the wrong type.
 */
package com.mellavia.eguruba.fragments.exam_fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class ExamMatchTheFollowingFragment$$ViewBinder<T extends ExamMatchTheFollowingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reuses one local for each lookup and cast. Because findRequiredView is used rather than an
   * optional lookup, an id that is absent from the inflated layout makes binding fail instead of
   * leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.RV_matchTheFollowing, "field 'RV_matchTheFollwing'");
    target.RV_matchTheFollwing = finder.castView(view, R.id.RV_matchTheFollowing, "field 'RV_matchTheFollwing'");
    view = finder.findRequiredView(source, R.id.RV_options, "field 'RV_mathchOptions'");
    target.RV_mathchOptions = finder.castView(view, R.id.RV_options, "field 'RV_mathchOptions'");
    view = finder.findRequiredView(source, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    target.nextQuestoin = finder.castView(view, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    // The view with id TV_mcq_question goes into the field fill_gaps_question. If either name is
    // changed, the annotation in the fragment and the string given here must be kept in step.
    view = finder.findRequiredView(source, R.id.TV_mcq_question, "field 'fill_gaps_question'");
    target.fill_gaps_question = finder.castView(view, R.id.TV_mcq_question, "field 'fill_gaps_question'");
    view = finder.findRequiredView(source, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
    target.text_question_indiactor = finder.castView(view, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
    view = finder.findRequiredView(source, R.id.TV_header_timer, "field 'textView_timer'");
    target.textView_timer = finder.castView(view, R.id.TV_header_timer, "field 'textView_timer'");
    view = finder.findRequiredView(source, R.id.BT_save, "field 'save'");
    target.save = finder.castView(view, R.id.BT_save, "field 'save'");
    view = finder.findRequiredView(source, R.id.IV_timer_image, "field 'timerIcon'");
    target.timerIcon = finder.castView(view, R.id.IV_timer_image, "field 'timerIcon'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'myScrollView'");
    target.myScrollView = finder.castView(view, R.id.scroll_view, "field 'myScrollView'");
    view = finder.findRequiredView(source, R.id.TV_next, "field 'staticNextText'");
    target.staticNextText = finder.castView(view, R.id.TV_next, "field 'staticNextText'");
    view = finder.findRequiredView(source, R.id.IB_skip, "field 'skipButton'");
    target.skipButton = finder.castView(view, R.id.IB_skip, "field 'skipButton'");
  }

  /**
   * Clears every field that bind() set, so the target no longer holds references to views from a
   * destroyed layout. The list of fields must match bind() one for one.
   */
  @Override public void unbind(T target) {
    target.RV_matchTheFollwing = null;
    target.RV_mathchOptions = null;
    target.nextQuestoin = null;
    target.fill_gaps_question = null;
    target.text_question_indiactor = null;
    target.textView_timer = null;
    target.save = null;
    target.timerIcon = null;
    target.myScrollView = null;
    target.staticNextText = null;
    target.skipButton = null;
  }
}
