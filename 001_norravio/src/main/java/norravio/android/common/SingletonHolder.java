package norravio.android.common;

final class SingletonHolder {
        static final IconResolver INSTANCE = new IconResolver();

        private SingletonHolder() {
            // Prevents instantiation of this class.
        }
    }
