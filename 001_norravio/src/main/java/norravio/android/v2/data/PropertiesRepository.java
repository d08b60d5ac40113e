/*
 * Caches properties from a local source in a map keyed by property strings. Reads check the map
 * first and, on a miss, query the local source and store what it emits. Saves and removals change
 * the map inside defer, so the cache changes only when the returned Observable is subscribed, and
 * the local source is called afterwards. The ACL read persists a default through saveAcl when the
 * source has no value. isShareOutOfTeamDisabled combines the two cached team flags.
 */
package norravio.android.v2.data;

import java.util.HashMap;
import java.util.Map;

import norravio.android.v2.constants.DefaultValues;
import norravio.android.v2.util.ErrorStrings;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

import static norravio.android.common.Preconditions2.checkNotNull;

public class PropertiesRepository implements PropertiesDataSource {

	private PropertiesRepository(PropertiesDataSource propertiesLocalDataSource) {
		mPropertiesLocalDataSource = checkNotNull(propertiesLocalDataSource);
		mCachedProperties = new HashMap<>();
	}

	public static PropertiesRepository create(PropertiesDataSource propertiesLocalDataSource) {
		return new PropertiesRepository(propertiesLocalDataSource);
	}

	private PropertiesDataSource mPropertiesLocalDataSource;

	/**
	 * Shared by every method. Reads test containsKey, so a key stored with a null value still
	 * counts as cached.
	 */
	Map<String, Object> mCachedProperties;

	@Override
	public Observable<Integer> getAcl() {
		// The cache is checked when getAcl is called, not when the result is subscribed. An
		// Observable obtained before a later save still queries the local source.
		if (mCachedProperties.containsKey("norravio.android.key.ACL")) {
			return Observable.just(mCachedProperties.get("norravio.android.key.ACL")).cast(Integer.class);
		}

		return mPropertiesLocalDataSource
				.getAcl()
				.flatMap(new Func1<Integer, Observable<Integer>>() {
					@Override
					public Observable<Integer> call(Integer acl) {
						// no stored value yet: persist the default one
						if (acl == null) {
							// flatMap subscribes the deferred save, so the default enters the
							// cache then. The value emitted is whatever the local saveAcl emits.
							return saveAcl(DefaultValues.one);
						}

						mCachedProperties.put("norravio.android.key.ACL", acl);
						return Observable.just(acl);
					}
				});
	}

	@Override
	public Observable<Integer> saveAcl(final Integer acl) {
		checkNotNull(acl);
		// Deferring keeps the cache unchanged if the result is never subscribed. The cache is
		// written before the local save runs, so the new value stays cached even if that save
		// fails.
		return Observable.defer(new Func0<Observable<Integer>>() {
			@Override
			public Observable<Integer> call() {
				mCachedProperties.put("norravio.android.key.ACL", acl);
				return mPropertiesLocalDataSource.saveAcl(acl);
			}
		});
	}

	@Override
	public Observable<Void> removeAcl() {
		return Observable.defer(new Func0<Observable<Void>>() {
			@Override
			public Observable<Void> call() {
				mCachedProperties.remove("norravio.android.key.ACL");
				return mPropertiesLocalDataSource.removeAcl();
			}
		});
	}

	@Override
	public Observable<Boolean> getIsInTeam() {
		if (mCachedProperties.containsKey("norravio.android.key.USER_INFO_IS_IN_TEAM")) {
			return Observable.just((Boolean) mCachedProperties.get("norravio.android.key.USER_INFO_IS_IN_TEAM"));
		}

		return mPropertiesLocalDataSource.getIsInTeam()
				.doOnNext(new Action1<Boolean>() {
					@Override
					public void call(Boolean isInTeam) {
						mCachedProperties.put("norravio.android.key.USER_INFO_IS_IN_TEAM", isInTeam);
					}
				});
	}

	@Override
	public Observable<Boolean> getShareOutOfTeam() {
		if (mCachedProperties.containsKey("norravio.android.key.KEY_USER_INFO_SHARE_OUT_OF_TEAM")) {
			return Observable.just((Boolean) mCachedProperties.get("norravio.android.key.KEY_USER_INFO_SHARE_OUT_OF_TEAM"));
		}

		return mPropertiesLocalDataSource.getShareOutOfTeam()
				.doOnNext(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						mCachedProperties.put("norravio.android.key.KEY_USER_INFO_SHARE_OUT_OF_TEAM", aBoolean);
					}
				});
	}

	public Observable<Boolean> isShareOutOfTeamDisabled() {
		// zip pairs the first value from each flag. For example, isInTeam=true and
		// shareOutOfTeam=false give true, and every other pair gives false.
		return Observable.zip(getIsInTeam(), getShareOutOfTeam(),
				new Func2<Boolean, Boolean, Boolean>() {
					@Override
					public Boolean call(Boolean isInTeam, Boolean isShareOutOfTeam) {
						return isInTeam && !isShareOutOfTeam;
					}
				});
	}

	@Override
	public Observable<Void> removeAllProperties() {
		return Observable.defer(new Func0<Observable<Void>>() {
			@Override
			public Observable<Void> call() {
				// The whole cache is emptied before the local removal, matching the per-key
				// removal above.
				mCachedProperties.clear();
				return mPropertiesLocalDataSource.removeAllProperties();
			}
		});
	}
}
