/*
 * Share steps: prepare may throw, performAction shares, completion is tracked.
 */
package norravio.android.delegate.share;

public interface ShareAction {
    boolean isCompleted();
    void prepare() throws Exception;
    void performAction();
    void markCompleted();
}
