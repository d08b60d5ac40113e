/*
 * A plain data holder of eight private fields, each read and written through its own getter and
 * setter pair. No setter checks or converts its argument, so any value, null included, is stored
 * and returned as given.
 */
package norravio.android.wxapi;

/**
 * The WeChat user profile as UserInfoKeeper stores it (field names as WeChat's user-info answer gives them).
 */
class UserInfo {
    private String openid;
    private String nickname;
    /**
     * Unlike the String fields, which start as null, this starts at 0 until setSex is called; no
     * range is enforced on it.
     */
    private int sex;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    /**
     * The identifiers are stored independently; nothing here ties openid to unionid or requires
     * either to be set.
     */
    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
