/*
 * Keeps the current user's account details and persists them as one JSON string under the
 * "user_info" settings key. These cover team and paid flags, storage and traffic counters, sharing
 * and passcode switches, language, uid, two host strings, account state and service plan. commit
 * serializes through serializeToJSON and stores the text with SettingsDao. getFromDb reads that
 * key back, or returns newFakeInstance when nothing is stored. injectJson and serializeToJSON
 * handle the same twenty keys, while the sandbox list and subscribe URI live only in memory and in
 * toString.
 */
package norravio.android.common;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.KeyValueEntry;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SettingsDao;
import norravio.android.utils.Navigator;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JsonMap;

public class UserInfo implements Info, JSONDeSerializable {
    private String language;
    private String uid;
    private String giftTaskServer;
    private String giftMoneyReportHost;

    /**
     * serializeToJSON does not write this field and injectJson does not read it, so commit does
     * not save it. Only newFakeInstance and setSandboxList give it a value.
     */
    private List<NSSandbox> sandboxList_;
    private boolean isPaidUser_;
    private boolean isInTeam_;
    private long expireLeftTime_;       //过期剩余时间
    private long usedStorageSize_;      //已上传文件大小
    private long totalStorageSize_;     //可上传文件总大小
    private long rateResetLeftMills_;   //流量重置剩余毫秒
    private String nickName_;
    private long usedUpRate_;               //已使用上行流量
    private long usedDownRate_;             //已使用下行流量
    private long totalUpRate_;              //总上行流量
    private long totalDownRate_;            //总下行流量
    private boolean forcePasscode;
    private boolean shareOutOfTeam;
    private boolean phoneVerified;
    private int accountState;
    private int servicePlan;
    /**
     * Like sandboxList_, this is left out of the JSON form and is not saved by commit.
     */
    private String subscribeUri_;

    /**
     * 获取用户uid
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<NSSandbox> getSandboxList() {
        return sandboxList_;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getSandboxList.
     */
    public void setSandboxList(List<NSSandbox> sandboxList_) {
        this.sandboxList_ = sandboxList_;
    }

    public boolean isPaidUser() {
        return isPaidUser_;
    }

    public void setPaidUser(boolean isPaidUser) {
        this.isPaidUser_ = isPaidUser;
    }

    public boolean isInTeam() {
        return isInTeam_;
    }

    /**
     * Alias of setInTeam, so both names write the same field.
     */
    public void setTeamMember(boolean isInTeam) {
        setInTeam(isInTeam);
    }

    public void setInTeam(boolean isInTeam) {
        this.isInTeam_ = isInTeam;
    }

    public long getExpireLeftTime() {
        return expireLeftTime_;
    }

    public void setExpireLeftTime(long expireLeftTime_) {
        this.expireLeftTime_ = expireLeftTime_;
    }

    public long getUsedStorageSize() {
        return usedStorageSize_;
    }

    public void setUsedStorageSize(long usedStorageSize_) {
        this.usedStorageSize_ = usedStorageSize_;
    }

    public long getTotalStorageSize() {
        return totalStorageSize_;
    }

    public void setTotalStorageSize(long totalStorageSize_) {
        this.totalStorageSize_ = totalStorageSize_;
    }

    public long getRateResetLeftMills() {
        return rateResetLeftMills_;
    }

    public void setRateResetLeftMills(long rateResetLeftMills_) {
        this.rateResetLeftMills_ = rateResetLeftMills_;
    }

    public String getNickName() {
        return nickName_;
    }

    public void setNickName(String nickName) {
        this.nickName_ = nickName;
    }

    public long getUsedUpRate() {
        return usedUpRate_;
    }

    public void setUsedUpRate(long usedUpRate_) {
        this.usedUpRate_ = usedUpRate_;
    }

    public long getUsedDownRate() {
        return usedDownRate_;
    }

    public void setUsedDownRate(long usedDownRate_) {
        this.usedDownRate_ = usedDownRate_;
    }

    public long getTotalUpRate() {
        return totalUpRate_;
    }

