/*
 * Displays a list of strings in a RecyclerView, inflating one layout_content_item row per entry
 * and setting that entry as the row's text.
 */
package com.dorvovo.maths.homescreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovo.maths.R;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentHolder> {
	/**
	 * The adapter keeps the caller's list itself rather than a copy, and getItemCount reads its
	 * size each time.
	 */
	private List<String> items;
	
	public ContentAdapter(List<String> items) {
		this.items = items;
	}
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public void onBindViewHolder(@androidx.annotation.NonNull ContentHolder holder, int position) {
		holder.label.setText(items.get(position));
	}
	
	@androidx.annotation.NonNull
	@Override
	public ContentHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
		// lets the XML layout params apply.
		return new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_content_item, parent, false));
	}
	static class ContentHolder extends RecyclerView.ViewHolder {
		TextView label;
		public ContentHolder(@androidx.annotation.NonNull View itemView) {
			super(itemView);
			// The text view is looked up once when the holder is created, so binding only sets the
			// text.
			label = itemView.findViewById(R.id.tvcontent);
		}
	}
}
