/*
 * Adapter that produces one his_accident_item row for each object in accidents, caching the time,
 * amount and state views in a ViewHolder stored as the row tag. No accident data is bound, so rows
 * show only the layout's own content. getItem always returns null and every item id is 0.
 */
package com.lanlarel.huangHeSurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;

import java.util.List;

public class HisAccidentAdapter extends BaseAdapter {
	private Context context;
	private List<Object> accidents;

	public HisAccidentAdapter(Context context, List<Object> accidents) {
		this.context = context;
		this.accidents = accidents;
	}

	@Override
	public int getCount() {
		// The row count comes only from the list size, so accidents must be non-null.
		return accidents.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.his_accident_item, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView
					.findViewById(R.id.history_accident_item_time);
			holder.amount = (TextView) convertView
					.findViewById(R.id.history_accident_item_amount);
			holder.state = (TextView) convertView
					.findViewById(R.id.history_accident_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView time;
		private TextView amount;
		// 案件状态
		private TextView state;
	}
}
