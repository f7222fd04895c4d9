package cc.quanotro.medicalwaste.entity.map;

/**
 * A navigation target from a page; the coordinates are kept as the page wrote them.
 */
public class NavigationEntity {
    private String address;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
