package norravio.android.common;

final class SingletonHolder {
        static final MimeTypeResolver INSTANCE = new MimeTypeResolver();

        private SingletonHolder() {
            // Prevents instantiation of this class.
        }
    }
