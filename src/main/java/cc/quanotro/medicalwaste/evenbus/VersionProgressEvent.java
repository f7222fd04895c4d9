package cc.quanotro.medicalwaste.evenbus;

/**
 * Download progress posted by DownloadService: progress in percent, comple once the download has
 * ended, with the message to show.
 */
public class VersionProgressEvent {
    private final float progress;
    private final boolean comple;
    private final String message;

    public VersionProgressEvent(float progress, boolean comple, String message) {
        this.progress = progress;
        this.comple = comple;
        this.message = message;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isComple() {
        return comple;
    }

    public String getMessage() {
        return message;
    }
}
