/*
 * Holds List<PushMessage> as a Gson type, keeping the element type that erasure would lose. The
 * constructor ignores its fragment argument.
 */
package com.belvonix.cloudpc.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.PushMessage;

import java.util.List;

class HomeEntityListTypeToken extends TypeToken<List<PushMessage>> {
    HomeEntityListTypeToken(HomeFragment fragment) {}
}
