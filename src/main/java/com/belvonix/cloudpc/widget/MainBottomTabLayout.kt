/*
 * Two-tab bottom bar that inflates its own layout, swaps each tab's icon between normal and
 * selected drawables and reports picks to one TabSelectListener. Taps and selectTab both reach
 * selectHomeTab or selectMineTab, which share a 200 ms debounce and ignore a tab that is already
 * selected. selectedView tracks the current tab, and updateIcons reads it to reset the old icon,
 * so it has to run before selectedView changes.
 */
package com.belvonix.cloudpc.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.PackageConfig
import com.belvonix.cloudpc.utils.AppPreferences

class MainBottomTabLayout  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    /**
     * Tab indices passed to onTabSelected and accepted by selectTab; any other index makes
     * selectTab do nothing.
     */
    companion object {
        val homeTabIndex = 1
        val mineTabIndex = 2
        private val clickIntervalMs = 200L
    }
    private var tabListener: TabSelectListener? = null

    private var selectedView: View? = null

    private var homeIconNormal: Drawable? = null
    private var homeIconSelected: Drawable? = null
    private var mineIconNormal: Drawable? = null
    private var mineIconSelected: Drawable? = null

    /**
     * Shared by both tabs, so a tap on either within 200 ms of the last accepted tap is ignored;
     * for example, home at 1000 ms and mine at 1150 ms drops the mine tap.
     */
    private var lastClickTime: Long = 0
    private val iv_navigation_home: ImageView
    private val iv_navigation_mine: ImageView
    /**
     * The views are looked up right after inflation because the click listeners set up last need
     * them.
     */
    init {
        View.inflate(context, R.layout.main_bottom_tab_layout,this)
        iv_navigation_home = findViewById(R.id.iv_navigation_home)
        iv_navigation_mine = findViewById(R.id.iv_navigation_mine)
        loadIcons()
        initSelectedView()
        initClickListeners()
    }

    private fun loadIcons() {
        homeIconNormal = ContextCompat.getDrawable(context, R.mipmap.ic_navigation_home)
        homeIconSelected = ContextCompat.getDrawable(context, R.mipmap.ic_navigation_home_click)
        mineIconNormal = ContextCompat.getDrawable(context, R.mipmap.ic_navigation_mine)
        mineIconSelected = ContextCompat.getDrawable(context, R.mipmap.ic_navigation_mine_click)
    }

    private fun initClickListeners() {
        iv_navigation_home!!.setOnClickListener {
            LogUtils.dTag(PackageConfig.appPackage, "iv_navigation_home")
            selectHomeTab()
        }
        iv_navigation_mine!!.setOnClickListener {
            LogUtils.dTag(PackageConfig.appPackage, "iv_navigation_mine")
            selectMineTab()
        }
    }

    private fun selectHomeTab() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < clickIntervalMs) {
            return
        }
        lastClickTime = currentTime
        if (selectedView == iv_navigation_home) {
            // 当前已经是首页,无需操作
            return
        }
        // 更新图标
        iv_navigation_home!!.setImageDrawable(homeIconSelected)
        // Runs while selectedView still points at the previous tab, so that tab goes back to its
        // normal icon.
        updateIcons()
        // 设置选中状态
        selectedView = iv_navigation_home
        // 通知监听器
        if (tabListener != null) {
            tabListener?.onTabSelected(homeTabIndex)
        }
    }

    private fun selectMineTab() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < clickIntervalMs) {
            return
        }
        lastClickTime = currentTime
        if (selectedView == iv_navigation_mine) {
            // 当前已经是"我的"页面，无需操作
            return
        }
        // Without a token the bar keeps the previous tab highlighted, but it still notifies the
        // listener below with mineTabIndex.
        if (AppPreferences.instance.hasToken()) {
            iv_navigation_mine!!.setImageDrawable(mineIconSelected)
            updateIcons()
            selectedView = iv_navigation_mine
        }
        // 通知监听器
        if (tabListener != null) {
            tabListener?.onTabSelected(mineTabIndex)
        }
    }

    private fun updateIcons() {
        if (selectedView === iv_navigation_home) {
            iv_navigation_home!!.setImageDrawable(homeIconNormal)
        } else if (selectedView === iv_navigation_mine) {
            iv_navigation_mine!!.setImageDrawable(mineIconNormal)
        }
    }

    fun setListener(listener: TabSelectListener) {
        this.tabListener = listener
    }

    private fun initSelectedView() {
        selectedView = iv_navigation_home
    }

    /**
     * Uses the same debounce and already-selected checks as a tap, so a call within 200 ms of a
     * tap is dropped.
     */
    fun selectTab(index: Int) {
        when (index) {
            homeTabIndex ->  // 首页
                selectHomeTab()
            mineTabIndex ->  // 我的
                selectMineTab()
        }
    }


    interface TabSelectListener {
        fun onTabSelected(index: Int)
    }
}
