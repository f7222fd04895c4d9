/*
 * A read-only record of the signed-in user: access token, id, name, province, city region, region
 * code, role and company id. It has no setters, so every value comes from parsing the page's JSON.
 * toString prints all of them, the token included.
 */
package cc.quanotro.medicalwaste.entity;

/**
 * The user a page sends on login.
 */
public class UserEntity {
    /**
     * A field absent from the JSON stays null, and toString then prints it as the text null inside
     * quotes, e.g. name='null'.
     */
    private String accessToken;
    private String id;
    private String name;
    private String province;
    private String cityRegion;
    private String regionCode;
    private String roleType;
    private String companyId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCityRegion() {
        return cityRegion;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getCompanyId() {
        return companyId;
    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "accessToken='" + accessToken + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", province='" + province + '\'' +
                ", cityRegion='" + cityRegion + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", roleType='" + roleType + '\'' +
                ", companyId='" + companyId + '\'' +
                '}';
    }
}
