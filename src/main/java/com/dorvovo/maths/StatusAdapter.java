/*
 * Shows a list of AttemptRecord results in a RecyclerView, one inflated layout_status_item row per
 * record. onCreateViewHolder inflates a row, and StatusViewHolder looks up its four text views
 * once. onBindViewHolder then fills those views from the record at the bound position. The adapter
 * keeps the list reference it was given, not a copy of it.
 */
package com.dorvovo.maths;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    private List<AttemptRecord> items;

    public StatusAdapter(List<AttemptRecord> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StatusViewHolder itemHolder, int position) {
        // Rows are numbered from 1, so position 0 shows "#1".
        itemHolder.slNoText.setText(String.format("#%s",position + 1));
        itemHolder.sumText.setText(items.get(position).getQuestion());
        long duration = items.get(position).getDurationMillis();
        // Integer division truncates to whole seconds, so 12,345 ms becomes 12 and shows as "Time
        // Taken 12s".
        duration/=1000;
        itemHolder.durationText.setText(String.format("Time Taken %ss",duration));
        itemHolder.attemptText.setText(String.format(Locale.getDefault(),"No. of Attempt(s): %d",items.get(position).getAttempts()));

    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the row
        // still takes the parent's layout parameters.
        return new StatusViewHolder(inflater.inflate(R.layout.layout_status_item, viewGroup, false));
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        TextView slNoText;
        TextView sumText;
        TextView durationText;
        TextView attemptText;

        public StatusViewHolder(View itemView) {
            super(itemView);
            slNoText = itemView.findViewById(R.id.tvslno);
            sumText = itemView.findViewById(R.id.tvsum);
            durationText = itemView.findViewById(R.id.tvduration);
            attemptText = itemView.findViewById(R.id.tvattempt);
        }

    }
}
