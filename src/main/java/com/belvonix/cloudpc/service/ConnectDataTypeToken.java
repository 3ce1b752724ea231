/*
 * Gson type token for CursorInfo, so Gson can deserialize JSON into that entity type.
 */
package com.belvonix.cloudpc.service;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.CursorInfo;

class ConnectDataTypeToken extends TypeToken<CursorInfo> {
    ConnectDataTypeToken(ConnectService connectService) {
    }
}
