package app.ui.support;

import com.belvonix.cloudpc.view.base.Presenter;

/**
 * The register screen's presenter: sends the SMS code, then registers.
 */
public interface InfoView extends Presenter {

    void sendSmsCode(String phone, String authCode, String isRepeat, String uuid);

    void register(String phone, String validCode, String password, String inviteCode, String brand);

}
