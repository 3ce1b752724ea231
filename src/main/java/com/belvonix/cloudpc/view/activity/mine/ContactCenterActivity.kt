/*
 * A static page that shows the contact layout with a back-navigating toolbar. It extends
 * AppCompatActivity directly, so onCreate does its own setup: content view, ButterKnife binding,
 * and dark status-bar icons through ImmersionBar.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.gyf.immersionbar.ImmersionBar
import com.belvonix.cloudpc.R

class ContactCenterActivity: AppCompatActivity() {
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_center)
        // Binding must come after setContentView, or the @BindView fields would not find their
        // views.
        ButterKnife.bind(this)
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        mTvTitle.text = ""
        mToolbar.setNavigationOnClickListener { v -> finish() }
    }

     companion object Launcher {
        /**
         * Exposes the companion object to Java callers as a static field.
         */
        @JvmField val launcher = this
        fun start(context: Context) {
            val intent = Intent(context, ContactCenterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
