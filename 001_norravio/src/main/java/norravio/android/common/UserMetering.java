/*
 * Carries one user's storage and rate figures, paid and team flags, and two remaining-time
 * counters, and lets them pass between Android components as a Parcelable. The parcel constructor
 * and writeToParcel must handle the same ten values in the same order: six longs, two bytes for
 * the booleans, then two longs. Getters and setters give plain field access with no range checks.
 * toString joins every field into a single string.
 */
package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.model.json.WeChatMiniProgramData;
import norravio.android.utils.TextDecoder;

public class UserMetering implements Parcelable {

    /**
     * Sizes and rates are held as raw longs; nothing here converts units or checks that used
     * amounts stay within totals or free amounts.
     */
    private long usedStorageSize;
    private long totalStorageSize;
    private long freeDownRate;
    private long freeUpRate;
    private long usedUpRate;
    private long usedDownRate;
    private boolean isPaidUser;
    /**
     * 用户是否处于团队状态下
     */
    private boolean isInTeam;
    /**
     * Only rateResetLeftMills below is documented as milliseconds; no unit is stated for this
     * counter.
     */
    private long accountExpireLeftTime;

    /**
     * 流量限额重置剩余时间(毫秒)
     */
    private long rateResetLeftMills;


    /**
     * Rebuilds an instance from a parcel written by writeToParcel. Parcel values carry no field
     * names, so the reads must follow the write order exactly; moving or inserting a field on only
     * one side shifts every later value into the wrong field.
     */
    protected UserMetering(Parcel in) {
        usedStorageSize = in.readLong();
        totalStorageSize = in.readLong();
        freeDownRate = in.readLong();
        freeUpRate = in.readLong();
        usedUpRate = in.readLong();
        usedDownRate = in.readLong();
        // Each boolean travels as one byte, and any non-zero byte reads back as true, which
        // matches the 1 or 0 written below.
        isPaidUser = in.readByte() != 0;
        isInTeam = in.readByte() != 0;
        accountExpireLeftTime = in.readLong();
        rateResetLeftMills = in.readLong();
    }

    /**
     * Writes the fields in the order the parcel constructor reads them, so a new field must be
     * added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(usedStorageSize);
        dest.writeLong(totalStorageSize);
        dest.writeLong(freeDownRate);
        dest.writeLong(freeUpRate);
        dest.writeLong(usedUpRate);
        dest.writeLong(usedDownRate);
        dest.writeByte((byte) (isPaidUser ? 1 : 0));
        dest.writeByte((byte) (isInTeam ? 1 : 0));
        dest.writeLong(accountExpireLeftTime);
        dest.writeLong(rateResetLeftMills);
    }

    /**
     * Parcelable contract field that Parcel readers use to recreate this type and arrays of it.
     */
    public static final Creator<UserMetering> CREATOR = new CampaignInfoCreator();

    public long getUsedStorageSize() {
        return usedStorageSize;
    }

    public void setUsedStorageSize(long usedStorageSize) {
        this.usedStorageSize = usedStorageSize;
    }

    public long getTotalStorageSize() {
        return totalStorageSize;
    }

    public void setTotalStorageSize(long totalStorageSize) {
        this.totalStorageSize = totalStorageSize;
    }

    public long getFreeDownRate() {
        return freeDownRate;
    }

    public void setFreeDownRate(long freeDownRate) {
        this.freeDownRate = freeDownRate;
    }

    public long getFreeUpRate() {
        return freeUpRate;
    }

    public void setFreeUpRate(long freeUpRate) {
        this.freeUpRate = freeUpRate;
    }

    public long getUsedUpRate() {
        return usedUpRate;
    }

    public void setUsedUpRate(long usedUpRate) {
        this.usedUpRate = usedUpRate;
    }

    public long getUsedDownRate() {
        return usedDownRate;
    }

    public void setUsedDownRate(long usedDownRate) {
        this.usedDownRate = usedDownRate;
    }

    public boolean isPaidUser() {
        return isPaidUser;
    }

    public void setPaidUser(boolean paidUser) {
        isPaidUser = paidUser;
    }

    public boolean isInTeam() {
        return isInTeam;
    }

    public void setInTeam(boolean inTeam) {
        isInTeam = inTeam;
    }

    public long getAccountExpireLeftTime() {
        return accountExpireLeftTime;
    }

    public void setAccountExpireLeftTime(long accountExpireLeftTime) {
        this.accountExpireLeftTime = accountExpireLeftTime;
    }

    public long getRateResetLeftMills() {
        return rateResetLeftMills;
    }

    public void setRateResetLeftMills(long rateResetLeftMills) {
        this.rateResetLeftMills = rateResetLeftMills;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor that needs special marshalling
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Alternates decoder-supplied labels with the ten field values in declaration order and
        // closes with a brace; the booleans print as true or false.
        return WeChatMiniProgramData.decode("")
                + usedStorageSize
                + TextDecoder.decode("")
                + totalStorageSize
                + WeChatMiniProgramData.decode("")
                + freeDownRate
                + TextDecoder.decode("")
                + freeUpRate
                + WeChatMiniProgramData.decode("")
                + usedUpRate
                + TextDecoder.decode("")
                + usedDownRate
                + WeChatMiniProgramData.decode("")
                + isPaidUser
                + TextDecoder.decode("")
                + isInTeam
                + WeChatMiniProgramData.decode("")
                + accountExpireLeftTime
                + TextDecoder.decode("")
                + rateResetLeftMills
                + '}';
    }
}
