// Stand-in for DSBridge (not served here): only the members this app calls, plus callHandlerFromJs, which
// calls a registered Java method the way a page's dsBridge.call(name, arg) would, so a test can drive it.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Calls the method "name" ("namespace.method" for a named namespace) with the JSON argument, as JS would.
     * Only public methods marked @JavascriptInterface that take one argument are found. Returns the
     * method's result, or null when it is missing or fails (the failure is logged, as the page only sees it).
     */
    public Object callHandlerFromJs(String name, String json) {
        int dot = name.lastIndexOf('.');
        Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        if (target == null) {
            Log.e("DWebView", "no Java object for " + name);
            return null;
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == 1
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    Object arg = json == null ? null : new JSONTokener(json).nextValue();
                    return method.invoke(target, arg);
                } catch (JSONException | IllegalAccessException e) {
                    Log.e("DWebView", "call failed: " + name, e);
                } catch (InvocationTargetException e) {
                    Log.e("DWebView", "call failed: " + name, e.getCause());
                }
                return null;
            }
        }
        Log.e("DWebView", "no @JavascriptInterface method " + name);
        return null;
    }
}
