/*
 * Contract for reading, saving and removing an ACL value, and for reading team-related flags, as
 * Rx streams.
 */
package norravio.android.v2.data;

import rx.Observable;

public interface PropertiesDataSource {

    Observable<Integer> getAcl();

    Observable<Integer> saveAcl(Integer acl);

    Observable<Boolean> getIsInTeam();

    Observable<Void> removeAcl();

    Observable<Void> removeAllProperties();

    Observable<Boolean> getShareOutOfTeam();
}
