/*
 * List adapter that inflates one assistent_helper_item row for each entry in helpers and makes
 * every row open MessageActivity when tapped. Only the size of the list is used: getItem returns
 * null and no row text is set, so each row shows whatever the layout itself contains. View lookups
 * are done once per inflated row and cached in a ViewHolder stored as the row's tag, so recycled
 * rows skip findViewById.
 */
package com.lanlarel.huangHeSurvey.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.activity.MessageActivity;

import java.util.List;

public class AssistentHelperAdapter extends BaseAdapter {
	private Context context;
	private List<Object> helpers;

	public AssistentHelperAdapter(Context context, List<Object> helpers) {
		this.context = context;
		this.helpers = helpers;
	}

	@Override
	public int getCount() {
		// helpers must be non-null, since its size is read directly.
		return helpers.size();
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
			// With a null parent, the root's layout_* attributes in the item layout are not
			// applied as layout params.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.assistent_helper_item, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.assistent_helper_layout);
			holder.status = (TextView) convertView
					.findViewById(R.id.assistent_helper_status);
			holder.name = (TextView) convertView
					.findViewById(R.id.assistent_helper_name);
			holder.carNo = (TextView) convertView
					.findViewById(R.id.assistent_helper_carNo);
			holder.time = (TextView) convertView
					.findViewById(R.id.assistent_helper_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is attached again on every bind, including recycled rows; it ignores
		// position and starts MessageActivity with no extras.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MessageActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout layout;
		private TextView status;
		private TextView name;
		private TextView carNo;
		private TextView time;
	}
}
