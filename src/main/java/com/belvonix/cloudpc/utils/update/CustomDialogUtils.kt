/*
 * Builds a centered Android Dialog around a caller-supplied view through the nested Builder, which
 * collects size, cancel flag, view, click listeners and an optional theme id before build()
 * creates the dialog. Sizes are run through DateUtils.toPixels with the builder's context when
 * set, and onCreate copies them into the window's layout params. Call order matters: setView must
 * come before setButtonClickListener and before build(), because both read mView, which is
 * lateinit and throws if unset. build() picks the theme-taking constructor only when setGravity
 * stored something other than -1.
 */
package com.belvonix.cloudpc.utils.update

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.belvonix.cloudpc.utils.DateUtils

/**
 * Both constructors are private, so instances come only from Builder.build(); each copies the
 * builder's values once, and later builder changes do not reach the dialog.
 */
class CustomDialogUtils : Dialog {
    private val height: Int//对话框高度
    private val width: Int//对话框宽度
    private val cancelable: Boolean//对话框是否可以取消
    /**
     * Held until onCreate, where it becomes the dialog's content; the view already carries the
     * listeners attached through the builder.
     */
    private val contentView: View

    private constructor(builder: CustomDialogUtils.Builder) : super(builder.getContext()) {
        height = builder.height
        width = builder.width
        cancelable = builder.isCancelable
        contentView = builder.mView
    }

    /**
     * Same copy as the other constructor, but the stored setGravity value is passed to Dialog as
     * its theme resource id.
     */
    private constructor(builder: CustomDialogUtils.Builder, themeResId: Int) : super(builder.getContext(), themeResId) {
        height = builder.height
        width = builder.width
        cancelable = builder.isCancelable
        contentView = builder.mView
    }

    /**
     * 创建Dialog
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView)
        // One flag drives both outside-touch and back-key cancellation, so a false value leaves
        // only the content's own buttons to dismiss the dialog.
        setCanceledOnTouchOutside(cancelable)
        setCancelable(cancelable)

        //设置对话框的宽高
        val window = window
        // Width and height are pixel values from the Builder and are written as-is, so a size that
        // was never set stays 0.
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.height = height
        lp.width = width
        window.attributes = lp
    }

    /**
     * Builder设计
     */
    class Builder(private val mContext: Context)//上下文
    {
        //对话框高度
        var height: Int = 0
            private set
        //对话框宽度
        var width: Int = 0
            private set
        //点击外部是否可以取消
        var isCancelable: Boolean = false
            private set
        //布局
        lateinit var mView: View
        //对话框主题, -1 表示使用默认主题
        private var gravity = -1

        fun getContext(): Context {
            return mContext
        }


        /**
         * 设置对话框主题
         */
        fun setGravity(gravity: Int): CustomDialogUtils.Builder {
            // The value is not used for layout gravity; build() hands it to the Dialog constructor
            // as a theme, as UpdateManager does with R.style.dialog.
            this.gravity = gravity
            return this
        }

        /**
         * 设置点击外部是否可以关闭
         *
         * @param cancelable 是否可以关闭
         * @return CustomDialogUtils.Builder
         */
        fun setCancelable3(cancelable: Boolean): CustomDialogUtils.Builder {
            this.isCancelable = cancelable
            return this
        }

        /**
         * 设置布局界面
         *
         * @param view 布局
         * @return CustomDialogUtils.Builder
         */
        fun setView(view: View): CustomDialogUtils.Builder {
            this.mView = view
            return this
        }

        /**
         * 设置对话框的高度
         *
         * @param dp 高度
         * @return CustomDialogUtils.Builder
         */
        fun setHeight(dp: Int): CustomDialogUtils.Builder {
            this.height = DateUtils.toPixels(mContext, dp)
            return this
        }

        /**
         * 设置对话框的宽度
         *
         * @param dp
         * @return CustomDialogUtils.Builder
         */
        fun setWidth(dp: Float): CustomDialogUtils.Builder {
            this.width = DateUtils.toPixels(mContext, dp)
            return this
        }

        /**
         * 设置对话框的点击事件
         *
         * @param id         view的id
         * @param onClickListener 点击事件
         * @return CustomDialogUtils.Builder
         */
        fun setButtonClickListener(id: Int, onClickListener: View.OnClickListener): CustomDialogUtils.Builder {
            // Looks the id up inside mView, so setView must run first; an id absent from the view
            // makes findViewById return null and this call throw.
            mView.findViewById<View>(id).setOnClickListener(onClickListener)
            return this
        }

        /**
         * 创建一个对话框
         *
         * @return CustomDialogUtils
         */
        fun build(): CustomDialogUtils {
            // Example: after setGravity(R.style.dialog) the themed constructor runs, while without
            // a setGravity call gravity stays -1 and the plain one runs.
            return if (gravity != -1) {
                CustomDialogUtils(this, gravity)
            } else {
                CustomDialogUtils(this)
            }
        }
    }

}
