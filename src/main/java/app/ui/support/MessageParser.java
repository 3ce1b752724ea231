/*
 * Reads the message type from an Intent and asks each router in the list the SDK call returns to
 * parse the Intent, collecting the non-null results. A null Intent yields null instead of an empty
 * list.
 */
package app.ui.support;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageParser implements MessageRouter {

    public static List<BaseMessage> parseMessages(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        // If decoding or parsing the "type" extra throws, the error is logged and this default
        // stays in use.
        int types = 4096;
        try {
            types = Integer.parseInt(StringCodec.decode(intent.getStringExtra("type")));
        } catch (Exception e) {
            LogUtil.error("MessageParser--getMessageByIntent--Exception:" + e.getMessage());
        }
        LogUtil.debug("MessageParser--getMessageByIntent--type:" + types);
        List<BaseMessage> messages = new ArrayList<>();
        for (MessageRouter routerService : com.coloros.mcssdk.a.a().a_5()) {
            if (routerService != null) {
                BaseMessage message = routerService.parseMessage(context, types, intent);
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        return messages;
    }
}
