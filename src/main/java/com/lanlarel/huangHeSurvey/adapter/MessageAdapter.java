/*
 * Shows each object of the caller's list as one line of text in the platform's simple_list_item_1
 * row. The adapter holds the list reference itself, so changes to the list appear after
 * notifyDataSetChanged.
 */
package com.lanlarel.huangHeSurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 消息列表：每行显示一条消息
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<Object> messages;

	public MessageAdapter(Context context, List<Object> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is given; the TextView cast relies on
		// simple_list_item_1 being a bare TextView, and String.valueOf shows null elements as
		// "null".
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(String.valueOf(messages.get(position)));
		return convertView;
	}
}
