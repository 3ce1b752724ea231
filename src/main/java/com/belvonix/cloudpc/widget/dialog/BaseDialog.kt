/*
 * Base AlertDialog with the Dialog style whose init centers the window, dims what lies behind it
 * and clears the window background, so subclasses only supply content in onCreate.
 */
package com.belvonix.cloudpc.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.belvonix.cloudpc.R

/**
 * 基础Dialog类，作为其他Dialog的父类
 * @param context 上下文对象
 */
open class BaseDialog(context: Context) : AlertDialog(context, R.style.Dialog) {

    /**
     * Runs in the constructor, before any subclass onCreate sets content.
     */
    init {
        // 获取当前窗口实例
        val window = window
        // 获取窗口的布局参数
        val lp = window!!.attributes

        // 设置重力为居中
        window.setGravity(Gravity.CENTER)
        // 添加背景变暗效果
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // 设置窗口背景为透明
        window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        // 应用布局参数
        window.attributes = lp
    }
}
