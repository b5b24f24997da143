/*
 * Lists progress per chapter in a RecyclerView: each ProgressHistory becomes a row with the
 * chapter name, its percentage and its answered-question count. The ViewHolder declares its three
 * views with @Bind and fills them through ButterKnife.bind, which relies on the matching
 * ViewBinder. onBindViewHolder then writes the texts for the row at that position.
 */
package com.mellavia.eguruba.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.models.dummy.ProgressHistory;

import java.util.ArrayList;

public class HorizontalProgressAdapter extends RecyclerView.Adapter<HorizontalProgressAdapter.ViewHolder> {


    private Activity mActivity;
    private ArrayList<ProgressHistory> progressHistories;
    private View.OnClickListener mOnClickListener;

    public HorizontalProgressAdapter(Activity mActivity, ArrayList<ProgressHistory> progressHistories, View.OnClickListener mOnClickListener) {
        this.mActivity = mActivity;
        this.progressHistories = progressHistories;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_progress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.chapter_name.setText(progressHistories.get(position).getChapterName());
        // Appends the percentageSign string resource to the value, so the sign text comes from
        // resources rather than from code.
        holder.progress_percentage.setText(progressHistories.get(position).getPercentage()+mActivity.getResources().getString(R.string.percentageSign));
        holder.answered_question.setText(progressHistories.get(position).getTotalAnswered());
    }

    @Override
    public int getItemCount() {
        return progressHistories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.TV_progress_chapter_name)
        ProximaTextView chapter_name;
        @Bind(R.id.TV_progress_percentage)
        ProximaTextView progress_percentage;
        @Bind(R.id.TV_progress_question_answered)
        ProximaTextView answered_question;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before any field is read, since the three views stay null until ButterKnife
            // binds them to this row view.
            ButterKnife.bind(this, itemView);
        }
    }
}
