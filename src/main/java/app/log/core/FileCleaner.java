/*
 * Deletes a data file named by a directory and a base name with .dat appended.
 */
package app.log.core;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class FileCleaner {

    public final ArrayList pendingFiles = new ArrayList();

    public FileCleaner() {
    }

    public final void deleteDataFile(String dir, String file) {
        // An empty or null directory does nothing; a missing file is skipped and the delete result
        // is ignored.
        if (!TextUtils.isEmpty(dir)) {
            String filePath = StringUtil.newBuilder(dir).append(File.separator).append(file).append(".dat").toString();
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }

        }
    }
}
