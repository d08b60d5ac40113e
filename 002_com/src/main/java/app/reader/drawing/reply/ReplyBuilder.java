/*
 * Builds the drawing reader's JSON replies by passing each call's arguments unchanged to the
 * matching ResultFactory method. It covers the open result with layers and layout status, a layer
 * toggle, a layout switch, and an error with its code and message. The private constructor leaves
 * only the static calls.
 */
package app.reader.drawing.reply;

import com.tencent.mtt.oda.reader.export.LayoutStatus;
import com.tencent.tbs.license.reader.ResultFactory;

import org.json.JSONObject;

import java.util.List;

/** The JSON replies of the drawing reader (ResultFactory). */
public final class ReplyBuilder {
    private ReplyBuilder() {
    }

    public static JSONObject buildOpenReply(List layers, LayoutStatus status, boolean canRotate, boolean unsupported) {
        return ResultFactory.openResult(layers, status, canRotate, unsupported);
    }

    public static JSONObject buildLayerReply(boolean success, int index, boolean isOff) {
        return ResultFactory.layerResult(success, index, isOff);
    }

    public static JSONObject buildLayoutReply(boolean success, int index, boolean is3d) {
        return ResultFactory.layoutResult(success, index, is3d);
    }

    public static JSONObject buildErrorReply(int code, String message) {
        return ResultFactory.errorResult(code, message);
    }
}
