/*
 * Uploads a local file to the "cloudpc" OSS bucket asynchronously. Byte progress goes to logcat
 * and the result goes to the caller's callback. Also supplies the endpoint and a lowercase,
 * dash-free UUID for object keys.
 */
package com.belvonix.cloudpc.utils;

import android.util.Log;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.UUID;

public class OssUploader {
    public static void uploadObject(String filePath, String objectKey, OSSClient oss,
                                    OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("cloudpc", objectKey, filePath);
        put.setProgressCallback((request, currentSize, totalSize) -> Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize));
        // With no client, the request is dropped after a toast and the callback is never invoked,
        // so a caller waiting on it gets no result.
        if (oss == null) {
            ThreadToast.showLongToast("");
            return;
        }
        oss.asyncPutObject(put,completedCallback);
    }


    /**
     * The OSS endpoint: system property cloudpc.oss.endpoint, else Aliyun's Hangzhou endpoint.
     */
    public static String endpoint() {
        return System.getProperty("cloudpc.oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com");
    }

    public static String generateUuid() {
        final String uuid = UUID.randomUUID().toString();
        // Removing the four dashes leaves 32 lowercase hex characters.
        return uuid.replace("-", "").toLowerCase();
    }
}
