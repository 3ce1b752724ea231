package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * setSize receives the read and unread counts as two separate values.
 */
public interface DimensionView extends Presenter<BaseView> {

    void setSize(int readSize, int unreadSize);
}
