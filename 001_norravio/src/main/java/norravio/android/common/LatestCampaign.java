/*
 * Keeps one campaign record as JSON under the campaignInfo key of the account's shared
 * preferences. The record holds an id, a random rate and whether the campaign was already shown.
 * getFromSharedPrefs returns a default instance rather than null when nothing is stored, and
 * commit writes the current fields back. injectJson and serializeToJSON use the same three keys,
 * so a committed record reads back as written.
 */
package norravio.android.common;

import com.bumptech.glide.i.i.k;

import norravio.android.AccountManager2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.util.ResultCodeValidator;

public class LatestCampaign implements JsonSerializable, JSONDeSerializable {
    private static final String ALREADY_SHOW = "alreadyShow";
    private static final String RANDOM_RATE = "randomRate";
    private static final String CAMPAIGN_ID = "eventID";
    private static final String CAMPAIGN_INFO = "campaignInfo";

    private boolean alreadyShow_;
    private long campaignId_;
    private double randomRate_;

    public long getId() {
        return campaignId_;
    }

    public LatestCampaign setId(long id) {
        campaignId_ = id;
        return this;
    }

    public double getRandomRate() {
        return randomRate_;
    }

    public LatestCampaign setRandomRate(double randomRate) {
        randomRate_ = randomRate;
        return this;
    }

    public boolean alreadyShow() {
        return alreadyShow_;
    }

    public LatestCampaign setAlreadyShow(boolean alreadyShow) {
        this.alreadyShow_ = alreadyShow;
        return this;
    }

    public static LatestCampaign getFromSharedPrefs() {
        String json = AccountManager2.getInstance()
                .getPreferences()
                .getString(CAMPAIGN_INFO, null);
        if (CryptoUtils.isNullOrEmpty(json)) {
            // Unlike LastOpenedFile.getRecordFromSharedPrefs, an empty stored string here also
            // yields the default instance.
            return newFakeInstance();
        } else {
            return CryptoUtils.parseJson(json, LatestCampaign.class);
        }
    }

    public static LatestCampaign newFakeInstance() {
        // Defaults are id 0, rate 0.0 and not shown; nothing is persisted until commit is called.
        LatestCampaign lc = new LatestCampaign();
        lc.campaignId_ = 0;
        lc.randomRate_ = 0;
        lc.alreadyShow_ = false;
        return lc;
    }

    public void commit() {
        try {
            String json = this.serializeToJSON();
            AccountManager2.getInstance()
                    .getPreferences()
                    .edit()
                    .putString(CAMPAIGN_INFO, json)
                    .commit();
        } catch (JSONException e) {
            // Serialization errors are rethrown unchecked as FatalException, with the original
            // exception as the cause.
            throw new FatalException(k.H(""), e);
        }
    }

    @Override
    public void injectJson(String input) throws JSONException {
        // All three keys are read, so input must hold eventID, randomRate and alreadyShow. A
        // failure partway leaves the earlier fields already replaced.
        JsonObject2 json = new JsonObject2(input);
        campaignId_ = json.getLong(CAMPAIGN_ID);
        randomRate_ = json.getDouble(RANDOM_RATE);
        alreadyShow_ = json.getBoolean(ALREADY_SHOW);
    }

    @Override
    public String serializeToJSON() throws JSONException {
        JsonObject2 json = new JsonObject2();
        json.put(CAMPAIGN_ID, campaignId_);
        json.put(RANDOM_RATE, randomRate_);
        json.put(ALREADY_SHOW, alreadyShow_);
        return json.toString();
    }

    @Override
    public String toString() {
        return ResultCodeValidator.decodeString("") +
                campaignId_ +
                k.H("") +
                randomRate_ +
                ResultCodeValidator.decodeString("") +
                alreadyShow_ +
                k.H("");
    }
}
