/*
 * Shows match-the-following questions in a RecyclerView, one TempOption per row, with part1 as
 * fixed text and part2 as an answer that can be dragged. Part2 views carry their TempOption as the
 * tag and get the caller's drag and long-click listeners, so the caller can work out which pair a
 * drop touched and update the list. On each bind, the getIsCorrect value picks part2's text color
 * and background, marking the pair as correct, wrong or not yet judged.
 */
package com.mellavia.eguruba.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.models.TempOption;

import java.util.ArrayList;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ViewHolder> {

    private Activity mActivity;
    private ArrayList<TempOption> options;
    private View.OnDragListener onDragListener;
    private View.OnLongClickListener onLongClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ProximaTextView part1;
        ProximaTextView part2;


        public ViewHolder(View itemView) {
            super(itemView);
            part1 = (ProximaTextView) itemView.findViewById(R.id.TV_part1);
            part2 = (ProximaTextView) itemView.findViewById(R.id.TV_part2);
        }


    }

    public MatchAdapter(Activity mActivity, ArrayList<TempOption> options, View.OnDragListener onDragListener, View.OnLongClickListener onLongClickListener) {
        this.mActivity = mActivity;
        this.options = options;
        this.onDragListener = onDragListener;
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_match_the_following_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Part1 gets no tag and no listeners, so only part2 takes part in dragging.
        holder.part1.setText(options.get(position).getPart1());
        holder.part2.setTag(options.get(position));
        holder.part2.setText(options.get(position).getPart2());
        holder.part2.setOnDragListener(this.onDragListener);
        holder.part2.setOnLongClickListener(this.onLongClickListener);

        int desiredPaddingBottom = holder.part2.getPaddingBottom();
        int desiredPaddingTop = holder.part2.getPaddingTop();
        int desiredPaddingRight = holder.part2.getPaddingRight();
        int desiredPaddingLeft = holder.part2.getPaddingLeft();

        // getIsCorrect holds a string resource id that works as a marker rather than as text.
        // R.string.is_correct gives the correct styling, R.string.is_not_correct gives the wrong
        // styling, and any other value, such as a pair not yet checked, falls back to the normal
        // look. Every branch sets both color and background, so a recycled row never keeps the
        // previous pair's styling.
        switch (options.get(position).getIsCorrect()) {
            case R.string.is_correct:
                holder.part2.setTextColor(ContextCompat.getColor(mActivity, R.color.correct_answer_color));
                holder.part2.setBackgroundResource(R.drawable.match_the_following_correct);
                break;
            case R.string.is_not_correct:
                holder.part2.setTextColor(ContextCompat.getColor(mActivity, R.color.incorrect_answer_color));
                holder.part2.setBackgroundResource(R.drawable.match_the_following_not_correct);
                break;
            default:
                holder.part2.setTextColor(ContextCompat.getColor(mActivity, R.color.option_normal_color));
                holder.part2.setBackgroundResource(R.drawable.match_the_following_normal);
        }
        // Setting a background resource resets padding, so restore the vertical padding
        holder.part2.setPadding(0, desiredPaddingTop, 0, desiredPaddingBottom);

    }

    @Override
    public int getItemCount() {
        return options.size();
    }

}
