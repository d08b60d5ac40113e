/*
 * Turns a JSON message with optional "invited", "inTeam" and "others" arrays into three lists of
 * Contact, each holding a nickname and an account. Contact implements Parcelable, so single
 * entries can be written to and rebuilt from a Parcel in a fixed field order.
 */
package norravio.android.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

/**
 * the entity class of Norravio teams' invited lsit,in team list,others list
 */
public class Contacts implements JSONDeSerializable {
    private static final String TAG = "Contacts";

    /**
     * invited list
     **/
    private List<Contact> invited;
    /**
     * in team list
     **/
    private List<Contact> inTeam;
    /**
     * in other teams list
     **/

    private List<Contact> others;

    /**
     * Any of the three lists can be null. A key may have been absent, its array empty, or one of
     * its entries malformed.
     */
    public List<Contact> getInvited() {
        return invited;
    }

    public void setInvited(List<Contact> invited) {
        this.invited = invited;
    }

    public List<Contact> getInTeam() {
        return inTeam;
    }

    public void setInTeam(List<Contact> inTeam) {
        this.inTeam = inTeam;
    }

    public List<Contact> getOthers() {
        return others;
    }

    public void setOthers(List<Contact> others) {
        this.others = others;
    }

    @Override
    public void injectJson(String json) throws JSONException {
        Log.v(TAG, "injectJson: json:" + json);
        JSONObject jo = new JSONObject(json);
        if (jo.has("invited")) {
            JSONArray result = jo.getJSONArray("invited");
        }
        // A key absent from the message leaves that list unchanged, so injecting into a reused
        // object keeps the earlier list.
        if (jo.has("invited")) {
            this.invited = parseContacts(jo.getJSONArray("invited"));
        }
        if (jo.has("inTeam")) {
            this.inTeam = parseContacts(jo.getJSONArray("inTeam"));
        }
        if (jo.has("others")) {
            this.others = parseContacts(jo.getJSONArray("others"));
        }
    }

    /**
     * Returns null both for an empty array and as soon as any entry lacks "nickName" or "account".
     * The entries already parsed are then dropped, so null cannot tell empty from malformed.
     */
    private List<Contact> parseContacts(JSONArray jsonArray) {
        int size = jsonArray.length();
        if (size == 0) return null;
        List<Contact> contactList = new ArrayList<Contact>();
        for (int i = 0; i < size; i++) {
            try {
                Contact temp = new Contact();
                JSONObject invitedJo = jsonArray.getJSONObject(i);
                String nickName = invitedJo.getString("nickName");
                String account = invitedJo.getString("account");

                temp.nickName = nickName;
                temp.account = account;
                contactList.add(temp);

            } catch (JSONException e) {
                return null;
            }
        }
        return contactList;
    }

    public static class Contact implements Parcelable {

        /**
         * nickname
         **/
        private String nickName;
        /**
         * account
         **/

        private String account;

        public Contact() {
        }

        /**
         * Reads nickName and then account, the same order writeToParcel writes them; changing
         * either order alone would swap the fields.
         */
        protected Contact(Parcel in) {
            this.nickName = in.readString();
            this.account = in.readString();
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must stay in step with the Contact(Parcel) constructor.
            dest.writeString(this.nickName);
            dest.writeString(this.account);
        }

        /**
         * Parcel uses this creator to rebuild Contact objects and arrays of them from written
         * data.
         */
        public static final Parcelable.Creator<Contact> CREATOR = new Parcelable
                .Creator<Contact>() {
            @Override
            public Contact createFromParcel(Parcel source) {
                return new Contact(source);
            }

            @Override
            public Contact[] newArray(int size) {
                return new Contact[size];
            }
        };
    }
}
