/*
 * Plain data holder pairing a title with a function name, with getters, setters, a two-argument
 * constructor and an empty one.
 */
package cc.quanotro.medicalwaste.entity;

public class WebParamsEntity {

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    @Override
    public String toString() {
        // Debug text wrapping both values in single quotes; a null value prints as null.
        return "WebParamsEntity{" +
                "title='" + title + '\'' +
                ", funName='" + funName + '\'' +
                '}';
    }

    public WebParamsEntity(String title, String funName) {

        this.title = title;
        this.funName = funName;
    }

    private String title;
    private String funName;

    public WebParamsEntity(){};
}
