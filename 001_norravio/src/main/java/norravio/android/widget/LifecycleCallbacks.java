package norravio.android.widget;

/**
 * Lets tasks check whether the activity they report to has been closed.
 */
public interface LifecycleCallbacks {

    boolean isClosed();
}
