package imagedata;

import com.bumptech.glide.load.DataSource;

/** Where Glide found a loaded image; one constant for each of Glide's DataSource values. */
public enum ImageDataSource {
    LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE;

    public static ImageDataSource of(DataSource source) {
        return source == null ? null : valueOf(source.name());
    }
}
