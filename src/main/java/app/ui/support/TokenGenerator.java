/*
 * Signs a user and password with the current time. It hashes user + password + the millisecond
 * timestamp, encoded as UTF-8, with SHA-256, and passes the timestamp and the raw digest bytes to
 * the callback.
 */
package app.ui.support;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description 获取时间戳和签名Token
 */

public abstract class TokenGenerator {

    public interface TokenCallback {
        void onToken(long timestamp, byte[] token);
    }

    public static void generateToken(String user, String password, TokenCallback callback) throws NoSuchAlgorithmException {
        final MessageDigest signer = MessageDigest.getInstance("SHA-256");

        // The same timestamp goes into the hash and to the callback, so a receiver can rebuild the
        // signed string. For example, user 'u', password 'p' and time 1000 are hashed as 'up1000'.
        long timestamp = System.currentTimeMillis();
        String stringToSign = user + password + timestamp;
        try {
            byte[] data = signer.digest(stringToSign.getBytes("UTF-8"));
            // A null callback discards the result.
            if (callback != null)
                callback.onToken(timestamp, data);
        } catch (UnsupportedEncodingException e) {
            Log.w("Generator", "getHmac(): UnsupportedEncodingException: Exception when writing the log file.");
        }
    }

}
