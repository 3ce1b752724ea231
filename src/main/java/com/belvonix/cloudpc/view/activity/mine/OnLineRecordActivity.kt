/*
 * Displays a stored history of push messages, read as a JSON list from preferences. onCreate
 * inflates the layout, binds the views, sets up the toolbar and then parses the stored list into
 * an OnLineRecordAdapter. Any failure while parsing or attaching is printed rather than thrown.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.entity.PushMessage
import com.belvonix.cloudpc.utils.PreferenceUtils
import com.belvonix.cloudpc.utils.StatusBarUtils

class OnLineRecordActivity : AppCompatActivity() {

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    @BindView(R.id.online_list)
    lateinit var mOnLineList : RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_line_record)
        // Must follow setContentView so the @BindView fields find their views, and precede
        // initToolbar and loadRecords, which use them.
        ButterKnife.bind(this)
        initToolbar()
        loadRecords()
    }

    private fun loadRecords() {

        try {
            val gson = Gson()
            // An unset preference yields the empty string, for which Gson returns null; the
            // adapter takes a nullable list, so that case reaches it unchanged.
            val list = gson.fromJson<List<PushMessage>>(
                PreferenceUtils.getStringWithDefault(
                    BaseApplication.mComponent.context,
                    "pc_online_record",
                    ""
                ), RecordListType().type
            )

            val adapter = OnLineRecordAdapter(list)
            mOnLineList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            mOnLineList.adapter = adapter
            adapter.notifyDataSetChanged()

        } catch (e: Throwable){
            e.printStackTrace()
        }
    }

    /**
     * A subclass of TypeToken keeps the generic List<PushMessage> type at runtime, so Gson builds
     * PushMessage elements instead of plain maps.
     */
    class RecordListType : TypeToken<List<PushMessage>>(){

    }

    private fun initToolbar() {
        StatusBarUtils.setStatusBar(this, true, true, 0)
        mTvTitle.text = "上机推送记录"
        mTvTitle.setTextColor(resources.getColor(R.color.black))
        mToolbar.setNavigationOnClickListener {
            finish()
        }
        mToolbar.setNavigationIcon(R.mipmap.ic_toolbar_black)
    }

    companion object {

        fun start(context: Context){
            context.startActivity(Intent(context, OnLineRecordActivity::class.java))
        }
    }
}
