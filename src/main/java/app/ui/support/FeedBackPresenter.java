package app.ui.support;

import com.alibaba.sdk.android.oss.OSSClient;
import com.belvonix.cloudpc.entity.FeedType;
import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;

import java.util.List;

/**
 * Presenter of the feedback screen: feedback types, upload credentials, the screenshot upload and the form.
 */
public interface FeedBackPresenter extends Presenter<BaseView> {
    void loadFeedTypes();

    void requestOssToken();

    String uploadImage(String uploadFilePath, String contactInfo, OSSClient ossClient);

    void submitFeedback(StringBuffer stringBuffer, List<FeedType> list, String strList, String sc, String fileKey);
}
