/*
 * Callback that receives a byte array delivered by its caller.
 */
package app.ui.support;

public interface BytesCallback {
    void onBytesReceived(byte[] data);
}
