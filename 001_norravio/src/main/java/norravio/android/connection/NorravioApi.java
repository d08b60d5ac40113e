package norravio.android.connection;

import java.util.List;
import java.util.Map;

import norravio.android.dao.NSSandbox;

/**
 * The photo bucket's server calls under the names the photo upload service uses; the requests are
 * NorravioRequestHelper's.
 */
public final class NorravioApi extends NorravioRequestHelper {

    private NorravioApi() {
    }

    public static List<NSSandbox> listSandboxes() {
        return listReadableSandboxes();
    }

    /** The latest upload time each device (camera key) recorded on the photo bucket. */
    public static Map<String, Long> getLastUploadedTimes(NSSandbox sandbox) {
        return getPhotoBucketSandboxDetail(sandbox);
    }

    public static void setLastUploadedTime(NSSandbox sandbox, String deviceKey, long timestamp) {
        updatePhotoCamera(sandbox, deviceKey, timestamp);
    }
}
