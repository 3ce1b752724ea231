/*
 * Holds a name, value and extra string fixed at construction, plus a mutable string map of extra
 * parameters.
 */
package app.ui.support;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamHolder {
    private String name;
    private String value;
    private String extra;
    private Map<String,String> params = new HashMap<>();

    public ParamHolder(){}

    public ParamHolder(String name, String value, String extra) {
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public final Map<String,String> getParams() {
        // Returns the live map, so changes made by callers show up in this holder.
        return params;
    }

    public void addParam(String key,String value){
        // Null or empty keys are dropped silently; a null value is still stored, and a repeated
        // key replaces the earlier value.
        if(key == null || TextUtils.isEmpty(key)){
            return;
        }
        params.put(key,value);
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }
}
