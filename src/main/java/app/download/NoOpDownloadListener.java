/*
 * Supplies a download listener whose four callbacks do nothing, used where every project package
 * is downloaded but no caller waits on progress or the result.
 */
package app.download;

import retrofit2.Response;

class NoOpDownloadListener implements DownloadManager.DownloadListener {
    final PreloadManager preloadManager;

    NoOpDownloadListener(PreloadManager preloadManager) {
        this.preloadManager = preloadManager;
    }

    @Override
    public void downloading(float progress) {
    }

    @Override
    public void downloadStart() {
    }

    @Override
    public void downloadFailed(String message) {
    }

    @Override
    public void downloadFinish(String path, Response response) {
    }
}