    public void setTotalUpRate(long totalUpRate_) {
        this.totalUpRate_ = totalUpRate_;
    }

    public long getTotalDownRate() {
        return totalDownRate_;
    }

    public void setTotalDownRate(long totalDownRate) {
        this.totalDownRate_ = totalDownRate;
    }

    public String getSubscribeUri() {
        return subscribeUri_;
    }

    public void setSubscribeUri(String subscribeUri) {
        subscribeUri_ = subscribeUri;
    }

    /**
     * Keys for the JSON form, shared by injectJson and serializeToJSON. Renaming one changes both
     * directions at once, so JSON committed under the old name will no longer match.
     */
    private static final String USED_UP_RATE = "used_up_rate";
    private static final String USED_DOWN_RATE = "used_down_rate";
    private static final String TOTAL_UP_RATE = "total_up_rate";
    private static final String TOTAL_DOWN_RATE = "total_down_rate";
    private static final String EXPIRE_LEFT_TIME = "expire_left_time";
    private static final String IS_PAID_USER = "is_paid_user";
    private static final String TOTAL_STORAGE_SIZE = "total_storage_size";
    private static final String USED_STORAGE_SIZE = "used_storage_size";
    private static final String RATE_RESET_LEFT_MILLS = "rate_reset_left_mills";
    public static final String NICKNAME = "nickName";
    public static final String IS_IN_TEAM = "";
    public static final String FORCE_PASSCODE = "forcePasscode";
    public static final String LANGUAGE = "language";
    public static final String LANGUAGE_EN = "";
    public static final String LANGUAGE_ZH = "";
    public static final String PHONE_VERIFIED = "phoneVerified";
    public static final String SHARE_OUT_OF_TEAM = "shareOutOfTeam";
    public static final String UID = "uid";
    public static final String GIFT_TASK_SERVER = "giftTaskServer";
    public static final String GIFT_MONEY_REPORT_HOST = "giftMoneyReportHost";
    public static final String ACCOUNT_STATE = "accountState";
    public static final String SERVICE_PLAN = "servicePlan";

    public boolean isForcePassCode() {
        return forcePasscode;
    }

    public void setForcePassCode(boolean forcePassCode) {
        forcePasscode = forcePassCode;
    }

    /**
     * 得到是否需要禁用分享到外部的开关
     *   - 只有在团队中且不允许分享到外部时,
     *   - 禁用开关才为开启,否则为关闭
     * @return 开/关
     */
    public boolean isDisableShareOutOfTeam() {
        // Example: in a team with shareOutOfTeam false gives true; outside a team gives false even
        // when sharing is not allowed.
        return isInTeam_ && !shareOutOfTeam;
    }

    /**
     * 是否允许分享到外部
     * @return 是/否
     */
    public boolean isShareOutOfTeam() {
        return shareOutOfTeam;
    }

