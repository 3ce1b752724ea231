/*
 * Gson type token that captures PushMessage as a generic type for deserialization.
 */
package com.belvonix.cloudpc.view.activity.remote;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.PushMessage;

class RemoteTypeToken extends TypeToken<PushMessage> {
    RemoteTypeToken(RemoteActivity remoteActivity) {
        super();
    }
}
