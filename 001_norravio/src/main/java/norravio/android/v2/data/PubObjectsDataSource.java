/*
 * Contract for reading and publishing a PubObject for metadata, and for loading contacts and a
 * team's groups.
 */
package norravio.android.v2.data;

import rx.Observable;

public interface PubObjectsDataSource {
	Observable<PubObject> getPubObject(MetaData metaData);
	Observable<PubObject> pubObject(MetaData metaData, PubObject pubObject);
	Observable<Contacts> getContacts();
	Observable<TeamGroups> getTeamGroups(Long teamId);
}
