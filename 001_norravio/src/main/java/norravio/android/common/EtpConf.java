/*
 * Holds a settings record of five fields: default sandbox name, SSL flag, custom-auth flag, custom
 * uid and SSO auth URI. The record is kept as a single JSON string in the system property table.
 * Both getFromDb overloads read that string and parse it into an instance through
 * CryptoUtils.parseJson. commit writes the serializeToJSON output back through
 * SystemPropertyDao.replaceProperty. isEnterpriseVersion treats the presence of a stored record as
 * its answer.
 */
package norravio.android.common;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.SystemProperty;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.data.Contacts;

public class EtpConf implements JsonSerializable, JSONDeSerializable {
    private static final String USE_CUSTOM_AUTH = "useCustomAuth";
    private static final String USE_SSL = "useSSL";
    private static final String DEFAULT_SANDBOX_NAME = "defaultSandboxName";
    private static final String SSO_AUTH_URI = "SSOAuthUri";
    private static final String CUSTOM_UID = "customUid";
    private static final String TAG = EtpConf.class.getSimpleName();
    /**
     * Customed sandbox name.
     */
    private String mDefaultSandboxName;

    /**
     * Whether to use ssl.
     */
    private boolean mUseSSL;

    /**
     * Whether to use customed authentication service.
     */
    private boolean mUseCustomAuth;

    /**
     * Customed uid.
     */
    private String mCustomUid;

    /**
     * Uri of SSO authentication service.
     */
    private String mSsoAuthUri;

    /**
     * Create fake instance of {@link EtpConf}.
     *
     * @return fake instance of {@link EtpConf}.
     */
    public static EtpConf newFakeInstance() {
        // Builds an instance with every field at its default without touching the database;
        // nothing is stored until commit is called.
        EtpConf conf = new EtpConf();
        conf.setDefaultSandboxName(null);
        conf.setUseSSL(false);
        conf.setUseCustomAuth(false);
        conf.setCustomUid(null);
        conf.setSsoAuthUri(null);
        return conf;
    }

    /**
     * Does the same lookup as the no-argument overload, but on the given database handle. It
     * returns null when the stored value is null or empty, so callers must check the result.
     */
    public static EtpConf getFromDb(SQLiteDatabase db) {
        String data = SystemPropertyDao.getPropertyValue(db, "");
        if (CryptoUtils.isNullOrEmpty(data)) {
            return null;
        } else {
            return CryptoUtils.parseJson(data, EtpConf.class);
        }
    }

    public static boolean isEnterpriseVersion() {
        // True only when getFromDb finds a non-empty stored value and parsing it yields a non-null
        // instance.
        return EtpConf.getFromDb() != null;
    }

    public static EtpConf getFromDb() {
        String data = SystemPropertyDao.getPropertyValue("");
        if (CryptoUtils.isNullOrEmpty(data)) {
            return null;
        } else {
            return CryptoUtils.parseJson(data, EtpConf.class);
        }
    }

    @Override
    public String serializeToJSON() throws JSONException {
        JsonObject2 json = new JsonObject2();
        // The String fields are cast to Object to select JsonObject2's Object-typed put overload,
        // while the boolean fields go through their own overload.
        json.put(DEFAULT_SANDBOX_NAME, (Object) mDefaultSandboxName);
        json.put(USE_SSL, mUseSSL);
        json.put(USE_CUSTOM_AUTH, mUseCustomAuth);
        json.put(CUSTOM_UID, (Object) mCustomUid);
        json.put(SSO_AUTH_URI, (Object) mSsoAuthUri);
        return json.toString();
    }

    @Override
    public void injectJson(String input) throws JSONException {
        JsonObject2 json = new JsonObject2(input);
        // Input is expected to carry all five keys that serializeToJSON writes. Fields are
        // overwritten in this order, so a failure partway leaves the earlier fields already
        // replaced.
        mDefaultSandboxName = json.getString(DEFAULT_SANDBOX_NAME);
        mUseSSL = json.getBoolean(USE_SSL);
        mUseCustomAuth = json.getBoolean(USE_CUSTOM_AUTH);
        mCustomUid = json.getString(CUSTOM_UID);
        mSsoAuthUri = json.getString(SSO_AUTH_URI);
    }

    public void commit() {
        try {
            String json = this.serializeToJSON();
            // Writes the whole serialized record as one property, so a later getFromDb sees every
            // field together.
            SystemPropertyDao.replaceProperty(
                    new SystemProperty("", json));
        } catch (JSONException shouldNotReachHere) {
            // A JSONException here is treated as unrecoverable and rethrown unchecked as
            // FatalException with the cause attached, so commit declares no checked exception.
            throw new FatalException(ActivityResult.decodeString(""),
                    shouldNotReachHere);
        }
    }

    public String getDefaultSandboxName() {
        return mDefaultSandboxName;
    }

    public void setDefaultSandboxName(String defaultSandboxName) {
        this.mDefaultSandboxName = defaultSandboxName;
    }

    public boolean useSSL() {
        return mUseSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.mUseSSL = useSSL;
    }

    public boolean useCustomAuth() {
        return mUseCustomAuth;
    }

    public void setUseCustomAuth(boolean useCustomAuth) {
        this.mUseCustomAuth = useCustomAuth;
    }

    public String getCustomUid() {
        return mCustomUid;
    }

    public void setCustomUid(String customUid) {
        this.mCustomUid = customUid;
    }

    public String getSsoAuthUri() {
        return mSsoAuthUri;
    }

    public void setSsoAuthUri(String ssoAuthUri) {
        this.mSsoAuthUri = ssoAuthUri;
    }

    @Override
    public String toString() {
        return Contacts.decode("") + mDefaultSandboxName +
                ActivityResult.decodeString("") + mUseSSL +
                Contacts.decode("") + mUseCustomAuth +
                ActivityResult.decodeString("") + mCustomUid +
                Contacts.decode("") + mSsoAuthUri +
                ActivityResult.decodeString("");
    }
}
