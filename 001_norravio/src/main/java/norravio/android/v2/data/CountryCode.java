/*
 * Immutable pair of country name and dialing code that can travel through a Parcel. The Parcel
 * constructor reads the two strings in the same order writeToParcel writes them, and getChinaCode
 * builds a fixed instance.
 */
package norravio.android.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import norravio.android.delegate.FileListDelegate;
import norravio.android.v2.util.LanguageHelper;

public class CountryCode implements Parcelable {

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel in) {
            return new CountryCode(in);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };
    private final String country;
    private final String code;

    public CountryCode(String country, String code) {
        this.country = country;
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public static CountryCode getChinaCode() {
        // A new object is built on every call, and CountryCode does not override equals, so two
        // results of this method are not equal by equals; compare their getCode values instead.
        return new CountryCode(FileListDelegate.unscramble((Object) ""), LanguageHelper.decodeString(""));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters here: country first, then code, matching the Parcel constructor.
        dest.writeString(this.country);
        dest.writeString(this.code);
    }

    protected CountryCode(Parcel in) {
        this.country = in.readString();
        this.code = in.readString();
    }
}
