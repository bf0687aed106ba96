/*
 * Adapter that shows one client_item row per ClientItem and opens ClientInfoActivity with that
 * client's id when the row is tapped. Each client's status code is mapped to a description through
 * a fixed table, clientStatues, which the constructor fills via initClientStatus before any row
 * can be bound. View lookups are cached in a ViewHolder kept as the row tag.
 */
package com.lanlarel.huangHeSurvey.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.activity.ClientInfoActivity;
import com.lanlarel.huangHeSurvey.vo.entity.ClientItem;

import java.util.ArrayList;
import java.util.List;

public class ClientAdapter extends BaseAdapter {
	private Context context;
	private List<ClientItem> clientInfos;
	/**
	 * The order of entries matters: getView falls back to the last entry when no code matches.
	 */
	private List<ClientStatus> clientStatues = new ArrayList<ClientStatus>();

	public ClientAdapter(Context context, List<ClientItem> clientInfos) {
		this.context = context;
		this.clientInfos = clientInfos;
		initClientStatus();
	}

	@Override
	public int getCount() {
		return clientInfos.size();
	}

	@Override
	public ClientItem getItem(int position) {
		return clientInfos.get(position);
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
					R.layout.client_item, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.client_item_layout);
			holder.idcardNo = (TextView) convertView
					.findViewById(R.id.client_item_idcardno);
			holder.name = (TextView) convertView.findViewById(R.id.client_item_name);
			holder.state = (TextView) convertView
					.findViewById(R.id.client_item_state);
			holder.record = (TextView) convertView
					.findViewById(R.id.client_item_record);
			holder.forget = (Button) convertView
					.findViewById(R.id.client_item_forget);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int statusIndex;
		// Declared final so the click listener below captures this row's client.
		final ClientItem client = clientInfos.get(position);
		// Only indices 0 to size-2 are compared, so an unmatched code leaves statusIndex at
		// size-1. For example, status "9" scans indices 0 to 3, finds no match and shows the entry
		// at index 4. getCustStatus() must be non-null, because equals is called on it.
		for (statusIndex = 0; statusIndex < clientStatues.size() - 1; statusIndex++) {
			if (client.getCustStatus().equals(
					clientStatues.get(statusIndex).getCode())) {
				break;
			}
		}
		holder.state.setText(clientStatues.get(statusIndex).getDesc());
		holder.name.setText(client.getRealName());
		holder.idcardNo.setText(client.getCreditNo());
		holder.record.setText(client.getRemark());
		// The forget button is hidden on every bind, and its listener does nothing.
		holder.forget.setVisibility(View.GONE);
		holder.forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ClientInfoActivity.class);
				// The client's id is passed under the extra key clientId.
				intent.putExtra("clientId", client.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout layout;
		private TextView idcardNo;
		private TextView name;
		private TextView state;
		private TextView record;
		private Button forget;
	}

	/**
	 * A pair made of a status code as stored on ClientItem and the text shown for it.
	 */
	public class ClientStatus {
		private String code;
		private String desc;

		public String getCode() {
			return code;
		}

		public String getDesc() {
			return desc;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	private void initClientStatus() {
		// Clearing first means a repeated call rebuilds the five entries instead of appending
		// duplicates.
		clientStatues.clear();
		// 失效 续保 生日 待跟单 待回访
		ClientStatus status0 = new ClientStatus();
		status0.setCode("0");
		status0.setDesc("失效");
		clientStatues.add(status0);
		ClientStatus status1 = new ClientStatus();
		status1.setCode("1");
		status1.setDesc("续保");
		clientStatues.add(status1);
		ClientStatus status2 = new ClientStatus();
		status2.setCode("2");
		status2.setDesc("生日");
		clientStatues.add(status2);
		ClientStatus status3 = new ClientStatus();
		status3.setCode("3");
		status3.setDesc("待跟单");
		clientStatues.add(status3);
		ClientStatus status4 = new ClientStatus();
		status4.setCode("4");
		status4.setDesc("待回访");
		clientStatues.add(status4);
	}
}
