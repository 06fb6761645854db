package app.util;

/** File-name helpers. */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    /** The part after the last dot, lower case, without the dot ("" when there is none). */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1).toLowerCase();
    }
}
