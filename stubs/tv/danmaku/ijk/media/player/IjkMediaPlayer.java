// Stand-in for ijkplayer (its native library can't load here): only the members this app calls.
// It decodes nothing. prepareAsync opens a TCP connection to the source's host and port (as the player
// would for rtsp over tcp): on success onPrepared follows, on failure onError(MEDIA_ERROR_IO) and then,
// unless the error listener returns true, onCompletion. Events arrive on the creating thread's looper.
// Options and log settings are taken and ignored.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private Uri uri;
    private volatile Socket socket;
    private volatile boolean released;
    private boolean playing;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    /**
     * Empty here, so the loader is never called and no native library is loaded; ijkplayer loads
     * its native libraries through it.
     */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    /**
     * The listener is dropped and never called, whereas ijkplayer passes native events to it.
     */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // Only the Uri is kept for prepareAsync; context and headers are ignored, while ijkplayer
        // passes headers on as a format option.
        this.uri = uri;
    }

    @Override
    public void prepareAsync() {
        if (uri == null) {
            throw new IllegalStateException("no data source");
        }
        Uri source = uri;
        new Thread(() -> {
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(source.getHost(), source.getPort() > 0 ? source.getPort() : 554), 5000);
                socket = s;
                if (released) {
                    release();
                    return;
                }
                handler.post(() -> {
                    if (!released && onPrepared != null) {
                        onPrepared.onPrepared(this);
                    }
                });
            } catch (IOException | IllegalArgumentException e) {
                handler.post(() -> {
                    if (released) {
                        return;
                    }
                    boolean handled = onError != null && onError.onError(this, MEDIA_ERROR_IO, 0);
                    if (!handled && onCompletion != null) {
                        onCompletion.onCompletion(this);
                    }
                });
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    @Override
    public void start() {
        playing = socket != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void release() {
        playing = false;
        released = true;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /** A live stream has no duration. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    /**
     * The listener is dropped, so no buffering updates arrive, unlike ijkplayer.
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    /**
     * The listener is dropped, so no info events arrive, unlike ijkplayer, which reports them
     * during playback.
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
