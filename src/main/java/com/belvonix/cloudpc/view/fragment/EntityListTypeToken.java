/*
 * Captures the List<PushMessage> type for Gson's TypeToken, so JSON can be read into push
 * messages.
 */
package com.belvonix.cloudpc.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.PushMessage;

import java.util.List;

class EntityListTypeToken extends TypeToken<List<PushMessage>> {
    EntityListTypeToken(HomeFragment fragment) {
    }
}
