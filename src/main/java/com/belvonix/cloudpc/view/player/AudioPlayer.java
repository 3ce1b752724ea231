package com.belvonix.cloudpc.view.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Invisible view that plays an audio-only stream from audioPath through ijkplayer and restarts
 * playback two seconds after an error.
 */
public class AudioPlayer extends FrameLayout {
    private static String logTag = AudioPlayer.class.getName();

    private String audioPath;
    private Context context;
    private IjkMediaPlayer mediaPlayer;
    private Disposable retryTimer;

    static {
        // Runs once per class load, before any IjkMediaPlayer in this class is created.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    public AudioPlayer(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public AudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    /**
     * Always ends with a new, configured player. Any previous instance is stopped and released
     * first, so two native players never run at once.
     */
    private void initPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
        }

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

        // no video
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", 1);

        // 0 selects software decoding.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);

        // 以下参数调整播放延迟
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 3);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 50);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 0);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 25);
        //跳帧处理,CPU处理慢时,进行丢帧处理,确保画面流畅性
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 25);

        //不限制缓存
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);  // 无限读
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "http-detect-range-support", 0);

        // disable loop filter
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "subtitle", 0);


        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        // Listeners are bound again on every call because initPlayer replaces the player instance
        // each time.
        mediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mediaPlayer.setOnErrorListener(mOnErrorListener);
        mediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mediaPlayer.setOnInfoListener(mOnInfoListener);
    }

    /**
     * A successful prepare disposes any pending retry, so a reopened stream is not restarted a
     * second time.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = (mp) -> {
        mp.start();
        if (retryTimer != null && !retryTimer.isDisposed()) {
            retryTimer.dispose();
            retryTimer = null;
        }
    };

    // on error, restart playback after 2 seconds
    private IMediaPlayer.OnErrorListener mOnErrorListener = (mp, what, extra) -> {
        Log.e(logTag, "====> mOnErrorListener: " + what + extra);
        // Only one retry can be pending. Errors that arrive while retryTimer is set are ignored.
        if (retryTimer == null) {
            // The timer emits once and then completes on the main thread, where the player is
            // used. The restart runs in the completion callback, not in onNext.
            retryTimer = Observable.timer(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(
                    aLong -> {
                    },
                    Throwable::printStackTrace,
                    () -> {
                        // Stop and release come before startPlayback, which builds a new player
                        // from audioPath.
                        try {
                            stopPlayer();
                            releasePlayer();
                            startPlayback();
                            // Clearing the field lets the next error schedule a fresh retry.
                            retryTimer.dispose();
                            retryTimer = null;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
            );
        }
        // Returning false lets ijkplayer also report completion. That callback is empty here.
        return false;
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = (mp) -> {

    };

    /**
     * Returning true marks the info event as handled. It is only logged.
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = (mp, what, extra) -> {
        Log.e(logTag, "====> mOnInfoListener: " + what);
        return true;
    };

    public void pausePlayback() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Call setAudioPath first. A null path makes Uri.parse throw. Every failure here is logged,
     * not rethrown.
     */
    public void startPlayback() {
        try {
            initPlayer();
            mediaPlayer.setDataSource(context, Uri.parse(audioPath), null);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            Log.e(logTag, "error while create player.");
            e.printStackTrace();
        }
    }

    public void releasePlayer() {
        try {
            // A pending retry is cancelled. The retry itself calls this from its completion, when
            // its timer already counts as disposed, and clears the field there.
            if (retryTimer != null && !retryTimer.isDisposed()) {
                retryTimer.dispose();
                retryTimer = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Also ends the native profiling session begun in the static block. The player stays allocated
     * until releasePlayer.
     */
    public void stopPlayer() {
        try {
            if (mediaPlayer != null) {
                IjkMediaPlayer.native_profileEnd();
                mediaPlayer.stop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no player exists.
     */
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
