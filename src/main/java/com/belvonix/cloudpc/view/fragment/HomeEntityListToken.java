/*
 * Holds the generic type List<PushMessage> so that Gson can read a JSON array into a typed list.
 * The constructor ignores its argument.
 */
package com.belvonix.cloudpc.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.belvonix.cloudpc.entity.PushMessage;

import java.util.List;

class HomeEntityListToken extends TypeToken<List<PushMessage>> {
    HomeEntityListToken(HomeFragment fragment) {}
}
