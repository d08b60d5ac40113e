/*
 * Stores an ACL integer in a private SharedPreferences file and reads two team flags from the
 * UserInfo record in the database. Each value is exposed as an RxJava Observable. Writes and
 * removals go through defer, so they run only when subscribed. Each edit is applied in memory at
 * once and written to disk in the background.
 */
package norravio.android.v2.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.SharedPreferencesCompat;

import norravio.android.common.UserInfo;
import norravio.android.v2.data.PropertiesDataSource;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

import static norravio.android.common.Preconditions2.checkNotNull;

public class PropertiesLocalDataSource implements PropertiesDataSource {
    /**
     * removeAllProperties clears only this file, so other preference files are not touched.
     */
    private static final String SP_NAME = "norravio.android.preferences.PROPERTIES";

    private SharedPreferences mSharedPreferences;

    /**
     * Each call makes a new wrapper. getSharedPreferences returns the same underlying object for
     * the same name, so all wrappers see the same data.
     */
    public static PropertiesLocalDataSource create(Context context) {
        return new PropertiesLocalDataSource(context);
    }

    private PropertiesLocalDataSource(Context context) {
        checkNotNull(context);
        mSharedPreferences = context.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The same key string is used by getAcl, saveAcl and removeAcl, so all three must change
     * together.
     */
    @Override
    public Observable<Integer> getAcl() {
        return this.getInt("norravio.android.key.ACL");
    }

    @Override
    public Observable<Integer> saveAcl(Integer acl) {
        return this.putInt("norravio.android.key.ACL", acl);
    }

    @Override
    public Observable<Void> removeAcl() {
        return this.remove("norravio.android.key.ACL");
    }

    @Override
    public Observable<Boolean> getIsInTeam() {
        // Observable.just runs UserInfo.getFromDb when getIsInTeam is called, not on subscribe. A
        // subscriber may therefore see a flag read earlier.
        return Observable.just(UserInfo.getFromDb()).map(new Func1<UserInfo, Boolean>() {
            @Override
            public Boolean call(UserInfo userInfo) {
                return userInfo.isInTeam();
            }
        });
    }

    @Override
    public Observable<Boolean> getShareOutOfTeam() {
        return Observable.just(UserInfo.getFromDb()).map(new Func1<UserInfo, Boolean>() {
            @Override
            public Boolean call(UserInfo userInfo) {
                return userInfo.isShareOutOfTeam();
            }
        });
    }

    @Override
    public Observable<Void> removeAllProperties() {
        return Observable.defer(
                new Func0<Observable<Void>>() {
                    @Override
                    public Observable<Void> call() {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.clear();
                        // apply updates the in-memory values at once and writes to disk later, so
                        // a read right after sees the change.
                        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
                        // Emits a single null so subscribers of a Void stream still get onNext
                        // before completion.
                        return Observable.just(null);
                    }
                }
        );
    }

    private Observable<Integer> getInt(final String key) {
        checkNotNull(key);
        return Observable.just(key).map(
                new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        // -1 marks a missing value
                        Integer i = mSharedPreferences.getInt(key, -1);
                        // A stored -1 cannot be told apart from a missing key. For example,
                        // saveAcl(-1) followed by getAcl emits null.
                        return i == -1 ? null : i;
                    }
                }
        );
    }

    private Observable<Integer> putInt(final String key, final Integer value) {
        checkNotNull(key);
        // Rejects null here, at call time, because value is unboxed for putInt inside the deferred
        // block.
        checkNotNull(value);
        return Observable.defer(
                new Func0<Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call() {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putInt(key, value);
                        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
                        // Emits the value just saved, so callers can chain on it.
                        return Observable.just(value);
                    }
                }
        );
    }

    private Observable<Void> remove(final String key) {
        checkNotNull(key);
        return Observable.defer(
                new Func0<Observable<Void>>() {
                    @Override
                    public Observable<Void> call() {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        // Removing a key that is absent changes nothing, but null is still
                        // emitted.
                        editor.remove(key);
                        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
                        return Observable.just(null);
                    }
                }
        );
    }
}
