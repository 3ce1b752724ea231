package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

/**
 * A presenter bound to BaseView that also offers hideLoading.
 */
public interface ContentView extends Presenter<BaseView> {

    void hideLoading();
}
