/*
 * Wires the views of the multiple-choice question layout into the fields of a McqFragment, and
 * later clears them. bind looks up each view by its layout id in the given source and casts it to
 * the type of its field. unbind sets the same ten fields back to null. McqFragment calls
 * ButterKnife.bind in onCreateView, which runs bind, so these fields can be used only after that
 * call.
 */
package com.mellavia.eguruba.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class McqFragment$$ViewBinder<T extends McqFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every view here is required. If the layout has no view under one of these ids, or has a view
     * of another type, ButterKnife raises an error that names the field from the description
     * string; the field is not left null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.RL_nextQuestion, "field 'nextQuestoin'");
        target.nextQuestoin = finder.castView(view, R.id.RL_nextQuestion, "field 'nextQuestoin'");
        view = finder.findRequiredView(source, R.id.RV_mcqOptions, "field 'recyclerView_mcq_options'");
        target.recyclerView_mcq_options = finder.castView(view, R.id.RV_mcqOptions, "field 'recyclerView_mcq_options'");
        view = finder.findRequiredView(source, R.id.TV_mcq_question, "field 'mcq_question'");
        target.mcq_question = finder.castView(view, R.id.TV_mcq_question, "field 'mcq_question'");
        view = finder.findRequiredView(source, R.id.IV_timer_image, "field 'timerIcon'");
        target.timerIcon = finder.castView(view, R.id.IV_timer_image, "field 'timerIcon'");
        view = finder.findRequiredView(source, R.id.TV_mcq_feedback, "field 'mcq_feedback'");
        target.mcq_feedback = finder.castView(view, R.id.TV_mcq_feedback, "field 'mcq_feedback'");
        view = finder.findRequiredView(source, R.id.TV_mcq_feedback_TITLE, "field 'mcq_feedback_title'");
        target.mcq_feedback_title = finder.castView(view, R.id.TV_mcq_feedback_TITLE, "field 'mcq_feedback_title'");
        view = finder.findRequiredView(source, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
        target.text_question_indiactor = finder.castView(view, R.id.TV_header_tot_question, "field 'text_question_indiactor'");
        view = finder.findRequiredView(source, R.id.TV_header_timer, "field 'textView_timer'");
        target.textView_timer = finder.castView(view, R.id.TV_header_timer, "field 'textView_timer'");
        view = finder.findRequiredView(source, R.id.TV_next, "field 'staticNextText'");
        target.staticNextText = finder.castView(view, R.id.TV_next, "field 'staticNextText'");
        view = finder.findRequiredView(source, R.id.IB_skip, "field 'skipButton'");
        target.skipButton = finder.castView(view, R.id.IB_skip, "field 'skipButton'");
    }

    /**
     * Drops every reference that bind set, so the fragment holds none of the old views; any of
     * these fields read after this is null.
     */
    @Override
    public void unbind(T target) {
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
