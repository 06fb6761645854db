/*
 * Builds an ACTION_SEND intent that shares one file together with a subject and text. The MIME
 * type comes from the file name's extension, and the file itself is attached as a stream Uri from
 * AppUtils. Share type 5 changes which extras carry the text.
 */
package app.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.MimeUtils;

import java.io.File;

import app.util.FileNameUtil;

public class ShareIntentBuilder {
    private Context context;
    private String subject;
    private String text;
    private File file, overrideFile;

    public ShareIntentBuilder(Context context, String subject, String text, File file) {
        this.context = context;
        this.subject = subject;
        this.text = text;
        this.file = file;
    }

    public Intent createIntent(int temp) {
        // file must be non-null here, since its name picks the MIME type even when overrideFile is
        // set.
        String mime = MimeUtils.getMimeType(FileNameUtil.getExtension(file.getName()));

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType(mime);
        // Share type 5 sends the text as subject and a fixed title instead of a text body
        if(temp == 5){
            intent.putExtra(Intent.EXTRA_SUBJECT, text);
            intent.putExtra(Intent.EXTRA_TITLE, "Indian Funny Videos, WhatsApp Status - ExampleApp");
        }else{
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // The text is also put under the SMS body key in both branches, so messaging apps get it
        // even for type 5.
        intent.putExtra("sms_body", text);
        File usedFile = file;
        // A non-null overrideFile replaces file only for the attached stream; the MIME type still
        // comes from file.
        if (overrideFile != null) {
            usedFile = overrideFile;
        }
        Uri uri = AppUtils.getFileUri(context, usedFile);

        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        // These flags start the chooser target in a fresh, cleared task, which also lets the
        // intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
