/*
 * Subclasses Gson's TypeToken so that the generic type List<CloudPcItem> can still be read at
 * runtime through the superclass signature.
 */
package com.belvonix.cloudpc.common;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.CloudPcItem;

import java.util.List;

class KeyboardListTypeToken extends TypeToken<List<CloudPcItem>> {
    KeyboardListTypeToken(BaseApplication application) {
    }
}
