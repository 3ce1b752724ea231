/*
 * Presenter that loads the VIP price list and creates VIP orders through the application's HTTP
 * API, reporting results to the attached VipPrivilegeView. Both requests are composed with the
 * view's lifecycle provider. Each calls showLoading(0) on subscribe and showLoading(1) once the
 * response or an error arrives.
 */
package app.ui.support;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.PayOrderResponse;
import com.belvonix.cloudpc.entity.VipListResponse;
import com.belvonix.cloudpc.view.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.HashMap;

public class VipPresenter2 implements ResultView {
    private VipPrivilegeView view;
    @Override
    public void loadVipList() {
        BaseApplication.appComponent.getHttpApi().selectVipList()
                .compose((LifecycleTransformer<VipListResponse>) view.getLifecycleProvider())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe((appConfigResponse -> {
                    // Only a response code of 0 reaches the view; any other code, like an error,
                    // just ends with showLoading(1).
                    if (appConfigResponse.getCode() == 0) {
                        view.onPriceListLoaded(appConfigResponse);
                    }
                    view.showLoading(1);
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });
    }

    @Override
    public void createVipOrder(String selectVipId, String activeIds, String rechargeChannel){
        // The three values go into the request map as given, so a null argument becomes a null
        // entry rather than a missing key.
        HashMap<String,String> params = new HashMap<>();
        params.put("activeIds",activeIds);
        params.put("selectVipId",selectVipId);
        params.put("rechargeChannel",rechargeChannel);
        BaseApplication.appComponent.getHttpApi().createVipOrder(params)
                .compose((LifecycleTransformer<PayOrderResponse>) view.getLifecycleProvider())
                .doOnSubscribe(disposable -> view.showLoading(0))
                .subscribe((resp -> {
                    // On code 0 the whole response goes to startPay, and the loading call below
                    // runs for every code.
                    if (resp.getCode() == 0) {
                        view.startPay(resp);
                    }
                    view.showLoading(1);
                }), throwable -> {
                    throwable.printStackTrace();
                    view.showLoading(1);
                });
    }

    /**
     * This cast throws ClassCastException for any view other than VipPrivilegeView. It must run
     * before loadVipList or createVipOrder, which both use view.
     */
    @Override
    public void attachView(BaseView baseView) {
        view = (VipPrivilegeView) baseView;
    }

    @Override
    public void detachView() {

    }
}
