/*
 * Wraps a Uri as a file with a size. On API 19 and above fromUri returns a DocumentUriFile with no
 * parent; below that it returns null.
 */
package app.ui.support;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public abstract class UriFile {
    UriFile(UriFile parent) {}

    public static UriFile fromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 19) return new DocumentUriFile(null, context, uri);
        else return null;
    }

    public abstract long getSize();
}
