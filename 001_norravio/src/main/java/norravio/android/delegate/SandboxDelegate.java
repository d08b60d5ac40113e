package norravio.android.delegate;

import java.util.List;

import norravio.android.dao.NSSandbox;

/**
 * The sandbox (space) list under the names the photo-bucket service uses: {@link DataManager}'s
 * sync with the server and its local list; {@code SandboxResult} is {@link DataManager.SandboxResult}.
 */
public class SandboxDelegate extends DataManager {

    /** Fetches the sandbox list from the server and merges it into the local database. */
    public static SandboxResult syncSandboxes() {
        return listSandboxesFromServer();
    }

    /** The available sandboxes stored locally. */
    public static List<NSSandbox> getSandboxes() {
        return listSandboxesFromDb();
    }
}
