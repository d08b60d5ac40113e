/*
 * Provides static aliases for NSSandboxDAO's sandbox-table methods. Each alias forwards to an
 * inherited static method, and several names map to the same call. The private constructor keeps
 * the class from being instantiated.
 */
package norravio.android.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * The sandbox table under the name newer callers use; the work is NSSandboxDAO's.
 */
public final class SandboxDao extends NSSandboxDAO {

    private SandboxDao() {
    }

    public static NSSandbox findById(SQLiteDatabase db, long sandboxId) {
        return getSandbox(db, sandboxId);
    }

    public static NSSandbox findById(long sandboxId) {
        return getSandbox(sandboxId);
    }

    public static NSSandbox findSandbox(long sandboxId) {
        return getSandbox(sandboxId);
    }

    public static NSSandbox getSandboxById(long sandboxId) {
        return getSandbox(sandboxId);
    }

    public static NSSandbox querySandbox(SQLiteDatabase db, long sandboxId) {
        return getSandbox(db, sandboxId);
    }

    public static List<NSSandbox> getSandboxes(ListType type) {
        return listSandboxes(type);
    }

    /**
     * Insertion goes through insertAndInitRoot, so it does more than a plain row insert.
     */
    public static void insert(SQLiteDatabase db, NSSandbox sandbox) {
        insertAndInitRoot(db, sandbox);
    }

    public static void update(SQLiteDatabase db, NSSandbox sandbox) {
        // The update is done by replace.
        replace(db, sandbox);
    }

    public static void deleteSandbox(SQLiteDatabase db, NSSandbox sandbox) {
        delete(db, sandbox);
    }
}
