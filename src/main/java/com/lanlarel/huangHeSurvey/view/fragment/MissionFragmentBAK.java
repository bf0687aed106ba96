/*
 * A Fragment that registers as an XListView refresh and load-more listener, with empty bodies for
 * both callbacks.
 */
package com.lanlarel.huangHeSurvey.view.fragment;

import android.app.Fragment;

import me.maxwin.view.XListView;

public class MissionFragmentBAK  extends Fragment implements XListView.IXListViewListener {


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
