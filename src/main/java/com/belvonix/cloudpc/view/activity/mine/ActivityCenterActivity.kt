/*
 * Shows a list of banner entries and opens each entry's url in WebViewActivity when it is tapped.
 * initViews asks the presenter for the list, then builds an adapter over an empty list so the
 * RecyclerView has something to show. The presenter replies through showActivityList, which swaps
 * in the received data. activityList and the adapter's data are kept as the same list, so a tapped
 * position maps to the same banner.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.BannerListResponse
import com.belvonix.cloudpc.view.activity.mine.adapter.ActivityCenterAdapter
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.view.base.WebViewActivity
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.ActivityCenterPresenter
import app.ui.support.ActivityCenterView
import app.ui.support.ActivityComponent

class ActivityCenterActivity : BaseCompatActivity<ActivityCenterPresenter>(),
    ActivityCenterView {
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView
    @BindView(R.id.ll_empty_icon)
    lateinit var mEmptyIcon: LinearLayout
    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView

    private var adapter: ActivityCenterAdapter? = null
    private var activityList: List<BannerListResponse.Banner2>? = null

    override fun getLayoutId() = R.layout.activity_center

    override fun initViews() {
        // showActivityList dereferences adapter, so the reply has to arrive after the adapter is
        // built further down in this method.
        presenter.loadActivityList()
        mTvTitle.text = ""
        mToolbar.setNavigationOnClickListener { v -> finish() }

        // Starts empty so the adapter and the click handler have a list before any data arrives.
        activityList = ArrayList()
        adapter =
            ActivityCenterAdapter(activityList!!)
        mRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter
        adapter!!.notifyDataSetChanged()
        adapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // The position is looked up in activityList, which showActivityList points at the
                // same data the adapter shows. A banner whose url is null makes the !! throw.
                val url = activityList!![position].url!!
                WebViewActivity.start(this@ActivityCenterActivity, url, "")
            }
        }
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    override fun showActivityList(activityBean: BannerListResponse) {
        // An empty reply leaves the empty-state view as it already was; a non-empty one hides it.
        if (activityBean.data.isNotEmpty()) {
            mEmptyIcon.visibility = View.GONE
        }
        // Stored before setNewData so click lookups index into the list that is being shown.
        activityList = activityBean.data
        adapter!!.setNewData(activityBean.data)
        adapter!!.notifyDataSetChanged()
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, ActivityCenterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
