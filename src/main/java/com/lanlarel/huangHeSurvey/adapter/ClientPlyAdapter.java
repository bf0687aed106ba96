/*
 * Adapter for a client's policies that fills each client_ply_item row from one ClientPlyItem:
 * plate, sub-policy number, total premium in yuan, coverage period, risk name and damage count. An
 * empty premium or count is shown as zero. A history link that would open HistoryAccidentActivity
 * with the policy number is wired on every bind but kept hidden. View lookups are cached in a
 * ViewHolder stored as the row tag.
 */
package com.lanlarel.huangHeSurvey.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.activity.HistoryAccidentActivity;
import com.lanlarel.huangHeSurvey.vo.entity.ClientPlyItem;
import com.lanlarel.utils.StringUtils;

import java.util.List;

public class ClientPlyAdapter extends BaseAdapter {
	private Context context;
	private List<ClientPlyItem> plyInfos;

	public ClientPlyAdapter(Context context, List<ClientPlyItem> plyInfos) {
		this.context = context;
		this.plyInfos = plyInfos;
	}

	@Override
	public int getCount() {
		return plyInfos.size();
	}

	@Override
	public ClientPlyItem getItem(int position) {
		return plyInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.client_ply_item, null);
			holder = new ViewHolder();
			holder.carNo = (TextView) convertView
					.findViewById(R.id.client_ply_item_carno);
			holder.plyNo = (TextView) convertView
					.findViewById(R.id.client_ply_item_plyno);
			holder.allPrice = (TextView) convertView
					.findViewById(R.id.client_ply_item_allprice);
			holder.time = (TextView) convertView
					.findViewById(R.id.client_ply_item_time);
			holder.kind = (TextView) convertView
					.findViewById(R.id.client_ply_item_kind);
			holder.times = (TextView) convertView
					.findViewById(R.id.client_ply_item_times);
			holder.history = (TextView) convertView
					.findViewById(R.id.client_ply_item_history);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClientPlyItem ply = plyInfos.get(position);
		// Held in a final local so this row's listener sends its own policy number.
		final String plyNo = ply.getSubPolicyNo();
		holder.carNo.setText(ply.getLicenseNo());
		holder.plyNo.setText(ply.getSubPolicyNo());
		// A premium of "1200" is shown as 1200元; when isEmpty reports the premium empty, 0元 is
		// shown instead.
		if (!StringUtils.isEmpty(ply.getSumPremium())) {
			holder.allPrice.setText(ply.getSumPremium() + "元");
		} else {
			holder.allPrice.setText("0元");
		}
		// Shown as start 至 end; a null date is printed as the word null by string concatenation.
		holder.time.setText(ply.getStartDate() + " 至 " + ply.getEndDate());
		holder.kind.setText(ply.getRiskName());
		// Same zero fallback as the premium, so an empty count is shown as 0次.
		if (!StringUtils.isEmpty(ply.getDamageCount())) {
			holder.times.setText(ply.getDamageCount() + "次");
		} else {
			holder.times.setText("0次");
		}

		// The history link is hidden, so its listener cannot fire unless the visibility is
		// changed.
		holder.history.setVisibility(View.GONE);
		holder.history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						HistoryAccidentActivity.class);
				// The sub-policy number is passed under the extra key plyNo.
				intent.putExtra("plyNo", plyNo);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView carNo;
		private TextView plyNo;
		private TextView time;
		private TextView kind;
		private TextView times;
		private TextView allPrice;
		private TextView history;
	}
}
