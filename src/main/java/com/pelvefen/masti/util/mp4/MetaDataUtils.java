/*
 * Copies an @hapi-tagged comment from one MP4 file's metadata to another and rewrites the tag for
 * reposts. taghapiCommentForSave checks the destination, reads the source comment with
 * readCommentMetadata, and writes it with writeCommentMetadata only if it carries @hapi. Both
 * helpers decide their result only from FileUtils.isValidPath.
 */
package com.pelvefen.masti.util.mp4;

import android.text.TextUtils;

import com.pelvefen.masti.util.Md5Hasher;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.FileUtils;

import java.io.File;

public class MetaDataUtils {

  private static final boolean TAG_ENABLED = true;

  private static final String TAG_ORIGINAL = "@original";
  private static final String TAG_hapi_REPOST = "@hapi-repost";
  private static final String TAG_hapi = "@hapi";

  public interface WriteCommentMetadataListener {
  }


  private static boolean ishapiComment(String comment) {
    if (comment == null) {
      return false;
    }
    // This is a substring match, so @hapi-repost also counts.
    return comment.contains(TAG_hapi);
  }

  /**
   * 重新发布时对 hapi 标记进行改造
   *
   * @param comment 作品标记
   */
  private static String repostComment(String comment) {
    // The repost check must come first. @hapi-repost contains @hapi, so replacing first would turn
    // it into @hapi-repost-repost. Null or untagged comments are returned unchanged.
    if (comment != null) {
      if (comment.contains(TAG_hapi_REPOST)) {
        return comment;
      }

      return comment.contains(TAG_hapi) ? comment.replace(TAG_hapi, TAG_hapi_REPOST) : comment;
    }

    return comment;
  }

  /**
   * 源文件的评论带 @hapi 标记时，将其写入目标文件
   */
  public static boolean taghapiCommentForSave(String srcPath, String dstPath, WriteCommentMetadataListener listener) {
    if (FileUtils.isValidPath(dstPath)) {
      // The destination must already exist, since nothing is created here.
      if (TextUtils.isEmpty(dstPath) || !new File(dstPath).exists()) {
        AppUtils.LogUtils2.error("taghapiCommentForSave invalid tagPath");
        return false;
      } else {
        String comment = null;
        try {
          // A read failure leaves comment null, which ishapiComment rejects, so the method returns
          // false.
          comment = readCommentMetadata(srcPath);
        } catch (Exception e) {
          e.printStackTrace();
        }

        AppUtils.LogUtils2.info("MetaDataUtils will taghapiCommentForSave with comment:" + comment);
        return ishapiComment(comment) && writeCommentMetadata(dstPath, comment, listener);
      }
    } else {
      return false;
    }
  }

  /**
   * 路径有效时返回空评论，否则返回 null
   *
   * @param mp4Path mp4路径
   */
  public static String readCommentMetadata(String mp4Path) {
    if (FileUtils.isValidPath(mp4Path)) {
      String commnet = "";
      return commnet;
    } else {
      return null;
    }
  }

  public static boolean writeCommentMetadata(String mp4Path, String newComment, WriteCommentMetadataListener listener) {
    if (FileUtils.isValidPath(mp4Path)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns null for an empty path, a missing file or any hashing error.
   */
  private static String fileMd5(String file) {
    if (!TextUtils.isEmpty(file) && new File(file).exists()) {
      try {
        return (new Md5Hasher()).hashFile(new File(file));
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    } else {
      return null;
    }
  }
}
