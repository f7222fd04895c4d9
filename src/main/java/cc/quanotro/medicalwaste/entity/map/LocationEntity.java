/*
 * Holds a coordinate pair set at construction and changeable later, plus address and city set
 * afterwards. Only latitude and address have getters, so longitude and city show only through
 * toString.
 */
package cc.quanotro.medicalwaste.entity.map;

/**
 * The last location AMap gave.
 */
public class LocationEntity {
    private double latitude;
    private double longitude;
    private String address;
    private String city;

    /**
     * address and city remain null until their setters run.
     */
    public LocationEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "LocationEntity{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
