/*
 * Call prepare before start. prepare builds the connector with a string encoder and RtspDecoder,
 * and start blocks until the TCP connect ends, then sends OPTIONS. Replies arrive on a connector
 * I/O thread in messageReceived, which uses cseq to choose the next request. A non-200 reply, an
 * exception or a closed session goes through networkError, which reports to the callback unless
 * stop or an earlier error already set stopped.
 */
package app.ui.support;

import com.belvonix.cloudpc.utils.RemoteLog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * RTSP over one TCP connection: OPTIONS, DESCRIBE, SETUP (interleaved TCP), PLAY. Before PLAY the
 * session gets streamId 1, so RtspDecoder passes every byte after the PLAY reply through as raw
 * H.264 chunks, which go to the callback.
 */
public class RtspClient extends IoHandlerAdapter {
    private final String url;
    private final RtspCallback callback;
    private NioSocketConnector connector;
    private IoSession session;
    /**
     * Number of the last request sent. It starts at 0, so OPTIONS goes out as CSeq 1.
     */
    private int cseq;
    /**
     * Written by networkError and stop and read from both the caller's thread and the I/O threads.
     */
    private volatile boolean stopped;

    public RtspClient(String url, RtspCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void prepare() {
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(5000);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProtocolEncoderAdapter() {
            @Override
            public void encode(IoSession ioSession, Object message, ProtocolEncoderOutput out) {
                out.write(IoBuffer.wrap(((String) message).getBytes(StandardCharsets.UTF_8)));
            }
        }, new RtspDecoder()));
        connector.setHandler(this);
    }

    public void start() {
        URI uri = URI.create(url);
        ConnectFuture future = connector.connect(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 554 : uri.getPort()));
        future.awaitUninterruptibly();
        if (!future.isConnected()) {
            networkError();
            return;
        }
        session = future.getSession();
        send("OPTIONS", url, "");
    }

    private void send(String method, String target, String headers) {
        cseq++;
        // Each request ends with a blank line, so every header passed in must already end with its
        // own CRLF.
        session.write(method + " " + target + " RTSP/1.0\r\nCSeq: " + cseq + "\r\n" + headers + "\r\n");
    }

    @Override
    public void messageReceived(IoSession ioSession, Object message) {
        if (message instanceof byte[]) {
            callback.onBytesReceived((byte[]) message);
            return;
        }
        RtspRequest reply = (RtspRequest) message;
        // Any value other than 200 is logged together with getResource and ends the client through
        // networkError.
        if (reply.getVersion() != 200) {
            RemoteLog.logRemote("RTSP " + reply.getVersion() + " " + reply.getResource());
            networkError();
            return;
        }
        // cseq still holds the number of the request just answered: 1 after OPTIONS, 2 after
        // DESCRIBE and 3 after SETUP. The PLAY reply (4) falls to default, and nothing more is
        // sent.
        switch (cseq) {
            case 1:
                send("DESCRIBE", url, "Accept: application/sdp\r\n");
                break;
            case 2:
                send("SETUP", trackUrl(reply), "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n");
                break;
            case 3:
                String sessionId = reply.getHeaders().get("session");
                // A header such as "1234;timeout=60" is cut to "1234"; a missing header gives an
                // empty id.
                sessionId = sessionId == null ? "" : sessionId.split(";")[0];
                ioSession.setAttribute("streamId", 1);
                send("PLAY", url, "Session: " + sessionId + "\r\nRange: npt=0.000-\r\n");
                break;
            default:
        }
    }

    private String trackUrl(RtspRequest describeReply) {
        String sdp = describeReply.getContent() == null ? "" : new String(describeReply.getContent(), StandardCharsets.UTF_8);
        int i = sdp.lastIndexOf("a=control:");
        String control = i < 0 ? "trackID=0" : sdp.substring(i + 10).split("\r?\n")[0].trim();
        if (control.startsWith("rtsp://")) {
            return control;
        }
        String base = describeReply.getHeaders().containsKey("content-base") ? describeReply.getHeaders().get("content-base") : url;
        return base.endsWith("/") ? base + control : base + "/" + control;
    }

    @Override
    public void exceptionCaught(IoSession ioSession, Throwable cause) {
        cause.printStackTrace();
        networkError();
    }

    @Override
    public void sessionClosed(IoSession ioSession) {
        networkError();
    }

    /**
     * Reported once per client. The connector is disposed off its own I/O thread, where disposing
     * would wait for itself.
     */
    private void networkError() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (session != null) {
            session.closeNow();
        }
        NioSocketConnector c = connector;
        SchedulerUtils.io().scheduleDirect(c::dispose);
        // The callback runs on whichever thread hit the error: the thread that called start, or a
        // connector I/O thread.
        callback.onNetworkError();
    }

    /**
     * Sets stopped before closing, so the sessionClosed that follows reports nothing. The
     * connector stays alive until release.
     */
    public void stop() {
        stopped = true;
        if (session != null) {
            session.closeNow();
        }
    }

    /**
     * Stops, then disposes the connector on the calling thread. If prepare never ran there is no
     * connector, and only stop happens.
     */
    public void release() {
        stop();
        if (connector != null) {
            connector.dispose();
        }
    }
}
