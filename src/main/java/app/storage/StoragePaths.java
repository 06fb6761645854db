/*
 * Builds the app's storage paths as absolute strings ending in the separator, and creates the
 * directories. getRootDir uses shared external storage when it is mounted, and otherwise a private
 * app directory. resolvePath sends ".cache" to the app cache root, ".temp" to the internal files
 * directory, and any other name to that root. setupDirectories is the startup routine: it renames
 * a root with the older name, creates the folders, empties .temp, and then queues the legacy cache
 * migration on TaskEngine's executor. Most paths go through AppBase.getInstance(), so it must be
 * available first.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;

import com.prilelor.base.AppBase;

import java.io.File;
import java.io.IOException;

import app.engine.TaskEngine;

import app.util.FileCopier;

public abstract class StoragePaths {
    /**
     * The rename in setupDirectories matches the literal "/masti" rather than this field, so
     * changing the field changes the roots but not that lookup.
     */
    public static String appDirName = "masti";
    public static String cacheDirName = "Cache";

    public static String separator = "/";

    /**
     * resolvePath never selects INTERNAL_FILES; it is reached only when a caller passes it to
     * getRootPath.
     */
    private enum StorageRoot {
        NORMAL,
        INTERNAL_CACHE,
        INTERNAL_FILES,
        INNER,
    }

    public static String getRootDir() {
        if (isExternalMounted()) {
            return getExternalRoot();
        } else {
            return getAppDirRoot();
        }
    }

    static String getRootPath(StorageRoot rootType) {
        return getRootFor(rootType);
    }

    /**
     * Copies the legacy caches from {normal root dir}/.cache/ (filters, themes,
     * dubsv2) into the app cache root's .cache directory, then deletes the
     * legacy .temp and .cache directories under the normal root.
     */
    private static void migrateLegacyCache() {
        // Runs on a background executor since file IO is involved.
        TaskEngine.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Step 1: Locate the legacy cache at the normal root and
                // copy .cache/* if present. Paths are resolved under the
                // normal root directly.
                File normalRoot = new File(getRootPath(StorageRoot.NORMAL));
                // Without a normal root there is nothing to copy or delete, so the whole migration
                // ends here.
                if (!normalRoot.exists()) {
                    return;
                }

                File legacyCache = new File(normalRoot, ".cache");
                // ensureDir creates the new .cache under the app cache root, so the copy targets
                // have an existing parent.
                File newCache = new File(ensureDir(".cache", true));

                if (legacyCache.exists()) {
                    // Copy only the known cache subfolders
                    File legacyFilters = new File(legacyCache, "filters");
                    File targetFilters = new File(newCache, "filters");
                    // Each copy swallows its IOException so one failing folder does not stop the
                    // others. The legacy .cache is deleted afterwards either way, so anything not
                    // copied is lost.
                    try { FileCopier.copy(legacyFilters, targetFilters); } catch (IOException ignored) { }

                    File legacyThemes = new File(legacyCache, "themes");
                    File targetThemes = new File(newCache, "themes");
                    try { FileCopier.copy(legacyThemes, targetThemes); } catch (IOException ignored) { }

                    File legacyDubs = new File(legacyCache, "dubsv2");
                    File targetDubs = new File(newCache, "dubsv2");
                    try { FileCopier.copy(legacyDubs, targetDubs); } catch (IOException ignored) { }
                }

                // Step 2: Delete legacy temp from the normal root.
                deleteRecursively(new File(normalRoot, ".temp").getAbsolutePath());

                // Also remove the legacy cache itself after attempting migration
                deleteRecursively(new File(normalRoot, ".cache").getAbsolutePath());
            }
        });
    }

    /**
     * Returns true for a missing path. Directories are emptied child by child before the directory
     * itself is deleted, and a path that exists but is neither a file nor a directory returns
     * false.
     */
    public static boolean deleteRecursively(String path) {
        boolean ret = true;
        File file = new File(path);
        if (!file.exists()) return true;
        if (file.isFile()) return file.delete();
        if (file.isDirectory())
        {
            // listFiles can return null on an I/O error; then only the directory delete is
            // attempted.
            File[] topFiles = file.listFiles();
            if (topFiles != null && topFiles.length > 0)
            {
                for (File aTopFile : topFiles) {
                    ret &= deleteRecursively(aTopFile.getAbsolutePath());
                }
            }
            // The non-short-circuit & makes file.delete() run even after a child failed, while the
            // result still reports that failure.
            return file.delete()&ret;
        }
        else return false;
    }

    /**
     * Matching is exact and case-sensitive. For example, "photo" gives "<root>photo/", ".cache"
     * gives "<cache root>masti/.cache/", and ".temp" gives "<filesDir>/.temp/". A null name throws
     * NullPointerException.
     */
    public static String resolvePath(String directoryName) {
        StorageRoot rootToUse = StorageRoot.NORMAL;
        if (directoryName.equals(".cache")) {
            rootToUse = StorageRoot.INTERNAL_CACHE;
        } else if (directoryName.equals(".temp")) {
            rootToUse = StorageRoot.INNER;
        }
        String path = getRootFor(rootToUse);
        String newPath = path + directoryName + separator;
        return newPath;
    }

    private static String getRootFor(StorageRoot rootType) {
        switch (rootType) {
            case INTERNAL_CACHE:
                return getAppCacheRoot();
            case INTERNAL_FILES:
                return getFilesRoot();
            case INNER:
                return getInnerRoot();
            case NORMAL:
            default:
                return getRootDir();
        }
    }

    /**
     * The mkdirs results are not checked, so the returned path is the same resolvePath string
     * whether or not creation succeeded.
     */
    public static String ensureDir(String directoryName, boolean createIfNotExist) {
        String path = resolvePath(directoryName);
        File directory = new File(path);
        // Create the parent chain first, then the directory itself
        File parent = directory.getParentFile();
        parent.mkdirs();
        directory.mkdirs();
        return path;
    }

    /**
     * Unlike resolvePath, every name here goes under the app cache root with no special cases.
     */
    public static String getCachePath(String directoryName) {
        String path = getAppCacheRoot();
        String newPath = path + directoryName + separator;
        return newPath;
    }

    public static String getInnerRoot() {
        return AppBase.getInstance().getFilesDir().getAbsolutePath() + separator;
    }

    /**
     * getExternalCacheDir can return null even when storage is mounted, which is why the internal
     * cache directory is the fallback in both cases.
     */
    public static String getAppCacheRoot() {
        File externalCache = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalCache = AppBase.getInstance().getExternalCacheDir();
        }
        // Prefer the app's external cache directory; fallback to internal cacheDir
        File baseCache = externalCache != null ? externalCache : AppBase.getInstance().getCacheDir();
        return baseCache.getAbsolutePath() + separator + appDirName + separator;
    }

    public static String getFilesRoot() {
        // Prefer the app's external files directory; fallback to internal filesDir
        File externalFilesDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalFilesDir = AppBase.getInstance().getExternalFilesDir(null);
        }
        File baseFiles = externalFilesDir != null ? externalFilesDir : AppBase.getInstance().getFilesDir();
        return baseFiles.getAbsolutePath() + separator;
    }

    /**
     * "Cache" under the root is a different folder from ".cache", which resolvePath places under
     * the app cache root instead.
     */
    public static String getCacheDirectory() {
        return getRootDir() + cacheDirName + separator;
    }

    /**
     * Context.getDir creates the private directory if it is missing.
     */
    public static String getAppDirRoot() {
        return AppBase.getInstance().getDir(appDirName, Context.MODE_PRIVATE).getAbsolutePath() + separator;
    }

    /**
     * mkdir creates only the one subfolder. fileUrl is appended as given, and no file is created.
     */
    public static String getExternalFilePath(Context context, String appDirectoryName, String fileUrl) {
        File file = new File(context.getExternalFilesDir(null) + "/" + appDirectoryName);
        if (!file.exists()) {
            file.mkdir();
        }
        return context.getExternalFilesDir(null) + "/" + appDirectoryName + "/" + fileUrl;
    }

    /**
     * The subfolder is made under the internal cache directory, and the returned path points to a
     * file that is not created here.
     */
    public static String getCacheFilePath(Context context, String appDirectoryName, String fileUrl) {
        File file = new File(context.getCacheDir().toString(), appDirectoryName);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + "/" + fileUrl;
    }

    public static String getExternalRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + separator + appDirName + separator;
    }

    /**
     * The rename must come before mkdirs, because once the new root exists the rename condition is
     * false. .temp is deleted and then recreated, so each setup starts with it empty. The
     * migration runs asynchronously, so this method returns before it finishes.
     */
    public static void setupDirectories() {
        String rootPath = getRootDir();
        // For example, "/storage/emulated/0/masti/" becomes "/storage/emulated/0/Mamu/". replace
        // changes every occurrence in the path.
        String oldPath = rootPath.replace("/masti", "/Mamu");
        if (!new File(rootPath).exists() && new File(oldPath).exists()) {
            // The rename result is ignored; if it fails, the next line creates a fresh, empty
            // root.
            new File(oldPath).renameTo(new File(rootPath));
        }
        new File(rootPath).mkdirs();
        new File(getCacheDirectory()).mkdirs();
        deleteRecursively(resolvePath(".temp"));
        ensureDir("photo", true);
        ensureDir("video", true);
        ensureDir(".cache", true);
        ensureDir(".temp", true);
        // Migrate and cleanup any legacy caches from the normal root dir
        migrateLegacyCache();
    }

    public static boolean isExternalMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }
}
