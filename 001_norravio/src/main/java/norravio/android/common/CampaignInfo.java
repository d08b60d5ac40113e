/*
 * Holds one event campaign, filled mainly from a JSON message by injectJson, plus a type and a
 * background image path that are set separately. Callers then decide whether the campaign applies.
 * isVersionMatch checks the app version rule against the version from NorravioGlobalHelper.
 * isUserTypeMatch checks the allowed user types against the stored UserInfo. isWechat checks the
 * type and whether the current time falls between startAt and endAt. Both start and end are parsed
 * with one static date format shared by every instance.
 */
package norravio.android.common;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import norravio.android.NorravioGlobalHelper;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

/**
 * Thie class presents the information used in Event Campaign feature.
 *
 */
public class CampaignInfo {
    private static final String TAG = CampaignInfo.class.getSimpleName();

    // Begin JSON message keys
    private static final String CAMPAIGN_ID = "eventID";
    private static final String TITLE = "title";
    private static final String BODY = "body";
    private static final String MSG_TITLE = "msgTitle";
    private static final String DESC = "desc";
    private static final String CAMPAIGN_URL = "url";

    private static final String IMGW_640_960 = "imgw640h960";
    private static final String IMGW_768_1280 = "imgw768h1280";
    private static final String IMGW_1080_1920 = "imgw1080h1920";
    private static final String IMGW_1242_2208 = "imgw1242h2208";
    private static final String IMGW_1536_2048 = "imgw1536h2048";
    private static final String IMGW_2048_1536 = "imgw2048h1536";

    private static final String START_AT = "startAt";
    private static final String END_AT = "endAt";
    private static final String SAMPLE_RATE = "sampleRate";
    private static final String APP_VERSION = "appVersion";
    private static final String USER_TYPE = "userType";
    /**
     * Stored in appVersion when the appVersion object has entries but no "Android" key;
     * isVersionMatch then always answers false.
     */
    private static final String APP_VER_NOT_INCL_DROID = "none";

    // End JSON message keys

    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_NOTIFICATION = "notification";

    /**
     * Not read by injectJson; only setType fills it, and isWechat and isNotification compare it
     * with TYPE_WECHAT and TYPE_NOTIFICATION.
     */
    private String type;
    private long eventID;
    private String title;
    private String body;
    private String msgTitle;
    private String desc;
    private String url;

    private String imgw640h960;
    private String imgw768h1280;
    private String imgw1080h1920;
    private String imgw1242h2208;
    private String imgw1536h2048;
    private String imgw2048h1536;

    /**
     * Kept as raw text in the "yyyy-MM-dd HH:mm:ss" form and only turned into milliseconds when
     * getStartAtMillis or getEndAtMillis is called.
     */
    private String startAt;
    private String endAt;
    private float sampleRate;
    private String appVersion;
    private String userType;

    /**
     * Not part of the JSON message; it only changes through setBackgroundPath.
     */
    private String backgroundImagePath;

    /**
     * SimpleDateFormat parses in the device's default time zone, so the same startAt text gives
     * different millisecond values on devices set to different zones.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.US);

    public void setBackgroundPath(String absolutePath) {
        this.backgroundImagePath = absolutePath;
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Falls back to 0 when startAt does not match the pattern, for example when the time-of-day
     * part is missing; only ParseException is caught here.
     */
    public long getStartAtMillis() {
        long result = 0;
        try {
            Date date = format.parse(startAt);
            result = date.getTime();
        } catch (ParseException e) {
            Log.v(TAG, "Can not parse startAt", e);
        }
        return result;
    }

