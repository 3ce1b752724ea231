package app.ui.support;

import java.util.HashMap;
import java.util.Map;

/**
 * One RTSP message as RtspDecoder reads it. For a server reply "RTSP/1.0 200 OK" the method is
 * "RTSP/1.0", the version the status code and the resource the reason phrase.
 */
public class RtspRequest {
    private int parseState;
    private String method;
    private int version;
    private String resource;
    private final Map<String, String> headers = new HashMap<>();
    private byte[] content;

    public int getParseState() {
        return parseState;
    }

    public void setParseState(int parseState) {
        this.parseState = parseState;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
