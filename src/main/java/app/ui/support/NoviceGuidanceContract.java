/*
 * Presenter contract with one call that loads the beginner guidance material.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

public interface NoviceGuidanceContract extends Presenter<BaseView> {
    void loadGuidance();
}
