/*
 * Gson type token naming CursorInfo as the target type when Gson parses event JSON.
 */
package com.belvonix.cloudpc.service;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.CursorInfo;

class ConnectEventTypeToken extends TypeToken<CursorInfo> {
    ConnectEventTypeToken(ConnectService connectService) {
    }
}
