/*
 * Mutable holder for a name, value and extra string set through setters, plus a byte array and a
 * string map that only have getters.
 */
package app.ui.support;

import java.util.HashMap;
import java.util.Map;

public class ResultData {

    private String name;
    private String value;
    private String extra;
    private byte[] data;
    private Map<String,String> params = new HashMap<>();

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String,String> getParams() {
        // The map is returned live, so callers fill it in place.
        return params;
    }
}
