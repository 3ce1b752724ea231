/*
 * Callback telling the caller which DialogButton of a dialog was clicked.
 */
package com.belvonix.cloudpc.widget.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * 弹窗按钮监听器
 */
public interface DialogButtonListener {
    void onButtonClick(@NotNull DialogButton dialogButton);
}
