/*
 * Stand-in for the pull-to-refresh list of the me.maxwin.view XListView library (served by no registry we reach).
 * Written from this app's callers only: a ListView for XML layouts with a header row made here ("下拉刷新" and the
 * last refresh time) and a footer row ("查看更多"). A tap on the header or a pull down at the top starts a refresh
 * when pull-refresh is on (the default); a tap on the footer or a scroll up that stops at the end starts a load-more when
 * pull-load is on (off by default; the footer shows only then). stopRefresh/stopLoadMore end them.
 * The header row is added first, so a header view a caller adds comes after it and getHeaderViewsCount() counts both.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
    private IXListViewListener listener;
    private boolean pullRefresh = true;
    private boolean pullLoad = false;
    private boolean refreshing;
    private boolean loading;

    private LinearLayout headerContent;
    private TextView headerHint;
    private TextView headerTime;
    private TextView footerHint;

    private float downY;
    private boolean downAtTop;
    private boolean pulledUp;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);

        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerContent.setPadding(padding, padding, padding, padding);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerContent.addView(headerHint);
        headerTime = new TextView(context);
        headerTime.setVisibility(GONE);
        headerContent.addView(headerTime);
        headerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startRefresh();
            }
        });
        FrameLayout header = new FrameLayout(context);
        header.addView(headerContent, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);

        footerHint = new TextView(context);
        footerHint.setText("查看更多");
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setPadding(padding, padding, padding, padding);
        footerHint.setVisibility(GONE);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoadMore();
            }
        });
        FrameLayout footer = new FrameLayout(context);
        footer.addView(footerHint, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && pulledUp && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        headerContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footerHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText("下拉刷新");
    }

    public void stopLoadMore() {
        loading = false;
        footerHint.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最近更新：" + time);
        headerTime.setVisibility(VISIBLE);
    }

    private void startRefresh() {
        if (pullRefresh && !refreshing && listener != null) {
            refreshing = true;
            headerHint.setText("刷新中…");
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (pullLoad && !loading && listener != null) {
            loading = true;
            footerHint.setText("加载中…");
            listener.onLoadMore();
        }
    }

    /** A pull down of 60dp that began with the list at its top starts a refresh; a drag up may end in a load-more. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            downAtTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            pulledUp = ev.getRawY() < downY;
            if (downAtTop && ev.getRawY() - downY > 60 * getResources().getDisplayMetrics().density) {
                startRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
