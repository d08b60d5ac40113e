/*
 * Sends pub-object calls to a remote source and uses a properties source only for a fallback. When
 * the remote getPubObject emits an error, the repository reads the stored ACL, builds a PubObject
 * from it and publishes it through pubObject, which also goes to the remote. Every other method
 * passes straight through to the remote source.
 */
package norravio.android.v2.data;

import rx.Observable;
import rx.functions.Func1;

import static norravio.android.common.Preconditions2.checkNotNull;

public class PubObjectsRepository implements PubObjectsDataSource {
	private final PubObjectsDataSource mPubObjectsRemoteDataSource;
	private final PropertiesDataSource mPropertiesDataSource;

	private PubObjectsRepository(PubObjectsDataSource pubObjectsRemoteDataSource,
	                             PropertiesDataSource propertiesDataSource) {
		mPubObjectsRemoteDataSource = checkNotNull(pubObjectsRemoteDataSource);
		mPropertiesDataSource = checkNotNull(propertiesDataSource);
	}

	public static PubObjectsRepository create(PubObjectsDataSource pubObjectsRemoteDataSource,
	                                          PropertiesDataSource propertiesDataSource) {
		return new PubObjectsRepository(pubObjectsRemoteDataSource, propertiesDataSource);
	}

	@Override
	public Observable<PubObject> getPubObject(final MetaData metaData) {
		// The fallback chain is built, and getAcl is called, every time this method runs. It is
		// subscribed only if the remote emits an error.
		checkNotNull(metaData);

		// on failure, publish the object with the stored ACL instead
		return mPubObjectsRemoteDataSource
				.getPubObject(metaData)
				.onErrorResumeNext(
						mPropertiesDataSource.getAcl()
								.map(new Func1<Integer, PubObject>() {
									@Override
									public PubObject call(Integer acl) {
										// The constructor's check throws for any ACL outside the
										// three allowed constants. map turns that into an error on
										// the returned stream.
										return new PubObject(acl);
									}
								})
								.flatMap(new Func1<PubObject, Observable<PubObject>>() {
									@Override
									public Observable<PubObject> call(PubObject pubObject) {
										// Publishing goes through this repository's pubObject,
										// which delegates to the remote source.
										return PubObjectsRepository.this.pubObject(metaData, pubObject);
									}
								}));
	}

	@Override
	public Observable<PubObject> pubObject(MetaData metaData, PubObject pubObject) {
		return mPubObjectsRemoteDataSource.pubObject(metaData, pubObject);
	}

	@Override
	public Observable<Contacts> getContacts() {
		return mPubObjectsRemoteDataSource.getContacts();
	}

	@Override
	public Observable<TeamGroups> getTeamGroups(Long teamId) {
		return mPubObjectsRemoteDataSource.getTeamGroups(teamId);
	}
}
