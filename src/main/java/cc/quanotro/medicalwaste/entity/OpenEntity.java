/*
 * A plain mutable holder of url, title, params and back, each with a getter and a setter.
 */
package cc.quanotro.medicalwaste.entity;

/**
 * What the bridge hands to WebActivity.
 */
public class OpenEntity {
    private String url;
    private String title;
    /**
     * Kept as a String, unlike OpenWindowsEntity, which holds params as a JsonElement.
     */
    private String params;
    /**
     * Stays false until setBack is called.
     */
    private boolean back;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }
}
