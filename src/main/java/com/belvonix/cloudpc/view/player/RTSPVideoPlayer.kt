/*
 * Plays an RTSP H.264 stream into this SurfaceView's surface and keeps pointer capture while an
 * external mouse is present. When the surface is created, a VideoDecoder is built on its Surface
 * and an RtspClient is started on the IO dispatcher. Incoming packets are dropped until an SPS
 * packet configures the decoder, and after that every packet is decoded. A network error starts a
 * polling loop that restarts the stream once the network is back, re-arming the SPS wait. setPath
 * and setVideoStatusListener must run before the surface is created, because startStream and the
 * stream callbacks read both lateinit fields.
 */
package com.belvonix.cloudpc.view.player

import android.annotation.TargetApi
import android.content.Context
import android.hardware.input.InputManager
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.InputDevice
import android.view.SurfaceHolder
import android.view.SurfaceView

import kotlinx.coroutines.MainScope

import com.belvonix.cloudpc.common.BaseApplication
import com.belvonix.cloudpc.utils.NetworkUtils
import com.belvonix.cloudpc.utils.RemoteLog

import app.ui.support.BytesCallback
import app.ui.support.RtspCallback
import app.ui.support.RtspClient
import app.ui.support.VideoDecoder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RTSPVideoPlayer : SurfaceView, SurfaceHolder.Callback2, InputManager.InputDeviceListener{

    /**
     * Read only by startStream. If it is unset, the resulting exception is caught and printed
     * inside surfaceCreated, and no stream starts.
     */
    private lateinit var mPath : String
    private var streamClient : RtspClient? = null
    private var decoder : VideoDecoder? = null
    /**
     * Read from both the packet callback and the reconnect loop, so it must be set before
     * streaming begins.
     */
    private lateinit var mListener : VideoStatusListener
    /**
     * Only meaningful while mouseConnected is true. It keeps its old value after the mouse is
     * removed.
     */
    private var mouseDeviceId = 0
    private var mouseConnected = false

    /**
     * The reconnect polling subscription from onNetworkError. It is disposed on success or in
     * surfaceDestroyed.
     */
    private var disposable : Disposable? = null
    /**
     * Non-null exactly while the pointer recapture loop is active, which also stops a second loop
     * from being started.
     */
    private var pointerRetryDisposable : Disposable? = null

    private val mainScope = MainScope()

    private lateinit var mContext: Context
    private val tag = RTSPVideoPlayer::class.java.name

    /**
     * True means packets are ignored until an SPS arrives. After a successful configure it becomes
     * false, and every packet goes straight to decode. Reconnecting sets it back to true.
     */
    private var running = true


    interface VideoStatusListener {
        fun onReconnecting()
        fun onLoading()
        fun onDataReceived()
    }

    fun setVideoStatusListener(listener : VideoStatusListener) {
        this.mListener = listener
    }

    constructor(context: Context) : super(context) {
        this.mContext = context
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        this.mContext = context
        initialize(context)
    }

    @TargetApi(21)
    constructor(
        context: Context, attrs: AttributeSet,
        defStyleAttr: Int, defStyleRes: Int,
    ) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        this.mContext = context
        initialize(context)
    }

    /**
     * Shared by every constructor. The holder callback drives the stream lifecycle and the device
     * listener keeps mouse state current.
     */
    private fun initialize(context: Context) {
        this.holder.addCallback(this)
        registerDeviceListener()
    }

    private fun refreshMouseDevice() {
        val ids = InputDevice.getDeviceIds()
        // Non-virtual devices (also external on Q and later) are examined until one whose name
        // contains "Mouse" is found. This never clears mouseConnected;
        // onInputDeviceRemoved does.
        for (i in ids) {
            val device = InputDevice.getDevice(i)
            // On Q and later a device must also report itself external. Older versions accept any
            // non-virtual device.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                if (device != null && !device.isVirtual && device.isExternal) {
                    if (device.name.contains("Mouse")) {
                        mouseConnected = true
                        mouseDeviceId = device.id
                        break
                    }
                }
            } else {
                if (device != null && !device.isVirtual) {
                    if (device.name.contains("Mouse")) {
                        mouseConnected = true
                        mouseDeviceId = device.id
                        break
                    }
                }
            }
        }
    }

    private fun registerDeviceListener() {
        try {
            val inputManager =
                mContext.getSystemService(Context.INPUT_SERVICE) as InputManager?
            if (inputManager != null) {
                inputManager.registerInputDeviceListener(this, null)
                // Start with the current state
                refreshMouseDevice()
            }
        } catch (e : Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Registers again after a detach has unregistered, so a reattached view resumes tracking mice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerDeviceListener()
    }

    override fun onDetachedFromWindow() {
        try {
            val inputManager =
                mContext.getSystemService(Context.INPUT_SERVICE) as InputManager?
            inputManager?.unregisterInputDeviceListener(this)
        } catch (e : Throwable) {
            e.printStackTrace()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Returns 0 while no decoder exists, that is, before surfaceCreated or after surfaceDestroyed.
     */
    public fun getFps() : Int {
        return decoder?.currentFps() ?: 0
    }

    /**
     * 确保在焦点丢失时重新请求焦点
     */
    override fun dispatchPointerCaptureChanged(hasCapture: Boolean) {
        super.dispatchPointerCaptureChanged(hasCapture)

        if (mouseConnected) {
            if (hasCapture) {
                // We got the pointer capture again. Stop trying.
                if (pointerRetryDisposable != null) {
                    pointerRetryDisposable!!.dispose()
                    pointerRetryDisposable = null
                }
            } else {
                // Start a polling loop to recapture the mouse
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasCapture && pointerRetryDisposable == null) {
                    // With zero initial delay, capture is requested at once and then every second
                    // on the main thread. This continues until capture comes back or stop() is
                    // called. The logged hasCapture is always false here.
                    pointerRetryDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        )
                        .subscribe(object :
                            Consumer<Long> {
                            override fun accept(aLong: Long) {
                                RemoteLog.logRemote("蓝牙鼠标失去了焦点，正在请求重新连接$hasCapture")
                                requestPointerCapture()
                            }
                        }, Consumer<Throwable> { it.printStackTrace() })
                }
            }
        }
    }

    override fun onInputDeviceAdded(deviceId: Int) {
        refreshMouseDevice()
    }

    /**
     * Only a removal of the tracked id clears the flag. Removing other devices leaves mouse state
     * unchanged.
     */
    override fun onInputDeviceRemoved(deviceId: Int) {
        if (deviceId == mouseDeviceId) {
            mouseConnected = false
        }
    }

    override fun onInputDeviceChanged(deviceId: Int) {
        // Don't care
    }

    public fun setPath(path: String) {
        this.mPath = path
    }

    /**
     * The decoder is created on the main thread, then startStream runs under Dispatchers.IO. Any
     * exception it throws is printed, not propagated, so a failed start leaves the decoder idle.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        mainScope.launch(Dispatchers.Main) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                requestPointerCapture()
            }
            decoder = VideoDecoder(holder.surface, 0)
            withContext(Dispatchers.IO) {
                Log.d(tag, Thread.currentThread().name)
                try {
                    startStream()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Finds where the SPS ends by scanning from index 5 for the next 00 00 01 start code. If a
     * zero precedes that match, the code counts the four-byte form and steps back one. Example: 00
     * 00 00 01 67 AA BB 00 00 00 01 68 matches at i=8, bytes[7] is 0, so it returns 7. With no
     * later start code it returns the full size.
     */
    private fun spsLength(bytes: ByteArray): Int {
        var i = 5
        while (i + 3 <= bytes.size) {
            if (bytes[i] == 0.toByte() && bytes[i + 1] == 0.toByte() && bytes[i + 2] == 1.toByte()) {
                return if (bytes[i - 1] == 0.toByte()) i - 1 else i
            }
            i++
        }
        return bytes.size
    }

    private fun startStream() {
        // Releases any earlier client first, so a reconnect does not leave the old client running
        // beside the new one.
        streamClient?.release()
        streamClient = RtspClient(mPath, object : RtspCallback(object : BytesCallback {
            override fun onBytesReceived(bytes: ByteArray) {
                if (running) {
                    mListener.onDataReceived()
                    val type: Byte = bytes.get(4)
                    // 103 (0x67) marks an H.264 SPS NAL unit after the 4-byte start code
                    if (type.toInt() == 103) {
                        // Only the start code plus SPS, up to the next start code, go to
                        // configure. Every packet must be at least 5 bytes for the type read.
                        val sps = ByteArray(spsLength(bytes))
                        // The configure call gets a copy holding only the leading start code and
                        // SPS, not whatever follows in the same packet.
                        System.arraycopy(bytes, 0, sps, 0, sps.size)
                        try {
                            decoder?.configure(sps)
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                            // If configure fails, running stays true, so the next SPS packet gets
                            // another attempt.
                            return
                        }
                        running = false
                    } else {
                        return
                    }
                }
                // Reached either after configuring, so the SPS packet itself is decoded too, or
                // for any packet once running is false.
                decoder?.decode(bytes)
            }
        }) {
            override fun onNetworkError() {
                RemoteLog.logRemote("VideoPlay：网络异常...")
                // The first tick comes after 200 ms, then one every second. The filter runs on the
                // main thread: tick 0 shows loading, and only ticks seen while the network is
                // connected pass through to the IO subscriber.
                disposable = Observable
                    .interval(200, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .filter(object : Predicate<Long> {
                        override fun test(aLong: Long): Boolean {
                            RemoteLog.logRemote(
                                Thread.currentThread().getName() + "检测当前网络状况" + NetworkUtils.isNetworkConnected(
                                    BaseApplication.mComponent.context
                                )
                            )
                            if (aLong == 0L) {
                                RemoteLog.logRemote("VideoPlay：展示Loading")
                                mListener.onLoading()
                            }
                            return NetworkUtils.isNetworkConnected(BaseApplication.mComponent.context)
                        }
                    })
                    .observeOn(
                        Schedulers.io()
                    )
                    .subscribe(object : Consumer<Long> {
                        override fun accept(aLong: Long) {
                            try {
                                RemoteLog.logRemote(Thread.currentThread().getName() + "VideoPlay：视频播放器请求重连")
                                mListener.onReconnecting()
                                // Re-arms the SPS wait, so the new stream's first SPS reconfigures
                                // the existing decoder before decoding resumes.
                                running = true
                                startStream()
                                // Dispose sits after startStream inside the try. If the restart
                                // throws, polling keeps going and the next connected tick tries
                                // again.
                                disposable!!.dispose()
                            } catch (throwable: Throwable) {
                                throwable.printStackTrace()
                            }
                        }
                    }, Consumer<Throwable> { it.printStackTrace() })
            }
        })
        // The client is prepared before it is started. The force unwraps rely on the assignment
        // just above.
        streamClient!!.prepare()
        streamClient!!.start()
    }

    override fun surfaceChanged(
        holder: SurfaceHolder?,
        format: Int,
        width: Int,
        height: Int,
    ) {
    }

    override fun surfaceRedrawNeeded(holder: SurfaceHolder) {
    }

    /**
     * Releases the client and then the decoder, and nulls both so getFps returns 0 and the next
     * surfaceCreated builds fresh ones. Disposing the reconnect loop keeps it from restarting a
     * stream with no decoder.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        try {
            streamClient?.release()
            streamClient = null
            decoder?.release()
            decoder = null
            if (disposable != null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    /**
     * Ends pointer recapture and stops the client without releasing it or the decoder. Releasing
     * is left to surfaceDestroyed, and reconnect polling is not disposed here.
     */
    fun stop() {
        try {
            if (pointerRetryDisposable != null) {

                pointerRetryDisposable!!.dispose()
                pointerRetryDisposable = null
            }
            streamClient?.stop()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
