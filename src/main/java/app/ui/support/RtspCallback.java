package app.ui.support;

/**
 * What an RtspClient reports: the stream's byte chunks go to the BytesCallback, a lost or refused
 * connection to onNetworkError.
 */
public class RtspCallback {
    private final BytesCallback bytesCallback;

    public RtspCallback(BytesCallback bytesCallback) {
        this.bytesCallback = bytesCallback;
    }

    public void onBytesReceived(byte[] bytes) {
        bytesCallback.onBytesReceived(bytes);
    }

    public void onNetworkError() {
    }
}
