/*
 * Sends a password-change request and reports the result to an attached view. attachView must be
 * called first, because changePassword reads the view for its lifecycle transformer and loading
 * calls. The subscription is kept so that detachView can dispose of it.
 */
package app.ui.support;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.BaseResponse;
import com.belvonix.cloudpc.view.base.BaseView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordPresenter implements ResetPassWordPresenter {
  private ResetPassWordView view;

  /**
   * Holds only the latest request's subscription, so a second changePassword call overwrites the
   * first one.
   */
  private Disposable disposable;

  @Override
  public void changePassword(String pwd, String newPwd) {
    Map<String, String> map = new HashMap<>();
    map.put("password", pwd);
    map.put("newPassword", newPwd);

    disposable = BaseApplication.appComponent.getHttpApi()
        .updatePwd(map)
        .compose(view.getLifecycleProvider())
        .doOnSubscribe(d -> {
          // showLoading(0) when the request starts and showLoading(1) on success or error bracket
          // the request.
          view.showLoading(0);
        })
        .subscribe(r -> {
          // Only code 0 counts as success; any other code just ends the loading state, without a
          // callback.
          if (((BaseResponse) r).getCode() == 0) {
            view.onPasswordChanged();
          }
          view.showLoading(1);
        }, e -> {
          ((Throwable) e).printStackTrace();
          view.showLoading(1);
        });
  }

  @Override
  public void attachView(BaseView cloudPcView) {
    this.view = (ResetPassWordView) cloudPcView;
  }

  @Override
  public void detachView() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }
}
