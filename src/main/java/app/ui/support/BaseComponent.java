/*
 * Base module whose initialize hook does nothing and whose isEnabled returns true, so subclasses
 * override only what they need.
 */
package app.ui.support;

import android.content.Context;

public abstract class BaseComponent extends BaseModule implements ModuleOptions {

    public void initialize(Context context, com.bumptech.glide.c glide) {
        // nothing to do
    }

    public boolean isEnabled() {
        return true;
    }
}
