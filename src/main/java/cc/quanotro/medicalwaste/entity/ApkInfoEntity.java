/*
 * Version information returned by the update check: size, version number and name, a description
 * and a force flag. It has no setters, so values come only from parsing. UpdatePresenter passes it
 * on to the view.
 */
package cc.quanotro.medicalwaste.entity;

public class ApkInfoEntity {
    private long size;
    private int version;
    private String versionName;
    private String description;
    private boolean force;

    public long getSize() {
        return size;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public boolean getForce() {
        return force;
    }

    @Override
    public String toString() {
        // Prints every field, with the strings in quotes.
        return "ApkInfoEntity{" +
                "size=" + size +
                ", version=" + version +
                ", versionName='" + versionName + '\'' +
                ", description='" + description + '\'' +
                ", force=" + force +
                '}';
    }
}
