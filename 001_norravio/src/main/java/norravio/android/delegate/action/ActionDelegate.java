package norravio.android.delegate.action;

/**
 * 执行某个动作的代理接口
 */
public interface ActionDelegate {

    /** Prepare the action before it is executed */
    void prepare()
            throws Exception;

    /** Execute action after prepared */
    void execute();

    /** @return Whether current task is cancelled or not */
    boolean isCancelled();

    /** Cancel current task */
    void cancel();
}
