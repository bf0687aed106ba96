/*
 * Searches customers by name, phone and plate number and lists the results page by page in a
 * pull-to-refresh XListView. The search button or a pull-down resets to page 1 and calls
 * search(true), which replaces the list; a pull-up calls search(false) to append the next page.
 * search posts a JSON RequestMsg through xUtils, and the callback updates the shared clients list,
 * sumPages and currentPage. onFinished then calls onLoad to switch load-more on or off and stop
 * the list's indicators. The salesperson's phone number is read from preferences once in onCreate
 * and sent with every search.
 */
package com.lanlarel.huangHeSurvey.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.adapter.ClientAdapter;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.TextUtils;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.activity.ClientAddActivity;
import com.lanlarel.huangHeSurvey.vo.entity.ClientItem;
import com.lanlarel.huangHeSurvey.vo.request.ClientSearchRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.ClientSearchResponseVO;
import com.lanlarel.utils.CommonUtils;
import com.lanlarel.utils.DateUtil;
import com.lanlarel.utils.KeyboardDialog;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ClientFragment extends Fragment implements XListView.IXListViewListener{

    private EditText name;
    private TextView phoneNo;
    private TextView carNo;
    private RadioGroup condition;
    private Button search;
    private Button add;
    private XListView client_list;

    //客户搜索请求参数
    private String telNo;

    //Adapter
    private ClientAdapter adapter;
    /**
     * Shared by the adapter and the callbacks: a refresh clears and refills it, and load-more
     * appends to it.
     */
    private List<ClientItem>
            clients = new ArrayList<>();//展示的数据对象
    /**
     * Kept as a double so records / pageSize divides without integer truncation before Math.ceil.
     */
    private double pageSize = 5;
    private int currentPage = 1;
    /**
     * Total pages from the last refresh. It is 0 when the server reports no count or no rows,
     * which keeps load-more off.
     */
    private int sumPages = 0;
    private double records = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so a change to the stored phone number takes effect only when the
        // fragment is created again.
        telNo = SharePreferenceUtil.getUserPreference(getActivity()).getString("telNo", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.client_fragment, container, false);
        initView(mainView);
        initData();
        return mainView;
    }

    /**
     * 初始化view
     *
     * @param mainView
     */
    private void initView(View mainView) {
        name = (EditText) mainView.findViewById(R.id.client_search_name);
        phoneNo = (TextView) mainView.findViewById(R.id.client_search_phoneno);
        carNo = (TextView) mainView.findViewById(R.id.client_search_carno);
        condition = (RadioGroup) mainView.findViewById(R.id.client_search_condition);
        search = (Button) mainView.findViewById(R.id.client_search_submit);
        add = (Button) mainView.findViewById(R.id.client_search_add);
        client_list = (XListView) mainView.findViewById(R.id.client_search_list);
        // Load-more starts disabled, and onLoad turns it on only when there are more pages than
        // the current one.
        client_list.setPullLoadEnable(false);
        client_list.setPullRefreshEnable(true);
        client_list.setXListViewListener(this);

        //客户姓名;正则表达式
        TextUtils.setEditTextOnlyForWordAndChar(name);

        phoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone and plate fields are filled through CommonUtils.showKeyboardDialog,
                // with a numbers-only input type here and a plate-number type below.
                CommonUtils.showKeyboardDialog(getActivity(), phoneNo, "手机号:", KeyboardDialog.INPUT_TYPE.NUMBER_ONLY);
            }
        });

        carNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showKeyboardDialog(getActivity(), carNo, "车牌号:", KeyboardDialog.INPUT_TYPE.CARNO);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 1;
                search(true);

            }
        });

        //点击跳转新增客户页面
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ClientAddActivity.class));
            }
        });
        // Defaults the filter to all; search sends the renewal or birthday flag only for the other
        // two radio buttons.
        condition.check(R.id.client_search_radio_all);
    }

    private void initData() {
        adapter = new ClientAdapter(getActivity(), clients);
        client_list.setAdapter(adapter);
    }

    /**
     * 查询客户信息
     */
    private void search(final boolean isRefresh) {
        // Reads the fields on every call, so load-more pages use whatever the fields hold at that
        // moment, not the values from the first search.
        String nameV = name.getText().toString();
        String phoneV = phoneNo.getText().toString();
        String carV = carNo.getText().toString();
        ClientSearchRequestVO requestVO = new ClientSearchRequestVO();
        requestVO.setRealName(nameV);
        requestVO.setSaleTelNo(telNo);
        requestVO.setTelNo(phoneV);
        requestVO.setCarNo(carV);
        // Both flags start empty and at most one becomes "1", matching the single checked radio
        // button.
        requestVO.setRenewal("");
        requestVO.setBirthday("");
        if (condition.getCheckedRadioButtonId() == R.id.client_search_radio_continue) {
            requestVO.setRenewal("1");
        }
        if (condition.getCheckedRadioButtonId() == R.id.client_search_radio_remind) {
            requestVO.setBirthday("1");
        }
        //修改请求参数时间为当前时间
        requestVO.setStartDate(DateUtil.getTime_YMDMS(new Date()));
        requestVO.setEndDate(DateUtil.getTime_YMDMS(new Date()));
        requestVO.setCurrentPage(currentPage + "");
        requestVO.setPageSize((int) pageSize + "");
        RequestMsg msg = new RequestMsg(getActivity());

        msg.setData(requestVO);
        String json = new Gson().toJson(msg);

        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=custSearchList", json);
        Log.i("客户请求参数为:", "-------------------------------------------\n" + json);
        //发起post请求
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust any cached result, so the network
                // response is delivered.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("客户返回参数为:", "--------------------------------------------\n" + result);
                // Parses the whole body; the success flag decides between updating the list and
                // showing the server's msg.
                ClientSearchResponseVO responseVO = new Gson().fromJson(result, ClientSearchResponseVO.class);
                if (responseVO.getSuccess()) {
                    List<ClientItem> results = responseVO.getObj();
                    if (results != null && results.size() > 0) {
                        //保险将查询结果封装到adapterview中
                        if (isRefresh) {
                            // The total record count is read from the first row only. Example:
                            // records 12 with pageSize 5 gives ceil(2.4) = 3 pages.
                            if (!StringUtils.isEmpty(results.get(0).getRecords())) {
                                records = Integer.valueOf(results.get(0).getRecords());
                                sumPages = (int) Math.ceil(records / pageSize);
                            } else sumPages = 0;
                            clients.clear();
                            clients.addAll(results);
                            // A refresh sets a new adapter, while load-more keeps the existing one
                            // and only notifies it.
                            adapter = new ClientAdapter(getActivity(), clients);
                            client_list.setAdapter(adapter);
                        } else {
                            clients.addAll(results);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page, on refresh or load-more, zeroes sumPages so onLoad
                        // disables load-more.
                        sumPages = 0;
                        if (isRefresh) {
                            clients.clear();
                            adapter.notifyDataSetChanged();
                            ToastUtil.showShortToast(getActivity(), "查询结果为空");
                        }
                    }
                } else {
                    // On a failed load-more, onLoadMore has already advanced the page number. It
                    // is stepped back so the next pull asks for the same page again.
                    if (!isRefresh) currentPage = currentPage - 1;//加载失败，页码退回
                    ToastUtil.showShortToast(getActivity(), responseVO.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("客户请求错误:", "--------------------------------------------\n" + ex.getMessage() + "\n" + ex.getCause());
                if (!isRefresh) currentPage = currentPage - 1;//加载失败，页码退回
                ToastUtil.showShortToast(getActivity(), ex.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("客户请求取消:", "--------------------------------------------\n" + cex.getMessage() + "\n" + cex.getCause());
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the list's refresh and load-more
                // indicators are stopped in each case.
                onLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        search(true);
    }

    @Override
    public void onLoadMore() {
        // Advances the page only while it is below sumPages. On the last page it disables
        // load-more, and the search reuses the current page number.
        if (currentPage == sumPages) {
            client_list.setPullLoadEnable(false);
        } else currentPage = currentPage + 1;
        search(false);
    }

    /**
     * 放在xlistview的onfinish里，用来监控刷新、加载更多
     */
    private void onLoad() {
        // Example: with 3 pages, page 1 or 2 leaves load-more on. Page 3 turns it off, as does any
        // page above sumPages, such as after an empty result.
        if (currentPage < sumPages) {
            client_list.setPullLoadEnable(true);
        } else if (currentPage == sumPages) {
            client_list.setPullLoadEnable(false);
        } else {
            client_list.setPullLoadEnable(false);
        }

        client_list.stopRefresh();
        client_list.stopLoadMore();
        // Shows the finish time of this request as the list's last refresh time.
        client_list.setRefreshTime(DateUtil.getTime_YMDMS(new Date()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
