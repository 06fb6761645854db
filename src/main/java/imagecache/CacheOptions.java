package imagecache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Disk cache choices handed to Glide's diskCacheStrategy. */
public final class CacheOptions {
    /** For images already saved as local files: nothing more is written to Glide's disk cache. */
    public static final DiskCacheStrategy PRESET = DiskCacheStrategy.NONE;

    private CacheOptions() {
    }
}
