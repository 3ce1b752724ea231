/*
 * Shows a paged list of consumer orders with pull-to-refresh and load-more. initViews builds the
 * adapter and requests page 1, onRefresh resets to page 1, and onLoadMoreRequested moves to the
 * next page. Each of them asks the presenter for pageSize records. The presenter answers through
 * showOrders, which replaces or appends rows depending on page and uses the returned count to
 * decide whether more can be loaded. page is the only paging state shared by these paths.
 */
package com.belvonix.cloudpc.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.ActivityListResponse
import com.belvonix.cloudpc.utils.ListDividerDecoration
import com.belvonix.cloudpc.view.base.BaseSupportFragment
import com.belvonix.cloudpc.view.fragment.adapter.ConsumerOrderAdapter
import com.belvonix.cloudpc.widget.CustomLoadMoreView
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.FragmentComponent
import app.ui.support.OrderPresenter
import app.ui.support.OrderRecordContractView

class ConsumerOrderFragment : BaseSupportFragment<OrderPresenter>(), OrderRecordContractView,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var mData: List<ActivityListResponse.ActivityItem>
    private lateinit var mAdapter: ConsumerOrderAdapter


    /**
     * This is the 1-based number of the page most recently requested.
     */
    private var page = 1
    private val pageSize = 10

    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var mRefresh: SwipeRefreshLayout

    override fun showOrders(orderRecordEntity: ActivityListResponse) {
        if (mRefresh.isRefreshing)
            mRefresh.setRefreshing(false)
        // Turns load-more back on after onRefresh disabled it.
        mAdapter.setEnableLoadMore(true)
        mData = orderRecordEntity.data
        val pages = orderRecordEntity.pagination.pages
        // Page 1 always replaces the list, even when it is empty. A later page appends only when
        // it is non-empty and within pagination.pages. For example, page 3 with pages=2 adds
        // nothing.
        if (mData.isNotEmpty() || page == 1) {
            if (page == 1) mAdapter.setNewData(orderRecordEntity.data) else {
                if (pages >= page) mAdapter.addData(mData)
            }
        }

        // A short later page ends paging, as when page 3 returns 4 rows. A short first page, such
        // as 4 rows on page 1, disables load-more instead. A full page of 10 rows lets the next
        // scroll load more.
        if (orderRecordEntity.data.size < pageSize && page != 1) {
            mAdapter.loadMoreEnd()

// 处理直接返回数据小于分页大小情况
        } else if (orderRecordEntity.data.size < pageSize) {
            mAdapter.setEnableLoadMore(false)
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    override fun injectComponent(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun initViews() {

        mRefresh.setOnRefreshListener(this)
        presenter.loadOrderRecords(page, pageSize)
        mData = ArrayList()
        mAdapter = ConsumerOrderAdapter(mData)
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(ListDividerDecoration(context, R.drawable.list_divider))
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mRecyclerView.adapter = mAdapter
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_consumer_order
    }

    override fun onLoadMoreRequested() {
        // The counter advances before the request, so after page 2 is shown the next scroll asks
        // for page 3.
        page += 1
        presenter.loadOrderRecords(page, pageSize)

    }

    override fun onRefresh() {
        // Load-more is disabled so it cannot advance page while the refresh request is pending.
        // showOrders re-enables it.
        mAdapter.setEnableLoadMore(false)
        page = 1
        presenter.loadOrderRecords(page, pageSize)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
