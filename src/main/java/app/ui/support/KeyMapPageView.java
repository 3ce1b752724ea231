/*
 * Marker view interface that adds no methods to BaseView.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;

public interface KeyMapPageView extends BaseView {}
