/*
 * Names the two dialog buttons a click can come from.
 */
package com.belvonix.cloudpc.widget.dialog;

/**
 * @description: dialog按钮辅助枚举
 */
public enum DialogButton {
    NEGATIVE, POSITIVE
}