    /**
     * Same fallback to 0 as getStartAtMillis. With an end of 0, isWechat always reports false,
     * because no current time is below 0.
     */
    public long getEndAtMillis() {
        long result = 0;
        try {
            Date date = format.parse(endAt);
            result = date.getTime();
        } catch (ParseException e) {
            Log.v(TAG, "Can not parse endAt", e);
        }
        return result;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    /**
     * Returns the same value as getEventID.
     */
    public long getId() {
        return eventID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgw640h960() {
        return imgw640h960;
    }

    public void setImgw640h960(String imgw640h960) {
        this.imgw640h960 = imgw640h960;
    }

    public String getImgw768h1280() {
        return imgw768h1280;
    }

    public void setImgw768h1280(String imgw768h1280) {
        this.imgw768h1280 = imgw768h1280;
    }

    public String getImgw1080h1920() {
        return imgw1080h1920;
    }

    public void setImgw1080h1920(String imgw1080h1920) {
        this.imgw1080h1920 = imgw1080h1920;
    }

    public String getImgw1242h2208() {
        return imgw1242h2208;
    }

    public void setImgw1242h2208(String imgw1242h2208) {
        this.imgw1242h2208 = imgw1242h2208;
    }

    public String getImgw1536h2048() {
        return imgw1536h2048;
    }

    public void setImgw1536h2048(String imgw1536h2048) {
        this.imgw1536h2048 = imgw1536h2048;
    }

    public String getImgw2048h1536() {
        return imgw2048h1536;
    }

    public void setImgw2048h1536(String imgw2048h1536) {
        this.imgw2048h1536 = imgw2048h1536;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public float getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Inject Json format message to this object
     * 
     * @param json
     *            The Json foramt message
     * @throws JSONException
     *             if JSON format is not correct.
     */
    public void injectJson(String json) throws JSONException {
        // Fields are assigned in key order, and a missing required key throws partway through.
        // Fields set before the failing key keep their new values, while later ones keep their old
        // values.
        JSONObject jo = new JSONObject(json);
        eventID = jo.getLong(CAMPAIGN_ID);
        title = jo.getString(TITLE);
        body = jo.getString(BODY);
        // url is optional and becomes null when the key is absent, unlike title and body, which
        // are required.
        url = jo.optString(CAMPAIGN_URL, null);
        startAt = jo.getString(START_AT);
        endAt = jo.getString(END_AT);
        // The JSON number is read as a double and narrowed to float.
        sampleRate = (float) jo.getDouble(SAMPLE_RATE);

        // There are three outcomes for appVersion. An empty object gives null, which means no
        // version rule. An object without "Android" gives "none", which never matches. A missing
        // key or a non-object value also gives null.
        try {
            JSONObject appVersions = jo.getJSONObject(APP_VERSION);
            if (appVersions.length() == 0) {
                appVersion = null;
            } else {
                // The value is expected to be a two-character operator, one separator character,
                // then a version, for example ">= 2.3", which isVersionMatch splits by position.
                appVersion = appVersions.optString("Android",
                        APP_VER_NOT_INCL_DROID);
            }
        } catch (JSONException e) {
            // appVersion is missing or not a JSON object
            appVersion = null;
        }

        // Kept as raw text. isUserTypeMatch parses it as a JSON array each time it is called.
        userType = jo.optString(USER_TYPE, null);
    }

    /**
     * @return True if app version is match.
     */
    public boolean isVersionMatch() {
        // A null appVersion means no version rule, so the method falls through to return true.
        if (appVersion != null) {
            if (appVersion.equals(APP_VER_NOT_INCL_DROID)) {
                return false;
            }

            String currentVersion = NorravioGlobalHelper.instance()
                    .getVersion();
            // Splitting is purely positional. For ">= 2.10", the operator is ">=" and substring(3)
            // gives "2.10". A value shorter than three characters makes substring throw
            // StringIndexOutOfBoundsException.
            String operator = appVersion.substring(0, 2);
            String comparingVersion = appVersion.substring(3, appVersion
                    .length());

            // "==" compares text exactly, so "2.3" and "2.3.0" do not match here, though
            // compareVersion would treat them as equal.
            if (operator.equals("==")) {
                return currentVersion.equals(comparingVersion);
            } else if (operator.equals(">=")) {
                return (compareVersion(currentVersion, comparingVersion) >= 0);
            } else if (operator.equals("<=")) {
                return (compareVersion(currentVersion, comparingVersion) <= 0);
            } else {
                // Any operator other than "==", ">=" or "<=" is treated as a mismatch.
                return false;
            }
        }
        return true;
    }

    /**
     * Splits both versions on dots and compares the parts as integers from left to right, treating
     * missing parts as 0. So "2.10" against "2.9" returns 1 because 10 > 9, and "2.3" against
     * "2.3.0" returns 0. A null or empty argument fails the precondition, and a non-numeric part
     * throws NumberFormatException.
     */
    private int compareVersion(String version1, String version2) {
        Preconditions.checkArgument(!StringUtils.isNullOrEmpty(version1));
        Preconditions.checkArgument(!StringUtils.isNullOrEmpty(version2));
        // serialize the version strings into the sequential text tokens
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");

        // find maximum length
        int maxLen = Math.max(v1.length, v2.length);
        int v1Part, v2Part;
        // compare the version parts numerically, one by one
        for (int i = 0; i < maxLen; i++) {
            // v1 and v2 may have different length, just add 0 on the length is
            // shorter
            v1Part = ((i < v1.length) ? Integer.parseInt(v1[i]) : 0);
            v2Part = ((i < v2.length) ? Integer.parseInt(v2[i]) : 0);
            if (v1Part < v2Part) {
                return -1;
            } else if (v1Part > v2Part) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * @return True if user type is match.
     */
    public boolean isUserTypeMatch() {
        // A null userType means no restriction, so every user matches.
        if (this.userType != null) {
            try {
                // A malformed array throws JSONException, which the catch below turns into a
                // match.
                JSONArray userTypes = new JSONArray(this.userType);

                UserInfo userInfo = UserInfo.getFromDb();
                boolean isTeamMember = false, isPaidUser = false, isFreeUser = false;
                // Only the labels "Team", "Paid" and "Free" set flags; any other label is ignored.
                for (int i = 0; i < userTypes.length(); i++) {
                    String userType = userTypes.getString(i);
                    if (userType.equals("Team")) {
                        isTeamMember = true;
                    } else if (userType.equals("Paid")) {
                        isPaidUser = true;
                    } else if (userType.equals("Free")) {
                        isFreeUser = true;
                    }
                }

                // Team membership is checked first, then paid status. For example, with ["Paid"] a
                // user who is both in a team and paid gets false, because only isTeamMember is
                // consulted for them.
                if (userInfo.isInTeam()) {
                    return isTeamMember;
                } else if (userInfo.isPaidUser()) {
                    return isPaidUser;
                } else {
                    return isFreeUser;
                }
            } catch (JSONException e) {
                // Unparseable userType text is treated the same as having no restriction.
                return true;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return "CampaignInfo{" +
                "type='" + type + '\'' +
                ", eventID=" + eventID +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", desc='" + desc + '\'' +
                ", url='" + url + '\'' +
                ", imgw640h960='" + imgw640h960 + '\'' +
                ", imgw768h1280='" + imgw768h1280 + '\'' +
                ", imgw1080h1920='" + imgw1080h1920 + '\'' +
                ", imgw1242h2208='" + imgw1242h2208 + '\'' +
                ", imgw1536h2048='" + imgw1536h2048 + '\'' +
                ", imgw2048h1536='" + imgw2048h1536 + '\'' +
                ", startAt='" + startAt + '\'' +
                ", endAt='" + endAt + '\'' +
                ", sampleRate=" + sampleRate +
                ", appVersion='" + appVersion + '\'' +
                ", userType='" + userType + '\'' +
                ", backgroundImagePath='" + backgroundImagePath + '\''+
                '}';
    }

    /**
     * True only when the type is "wechat" and start <= now < end; the end instant itself is
     * excluded. An unparseable start becomes 0 and lifts the lower bound, while an unparseable end
     * makes the result false.
     */
    public boolean isWechat() {
        boolean result = false;
        if (TYPE_WECHAT.equals(type)) {
            long nowMillis = System.currentTimeMillis();
            if (nowMillis >= getStartAtMillis() && nowMillis < getEndAtMillis()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Unlike isWechat, this check looks only at the type and applies no time window.
     */
    public boolean isNotification() {
        return TYPE_NOTIFICATION.equals(type);
    }
}
