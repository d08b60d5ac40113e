/*
 * Builds and parses document ids of the form user, user::::sandboxId or user::::sandboxId::::path,
 * and looks up the sandbox and object parts through the DAOs. The builders drop trailing parts
 * that are null. The parsers split with a limit of three, so a path that itself contains the
 * separator stays whole.
 */
package norravio.android.provider;

import android.util.Log;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NSSandboxDAO;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;

public class DocumentIdParser {

    /** The seperator we use to combine all parameters */
    private static final String DOC_SEPERATOR = "::::";
    
    private static final String TAG = "DocumentIdParser";
    private static final String ROOT_REPO_ID = "root-magic-repo";
    
    public static String buildRootId(String currUserName) {
        return currUserName + DOC_SEPERATOR + ROOT_REPO_ID;
    }
    
    /**
     * An id made of the user name alone, which buildId produces when no sandbox is given, contains
     * no separator and counts as root.
     */
    public static boolean isRoot(String id) {
        return !id.contains(DOC_SEPERATOR);
    }

    private static boolean isSandbox(String id) {
        // True for exactly two parts, as in u::::7.
        return id.split(DOC_SEPERATOR).length == 2;
    }
    
    private static String buildId(String userName, Long sndId, String path) {
        // The path is appended only when a sandbox id is present; a null sandbox id yields the
        // bare user name even if a path is passed.
        if (sndId != null && path != null) {
            Log.v(TAG, "buildId: path->"+path);
            return userName + DOC_SEPERATOR + sndId + DOC_SEPERATOR + path;
        } else if (sndId != null) {
            return userName + DOC_SEPERATOR + sndId;
        } else {
            return userName;
        }
    }
    
    public static String buildId(String userName, NSSandbox sandbox, NorravioObject nsObj) {
        String documentId;
        // An object takes precedence over the sandbox argument, and its sandbox id comes from the
        // object's own path.
        if (nsObj != null) {
            NorravioPath np = nsObj.getPath();
            documentId = buildId(userName, np.getSandbox().getSandboxId(), np.getNorravioPath());
        } else {
            if (sandbox != null) {
                documentId = buildId(userName, sandbox.getSandboxId(), null);
            } else {
                documentId = buildId(userName, (Long) null, null);
            }
        }
        return documentId;
    }
    
    public static String buildId(String userName, NorravioPath nsPath) {
        String documentId;
        if (nsPath == null) {
            documentId = buildId(userName, (Long) null, null);
        } else {
            documentId = buildId(userName, nsPath.getSandbox().getSandboxId(),
                nsPath.getNorravioPath());
        }
        return documentId;
    }
    
    public static String getSandboxIdFromId(String id) {
        String[] list = id.split(DOC_SEPERATOR, 3);
        // For u::::7::::p this gives 7; with no separator it gives an empty string.
        return list.length > 1 ? list[1] : "";
    }
    
    public static NSSandbox parseSndId(String id) {
        if (DocumentIdParser.isSandbox(id)) {
            long sandboxId = Long.parseLong(DocumentIdParser.getSandboxIdFromId(id));
            return NSSandboxDAO.getSandbox(sandboxId);
        } else {
            return null;
        }
    }
    
    public static NorravioObject parseNsObjectId(String id) {
        // The path is extracted first, so an id without three parts fails here with
        // IllegalStateException before the sandbox id is parsed.
        String norravioPath = getNsObjectPathFromId(id);
        long sandboxId = Long.parseLong(DocumentIdParser.getSandboxIdFromId(id));
        NSSandbox sndId = NSSandboxDAO.getSandbox(sandboxId);
        return NorravioObjectDAO.get(NorravioPath.fromNorravioPath(norravioPath, sndId));
    }
    
    private static String getNsObjectPathFromId(String id){
        String[] ids = id.split(DOC_SEPERATOR, 3);
        try {
            return ids[2];
        } catch(IndexOutOfBoundsException e) {
            throw new IllegalStateException("The documentId:"+id+"is not nsObjectId");
        }
    }
    
    public static NorravioObject getObject(String id) {
        return parseNsObjectId(id);
    }

    private static boolean isNsObject(String id) {
        return id.split(DOC_SEPERATOR).length == 3;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String hasTwoSegments(Object s) {
        return (String) s;
    }
}
