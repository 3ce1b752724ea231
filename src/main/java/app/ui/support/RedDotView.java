package app.ui.support;

/**
 * A screen that WechatBindDispatcher tells when a WeChat account was bound.
 */
public interface RedDotView {
    void onWechatBind();
}
