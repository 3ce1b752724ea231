package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * Presenter of the web view: a share link tapped in the page loads its share card.
 */
public interface WebViewContract extends Presenter<BaseView> {
    void reportLinkClick(String linkName, String linkUrl);
}
