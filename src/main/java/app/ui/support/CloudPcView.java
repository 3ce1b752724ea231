/*
 * Callback contract for a screen that receives loaded data. show is overloaded by payload type, so
 * the compile-time type of the argument picks which method runs. A plain String, or a String with
 * a position, carries a message. Other methods report empty, error and dismiss states.
 */
package app.ui.support;

import com.belvonix.cloudpc.entity.Banner2;
import com.belvonix.cloudpc.entity.ConnectStatusResponse;
import com.belvonix.cloudpc.entity.ConnectStatusResult;
import com.belvonix.cloudpc.entity.DeviceListResponse;
import com.belvonix.cloudpc.entity.GameListResult;
import com.belvonix.cloudpc.entity.VipResponse;
import com.belvonix.cloudpc.view.base.BaseView;

public interface CloudPcView extends BaseView {
    void show(GameListResult response);

    void show(Banner2 response);

    void show(DeviceListResponse response);

    void show(ConnectStatusResult response);

    void show(ConnectStatusResponse response);

    void show(String msg, int position);

    void show(String msg);

    void dismiss();

    void update(ConnectStatusResult response);

    void onConfigSelected(VipResponse config);

    void showEmpty();

    void showError();

}
