/*
 * Receives the events of one operation: its start, errors carrying a Member, failures carrying a
 * SubGroup, flagged variants of both, completion and cancel.
 */
package norravio.android.fragment;

import norravio.android.common.TeamGroups.Member;
import norravio.android.common.TeamGroups.SubGroup;

public interface Callback {
    void onStart();
    void onError(int code, Member dlError);
    void onFailure(int code, SubGroup doItem);
    void onErrorWithFlag(int code, boolean flag, Member dlError);
    void onFailureWithFlag(int code, boolean flag, SubGroup doItem);
    void onComplete();
    void onCancel();
}
