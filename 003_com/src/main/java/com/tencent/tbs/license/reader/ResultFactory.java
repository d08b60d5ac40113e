/*
 * Builds the JSON objects of the drawing reader's replies: a typed envelope, the open result with
 * its layers and layouts, the outcome of a layer or layout switch, and an error. Each method
 * catches JSONException and returns whatever was put up to that point. A reply is therefore never
 * null, but it may lack keys.
 */
package com.tencent.tbs.license.reader;

import com.tencent.mtt.oda.reader.export.Layer;
import com.tencent.mtt.oda.reader.export.Layout;
import com.tencent.mtt.oda.reader.export.LayoutStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** The JSON replies the drawing reader sends its host. */
public final class ResultFactory {
    private ResultFactory() {
    }

    public static JSONObject create(String type, Map<String, String> data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            // The map's entries become the members of the nested "data" object.
            o.put("data", new JSONObject(data));
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static JSONObject openResult(List layers, LayoutStatus status, boolean canRotate,
                                        boolean hasUnsupportedEntities) {
        JSONObject o = new JSONObject();
        try {
            JSONArray ls = new JSONArray();
            // layers is a raw List, so each element must be a Layer; any other element makes the
            // cast throw ClassCastException, which is not caught here.
            for (Object l : layers) {
                Layer layer = (Layer) l;
                ls.put(new JSONObject().put("name", layer.name).put("isOff", layer.off));
            }
            JSONArray ts = new JSONArray();
            // Without a status the layouts array stays empty and currentLayout is left out.
            if (status != null) {
                for (Layout layout : status.layouts) {
                    ts.put(new JSONObject().put("name", layout.name).put("layoutName", layout.layoutName));
                }
                o.put("currentLayout", status.currentLayoutIdx);
            }
            o.put("layers", ls);
            o.put("layouts", ts);
            // canRotate is reported under the key "is3d".
            o.put("is3d", canRotate);
            o.put("hasUnsupportedEntities", hasUnsupportedEntities);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static JSONObject layerResult(boolean success, int index, boolean isOff) {
        JSONObject o = new JSONObject();
        try {
            o.put("success", success).put("index", index).put("isOff", isOff);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static JSONObject layoutResult(boolean success, int index, boolean is3d) {
        JSONObject o = new JSONObject();
        try {
            o.put("success", success).put("index", index).put("is3d", is3d);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static JSONObject errorResult(int code, String message) {
        JSONObject o = new JSONObject();
        try {
            // A null message is sent as an empty errorMsg.
            o.put("errorCode", code).put("errorMsg", message == null ? "" : message);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
