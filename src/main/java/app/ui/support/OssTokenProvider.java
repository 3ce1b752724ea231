/*
 * getFederationToken returns the token given to the constructor on every call. Replacing the
 * credentials therefore means building a new provider.
 */
package app.ui.support;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * Hands the OSS client the STS token that the feedback presenter fetched.
 */
public class OssTokenProvider extends OSSFederationCredentialProvider {
    private final IFeedbackPresenter presenter;
    private final OSSFederationToken token;

    public OssTokenProvider(IFeedbackPresenter presenter, OSSFederationToken token) {
        this.presenter = presenter;
        this.token = token;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return token;
    }
}
