/*
 * Shows a two-page intro pager built from two inflated layouts, with a skip button that opens
 * MainActivity and finishes. The button shows only while the pager rests on or moves past the
 * second page. Dragging back toward the first page makes position 0 and hides it.
 */
package com.belvonix.cloudpc.view.activity.splash

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.view.base.MainActivity

import app.ui.support.ViewIds
import app.ui.support.ViewListPagerAdapter

class WelcomeGuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_guide)

        val views = ArrayList<View>()
        val view1 = layoutInflater.inflate(R.layout.we_indicator1, null)
        val view2 = layoutInflater.inflate(R.layout.we_indicator2, null)

        views.add(view1)
        views.add(view2)

        // The adapter receives the two views in order, so index 1 is we_indicator2.
        val vpa = ViewListPagerAdapter(views)
        findViewById<ViewPager>(ViewIds.view_pager).setAdapter(vpa)
        findViewById<ViewPager>(ViewIds.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // position is the leftmost page being shown. Scrolling from page 0 to page 1 keeps
                // it at 0 until page 1 is reached, so the button appears only then.
                if(position == 1) {
                    findViewById<Button>(ViewIds.btn_skip).setVisibility(View.VISIBLE)
                } else {
                    findViewById<Button>(ViewIds.btn_skip).setVisibility(View.GONE)
                }
            }

            override fun onPageSelected(position: Int) {}
        })

        findViewById<Button>(ViewIds.btn_skip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Skipping starts MainActivity and finishes this screen, so back does not return
                // to the guide.
                MainActivity.start(this@WelcomeGuideActivity)
                finish()
            }
        })
    }

}
