/*
 * Parses a team's member list and sub-group list out of a JSON string. injectJson checks for the
 * members and subGroups keys and hands each array to a private parser that copies the needed
 * fields into Member or SubGroup objects. Each parser returns null both for an empty array and
 * when any element fails to parse, so callers must treat null as no data.
 */
package norravio.android.common;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class TeamGroups implements JSONDeSerializable {
    private List<Member> members;
    private List<SubGroup> subGroups;

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public List<SubGroup> getSubGroups() {
        return subGroups;
    }

    public void setSubGroups(List<SubGroup> subGroups) {
        this.subGroups = subGroups;
    }

    @Override
    public void injectJson(String json) throws norravio.android.utils.json.JSONException {
        TeamGroups groups = new Gson().fromJson(json, TeamGroups.class);
        JSONObject jsonObject = new JSONObject(json);
        // A missing key leaves the corresponding field untouched; on a fresh instance it stays
        // null.
        if (jsonObject.has("members")) {
            members = parseMembers(jsonObject.getJSONArray("members"));
        }
        if (jsonObject.has("subGroups")) {
            subGroups = parseSubGroups(jsonObject.getJSONArray("subGroups"));
        }
    }

    /**
     * Builds Member objects from email, nickName and memberId. One bad element discards the whole
     * list: with two members where the second lacks email, the result is null, not a one-element
     * list.
     */
    private List<Member> parseMembers(JSONArray ja) {
        int size = ja.length();
        List<Member> list;
        // An empty array yields null rather than an empty list, the same result as a parse
        // failure.
        if (size == 0) {
            list = null;
        } else {
            try {
                list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    Member temp = new Member();

                    String email = jo.getString("email");
                    String nickName = jo.getString("nickName");
                    int memberId = jo.getInt("memberId");

                    temp.email = email;
                    temp.nickName = nickName;
                    temp.memberId = memberId;
                    list.add(temp);
                }
            } catch (JSONException e) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Same contract as parseMembers for groupId, name and canShare: null on an empty array or on
     * any element that cannot be read.
     */
    private List<SubGroup> parseSubGroups(JSONArray ja) {
        int size = ja.length();
        List<SubGroup> list;
        if (size == 0) {
            list = null;
        } else {
            try {
                list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    SubGroup temp = new SubGroup();
                    int groupId = jo.getInt("groupId");
                    String name = jo.getString("name");
                    boolean canShare = jo.getBoolean("canShare");
                    temp.groupId = groupId;
                    temp.name = name;
                    temp.canShare = canShare;
                    list.add(temp);
                }
            } catch (JSONException e) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Equality and hash use groupId and name only, so two sub-groups that differ just in canShare
     * are equal; name must be non-null.
     */
    public static class SubGroup {
        private int groupId;
        private String name;
        private boolean canShare;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCanShare() {
            return canShare;
        }

        public void setCanShare(boolean canShare) {
            this.canShare = canShare;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SubGroup subGroup = (SubGroup) o;

            if (groupId != subGroup.groupId) {
                return false;
            }
            return name.equals(subGroup.name);

        }

        @Override
        public int hashCode() {
            // For example, groupId 1 and name "b" gives 31*1 + 98 = 129.
            int result = groupId;
            result = 31 * result + name.hashCode();
            return result;
        }
    }

    /**
     * Holder filled by parseMembers; it defines no equals, so members compare by identity.
     */
    public static class Member {
        private String email;
        private String nickName;
        private int memberId;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }
    }
}
