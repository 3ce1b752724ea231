/*
 * Base dialog for the app's popups. It removes the title bar, sets a transparent background,
 * centers the window and blocks cancelling, and leaves the content view to subclasses. Subclasses
 * size themselves through setDialogWidth, which also removes the decor padding and sets the height
 * to wrap content.
 */
package com.belvonix.cloudpc.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.belvonix.cloudpc.R;

/**
 * Description : 基本dialog，自定义内容view，可以直接设置view，如果要有点击事件 可自行findViewById<br>
 */
public class RxDialog extends Dialog {

	protected WindowManager.LayoutParams layoutParams;
	protected Context context;

	public RxDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// requestWindowFeature must run before any content view is set, which is why it is called
		// from the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				R.mipmap.transparent_bg);
		this.context = context;

		Window window = getWindow();
		layoutParams = window.getAttributes();
		layoutParams.alpha = 1f;
		// height and gravity are written to the params after this setAttributes call.
		// setDialogWidth later applies the params again and replaces MATCH_PARENT with
		// WRAP_CONTENT.
		window.setAttributes(layoutParams);
		if (layoutParams != null) {
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.gravity = Gravity.CENTER;
		}
		// Back presses and outside touches do not close the dialog; callers must dismiss it,
		// usually from a button listener.
		setCancelable(false);
	}

	/**
	 * 自定设置dialog宽度
	 */
	public void setDialogWidth(int Width) {

			// With zero decor padding, the given pixel width is the visible width.
			Window window = getWindow();
			// 去边框，设置填充
			window.getDecorView().setPadding(0, 0, 0, 0);
			// 设置宽高

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = Width;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

	}
}
