/*
 * Shows a paged, pull-to-refresh list of recharge records and opens a details screen when one is
 * tapped. The presenter loads pages of ten into showRechargeOrders, which replaces the adapter
 * rows for page 1 and appends them for later pages. pageIndex is the shared cursor that refresh
 * resets and load-more advances. A tap hands the chosen record to RechargeDetailsActivity through
 * a sticky event on the default EventBus, then launches that screen.
 */
package com.belvonix.cloudpc.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.PackageConfig
import com.belvonix.cloudpc.entity.RechargeOrderEntity
import com.belvonix.cloudpc.entity.RechargeRecordListResponse
import com.belvonix.cloudpc.utils.ListDividerDecoration
import com.belvonix.cloudpc.view.activity.mine.RechargeDetailsActivity
import com.belvonix.cloudpc.view.base.BaseSupportFragment
import com.belvonix.cloudpc.view.fragment.adapter.RechargeOrderAdapter
import com.belvonix.cloudpc.widget.CustomLoadMoreView
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.FragmentComponent
import app.ui.support.RechargeOrderPresenter
import app.ui.support.RechargeOrderView
import org.greenrobot.eventbus.EventBus

class RechargeOrderFragment : BaseSupportFragment<RechargeOrderPresenter>(), RechargeOrderView,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds only the last page received; the adapter keeps the accumulated rows.
     */
    private lateinit var mData: List<RechargeRecordListResponse.RechargeRecord>
    private lateinit var mAdapter: RechargeOrderAdapter

    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var mRefresh: SwipeRefreshLayout
    private var pageIndex = 1
    private val pageSize = 10
    /**
     * Page 1 goes through setNewData, which swaps in the new list. Later pages are appended only
     * while pages is at least pageIndex; for example, with pages = 3, a page-4 response is
     * dropped. A page of fewer than ten items ends load-more after page 1, or disables it when it
     * is page 1 itself.
     */
    override fun showRechargeOrders(rechargeOrderEntity: RechargeOrderEntity) {
        if (mRefresh.isRefreshing) {
            mRefresh.isRefreshing = false
        }
        mAdapter.setEnableLoadMore(true)
        mData = rechargeOrderEntity.data
        val pages = rechargeOrderEntity.pagination.pages
        if (mData.isNotEmpty() || pageIndex == 1) {
            if (pageIndex == 1) {
                mAdapter.setNewData(rechargeOrderEntity.data)
            } else {
                // Append only while the requested page exists
                if (pages >= pageIndex) mAdapter.addData(mData)
            }
        }
        // A short page means there is nothing more to load
        if (rechargeOrderEntity.data.size < pageSize && pageIndex != 1) {
            mAdapter.loadMoreEnd()
        } else if (rechargeOrderEntity.data.size < pageSize) {
            mAdapter.setEnableLoadMore(false)
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * Increments first so that showRechargeOrders compares the pagination against the page it just
     * asked for.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        presenter!!.loadOrders(pageIndex, pageSize)
    }

    override fun onRefresh() {
        // Stops the load-more footer from firing while page 1 reloads; showRechargeOrders turns it
        // back on when the response arrives.
        mAdapter.setEnableLoadMore(false)
        pageIndex = 1
        presenter!!.loadOrders(pageIndex, pageSize)
    }

    override fun onResume() {
        super.onResume()
        // The listener is set again on each resume, replacing any earlier one.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val bus = EventBus.getDefault()
            // The details screen picks up the clicked record as a sticky event
            bus.postSticky(adapter.data[i])
            RechargeDetailsActivity.start(context)
            // Logs the tapped record's recharge channel, using the app package name as the tag.
            LogUtils.dTag(
                PackageConfig.getAppPackage(),
                (adapter.data[i] as RechargeRecordListResponse.RechargeRecord).rechargeChannel
            )
        }
    }

    override fun initViews() {
        // Requests page 1 before mAdapter is built; the adapter starts on an empty list that
        // showRechargeOrders later replaces.
        presenter!!.loadOrders(pageIndex, pageSize)
        mRefresh.setOnRefreshListener(this)
        mData = ArrayList()
        mAdapter = RechargeOrderAdapter(mData)
        mRecyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        mRecyclerView.addItemDecoration(ListDividerDecoration(context, R.drawable.list_divider))
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mRecyclerView.adapter = mAdapter
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.notifyDataSetChanged()
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> = bindToLifecycle<Any>()

    protected override fun injectComponent(fragmentComponent: FragmentComponent?) {
        fragmentComponent?.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_consumer_order
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
