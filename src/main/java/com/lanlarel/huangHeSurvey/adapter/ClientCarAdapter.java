/*
 * Adapter for a client's vehicles that shows, in each client_car_item row, a 1-based label and the
 * model name, plate, VIN and engine number of one ClientCarItem. Tapping a row opens
 * ClientCarAddActivity for a result with request code 1, passing the row position and the car
 * item. The tag given to the constructor names the hosting activity, and the context is cast to
 * that activity so the result returns to it. For any other tag, the tap does nothing.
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
import com.lanlarel.huangHeSurvey.view.activity.ClientAddActivity;
import com.lanlarel.huangHeSurvey.view.activity.ClientCarAddActivity;
import com.lanlarel.huangHeSurvey.view.activity.ClientInfoActivity;
import com.lanlarel.huangHeSurvey.vo.entity.ClientCarItem;

import java.util.List;

public class ClientCarAdapter extends BaseAdapter {
	private Context context;
	private List<ClientCarItem> carInfos;
	/**
	 * Expected to be "ClientAddActivity" or "ClientInfoActivity"; the context must then be an
	 * instance of that class, or the cast in the click handler throws ClassCastException.
	 */
	private String tag;

	public ClientCarAdapter(Context context, List<ClientCarItem> carInfos,
			String tag) {
		this.context = context;
		this.carInfos = carInfos;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return carInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return carInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.client_car_item, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView
					.findViewById(R.id.client_car_item_number);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.client_car_item_layout);
			holder.name = (TextView) convertView
					.findViewById(R.id.client_car_item_name);
			holder.carNo = (TextView) convertView
					.findViewById(R.id.client_car_item_carno);
			holder.frameNo = (TextView) convertView
					.findViewById(R.id.client_car_item_frameno);
			holder.enginNo = (TextView) convertView
					.findViewById(R.id.client_car_item_enginno);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ClientCarItem car = carInfos.get(position);
		// The label is 1-based, so position 0 shows 车辆1 and position 2 shows 车辆3.
		holder.number.setText("车辆" + (position + 1));
		holder.name.setText(car.getIndustryModelName());
		holder.carNo.setText(car.getLicenseNo());
		holder.enginNo.setText(car.getEngineNo());
		// The frameNo view shows the car's VIN.
		holder.frameNo.setText(car.getVinNo());

		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ClientCarAddActivity.class);
				intent.putExtra("position", position);
				// This putExtra call compiles only because ClientCarItem is Serializable or
				// Parcelable.
				intent.putExtra("carItem", car);
				// tag must be non-null, since equals is called on it.
				if (tag.equals("ClientAddActivity")) {
			        ((ClientAddActivity) context)
			          .startActivityForResult(intent, 1);
				}else if(tag.equals("ClientInfoActivity")){
					((ClientInfoActivity) context)
			          .startActivityForResult(intent, 1);
				}
				
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout layout;
		private TextView number;
		private TextView name;
		private TextView carNo;
		private TextView frameNo;
		private TextView enginNo;
	}
}
