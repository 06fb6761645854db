/*
 * Opens the moment details screen for a hand-built post by "ana" while "ben" is signed in. An
 * extra asks the screen to open its comment box at once, and the tests then work that dialog. The
 * first test types and sends a comment, then waits until the backend holds it under the post id
 * and the panel's count starts with 1. The second test checks that the emoji delete key, with the
 * cursor just before an emoji, removes only the character before the cursor.
 */
package app.comment;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.UserInfoSimple;
import com.pelvefen.masti.ui.activity.ActivityMomentDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;


/** A comment on a moment, written in the moment's comment box, is posted and counted. */
@RunWith(RobolectricTestRunner.class)
public class CommentPanelTest {

    @Test
    public void aCommentWrittenOnAMomentIsPostedAndCounted() throws Exception {
        // Ana's account is used only for her uid as the post's author. Ben is then signed in as
        // the app's user who writes the comment.
        Map<?, ?> ana = login("ana");
        signIn("ben");
        ItemPost post = new ItemPost();
        post.postId = "77";
        post.apiPostUser = new UserInfoSimple();
        post.apiPostUser.uid = (String) ana.get("uid");
        post.apiPostUser.userName = "ana";
        // With current_moment_comment_click set, the screen opens its comment dialog on start.
        // That is why the latest dialog below is the comment box.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMomentDetails.class)
                .putExtra("current_moment", post).putExtra("current_moment_comment_click", true);
        ActivityMomentDetails page = open(ActivityMomentDetails.class, intent);

        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment_input)).setText("lovely view");
        box.findViewById(R.id.btn_send_comment).performClick();

        // Comments are looked up by post id "77". Comparing against List.of(...) also proves that
        // exactly one comment was posted.
        await(() -> backend.LocalBackend.get().commentsOn("77").equals(List.of("lovely view")));
        TextView count = page.findViewById(R.id.comment_panel).findViewById(R.id.tv_comment_count);
        // Only the leading digit is checked, so any text after the number does not matter.
        await(() -> count.getText().toString().startsWith("1"));
    }

    @Test
    public void theEmojiDeleteKeyDeletesOneCharacterBeforeTheCursorWhenAnEmojiFollowsIt() throws Exception {
        Map<?, ?> ana = login("ana");
        signIn("ben");
        ItemPost post = new ItemPost();
        post.postId = "78";
        post.apiPostUser = new UserInfoSimple();
        post.apiPostUser.uid = (String) ana.get("uid");
        post.apiPostUser.userName = "ana";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMomentDetails.class)
                .putExtra("current_moment", post).putExtra("current_moment_comment_click", true);
        open(ActivityMomentDetails.class, intent);

        Dialog box = ShadowDialog.getLatestDialog();
        EditText input = box.findViewById(R.id.et_comment_input);
        // "ab" is followed by one emoji made of two UTF-16 chars. Selection 2 puts the cursor
        // between "b" and the emoji, so one delete should leave "a" and the whole emoji.
        input.setText("ab\uD83D\uDE00");
        input.setSelection(2);
        box.findViewById(R.id.iv_emoji_delete).performClick();
        assertEquals("a\uD83D\uDE00", input.getText().toString());
    }
}
