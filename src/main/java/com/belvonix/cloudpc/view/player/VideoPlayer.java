/*
 * Video-only ijkplayer view for a low-latency stream. The FrameLayout paints black and holds a
 * full-size SurfaceView. openVideo replaces any existing player with a newly configured one,
 * attaches it to that surface, and prepares it with the path and headers from setPath; once
 * prepared, the player is posted on the default EventBus. When the stream completes while the
 * network is up, a repeating five-second timer keeps calling openVideo until one call gets through
 * setup, which cancels the timer. openVideo and the surfaceChanged callback both lock this view,
 * so a surface change cannot run while the player is being swapped.
 */
package com.belvonix.cloudpc.view.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.belvonix.cloudpc.common.BaseApplication;
import com.belvonix.cloudpc.utils.NetworkUtils;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer extends FrameLayout {
    private Context context;
    public SurfaceView surfaceView;
    /**
     * Replaced by each openVideo call, and read under this view's lock by surfaceChanged.
     */
    private IMediaPlayer mediaPlayer = null;
    private Disposable reconnectTimer;
    private String videoPath;
    private Map<String, String> headers;
    /**
     * True from the moment a reconnect is scheduled until cancelReconnect. It is volatile because
     * it is read in the completion callback and cleared from openVideo, which the timer runs on
     * another thread.
     */
    private volatile boolean reconnecting;
    /**
     * Set when the current player reports prepared, and cleared when a reconnect starts.
     */
    private boolean prepared;
    private static String logTag = "VideoPlayer";

    static {
        // Loads the native player libraries once per class load, before any instance creates a
        // player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Only the attribute constructors exist, so the view is built from a layout or with explicit
     * attributes.
     */
    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        setBackgroundColor(Color.BLACK);
        createSurfaceView();
    }

    private void createSurfaceView() {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // On Android O and later the surface requests pointer capture once it is
                    // created, so mouse input is delivered to it.
                    surfaceView.requestPointerCapture();
                }
                Log.e(logTag, "======> surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e(logTag, "======> surfaceChanged");
                synchronized (VideoPlayer.this) {
                    // A change in surface size or format reattaches the current player's display.
                    // The lock keeps this from interleaving with openVideo swapping the player.
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e(logTag, "======> surfaceDestroyed");
            }
        });

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(params);
        // Index 0 puts the surface beneath any other children.
        addView(surfaceView, 0, params);
    }

    private IjkMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

        // 关闭音频
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1);

        // Hardware decoding is on here, unlike the audio player, which sets it to 0.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        //Auto Rotate
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        //Handle resolution change
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);


        // 以下参数调整播放延迟
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 3);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);

        //跳帧处理,CPU处理慢时,进行丢帧处理,确保画面流畅性
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 25);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);

        //不限制缓存
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);  // 无限读
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        // Limits stream probing to 1024 bytes to shorten startup.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "http-detect-range-support", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "subtitle", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        return ijkMediaPlayer;
    }

    private void bindListeners() {
        // Must run after mediaPlayer is assigned. The cast holds because createPlayer always
        // returns an IjkMediaPlayer.
        mediaPlayer.setOnPreparedListener(preparedListener);
        ((IjkMediaPlayer) mediaPlayer).setOnNativeInvokeListener(nativeInvokeListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnInfoListener(infoListener);
    }

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Publishes the prepared player itself on the default EventBus, so subscribers receive
            // an IMediaPlayer event.
            EventBus.getDefault().post(mp);
            prepared = true;
        }
    };

    private IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int what, Bundle args) {
            Log.e(logTag, "====> OnNativeInvokeListener: " + what);
            return true;
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e(logTag, "====> mOnErrorListener: " + what);
            return false;
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            Log.e(logTag, "====> mOnInfoListener: " + what);
            return true;
        }
    };

    // when the stream ends and the network is available, retry opening the video every 5 seconds
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            Log.e(logTag, "====> mOnCompleteListener: ");

            // The body sets reconnecting, so the loop runs at most once per completion. It starts
            // a reconnect only when none is pending, nothing is playing, and the top activity
            // reports a network. interval(0, 5s) fires immediately and then every 5 seconds, and
            // each tick calls openVideo until cancelReconnect disposes the timer.
            while (!reconnecting && !isPlaying() && NetworkUtils.isNetworkAvailable(BaseApplication.appComponent.getTopActivity())) {
                prepared = false;
                reconnecting = true;
                reconnectTimer = Observable.interval(0, 5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(s -> {
                            Log.d(logTag, "======= reconnect to video server...");
                            openVideo();
                        }, Throwable::printStackTrace);
            }

        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    };

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Reports false when no player has been created, which lets the completion listener start a
     * reconnect.
     */
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void setPath(String path) {
        setPath(path, null);
    }

    public void setPath(String path, Map<String, String> headers) {
        videoPath = path;
        this.headers = headers;
    }

    public void cancelReconnect() {
        // Does nothing unless a timer is live. Otherwise it clears the flag so a later completion
        // can start a new reconnect cycle.
        if (reconnectTimer != null && !reconnectTimer.isDisposed()) {
            reconnecting = false;
            reconnectTimer.dispose();
        }
    }

    /**
     * Synchronized with surfaceChanged. Each call stops and releases the previous player before
     * creating the next. The reconnect is cancelled only when every step up to prepareAsync
     * succeeds; if one throws, the error is logged and a running reconnect timer keeps retrying.
     */
    public synchronized void openVideo() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = createPlayer();
            bindListeners();
            // videoPath must be set through setPath first. headers may be null when the
            // one-argument setPath was used.
            mediaPlayer.setDataSource(context, Uri.parse(videoPath), headers);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepareAsync();
            cancelReconnect();
        } catch (Throwable e) {
            Log.e(logTag, "error while create player.");
            e.printStackTrace();
        }
    }
}
