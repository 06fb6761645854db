package events;

/** Makes the download-progress events (type 1) that the download code posts. */
public final class DownloadErrorFactory {

    private DownloadErrorFactory() {
    }

    public static EventInfo create(String projectName, int status, float progress, String errorMessage) {
        EventInfo info = new EventInfo();
        info.type = 1L;
        info.projectName = projectName;
        info.status = status;
        info.progress = progress;
        info.errorMessage = errorMessage;
        return info;
    }
}
