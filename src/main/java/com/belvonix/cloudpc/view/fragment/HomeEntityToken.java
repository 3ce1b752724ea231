/*
 * Holds the PushMessage type for Gson to read a single object. The constructor ignores its
 * argument.
 */
package com.belvonix.cloudpc.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.PushMessage;

class HomeEntityToken extends TypeToken<PushMessage> {
    HomeEntityToken(HomeFragment fragment) {}
}
