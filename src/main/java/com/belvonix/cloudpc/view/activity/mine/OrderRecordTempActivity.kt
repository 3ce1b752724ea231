/*
 * Hosts three order lists as swipeable tabs with custom tab views, one of which can show a red
 * dot. initViews builds the pager and tabs and selects the tab given by the tabIndex extra.
 * onResume asks the presenter for order info, and showRedDot sets the dot from
 * isNeedCreateOrderInfo.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.CreateOrderResponse
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.belvonix.cloudpc.view.fragment.ConsumerOrderFragment
import com.belvonix.cloudpc.view.fragment.OtherOrderFragment
import com.belvonix.cloudpc.view.fragment.RechargeOrderFragment
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.ActivityComponent
import app.ui.support.ActualOrderView
import app.ui.support.ContentView
import app.ui.support.TabPagerAdapter

class OrderRecordTempActivity : BaseCompatActivity<ContentView>(), ActualOrderView {
    override fun showRedDot(entity: CreateOrderResponse) {
        var i = 0
        val count = mTabLayout.tabCount
        while (i < count) {
            // tabView is the view built last in initViews, so every pass finds the same ImageView
            // and the final pass decides its visibility; with three tabs that pass has i == 2, so
            // the last tab's dot shows exactly when isNeedCreateOrderInfo is "Y". While tabView is
            // null, nothing changes.
            val iv = tabView?.findViewById<ImageView>(R.id.iv_tab_red)
            // Only the third tab shows the red dot, and only when an order still needs to be created
            if (entity.data == null || entity.data!!.isNeedCreateOrderInfo != "Y" || i != 2) {
                iv?.visibility = View.GONE
            } else {
                iv?.visibility = View.VISIBLE
            }
            i++
        }

    }

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.tabLayout)
    lateinit var mTabLayout: TabLayout
    @BindView(R.id.viewPager)
    lateinit var mViewPager: ViewPager
    /**
     * Reassigned for each tab in initViews, so afterwards it holds only the last tab's custom
     * view.
     */
    var tabView: View? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_order_record_temp
    }

    override fun injectComponent(activityComponent: ActivityComponent?) {
        activityComponent?.inject(this)
    }

    override fun initViews() {
        // Defaults to the first tab when the extra is missing; start() writes it under the same
        // key.
        val intExtra = intent.getIntExtra("tabIndex", 0)
        mTvTitle.text = "我的订单"
        mToolbar.setNavigationOnClickListener { finish() }
        val string = resources.getString(R.string.my_order_titles)
        // One resource string split on '-', one title per fragment in the order added below.
        val titles = string.split("-")
        val fragments = ArrayList<Fragment?>()
        fragments.add(ConsumerOrderFragment())
        fragments.add(RechargeOrderFragment())
        fragments.add(OtherOrderFragment())
        mViewPager.adapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        // With three pages, a limit of two keeps every page alive, so no fragment is destroyed
        // while swiping.
        mViewPager.offscreenPageLimit = 2
        mTabLayout.setupWithViewPager(mViewPager)
        // Runs after setupWithViewPager, which creates the tabs whose custom views are set here.
        for (i in 0 until mTabLayout.tabCount) {
            tabView = (mViewPager.adapter as TabPagerAdapter).createTabView(i)
            val tab = mTabLayout.getTabAt(i)
            tab!!.customView = tabView
        }
        val tab = mTabLayout.getTabAt(intExtra)
        mTabLayout.selectTab(tab)
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    companion object {
        fun start(context: Context, tabIndex: Int) {
            val starter = Intent(context, OrderRecordTempActivity::class.java)
            starter.putExtra("tabIndex", tabIndex)
            context.startActivity(starter)
        }
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume, not only once, so returning to this screen loads the order
        // info again.
        presenter.loadActualOrderInfo()
    }
}
