/*
 * Presenter for a feedback screen. It loads the selectable feedback types, fetches temporary OSS
 * credentials and builds an OSSClient for the view, uploads a screenshot under a generated object
 * key, and submits the form. Each ApiService request is composed with the view's lifecycle
 * transformer and kept in its own Disposable field, and detachView disposes those fields.
 * attachView must be called first, since every request path reaches the view. The token and submit
 * requests call setLoading(0) when subscribed and setLoading(1) when they finish or fail.
 */
package app.ui.support;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.entity.BaseResponse;
import com.belvonix.cloudpc.entity.FeedType;
import com.belvonix.cloudpc.entity.StsTokenResponse;
import com.belvonix.cloudpc.utils.AppPreferences;
import com.belvonix.cloudpc.utils.OssUploader;
import com.belvonix.cloudpc.utils.ThreadToast;
import com.belvonix.cloudpc.view.base.BaseView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackPresenter implements IFeedbackPresenter {

    private IFeedbackView view;
    private Disposable pendingSubscription;
    private Disposable feedbackSubscription;
    private Disposable ossSubscription;
    private Disposable feedTypeSubscription;

    /**
     * Casts the view, so passing a BaseView that is not an IFeedbackView throws
     * ClassCastException.
     */
    @Override
    public void attachView(BaseView v) {view = (IFeedbackView) v;}

    /**
     * The view's lifecycle provider is returned, unchecked, as a transformer for whatever element
     * type the caller names; this ties each request to the view's lifecycle.
     */
    @SuppressWarnings("unchecked")
    private <T> LifecycleTransformer<T> lifecycle() {
        return view.getLifecycleProvider();
    }
    @Override
    public void detachView() {
        // The null check covers requests that were never started, and the isDisposed check skips
        // ones that have already ended.
        if (pendingSubscription != null && !pendingSubscription.isDisposed()) {
            pendingSubscription.dispose();
        }

        if (feedbackSubscription != null && !feedbackSubscription.isDisposed()) {
            feedbackSubscription.dispose();
        }

        if (ossSubscription != null && !ossSubscription.isDisposed()) {
            ossSubscription.dispose();
        }

        if (feedTypeSubscription != null && !feedTypeSubscription.isDisposed()) {
            feedTypeSubscription.dispose();
        }

    }

    /**
     * The feed type list comes untyped ({code, message, data}); its data is read as FeedType items.
     */
    @Override
    public void loadFeedTypes() {
        feedTypeSubscription = BaseApplication.appComponent.getApiService().getFeedTypeList()
                .compose(this.<Object>lifecycle())
                .subscribe(o -> {
                    // The response arrives as a plain Object. It is turned back into a JSON tree
                    // so its code and data fields can be read.
                    Gson gson = new Gson();
                    JsonObject json = gson.toJsonTree(o).getAsJsonObject();
                    // Only code 0 passes types to the view; for any other code the view is not
                    // called, and errors only print a stack trace.
                    if (json.get("code").getAsInt() == 0) {
                        // The TypeToken keeps the List<FeedType> generic type, so Gson builds
                        // FeedType elements rather than maps.
                        view.showFeedTypes(gson.fromJson(json.get("data"), new TypeToken<List<FeedType>>() {}.getType()));
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void requestOssToken() {
        // Without a saved token no request is made and the loading state is left as it was.
        if (!AppPreferences.instance.hasToken()) return;

        ossSubscription = BaseApplication.appComponent.getApiService().getOssInfo()
                .compose(this.<StsTokenResponse>lifecycle())
                .doOnSubscribe(s -> view.setLoading(0))
                .subscribe(ossTokenResponse -> {

                    // The four credential fields in the response data are wrapped as a federation
                    // token for the OSS SDK.
                    OSSFederationToken ossFederationToken = new OSSFederationToken(
                                                                ossTokenResponse.getData().getAccessKeyId(),
                                                                ossTokenResponse.getData().getAccessKeySecret(),
                                                                ossTokenResponse.getData().getSecurityToken(),
                                                                ossTokenResponse.getData().getExpiration());

                    // The provider is given this presenter together with the token.
                    OssTokenProvider credentialProvider = new OssTokenProvider(this, ossFederationToken);
                    OSSClient ossClient = new OSSClient(BaseApplication.appComponent.getContext(), OssUploader.endpoint(), credentialProvider);
                    view.setOssClient(ossClient);
                    // Loading is cleared only after the client reaches the view. The error branch
                    // clears it as well, so the indicator does not stay on after a failure.
                    view.setLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.setLoading(1);
                });
    }

    @Override
    public String uploadImage(String uploadFilePath, String contactInfo, OSSClient ossClient) {
        // The object key joins the member id, the contact info and a fresh UUID with underscores
        // and adds '.png'. For example, member 42 with contact 'abc' gives '42_abc_<uuid>.png'.
        String uuid = OssUploader.generateUuid();
        String groupKey = AppPreferences.instance.getMemberId() + "_" + contactInfo + "_" + uuid + ".png";
        Log.e("upload",groupKey);
        // The upload completes through the callback, so the key is returned before the upload
        // finishes. Callers can pass it to submitFeedback as fileKey.
        OssUploader.uploadObject(uploadFilePath, groupKey, ossClient, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                view.onUploadSuccess(result);
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, so each is checked on its own. A failure is only
                // logged, and the view is not called.
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
        return groupKey;
    }

    @Override
    public void submitFeedback(StringBuffer stringBuffer, List<FeedType> list, String strList, String sc, String fileKey) {
        StringBuffer selectedTypes = new StringBuffer();
        // Keys of the selected types are joined with commas. For example, selected keys 1 and 3
        // give '1,3'.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                if (selectedTypes.length() == 0)
                    selectedTypes.append(list.get(i).getKey());
                else {
                    selectedTypes.append(",");
                    selectedTypes.append(list.get(i).getKey());
                }
            }
        }
        // Validation runs before any request. No selected type, or an empty description, shows a
        // toast and returns without a network call.
        if (TextUtils.isEmpty(selectedTypes)) {
            ThreadToast.showLongToast("请选择问题类型");
            return;
        }
        if (strList.length() <= 0) {
            ThreadToast.showLongToast("请输入问题描述");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("feedType", selectedTypes);
        params.put("feedDesc", strList);
        params.put("contactInfo", sc);
        // The screenshot key is sent only when it is non-null, non-empty and not the literal text
        // 'null'.
        if (fileKey != null && !fileKey.equals("null") && !TextUtils.isEmpty(fileKey))
            params.put("screenshotUrl", fileKey);


        feedbackSubscription = BaseApplication.appComponent.getApiService().submitFeedBack(params)
                .compose(this.<BaseResponse>lifecycle())
                .doOnSubscribe(disposable -> view.setLoading(0))
                .subscribe(annualConditionBeans -> {
                    // setLoading(1) runs for every response code; only code 0 reports success to
                    // the view.
                    if (annualConditionBeans.getCode() == 0)
                        view.onFeedbackSubmitted();

                    view.setLoading(1);
                }, throwable -> {
                    throwable.printStackTrace();
                    view.setLoading(1);
                });
    }

}
