/*
 * Pages through a fixed list of prebuilt views: each position adds or removes its own view in the
 * container, and that same view serves as the page key.
 */
package app.ui.support

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * description: view数组对应的page页适配器
 */
class ViewListPagerAdapter(private var mViewList: List<View>) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(mViewList[position])
    }

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(mViewList[position])
        return mViewList[position]
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // An identity check works here because instantiateItem returns the view itself as the page
        // object.
        return view === `object`
    }

}
