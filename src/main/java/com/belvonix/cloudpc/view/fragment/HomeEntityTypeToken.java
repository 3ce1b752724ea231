/*
 * Holds the PushMessage type for a Gson read. The HomeFragment passed to the constructor is
 * ignored.
 */
package com.belvonix.cloudpc.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.PushMessage;

class HomeEntityTypeToken extends TypeToken<PushMessage> {
    HomeEntityTypeToken(HomeFragment fragment) {}
}
