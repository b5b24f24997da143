/*
 * Shows the choices of a multiple-choice question in a RecyclerView, one Option per row, with the
 * caller's click listener on each answer text. Selection state lives in the Option objects, so the
 * caller marks one as selected and refreshes the adapter. Binding then colors the row border by
 * whether that choice is right.
 */
package com.mellavia.eguruba.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.models.gson.Option;

import java.util.ArrayList;

public class McqOptionAdapter extends RecyclerView.Adapter<McqOptionAdapter.ViewHolder> {


    private Activity mActivity;
    private ArrayList<Option> options;
    private View.OnClickListener mOnClickListener;

    public McqOptionAdapter(Activity mActivity, ArrayList<Option> options, View.OnClickListener mOnClickListener) {
        this.mActivity = mActivity;
        this.options = options;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_mcq_queston, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.option.setText(options.get(position).getAnswer());
        // The tag lets the shared click listener find which Option was tapped.
        holder.option.setTag(options.get(position));
        holder.option.setOnClickListener(mOnClickListener);
        // Only a selected option shows right or wrong. is_correct is a numeric string where 0
        // means wrong and any other number means right: for example, "0" gives the incorrect
        // border and "1" gives the correct one. A value that is not a number makes parseInt throw.
        if (options.get(position).isSelected()) {
            if (Integer.parseInt(options.get(position).getIs_correct()) == 0) {
                holder.mainRelativeLayout.setBackgroundResource(R.drawable.option_incorrect_border);
            } else {
                holder.mainRelativeLayout.setBackgroundResource(R.drawable.option_correct_border);
            }
            holder.option.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            // A reused row may still show another option's pick, so it goes back to the normal
            // look.
            holder.mainRelativeLayout.setBackgroundResource(R.drawable.match_the_following_normal);
            holder.option.setTextColor(ContextCompat.getColor(mActivity, R.color.option_normal_color));
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.TV_mcq_answer)
        ProximaTextView option;
        @Bind(R.id.mainRL_of_mcq)
        RelativeLayout mainRelativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
