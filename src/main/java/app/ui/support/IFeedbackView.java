/*
 * Callbacks for a feedback screen. It receives the feedback type list, an OSS client to upload
 * with, each upload result and a final submit confirmation, plus a loading switch.
 */
package app.ui.support;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belvonix.cloudpc.entity.FeedType;
import com.belvonix.cloudpc.view.base.BaseView;

import java.util.List;

public interface IFeedbackView extends BaseView {
    void setLoading(int show);

    void showFeedTypes(List<FeedType> list);

    void setOssClient(OSSClient ossClient);

    /**
     * Called on the upload's own thread.
     */
    void onUploadSuccess(PutObjectResult result);

    void onFeedbackSubmitted();
}
