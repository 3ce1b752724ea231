/*
 * Shows a paged, pull-to-refresh list of order records; the presenter fetches pages of ten, and
 * showOtherOrders merges each response into the adapter. pageIndex is the shared cursor: refresh,
 * resume and initial setup load it at 1, and each load-more request advances it before asking the
 * presenter. The adapter's load-more footer is then ended, disabled or completed, depending on how
 * full the returned page is.
 */
package com.belvonix.cloudpc.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.RecordListResponse
import com.belvonix.cloudpc.utils.ListDividerDecoration
import com.belvonix.cloudpc.view.base.BaseSupportFragment
import com.belvonix.cloudpc.view.fragment.adapter.OtherOrderAdapter
import com.belvonix.cloudpc.widget.CustomLoadMoreView
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.FragmentComponent
import app.ui.support.OtherOrderPresenter
import app.ui.support.OtherOrderView

class OtherOrderFragment : BaseSupportFragment<OtherOrderPresenter>(), OtherOrderView,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds only the latest page returned by the presenter; the adapter owns the accumulated rows.
     */
    private lateinit var mData: List<RecordListResponse.Record>
    private lateinit var mAdapter: OtherOrderAdapter

    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var mRefresh: SwipeRefreshLayout
    /**
     * The 1-based page last requested; showOtherOrders reads it to choose between replacing and
     * appending.
     */
    private var pageIndex = 1
    private val pageSize = 10


    /**
     * Example: page 1 with 4 records replaces the list and disables load-more. Page 2 with 10
     * records appends them and completes the footer, so another page may be requested. Page 3 with
     * 7 records appends them and ends load-more.
     */
    override fun showOtherOrders(otherOrderEntity: RecordListResponse) {
        if (mRefresh.isRefreshing) {
            mRefresh.isRefreshing = false
        }
        // Re-enabled on every response so the footer is active again before one of the three
        // branches below sets its final state.
        mAdapter.setEnableLoadMore(true)
        mData = otherOrderEntity.data
        val pages = otherOrderEntity.pagination.pages
        if (mData.isNotEmpty() || pageIndex == 1) {
            if (pageIndex == 1) {
                mAdapter.data.clear()
                mAdapter.setNewData(otherOrderEntity.data)
            } else {
                // Append only while the requested page exists
                if (pages >= pageIndex) mAdapter.addData(mData)
            }
        }
        // A short page means there is nothing more to load
        if (otherOrderEntity.data.size < pageSize && pageIndex != 1) {
            mAdapter.loadMoreEnd()
        } else if (otherOrderEntity.data.size < pageSize) {
            mAdapter.setEnableLoadMore(false)
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    /**
     * Increments before the request, so the response handler sees the page it is receiving.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        presenter?.loadOrders(pageIndex, pageSize)
    }

    override fun onRefresh() {
        pageIndex = 1
        presenter?.loadOrders(pageIndex, pageSize)
    }

    override fun onResume() {
        super.onResume()
        pageIndex = 1
        presenter?.loadOrders(pageIndex, pageSize)
    }

    override fun initViews() {
        mRefresh.setOnRefreshListener(this)
        presenter!!.loadOrders(pageIndex, pageSize)
        mData = ArrayList()
        mAdapter = OtherOrderAdapter(mData)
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
