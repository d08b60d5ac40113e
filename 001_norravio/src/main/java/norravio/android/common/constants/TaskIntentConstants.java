/*
 * Constant keys for broadcast-style task messages: four action names, two keys for attached
 * values, three category names that mark whether running tasks or favorite objects exist, and one
 * numeric limit.
 */
package norravio.android.common.constants;

public interface TaskIntentConstants {
    String LOAD_TASKS_ACTION = "norravio.android.action.RECEIVER_LOAD_TASKS"; //$NON-NLS-1$
    String REMOVE_TASK_ACTION = "norravio.android.action.RECEIVER_REMOVE_TASK"; //$NON-NLS-1$
    String UPDATE_FAVORITE_ACTION = "norravio.android.action.RECEIVER_UPDATE_FAVORITE"; //$NON-NLS-1$
    String GET_TASK_COUNT_ACTION = "norravio.android.action.RECEIVER_GET_TASK_COUNT"; //$NON-NLS-1$

    String TASK_COUNT_EXTRA = "norravio.android.extra.TASK_COUNT"; //$NON-NLS-1$
    String FAVORITE_OBJECT_EXTRA = "norravio.android.extra.FAVORITE_OBJECT"; //$NON-NLS-1$

    String NO_RUNNING_TASKS_CATEGORY = "norravio.android.category.NO_RUNNING_TASKS"; //$NON-NLS-1$
    String RUNNING_TASKS_CATEGORY = "norravio.android.category.RUNNING_TASKS"; //$NON-NLS-1$
    String NO_FAVORITE_OBJECTS_CATEGORY = "norravio.android.category.NO_FAVORITE_OBJECTS"; //$NON-NLS-1$

    /**
     * Like every field in an interface, this is implicitly public static final, so callers read it
     * as a compile-time constant of 20.
     */
    int TASK_LIST_LIMIT = 20;
}
