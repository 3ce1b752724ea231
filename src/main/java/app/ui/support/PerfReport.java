/*
 * Adds a result code and two performance figures to the parent event's JSON; perfCounts and
 * perfLatencies start at -1 until assigned.
 */
package app.ui.support;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfReport extends ActionEvent {

    public long perfCounts = -1;
    public long perfLatencies = -1;
    public int code;

    @Override
    public String getKey() {
        return super.getKey();
    }

    @Override
    public JSONObject toJson() {
        // Returns null when the parent yields no JSON or when a put fails; the JSONException is
        // passed to ErrorReporter instead of being thrown.
        try {
            JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }

            json.put("code", code);
            json.put("perfCounts", perfCounts);
            json.put("perfLatencies", perfLatencies);

            return json;
        } catch (JSONException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public static PerfReport create() {
        return new PerfReport();
    }
}
