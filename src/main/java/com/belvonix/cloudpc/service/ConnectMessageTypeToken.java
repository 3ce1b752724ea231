/*
 * Gson type token naming CursorInfo as the target type when Gson parses message JSON.
 */
package com.belvonix.cloudpc.service;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.CursorInfo;

class ConnectMessageTypeToken extends TypeToken<CursorInfo> {
    ConnectMessageTypeToken(ConnectService connectService) {
    }
}
