/*
 * Runs a feedback form backed by FeedBackPresenter, which replies through the IFeedbackView
 * callbacks below. Starting up asks the presenter for the problem types and for an OSS client. On
 * submit, a picked image that has been copied to the cache is uploaded first when a client has
 * arrived, and onUploadSuccess then sends the form with the key uploadImage returned; otherwise
 * the form goes at once with a null key. A successful submit shows a toast and closes the screen.
 */
package com.belvonix.cloudpc.view.activity.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.belvonix.cloudpc.R
import com.belvonix.cloudpc.entity.FeedType
import com.belvonix.cloudpc.utils.ThreadToast
import com.belvonix.cloudpc.view.activity.mine.adapter.FeedTypeAdapter
import com.belvonix.cloudpc.view.base.BaseCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.trello.rxlifecycle3.LifecycleTransformer
import app.ui.support.ActivityComponent
import app.ui.support.DebounceClick
import app.ui.support.FeedBackPresenter
import app.ui.support.IFeedbackView
import java.io.File

/**
 * 意见反馈: pick problem types, describe, optionally attach a screenshot (uploaded to OSS first), then submit.
 */
class FeedBackActivity : BaseCompatActivity<FeedBackPresenter>(), IFeedbackView {
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView
    @BindView(R.id.rv_select_tag)
    lateinit var mRvSelectTag: RecyclerView
    @BindView(R.id.ed_feedback)
    lateinit var mEdFeedback: EditText
    @BindView(R.id.tv_feedback_num)
    lateinit var mTvFeedbackNum: TextView
    @BindView(R.id.img_upload_photo)
    lateinit var mImgUploadPhoto: ImageView
    @BindView(R.id.edit_contact)
    lateinit var mEditContact: EditText

    /**
     * Shared with the adapter by reference, so showFeedTypes refills this same list; the whole
     * list, selected or not, is passed to submitFeedback with each item's isSelect flag set by
     * taps.
     */
    private val feedTypes = ArrayList<FeedType>()
    private val adapter = FeedTypeAdapter(feedTypes)
    /**
     * Null until the presenter delivers one through setOssClient; while null, a chosen screenshot
     * is not uploaded.
     */
    private var ossClient: OSSClient? = null
    /**
     * Path of the cached copy of the picked image; stays null until an image has been picked.
     */
    private var photoPath: String? = null
    /**
     * Key returned by uploadImage, read back in onUploadSuccess for the submit.
     */
    private var fileKey: String? = null

    override fun getLayoutId() = R.layout.activity_feed_back

    override fun initViews() {
        mTvTitle.text = getString(R.string.feedback)
        mToolbar.setNavigationOnClickListener { finish() }
        mRvSelectTag.layoutManager = GridLayoutManager(this, 3)
        mRvSelectTag.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A tap flips the item's selection, so any number of types can be chosen, and only
                // that cell is redrawn.
                feedTypes[position].isSelect = !feedTypes[position].isSelect
                adapter?.notifyItemChanged(position)
            }
        })
        mEdFeedback.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Shows the current length over 200, e.g. 37/200 after 37 characters.
                mTvFeedbackNum.text = "${s.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        presenter.loadFeedTypes()
        // The OSS client arrives later through setOssClient; a submit before that goes out without
        // the screenshot.
        presenter.requestOssToken()
    }

    @DebounceClick
    @OnClick(R.id.fl_upload_photo, R.id.tv_submit)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.fl_upload_photo -> {
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO)
            }
            R.id.tv_submit -> {
                // A chosen screenshot is uploaded first; the form follows in onUploadSuccess.
                val path = photoPath
                if (path != null && ossClient != null) {
                    // The contact text goes to the upload as well; on this path the form itself is
                    // submitted only when onUploadSuccess fires.
                    fileKey = presenter.uploadImage(path, mEditContact.text.toString(), ossClient)
                } else {
                    submit(null)
                }
            }
        }
    }

    private fun submit(key: String?) {
        // Reads the description and contact at call time, so it must run on the UI thread.
        presenter.submitFeedback(StringBuffer(), feedTypes, mEdFeedback.text.toString(), mEditContact.text.toString(), key)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri: Uri? = data?.data
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && uri != null) {
            // The upload reads a file, so the picked image is copied into the cache first.
            val file = File(cacheDir, "feedback.png")
            contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            photoPath = file.path
            // Clearing first makes setImageURI reload, since ImageView ignores a URI equal to the
            // one it already shows and this path never changes.
            mImgUploadPhoto.setImageDrawable(null)
            mImgUploadPhoto.setImageURI(Uri.fromFile(file))
        }
    }

    override fun setLoading(show: Int) {
        showLoading(show)
    }

    override fun showFeedTypes(list: List<FeedType>) {
        feedTypes.clear()
        feedTypes.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun setOssClient(ossClient: OSSClient) {
        this.ossClient = ossClient
    }

    override fun onUploadSuccess(result: PutObjectResult) {
        // submit reads the EditTexts, so it is moved to the UI thread whatever thread reports the
        // upload.
        runOnUiThread { submit(fileKey) }
    }

    override fun onFeedbackSubmitted() {
        // ThreadToast posts with the application context, so the toast still shows after finish
        // closes this screen.
        ThreadToast.showLongToast("提交成功，感谢您的反馈")
        finish()
    }

    override fun getLifecycleProvider(): LifecycleTransformer<*> {
        return bindToLifecycle<Any>()
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    companion object {
        private const val REQUEST_PHOTO = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }
}
