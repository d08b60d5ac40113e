/*
 * Wraps a server timestamp held as whole seconds since the epoch. Instances are ordered, compared
 * and hashed by that single number, and shown either as a local date string or as a span relative
 * to the current clock. writeToParcel writes only that long and fromParcel reads it back, so the
 * two must stay in step.
 */
package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time as the server gives it: seconds since the epoch.
 */
public final class NorravioTime implements Comparable<NorravioTime>, Parcelable {

    public static final Parcelable.Creator<NorravioTime> CREATOR = new NorravioTimeCreator();

    private final long epochTime;

    public NorravioTime(long epochSeconds) {
        this.epochTime = epochSeconds;
    }

    public static NorravioTime now() {
        // Integer division drops the milliseconds, so 1700000000999 ms becomes 1700000000 s.
        return new NorravioTime(System.currentTimeMillis() / 1000L);
    }

    public static NorravioTime fromParcel(Parcel source) {
        return new NorravioTime(source.readLong());
    }

    public long getEpochTime() {
        return epochTime;
    }

    /** Local date and time, "yyyy-MM-dd HH:mm". */
    public String getReadableTime() {
        // The seconds are scaled to the milliseconds Date expects. A new formatter is made on each
        // call because SimpleDateFormat is not thread-safe, and it formats with the device's
        // default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(epochTime * 1000L));
    }

    /** Time relative to now, as a reader says it ("5 minutes ago", "yesterday"). */
    public String getHumaneTime(android.content.Context context) {
        // Both times are in milliseconds, and MINUTE_IN_MILLIS makes a minute the smallest unit
        // the phrase reports.
        return android.text.format.DateUtils.getRelativeTimeSpanString(epochTime * 1000L,
                System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    @Override
    public int compareTo(NorravioTime other) {
        return Long.compare(epochTime, other.epochTime);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NorravioTime && ((NorravioTime) o).epochTime == epochTime;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, as Long.hashCode does, so equal times give
        // equal hashes as equals requires.
        return (int) (epochTime ^ (epochTime >>> 32));
    }

    @Override
    public String toString() {
        return getReadableTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(epochTime);
    }
}
