/*
 * Connects the flash-card fragment to its layout. bind looks up each required view by id in the
 * source, casts it to the field's declared type and assigns it to the target fragment. unbind sets
 * the same twelve fields back to null. ButterKnife.bind in the fragment reaches this bind method,
 * so the fragment may use these fields only after that call. After unbind, they are null again.
 */
package com.mellavia.eguruba.fragments;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class FlashCardQuestionFragment$$ViewBinder<T extends com.mellavia.eguruba.fragments.FlashCardQuestionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is not in the source's hierarchy, and the quoted text names
   * the field in that error. A layout missing any of these ids therefore fails here at bind time,
   * not later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each lookup result in turn, since every view is cast and stored on the
    // target right after it is found.
    View view;
    view = finder.findRequiredView(source, R.id.PRL_flashcard_question, "field 'flashCardQuestionView'");
    // castView checks that the found view has the field's type. If the layout uses a different
    // widget for this id, the error names the id and the field.
    target.flashCardQuestionView = finder.<PercentRelativeLayout>castView(view, R.id.PRL_flashcard_question, "field 'flashCardQuestionView'");
    view = finder.findRequiredView(source, R.id.PRL_flashcard_options, "field 'flashCardOptions'");
    target.flashCardOptions = finder.<PercentRelativeLayout>castView(view, R.id.PRL_flashcard_options, "field 'flashCardOptions'");
    view = finder.findRequiredView(source, R.id.TV_question, "field '_question'");
    target._question = finder.<ProximaTextView>castView(view, R.id.TV_question, "field '_question'");
    view = finder.findRequiredView(source, R.id.IB_makeFav1, "field '_faviorutes1'");
    target._faviorutes1 = finder.<ImageButton>castView(view, R.id.IB_makeFav1, "field '_faviorutes1'");
    view = finder.findRequiredView(source, R.id.IB_makeFav2, "field '_faviorutes2'");
    target._faviorutes2 = finder.<ImageButton>castView(view, R.id.IB_makeFav2, "field '_faviorutes2'");
    view = finder.findRequiredView(source, R.id.TV_answer, "field '_answer'");
    target._answer = finder.<ProximaTextView>castView(view, R.id.TV_answer, "field '_answer'");
    view = finder.findRequiredView(source, R.id.TV_feedback, "field '_feedback'");
    target._feedback = finder.<ProximaTextView>castView(view, R.id.TV_feedback, "field '_feedback'");
    view = finder.findRequiredView(source, R.id.BT_Iknow, "field '_btn_Iknow'");
    target._btn_Iknow = finder.<ProximaButton>castView(view, R.id.BT_Iknow, "field '_btn_Iknow'");
    view = finder.findRequiredView(source, R.id.BT_Idotknowknow, "field '_btn_Idontknowknow'");
    target._btn_Idontknowknow = finder.<ProximaButton>castView(view, R.id.BT_Idotknowknow, "field '_btn_Idontknowknow'");
    view = finder.findRequiredView(source, R.id.RL_question, "field '_RL_questionView'");
    target._RL_questionView = finder.<RelativeLayout>castView(view, R.id.RL_question, "field '_RL_questionView'");
    view = finder.findRequiredView(source, R.id.SV_answer, "field '_SV_answerView'");
    target._SV_answerView = finder.<ScrollView>castView(view, R.id.SV_answer, "field '_SV_answerView'");
    view = finder.findRequiredView(source, R.id.my_animator, "field 'viewAnimator'");
    target.viewAnimator = finder.<ViewAnimator>castView(view, R.id.my_animator, "field 'viewAnimator'");
  }

  /**
   * Drops every reference that bind stored, so the fragment stops holding the view hierarchy.
   */
  @Override public void unbind(T target) {
    target.flashCardQuestionView = null;
    target.flashCardOptions = null;
    target._question = null;
    target._faviorutes1 = null;
    target._faviorutes2 = null;
    target._answer = null;
    target._feedback = null;
    target._btn_Iknow = null;
    target._btn_Idontknowknow = null;
    target._RL_questionView = null;
    target._SV_answerView = null;
    target.viewAnimator = null;
  }
}
