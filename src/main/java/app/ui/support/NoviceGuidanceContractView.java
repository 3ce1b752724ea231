/*
 * Receives the loaded guidance as a MaterialList to display.
 */
package app.ui.support;

import com.belvonix.cloudpc.entity.MaterialList;
import com.belvonix.cloudpc.view.base.BaseView;

public interface NoviceGuidanceContractView extends BaseView {
    void showGuidance(MaterialList entity);
}
