/*
 * Shows a list of tutorial entries and opens the tapped one in a web view. initViews asks the
 * presenter to load the entries and attaches an adapter over an empty list. showGuidance later
 * swaps in the loaded items and replaces guidanceList. The click handler indexes that list by row
 * position to find the page URL.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.MaterialList
import com.belvonix.cloudpc.view.activity.mine.adapter.NoviceGuidanceAdapter
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.view.base.WebViewActivity
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.ActivityComponent
import app.ui.support.NoviceGuidanceContract
import app.ui.support.NoviceGuidanceContractView

class NoviceGuidanceActivity : BaseCompatActivity<NoviceGuidanceContract>(), NoviceGuidanceContractView {
    /**
     * Returns the RxLifecycle transformer that ends a stream at the lifecycle event matching the
     * one at which it was subscribed.
     */
    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.tv_title)
    lateinit var mTvTitle : TextView

    /**
     * Kept in step with the adapter's data: showGuidance replaces both together, so a clicked
     * position maps to the item shown in that row.
     */
    private var guidanceList: ArrayList<MaterialList.GuidanceItem>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_novice_guidance
    }

    private var adapter: NoviceGuidanceAdapter? = null


    override fun showLoading(type: Int) {

    }

    override fun injectComponent(activityComponent: ActivityComponent?) {
        activityComponent?.inject(this)
    }

    override fun initViews() {

        mTvTitle.text = "新手教程"

        mToolbar.setNavigationOnClickListener {
            finish()
        }

        presenter.loadGuidance()
        // Starts empty so the adapter and the click handler have a list before any data arrives.
        guidanceList = arrayListOf()
        adapter = NoviceGuidanceAdapter(guidanceList!!)
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // position is the adapter row, which is valid for guidanceList only because both
                // hold the same items.
                val url = guidanceList!!.get(position).url
                WebViewActivity.start(this@NoviceGuidanceActivity, url, "使用教程")
            }
        })
    }

    override fun showGuidance(entity: MaterialList) {
        // The cast needs entity.data to be an ArrayList at runtime; any other list type throws
        // ClassCastException here.
        guidanceList = entity.data as ArrayList<MaterialList.GuidanceItem>
        adapter?.setNewData(entity.data)
        adapter?.notifyDataSetChanged()
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NoviceGuidanceActivity::class.java))
        }
    }
}
