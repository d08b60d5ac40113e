package com.tencent.tbs.license.reader;

import java.util.HashMap;
import java.util.Map;

/**
 * The drawing readers with an open in progress, by name. Registering a reader for a session starts
 * its open; a reader leaves the registry when it is released.
 */
public class ReaderRegistry {
    private static final ReaderRegistry INSTANCE = new ReaderRegistry();

    private final Map<String, ReaderLifecycle> readers = new HashMap<String, ReaderLifecycle>();

    public static ReaderRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String name, int session, String path, ReaderLifecycle reader) {
        synchronized (readers) {
            readers.put(name, reader);
        }
        reader.openFile(name, session, path);
    }

    public void unregister(String name) {
        synchronized (readers) {
            readers.remove(name);
        }
    }

    public boolean isRegistered(String name) {
        synchronized (readers) {
            return readers.containsKey(name);
        }
    }
}
