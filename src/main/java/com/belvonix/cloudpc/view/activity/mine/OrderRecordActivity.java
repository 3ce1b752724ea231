/*
 * Shows a paged list of recharge orders with pull-to-refresh and load-more. initViews sets up the
 * toolbar, the refresh listener and the list, then requests page 1 from the presenter. A refresh
 * resets the page to 1, and load-more advances pageNum before asking again. The presenter answers
 * through showRecords, which replaces the list on page 1 or appends otherwise, and uses the page
 * size to decide whether more pages can be requested. Tapping an order posts it as a sticky
 * EventBus event and opens RechargeDetailsActivity.
 */
package com.belvonix.cloudpc.view.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.entity.OrderListResponse;
import com.belvonix.cloudpc.utils.ListDividerDecoration;
import com.belvonix.cloudpc.view.activity.mine.adapter.OrderRecordAdapter;
import com.belvonix.cloudpc.view.base.BaseCompatActivity;
import com.trello.rxlifecycle3.LifecycleTransformer;

import app.ui.support.ActivityComponent;
import app.ui.support.DimensionView;
import app.ui.support.OrderListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderRecordActivity extends BaseCompatActivity<DimensionView>
        implements OrderListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty)
    LinearLayout mTvEmpty;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    /**
     * The list handed to the adapter at setup. On page 1 it is cleared before setNewData installs
     * the response's list.
     */
    private List<OrderListResponse.RechargeOrder> records;

    /**
     * The page most recently requested, starting at 1. showRecords compares it with 1 to choose
     * between replacing and appending, so it must be set before each loadOrders call.
     */
    private int pageNum = 1;
    /**
     * Also the last-page threshold: a page holding fewer than 10 items is treated as the end.
     */
    private int pageSize = 10;
    private OrderRecordAdapter adapter;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    /**
     * initLoading runs last because it sends the first loadOrders request.
     */
    @Override
    protected void initViews() {
        setupToolbar();
        setupRefresh();
        initLoading();
    }

    private void attachPresenter() {
        presenter.loadOrders(pageNum,pageSize);
    }

    private void initLoading() {
        setupRecyclerView();
        attachPresenter();
    }

    private void setupRecyclerView() {
        records = new ArrayList<>();
        adapter = new OrderRecordAdapter(records);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new ListDividerDecoration(this, R.drawable.list_divider));
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnLoadMoreListener(this,mRecyclerView);
        // The tapped order is posted sticky, so EventBus keeps holding it after this activity
        // starts RechargeDetailsActivity.
        adapter.setOnItemClickListener((adapter,view,position) ->{
            EventBus.getDefault().postSticky(adapter.getData().get(position));
            RechargeDetailsActivity.start(this);
        });
    }

    private void setupToolbar() {
        mTvTitle.setText("充值记录");
        mToolbar.setNavigationOnClickListener(__ -> finish());
    }

    private void setupRefresh() {
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_record;
    }

    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        presenter.loadOrders(pageNum,pageSize);
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off while page 1 reloads, so reaching the bottom cannot bump
        // pageNum during the refresh. showRecords turns it back on.
        adapter.setEnableLoadMore(false);
        pageNum = 1;
        presenter.loadOrders(pageNum,pageSize);
    }


    @Override
    public void showRecords(OrderListResponse response) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        adapter.setEnableLoadMore(true);
        int pages = response.getPagination().getPages();
        // With pageSize 10: page 1 with 10 items replaces the list and completes load-more; page 1
        // with 4 items replaces it and turns load-more off; page 3 with 4 items appends and ends
        // paging; an empty page 2 ends paging; an empty page 1 shows the empty view.
        if (response.getData().size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            if (pageNum == 1){
                records.clear();
                adapter.setNewData(response.getData());
            }else {
                // A later page is appended only while pageNum is within the server's page count.
                // For example, with pages at 3 and pageNum at 4, nothing is added.
                if (pages >= pageNum) {
                    adapter.addData(response.getData());
                }
            }

            // A short page ends paging; on the first page load-more is simply switched off
            if (response.getData().size() < pageSize && pageNum != 1) {
                adapter.loadMoreEnd();
            }else if (response.getData().size() < pageSize) {
                adapter.setEnableLoadMore(false);
                adapter.notifyDataSetChanged();
            }else {
                adapter.loadMoreComplete();
            }
        }else if (pageNum != 1) {
            adapter.loadMoreEnd();
        }else {
            mRecyclerView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns RxLifecycle's transformer, bound to this activity's lifecycle.
     */
    @Override
    public LifecycleTransformer getLifecycleProvider() {
        return bindToLifecycle();
    }
}
