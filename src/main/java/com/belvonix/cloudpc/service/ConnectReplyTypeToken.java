/*
 * Gson type token naming CursorInfo as the target type when Gson parses reply JSON.
 */
package com.belvonix.cloudpc.service;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.CursorInfo;

class ConnectReplyTypeToken extends TypeToken<CursorInfo> {
    ConnectReplyTypeToken(ConnectService connectService) {
    }
}
