/*
 * Keeps a single shared store of moment drafts, held in two in-memory lists and backed by a
 * moment_draft folder under the app's files directory. The instance is created lazily with
 * double-checked locking. On creation it passes the root's cache subfolder to
 * FileCopier.ensureDir. It then loads the newest draft by picking the numerically highest
 * subfolder name, parsing its moment_draft.json with Gson into DraftData and handing the result to
 * OooO00o_2.OooO00o. Only after a successful parse is that folder kept as cacheDir. I/O and parse
 * errors are printed and swallowed, so construction always completes.
 */
package moment.draft;

import android.content.Context;
import android.support.v4.media.OooO00o_2;

import com.google.gson.Gson;
import com.prilelor.base.AppBase;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.FileCopier;

public class DraftStore {
    /**
     * volatile makes a thread that sees a non-null reference also see the fully constructed store.
     */
    private static volatile DraftStore instance;
    private final List drafts = new ArrayList();
    private final List pendingDrafts = new ArrayList();
    private File cacheDir;

    private DraftStore() {
        // getCacheFile also passes the root through getDraftRoot first; if ensureDir throws, the
        // error is printed and loading still runs.
        File fromFile = getCacheFile();
        try {
            FileCopier.ensureDir(fromFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadLatestDraft();
    }

    private static File getDraftRoot(Context context) {
        File draftRoot = new File(context.getFilesDir(), "moment_draft");
        try {
            FileCopier.ensureDir(draftRoot);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return draftRoot;
    }

    // Draft folders are named by number; the highest one is the latest draft.
    private static File getLatestDraftDir(Context context) {
        File draftRoot = getDraftRoot(context);
        String[] names = draftRoot.list();
        // File.list() returns null when the path is not a readable directory, which is treated
        // like an empty root.
        if (names == null || names.length == 0) {
            return null;
        }
        // Names are compared as numbers, so for {"3", "12", "cache"} the result is folder 12;
        // "cache" fails to parse and is skipped. If no name parses above 0, folder "0" is returned
        // even when it does not exist.
        long maxNumber = 0;
        for (String name : names) {
            try {
                long number = Long.parseLong(name);
                if (number > maxNumber) {
                    maxNumber = number;
                }
            } catch (Exception ignored) {
            }
        }
        return new File(draftRoot, String.valueOf(maxNumber));
    }

    public static DraftStore getInstance() {
        // The outer check avoids locking once the instance exists; the inner one stops two racing
        // threads from both constructing it.
        if (instance == null) {
            synchronized (DraftStore.class) {
                if (instance == null) {
                    instance = new DraftStore();
                }
            }
        }
        return instance;
    }

    private void loadLatestDraft() {
        Context context = AppBase.getInstance();
        File latestDir = getLatestDraftDir(context);
        if (latestDir == null) return;
        File file = new File(latestDir, "moment_draft.json");
        // A missing JSON file leaves cacheDir null, the same as having no draft folders.
        if (!file.exists()) return;

        Gson gson = new Gson();
        try (FileReader reader = new FileReader(file)) {
            DraftData data = gson.fromJson(reader, DraftData.class);
            OooO00o_2.OooO00o(data);
            // Reached only when parsing and the hand-off both succeed; any exception leaves
            // cacheDir unchanged.
            cacheDir = latestDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        // Both lists are emptied in place, so references already returned by getDrafts or
        // getPendingDrafts see the change.
        drafts.clear();
        pendingDrafts.clear();
    }

    public File getCacheFile() {
        Context context = AppBase.getInstance();
        File draftRoot = getDraftRoot(context);
        return new File(draftRoot, "cache");
    }

    public List getDrafts() {
        // Returns the live list, so callers' additions and removals change the store directly.
        return drafts;
    }

    public List getPendingDrafts() {
        return pendingDrafts;
    }
}
