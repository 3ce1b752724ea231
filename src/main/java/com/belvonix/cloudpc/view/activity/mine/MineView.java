/*
 * View contract for the mine screen: showUserInfo receives an UpdateResponse to display, and that
 * response may be null.
 */
package com.belvonix.cloudpc.view.activity.mine;

import com.belvonix.cloudpc.entity.UpdateResponse;
import com.belvonix.cloudpc.view.base.BaseView;

import org.jetbrains.annotations.Nullable;

public interface MineView extends BaseView {

    void showUserInfo(@Nullable UpdateResponse userAuthInfo);

}