    public void setShareOutOfTeam(boolean shareOutOfTeam) {
        this.shareOutOfTeam = shareOutOfTeam;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public int getAttempts() {
        // Fixed value that does not depend on any field or on the stored JSON.
        return 6;
    }

    public String getLanguage() {
        // A null or empty language, as newFakeInstance sets, falls back to the LANGUAGE_ZH
        // constant, so callers never get null here.
        if (StringUtils.isEmpty(language)) {
            return LANGUAGE_ZH;
        }
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGiftTaskServer() {
        return giftTaskServer;
    }

    public void setGiftTaskServer(String giftTaskServer) {
        this.giftTaskServer = giftTaskServer;
    }

    public String getGiftMoneyReportHost() {
        return giftMoneyReportHost;
    }

    public void setGiftMoneyReportHost(String giftMoneyReportHost) {
        this.giftMoneyReportHost = giftMoneyReportHost;
    }

    public int getAccountState() {
        return accountState;
    }

    public void setAccountState(int accountState) {
        this.accountState = accountState;
    }

    public int getServicePlan() {
        return servicePlan;
    }

    public void setServicePlan(int servicePlan) {
        this.servicePlan = servicePlan;
    }

    /**
     * Builds a default instance with an empty, non-null sandbox list and zero or false in every
     * numeric and boolean field. uid, nickname and the two host strings keep their null default
     * because no setter is called for them. getFromDb returns this when nothing is stored.
     */
    public static UserInfo newFakeInstance() {
        UserInfo fakeInfo = new UserInfo();
        fakeInfo.setSandboxList(new ArrayList<NSSandbox>());
        fakeInfo.setInTeam(false);
        fakeInfo.setPaidUser(false);
        fakeInfo.setExpireLeftTime(0);
        fakeInfo.setUsedStorageSize(0);
        fakeInfo.setTotalStorageSize(0);
        fakeInfo.setRateResetLeftMills(0);
        fakeInfo.setUsedUpRate(0);
        fakeInfo.setTotalUpRate(0);
        fakeInfo.setUsedDownRate(0);
        fakeInfo.setTotalDownRate(0);
        fakeInfo.setSubscribeUri(null);
        fakeInfo.setForcePassCode(false);
        fakeInfo.setShareOutOfTeam(false);
        fakeInfo.setPhoneVerified(false);
        fakeInfo.setLanguage(null);
        fakeInfo.setAccountState(0);
        fakeInfo.setServicePlan(0);
        return fakeInfo;
    }

    public static UserInfo getFromDb() {
        // Same key that commit writes to.
        String userJson = SettingsDao.getValue("user_info");
        // A missing or empty stored value never reaches the parser and yields the default instance
        // instead.
        if (StringUtils.isEmpty(userJson)) {
            return newFakeInstance();
        }
        // Parsing is left to StringUtils.fromJson. The stored text holds only the twenty keys of
        // serializeToJSON, so the sandbox list and subscribe URI are not in it.
        return StringUtils.fromJson(userJson, UserInfo.class);
    }

    /**
     * Overwrites the stored entry with the current field values. The raw language field is saved,
     * not the getLanguage fallback.
     */
    public void commit() {
        try {
            String userJson = serializeToJSON();
            SettingsDao.put(new KeyValueEntry("user_info", userJson));
        }
        catch (norravio.android.utils.json.JSONException e) {
            // The checked JSONException is rethrown wrapped in FatalException with the cause
            // attached, so commit needs no throws clause.
            throw new FatalException(Preconditions.label(""), e);
        }
    }

    @Override
    public void injectJson(String json) throws norravio.android.utils.json.JSONException {
        // Every JSON-backed field below is overwritten, while sandboxList_ and subscribeUri_ keep
        // their current values. If a getter throws partway, the fields assigned before it already
        // hold new values.
        JsonMap obj = new JsonMap(json);
        isInTeam_ = obj.getBoolean(IS_IN_TEAM);
        isPaidUser_ = obj.getBoolean(IS_PAID_USER);
        expireLeftTime_ = obj.getLong(EXPIRE_LEFT_TIME);
        usedStorageSize_ = obj.getLong(USED_STORAGE_SIZE);
        totalStorageSize_ = obj.getLong(TOTAL_STORAGE_SIZE);
        rateResetLeftMills_ = obj.getLong(RATE_RESET_LEFT_MILLS);
        nickName_ = obj.getString(NICKNAME);
        usedUpRate_ = obj.getLong(USED_UP_RATE);
        usedDownRate_ = obj.getLong(USED_DOWN_RATE);
        totalUpRate_ = obj.getLong(TOTAL_UP_RATE);
        totalDownRate_ = obj.getLong(TOTAL_DOWN_RATE);
        forcePasscode = obj.getBoolean(FORCE_PASSCODE);
        shareOutOfTeam = obj.getBoolean(SHARE_OUT_OF_TEAM);
        phoneVerified = obj.getBoolean(PHONE_VERIFIED);
        language = obj.getString(LANGUAGE);
        uid = obj.getString(UID);
        giftTaskServer = obj.getString(GIFT_TASK_SERVER);
        giftMoneyReportHost = obj.getString(GIFT_MONEY_REPORT_HOST);
        accountState = obj.getInt(ACCOUNT_STATE);
        servicePlan = obj.getInt(SERVICE_PLAN);
    }

    @Override
    public String serializeToJSON() throws norravio.android.utils.json.JSONException {
        // Writes the twenty keys in the same order that injectJson reads them.
        JsonMap obj = new JsonMap();
        obj.putBoolean(IS_IN_TEAM, isInTeam_);
        obj.putBoolean(IS_PAID_USER, isPaidUser_);
        obj.putLong(EXPIRE_LEFT_TIME, expireLeftTime_);
        obj.putLong(USED_STORAGE_SIZE, usedStorageSize_);
        obj.putLong(TOTAL_STORAGE_SIZE, totalStorageSize_);
        obj.putLong(RATE_RESET_LEFT_MILLS, rateResetLeftMills_);
        obj.putString(NICKNAME, nickName_);
        obj.putLong(USED_UP_RATE, usedUpRate_);
        obj.putLong(USED_DOWN_RATE, usedDownRate_);
        obj.putLong(TOTAL_UP_RATE, totalUpRate_);
        obj.putLong(TOTAL_DOWN_RATE, totalDownRate_);
        obj.putBoolean(FORCE_PASSCODE, forcePasscode);
        obj.putBoolean(SHARE_OUT_OF_TEAM, shareOutOfTeam);
        obj.putBoolean(PHONE_VERIFIED, phoneVerified);
        // Writes the field itself rather than getLanguage(), so an unset language stays unset in
        // the stored text instead of becoming the fallback.
        obj.putString(LANGUAGE, language);
        obj.putString(UID, uid);
        obj.putString(GIFT_TASK_SERVER, giftTaskServer);
        obj.putString(GIFT_MONEY_REPORT_HOST, giftMoneyReportHost);
        obj.putInt(ACCOUNT_STATE, accountState);
        obj.putInt(SERVICE_PLAN, servicePlan);
        return obj.toString();
    }

    @Override
    public String toString() {
        // Debug string covering every field, including the sandbox list and subscribe URI that the
        // JSON form omits. Separators alternate between Preconditions.label and Navigator.text.
        // Several values are followed by a quote character, and the whole string ends with a
        // closing brace.
        final StringBuilder sb = new StringBuilder(Preconditions.label(""));
        sb.append(sandboxList_)
                .append(Navigator.text(""))
                .append(isPaidUser_)
                .append(Preconditions.label(""))
                .append(isInTeam_)
                .append(Navigator.text(""))
                .append(expireLeftTime_)
                .append(Preconditions.label(""))
                .append(usedStorageSize_)
                .append(Navigator.text(""))
                .append(totalStorageSize_)
                .append(Preconditions.label(""))
                .append(rateResetLeftMills_)
                .append(Navigator.text(""))
                .append(nickName_)
                .append('\'')
                .append(Preconditions.label(""))
                .append(usedUpRate_)
                .append(Navigator.text(""))
                .append(usedDownRate_)
                .append(Preconditions.label(""))
                .append(totalUpRate_)
                .append(Navigator.text(""))
                .append(totalDownRate_)
                .append(Preconditions.label(""))
                .append(subscribeUri_)
                .append('\'')
                .append(Navigator.text(""))
                .append(forcePasscode)
                .append(Preconditions.label(""))
                .append(shareOutOfTeam)
                .append(Navigator.text(""))
                .append(phoneVerified)
                .append(Preconditions.label(""))
                .append(language)
                .append('\'')
                .append(Navigator.text(""))
                .append(uid)
                .append('\'')
                .append(Preconditions.label(""))
                .append(giftTaskServer)
                .append('\'')
                .append(Navigator.text(""))
                .append(giftMoneyReportHost)
                .append('\'')
                .append(Preconditions.label(""))
                .append(accountState)
                .append('\'')
                .append(Navigator.text(""))
                .append(servicePlan)
                .append('\'')
                .append('}');
        return sb.toString();
    }
}
