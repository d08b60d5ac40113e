/*
 * Request body that NorravioApi.pubObjectV1 sends as JSON, with Gson writing the public fields
 * under their own names. Either constructor may be used; the two-argument one leaves every option
 * unset.
 */
package norravio.android.v2.data.remote.api;

import java.util.List;

public class PubObjectInternal {
    public String path;
    public Integer acl;
    public List<String> aclist;
    public List<Long> groupIds;
    public String password;
    public Long expireMillsSinceEpoch;
    public Boolean disableDownload;
    public Boolean enableUpload;

    /**
     * Leaves aclist, groupIds, password, expiry and both flags null, and Gson's default settings
     * leave null fields out of the JSON entirely.
     */
    public PubObjectInternal(String path, Integer acl) {
        this.path = path;
        this.acl = acl;
    }

    public PubObjectInternal(String path, Integer acl, List<String> aclist, List<Long> groupIds,
                             String password, Long expireMillsSinceEpoch, Boolean disableDownload, Boolean enableUpload) {
        this.path = path;
        this.acl = acl;
        this.aclist = aclist;
        this.groupIds = groupIds;
        this.password = password;
        this.expireMillsSinceEpoch = expireMillsSinceEpoch;
        this.disableDownload = disableDownload;
        this.enableUpload = enableUpload;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
