/*
 * A four-tab bottom bar that swaps one content fragment at a time into main_fragment_content.
 * onCreateView inflates the toolbar layout, and init finds each tab's container, icon and label
 * and wires every container click to OnTabSelected with a string key from "lay_one" to "lay_four".
 * OnTabSelected creates the tab's fragment on first use and caches it in a field. It then commits
 * a replace transaction and repaints all four labels and icons, so the chosen tab is red with its
 * "click" icon and the others are grey. Other components can pick a tab by broadcasting
 * TAB_HOST_ACTION with a key under TAB_ITEM. onActivityResult for request code 1 with data shows
 * the fourth tab.
 */
package com.lanlarel.huangHeSurvey.view.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;

/**
 * 需要改进，使用枚举，防止以后fragment太多容易字符串匹配出错
 * 
 * @Description: 面板
 */
public class TabhostFragment extends Fragment {

	/**
	 * Action the receiver filters on; a sender must use exactly this string and put the tab key
	 * under TAB_ITEM.
	 */
	public static final String TAB_HOST_ACTION = "com.lanlarel.huangHeSurvey.view.fragment.TabhostFragment.TabhostReceiver";
	/**
	 * Extra key whose value must be "lay_one", "lay_two", "lay_three" or "lay_four"; any other
	 * string matches no branch in OnTabSelected and leaves the screen unchanged.
	 */
	public static final String TAB_ITEM = "fragmentItem";
	/**
	 * Created once with the fragment instance and reused each time onCreateView registers it
	 * again.
	 */
	private BroadcastReceiver tabhostReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// A broadcast without TAB_ITEM changes nothing.
			String item = intent.getStringExtra(TAB_ITEM);
			if (item != null) {
				OnTabSelected(item);
			}
		};
	};

	/**
	 * Each tab has three views: the container takes the click, and the icon and label are
	 * repainted. OnTabSelected writes all eight icon and label fields on every switch, so init
	 * must find every one before the first selection.
	 */
	RelativeLayout lay_one;
	ImageView lay_img_one;
	TextView tv_tab_1;

	RelativeLayout lay_two;
	ImageView lay_img_two;
	TextView tv_tab_2;

	RelativeLayout lay_three;
	ImageView lay_img_three;
	TextView tv_tab_3;

	RelativeLayout lay_four;
	ImageView lay_img_four;
	TextView tv_tab_4;

	/**
	 * Cached child fragments; each is created on its tab's first selection and the same instance
	 * is handed to replace on every later selection.
	 */
	HomeFragment homeFragment;
	MissionFragment missionFragment;
	ClientFragment clientFragment;
	MineFragment mineFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		View mainView = inflater.inflate(R.layout.toolbar, container, false);
		init(mainView);
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction(TAB_HOST_ACTION);
		// Priority only matters for ordered broadcasts, where the maximum value puts this receiver
		// first.
		itFilter.setPriority(Integer.MAX_VALUE);
		// Registered on the hosting activity while this view lives; onDestroyView unregisters it.
		getActivity().registerReceiver(tabhostReceiver, itFilter);
		return mainView;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView on the same activity; unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(tabhostReceiver);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance, and with it the cached child-fragment fields, across
		// activity re-creation such as rotation; the views are still rebuilt through onCreateView
		// and init.
		setRetainInstance(true);
	}

	/**
	 * Must run before any OnTabSelected call, because that method dereferences every label and
	 * icon field found here.
	 */
	void init(View mainView) {
		lay_one = (RelativeLayout) mainView.findViewById(R.id.lay_one);
		tv_tab_1 = (TextView) mainView.findViewById(R.id.tv_tab_1);
		lay_img_one = (ImageView) mainView.findViewById(R.id.lay_img_one);

		lay_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTabSelected("lay_one");
			}
		});

		lay_two = (RelativeLayout) mainView.findViewById(R.id.lay_two);
		tv_tab_2 = (TextView) mainView.findViewById(R.id.tv_tab_2);
		lay_img_two = (ImageView) mainView.findViewById(R.id.lay_img_two);

		lay_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTabSelected("lay_two");
			}
		});

		lay_three = (RelativeLayout) mainView.findViewById(R.id.lay_three);
		tv_tab_3 = (TextView) mainView.findViewById(R.id.tv_tab_3);
		lay_img_three = (ImageView) mainView.findViewById(R.id.lay_img_three);

		lay_three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTabSelected("lay_three");
			}
		});

		lay_four = (RelativeLayout) mainView.findViewById(R.id.lay_four);
		tv_tab_4 = (TextView) mainView.findViewById(R.id.tv_tab_4);
		lay_img_four = (ImageView) mainView.findViewById(R.id.lay_img_four);

		lay_four.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTabSelected("lay_four");
			}
		});

		// Runs on every onCreateView, so a rebuilt view always opens on the first tab, not on the
		// tab chosen before.
		OnTabSelected("lay_one");
	}

	/**
	 * tabName must not be null because equals is called on it; the receiver checks for null before
	 * calling. Example: "lay_three" creates clientFragment if the field is null, replaces the
	 * content with it, turns tv_tab_3 red and the other three labels #919190, and sets
	 * custome_click on the third icon with "unclick" drawables on the rest.
	 */
	void OnTabSelected(String tabName) {
		if (tabName.equals("lay_one")) {
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
			}
			// This is the host activity's fragment manager, not a child manager, so the tab
			// fragments sit in the activity's main_fragment_content container.
			FragmentManager mFragmentManager = this.getFragmentManager();
			FragmentTransaction mFragmentTransaction = mFragmentManager
					.beginTransaction();
			mFragmentTransaction.replace(R.id.main_fragment_content,
					homeFragment);
			// commit schedules the swap for a later main-thread pass, while the colour and icon
			// changes below apply at once.
			mFragmentTransaction.commit();

			tv_tab_1.setTextColor(Color.RED);
			// #919190 is the unselected label colour in every branch, and Color.RED marks the
			// selected one.
			tv_tab_2.setTextColor(Color.parseColor("#919190"));
			tv_tab_3.setTextColor(Color.parseColor("#919190"));
			tv_tab_4.setTextColor(Color.parseColor("#919190"));

			lay_img_one.setImageResource(R.drawable.home_click);
			lay_img_two.setImageResource(R.drawable.mission_unclick);
			lay_img_three.setImageResource(R.drawable.custome_unclick);
			lay_img_four.setImageResource(R.drawable.mine_unclick);

		} else if (tabName.equals("lay_two")) {
			// The second branch follows the same steps as the first, with missionFragment and the
			// second tab's red label and mission_click icon.
			if (missionFragment == null) {
				missionFragment = new MissionFragment();
			}
			FragmentManager mFragmentManager = this.getFragmentManager();
			FragmentTransaction mFragmentTransaction = mFragmentManager
					.beginTransaction();
			mFragmentTransaction.replace(R.id.main_fragment_content,
					missionFragment);
			mFragmentTransaction.commit();

			tv_tab_1.setTextColor(Color.parseColor("#919190"));
			tv_tab_2.setTextColor(Color.RED);
			tv_tab_3.setTextColor(Color.parseColor("#919190"));
			tv_tab_4.setTextColor(Color.parseColor("#919190"));

			lay_img_one.setImageResource(R.drawable.home_unclick);
			lay_img_two.setImageResource(R.drawable.mission_click);
			lay_img_three.setImageResource(R.drawable.custome_unclick);
			lay_img_four.setImageResource(R.drawable.mine_unclick);
		} else if (tabName.equals("lay_three")) {
			// Third tab: clientFragment with the custome_click icon.
			if (clientFragment == null) {
				clientFragment = new ClientFragment();
			}
			FragmentManager mFragmentManager = this.getFragmentManager();
			FragmentTransaction mFragmentTransaction = mFragmentManager
					.beginTransaction();
			mFragmentTransaction.replace(R.id.main_fragment_content,
					clientFragment);
			mFragmentTransaction.commit();

			tv_tab_1.setTextColor(Color.parseColor("#919190"));
			tv_tab_2.setTextColor(Color.parseColor("#919190"));
			tv_tab_3.setTextColor(Color.RED);
			tv_tab_4.setTextColor(Color.parseColor("#919190"));

			lay_img_one.setImageResource(R.drawable.home_unclick);
			lay_img_two.setImageResource(R.drawable.mission_unclick);
			lay_img_three.setImageResource(R.drawable.custome_click);
			lay_img_four.setImageResource(R.drawable.mine_unclick);

		} else if (tabName.equals("lay_four")) {
			// Fourth tab: mineFragment with the mine_click icon; onActivityResult repeats these
			// exact steps.
			if (mineFragment == null) {
				mineFragment = new MineFragment();
			}
			FragmentManager mFragmentManager = this.getFragmentManager();
			FragmentTransaction mFragmentTransaction = mFragmentManager
					.beginTransaction();
			mFragmentTransaction.replace(R.id.main_fragment_content,
					mineFragment);
			mFragmentTransaction.commit();

			tv_tab_1.setTextColor(Color.parseColor("#919190"));
			tv_tab_2.setTextColor(Color.parseColor("#919190"));
			tv_tab_3.setTextColor(Color.parseColor("#919190"));
			tv_tab_4.setTextColor(Color.RED);

			lay_img_one.setImageResource(R.drawable.home_unclick);
			lay_img_two.setImageResource(R.drawable.mission_unclick);
			lay_img_three.setImageResource(R.drawable.custome_unclick);
			lay_img_four.setImageResource(R.drawable.mine_click);

		}
	}

	/**
	 * Only request code 1 is handled, and only the request code and non-null data decide;
	 * resultCode is not consulted. The case repeats the "lay_four" branch of OnTabSelected step
	 * for step, so any change to how that tab looks must be made in both places.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// With null data the current tab and content stay as they are.
			if (data != null) {
				if (mineFragment == null) {
					mineFragment = new MineFragment();
				}
				FragmentManager mFragmentManager = this.getFragmentManager();
				FragmentTransaction mFragmentTransaction = mFragmentManager
						.beginTransaction();
				mFragmentTransaction.replace(R.id.main_fragment_content,
						mineFragment);
				mFragmentTransaction.commit();

				tv_tab_1.setTextColor(Color.parseColor("#919190"));
				tv_tab_2.setTextColor(Color.parseColor("#919190"));
				tv_tab_3.setTextColor(Color.parseColor("#919190"));
				tv_tab_4.setTextColor(Color.RED);

				lay_img_one.setImageResource(R.drawable.home_unclick);
				lay_img_two.setImageResource(R.drawable.mission_unclick);
				lay_img_three.setImageResource(R.drawable.custome_unclick);
				lay_img_four.setImageResource(R.drawable.mine_click);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing beyond the superclass call.
	 */
	public void onResume() {
		super.onResume();
	}

}
