package share;

import android.content.Intent;
import android.text.TextUtils;

/**
 * A plain-text share: the subject, the text and a link that a web page shares to one app (the
 * caller sets the app's package on the intent).
 */
public class ShareIntentBuilder {
    private final String subject;
    private final String text;
    private final String link;

    public ShareIntentBuilder(String subject, String text, String link) {
        this.subject = subject;
        this.text = text;
        this.link = link;
    }

    /** target: the app code the share goes to (2 Facebook, 4 Instagram, 6 Messenger). */
    public Intent buildIntent(int target) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? text : text + "\n" + link);
        return intent;
    }
}
