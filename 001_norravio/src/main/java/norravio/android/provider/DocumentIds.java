/*
 * Static aliases for DocumentIdParser's methods under the provider's names; each passes its
 * arguments straight through, so both sets of names give the same ids.
 */
package norravio.android.provider;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

/**
 * The provider's document ids under the names NorravioCloudProvider uses; the format is DocumentIdParser's.
 */
public final class DocumentIds extends DocumentIdParser {

    /**
     * Only static use; no instances.
     */
    private DocumentIds() {
    }

    public static boolean isRootDocument(String documentId) {
        return isRoot(documentId);
    }

    public static NSSandbox getSandbox(String documentId) {
        return parseSndId(documentId);
    }

    public static String buildDocumentId(String account, NSSandbox sandbox, NorravioObject object) {
        return buildId(account, sandbox, object);
    }

    /**
     * Builds an id from a path instead of from a sandbox and an object.
     */
    public static String buildDocumentIdForPath(String account, NorravioPath path) {
        return buildId(account, path);
    }
}
