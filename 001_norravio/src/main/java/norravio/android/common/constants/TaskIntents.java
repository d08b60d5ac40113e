/*
 * Collects intent action, extra and category strings for tasks and favorite objects, each prefixed
 * with the app package, plus a default page size of 20.
 */
package norravio.android.common.constants;

public interface TaskIntents {
    String EXTRA_TASK_COUNT = "norravio.android.extra.TASK_COUNT";
    String EXTRA_FAVORITE_OBJECT = "norravio.android.extra.FAVORITE_OBJECT";
    String ACTION_UPDATE_FAVORITE = "norravio.android.action.RECEIVER_UPDATE_FAVORITE";
    String ACTION_LOAD_TASKS = "norravio.android.action.RECEIVER_LOAD_TASKS";
    String ACTION_REMOVE_TASK = "norravio.android.action.RECEIVER_REMOVE_TASK";
    String CATEGORY_RUNNING_TASKS = "norravio.android.category.RUNNING_TASKS";
    String CATEGORY_NO_RUNNING_TASKS = "norravio.android.category.NO_RUNNING_TASKS";
    String CATEGORY_NO_FAVORITE = "norravio.android.category.NO_FAVORITE_OBJECTS";
    /**
     * Interface fields are implicitly public static final, so this value is a compile-time
     * constant inlined into every class that reads it, and those classes need recompiling when it
     * changes.
     */
    int DEFAULT_PAGE_SIZE = 20;
    String ACTION_GET_TASK_COUNT = "norravio.android.action.RECEIVER_GET_TASK_COUNT";

}
