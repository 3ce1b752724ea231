/*
 * Two-button confirmation dialog that shows the given title, message and button labels and reports
 * which button was pressed. The constructor values are stored in init so onCreate can fill the
 * layout when the dialog is first shown. Each button calls the listener with POSITIVE or NEGATIVE
 * and then dismisses.
 */
package com.belvonix.cloudpc.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.belvonix.cloudpc.R

/**
 * 确认对话框类，继承自BaseDialog
 * @param context 上下文对象
 * @param title 标题
 * @param content 内容
 * @param btnNegativeText 取消按钮文本
 * @param btnPositiveText 确认按钮文本
 * @param listener 按钮点击监听器
 */
class ConfirmDialog(
    context: Context,
    title: String,
    content: String,
    btnNegativeText: String,
    btnPositiveText: String,
    listener: DialogButtonListener
) : BaseDialog(context) {

    lateinit var title: String
    lateinit var content: String
    lateinit var btnNegativeText: String
    lateinit var btnPositiveText: String
    lateinit var listener: DialogButtonListener

    init {
        this.title = title
        this.content = content
        this.btnNegativeText = btnNegativeText
        this.btnPositiveText = btnPositiveText
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the findViewById calls, and the !! below throws if
        // the layout lacks one of these ids.
        setContentView(R.layout.dialog_confirm)
        val dialogTitle = findViewById<TextView>(R.id.dialog_title)
        val dialogContent = findViewById<TextView>(R.id.dialog_content)
        val btnNegative = findViewById<TextView>(R.id.btn_negative)
        val btnPositive = findViewById<TextView>(R.id.btn_positive)

        dialogTitle!!.text = title
        dialogContent!!.text = content
        btnNegative!!.text = btnNegativeText
        btnPositive!!.text = btnPositiveText

        // The listener runs before dismiss, so it is called while the dialog is still showing.
        btnPositive.setOnClickListener {
            listener.onButtonClick(
                DialogButton.POSITIVE
            )
            dismiss()
        }
        btnNegative.setOnClickListener {
            listener.onButtonClick(
                DialogButton.NEGATIVE
            )
            dismiss()
        }
    }
}
