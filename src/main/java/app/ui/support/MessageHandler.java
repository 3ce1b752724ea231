package app.ui.support;

import android.content.Context;
import android.content.Intent;

public interface MessageHandler {
    /**
     * Builds an item from the intent for the given message type.
     */
    ItemBase parseMessage(Context context, int messageType, Intent data);
}
