package app.download;

/** Downloads of web packages, as the web pages call them (see {@link PreloadManager#downloadProject}). */
public final class ProjectDownloader {

    private ProjectDownloader() {
    }

    /** A package download's progress: the download listener under the name its callers use. */
    public interface DownloadCallback extends DownloadManager.DownloadListener {
    }
}
