package cc.quanotro.medicalwaste.entity;

import com.google.gson.JsonElement;

/**
 * The JSON a page gives openWindows; params is kept as the page sent it.
 */
public class OpenWindowsEntity {
    private String url;
    private String title;
    private JsonElement params;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public JsonElement getParams() {
        return params;
    }
}
