/*
 * Decodes a MINA byte stream into RtspRequest objects. Each message is a first line, then header
 * lines ended by an empty line, then an optional body sized by content-length.
 * CumulativeProtocolDecoder keeps unread bytes and calls doDecode again as data arrives, so
 * decodeRequest returns false whenever a part is incomplete. The half-built request is kept in the
 * session attribute rtsp-request, with parse state 0 before the headers and 1 after them. A
 * session streamId of 2 switches to passing raw bytes through.
 */
package app.ui.support;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class RtspDecoder extends CumulativeProtocolDecoder {

    public RtspDecoder() {
        Charset.forName("UTF-8").newDecoder();
    }

    @Override
    protected boolean doDecode(IoSession session,
                               IoBuffer in,
                               ProtocolDecoderOutput out) throws Exception {
        return decodeRequest(in, out,session);
    }

    private boolean decodeRequest(IoBuffer in,
                                  ProtocolDecoderOutput out,
                                  IoSession session) throws CharacterCodingException {
        // If the line or headers are incomplete, the buffer is rewound here, so the next call
        // rereads them from the start.
        int pos = in.position(); // 这里保留一个读取的位置起点

        Integer streamId = (Integer) session.getAttribute("streamId");
        if(streamId != null){
            // In raw mode all remaining bytes go out as one byte array, and no parsing state is
            // touched.
            if(streamId == 2){
                byte[] bytes = new byte[in.remaining()];
                in.get(bytes);
                out.write(bytes);
                return true;
            }
        }

        RtspRequest rtspRequest = (RtspRequest) session
                .getAttribute("rtsp-request");
        if (rtspRequest == null) {
            rtspRequest = new RtspRequest();
            session.setAttribute("rtsp-request", rtspRequest);
        }

        // A reply whose body has not fully arrived keeps its headers: its length is read from them again.
        int contentLength = rtspRequest.getParseState() == 1 && rtspRequest.getHeaders().containsKey("content-length")
                ? Integer.valueOf(rtspRequest.getHeaders().get("content-length")) : 0;

        /**
         * 解析request line
         */
        if (rtspRequest.getParseState() == 0) {
            // Get a request line
            StringBuilder line = readLine(in);
            // With no line terminator yet, return false after rewinding, so MINA keeps the bytes
            // and retries when more arrive.
            if (line == null) {
                in.position(pos);
                return false;
            }
            String requestLine = line.toString();

            // Get header entry
            Map<String, String > headerMap = parseHeaders(in);
            // A null result means the empty line ending the headers has not arrived, so the whole
            // message is retried later.
            if (headerMap == null) {
                in.position(pos);
                return false;
            }

            // parse the first line
            int startIndex = 0;
            // For "SETUP 1 /track", endIndex is 5, giving method SETUP; the next token is "1", and
            // the trimmed rest gives "/track".
            int endIndex = indexOfWhitespace(startIndex, requestLine);

            String method = requestLine.substring(startIndex, endIndex);
            rtspRequest.setMethod(method);

            startIndex = skipWhitespace(endIndex, requestLine);
            endIndex = indexOfWhitespace(startIndex, requestLine);
            String protocolName = requestLine.substring(startIndex, endIndex);
            // The second token must be a decimal integer. A one-token line gives an empty string
            // here, and Integer.valueOf then throws NumberFormatException out of doDecode.
            int rtspver = Integer.valueOf(protocolName);

            rtspRequest.setVersion(rtspver);

            // the rest of the line is the resource
            String resource = requestLine.substring(endIndex)
                    .trim();

            rtspRequest.setResource(resource);

            // Headers are copied into the request so they survive across calls, since the body
            // length is read back from them while in state 1.
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                rtspRequest.getHeaders().put(entry.getKey(), entry.getValue());
            }
            // A non-numeric value throws from Integer.valueOf; a negative value is rejected
            // explicitly.
            if(headerMap.containsKey("content-length")){
                contentLength = Integer.valueOf(headerMap.get("content-length"));
                if (contentLength < 0) {
                    throw new NumberFormatException("Invalid content-length: " + contentLength);
                }
            }

            // State 1 means the first line and headers have been consumed, so later calls skip
            // straight to the body check.
            rtspRequest.setParseState(1);
        }

        // Once a request is complete, body included, on a session with streamId 1, the id moves
        // to 2, so later calls take the raw path above.
        if(streamId != null) {
            // The condition matches the body read below, so the id changes on the same call that
            // emits the request.
            if (streamId == 1 && contentLength <= in.remaining()) {
                session.setAttribute("streamId", streamId + 1);
            }
        }

        // Removing the attribute makes the next message start again from state 0.
        if (contentLength == 0) {
            session.removeAttribute("rtsp-request");
            out.write(rtspRequest);
            return true;
        } else {
            // Only contentLength bytes are taken, so extra bytes stay for the next message. With
            // content-length 10 and 4 bytes buffered, this returns false and keeps state 1; with
            // 12 bytes later, it reads 10 and leaves 2.
            if (contentLength <= in.remaining()) {
                byte[] bytes = new byte[contentLength];
                in.get(bytes);
                rtspRequest.setContent(bytes);
                session.removeAttribute("rtsp-request");
                out.write(rtspRequest);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 读取一行
     *
     * @param in IoBuffer
     * @return StringBuilder, or null if the line is not yet complete
     */
    private StringBuilder readLine(IoBuffer in) {
        // Ends a line at \n or \r\n. It returns null when the buffer runs out and an empty builder
        // for an empty line; "AB\r\nC" yields "AB" and leaves C unread.
        StringBuilder sb = new StringBuilder();
        // Read the request line
        for (;;) {
            if (!in.hasRemaining()) {
                return null;
            }
            byte b = in.get();
            if (b == '\r') {
                // Skip \n; a lone \r is dropped together with the byte after it
                if (!in.hasRemaining()) {
                    return null;
                }
                byte nextB = in.get();
                if (nextB == '\n') {
                    break;
                }
                continue;
            } else if (b == '\n') {
                break;
            }

            sb.append((char) b);
        }

        return sb;
    }


    /**
     * Reads header lines until an empty one, returning null if the buffer ends first. A \r
     * followed by another byte drops the \r but keeps that byte, unlike readLine. Duplicate keys
     * keep the last value.
     */
    private Map<String, String> parseHeaders(IoBuffer in) {
        StringBuilder sb = new StringBuilder();
        Map<String,String> headMap = new HashMap<>();
        for (;;) {
            sb.delete(0, sb.length());
            for (;;) {
                if (!in.hasRemaining()) {
                    return null;
                }
                char b = (char) in.get();
                if (b == '\n') {
                    break;
                }
                if (b == '\r') {
                    // Skip \n
                    if (!in.hasRemaining()) {
                        return null;
                    }
                    b = (char) in.get();
                    if (b == '\n') {
                        break;
                    }
                }
                sb.append(b);
            }

            if (sb.length() == 0) {
                break;
            }

            // Parse the header.
            String line = sb.toString();
            // Key scanning stops at the colon. If whitespace comes first, p jumps ahead to the
            // colon: "Content-Length : 12" gives key "content-length" and value "12".
            int p = 0;
            for (; p < line.length(); p++) {
                char ch = line.charAt(p);

                if (ch == ':') {
                    break;
                }

                if (Character.isWhitespace(ch)) {
                    p++; // check for ':'

                    for (; p < line.length(); p++) {
                        if (line.charAt(p) == ':') {
                            break;
                        }
                    }
                    break;
                }
            }

            // retrieve the key
            String key = line.substring(0, p).trim().toLowerCase();

            // retrieve the value
            String value = p < line.length() ? line.substring(p + 1).trim() : "";

            // Keys are lowercased so the content-length lookups match any casing. A line without a
            // colon gets an empty value.
            headMap.put(key,value);
        }

        return headMap;
    }

    /**
     * 获取空格后第一个非空格索引
     *
     * @param startIndex
     * @param value
     * @return int
     */
    private int skipWhitespace(int startIndex, String value) {
        // Returns the first non-whitespace index at or after startIndex, or the length if there is
        // none.
        int index = startIndex;

        while (index < value.length()) {
            if (!Character.isWhitespace(value.charAt(index))) {
                break;
            }

            index++;
        }
        return index;
    }


    /**
     * Returns the first whitespace index at or after startIndex, or the length, so substring calls
     * stay in range.
     */
    private int indexOfWhitespace(int startIndex, String value) {
        int index = startIndex;

        while (index < value.length()) {
            char c = value.charAt(index);

            if (Character.isWhitespace(c)) {
                break;
            }

            index++;
        }

        return index;
    }
}
