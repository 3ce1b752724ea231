/*
 * One-button message dialog with a fixed 300 dp width that can only be closed by its button, which
 * notifies an optional listener with POSITIVE and then dismisses.
 */
package com.belvonix.cloudpc.widget.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import com.belvonix.cloudpc.R

/**
 * 简单消息对话框类，继承自BaseDialog
 * @param context 上下文对象
 * @param message 消息内容
 * @param btnString 按钮文本
 * @param title 标题
 * @param listener 按钮点击监听器，可为null
 */
class SimpleDialog(
    context: Context,
    private val message: String,
    private val btnString: String,
    private val title: String,
    private val listener: DialogButtonListener?
) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置对话框宽度为300dp
        val lp = window!!.attributes
        // Converts 300 dp to pixels using the screen density, for example 600 px at density 2.0,
        // and toInt truncates any fraction.
        lp.width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            300f,
            context.resources.displayMetrics
        ).toInt()
        window!!.attributes = lp

        // 设置对话框布局
        setContentView(R.layout.dialog_simple_message)

        // 设置消息内容
        val dialogContent = findViewById<TextView>(R.id.dialog_content)
        dialogContent!!.text = message

        // 设置按钮
        val btnPositive = findViewById<TextView>(R.id.btn_positive)
        val tvTitle = findViewById<TextView>(R.id.dialog_title)
        tvTitle!!.text = title

        // 自定义按钮文本（如果提供）
        if (!TextUtils.isEmpty(btnString)) {
            btnPositive!!.text = btnString
        }

        // The dialog dismisses even when listener is null.
        btnPositive!!.setOnClickListener {
            listener?.onButtonClick(
                DialogButton.POSITIVE
            )
            dismiss()
        }

        // 禁用返回键和外部触摸取消
        setOnKeyListener { _, _, _ -> true }
        setCanceledOnTouchOutside(false)
    }
}
