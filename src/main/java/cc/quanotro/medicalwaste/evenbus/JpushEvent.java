/*
 * Event object carrying a single success flag, settable after construction.
 */
package cc.quanotro.medicalwaste.evenbus;

public class JpushEvent {

    public JpushEvent(boolean isSucces) {
        this.isSucces = isSucces;
    }

    public boolean isSucces() {
        return isSucces;
    }

    public void setSucces(boolean succes) {
        isSucces = succes;
    }

    private boolean isSucces;
}
