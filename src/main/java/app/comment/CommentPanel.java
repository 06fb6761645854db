/*
 * Runs a post's comment section. It loads comments page by page from CommentApi into one shared
 * list, keeps the count header, empty text and progress bar in step with each response, and posts
 * new comments from a reusable bottom-sheet input dialog that has an emoji panel. The host must
 * call bindViews before any load or reset, since those paths write to the views it looks up. The
 * host must also call setPostId before loadComments or postComment, which skip the request without
 * an id. A "true" reply to the can-comment check shows the locked notice, and openCommentDialog
 * then refuses to open. After a successful post, page goes back to 1 and needsScroll is set, so
 * the next load scrolls to the header through ScrollToCommentTask.
 */
package app.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.ActivityUtils;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.ItemPostComment;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.ResultGetPostComments;
import com.pelvefen.masti.model.item.UserInfoSimple;
import com.pelvefen.masti.model.item.entity.ResultEmojiList;
import com.pelvefen.masti.model.item.entity.ResultPostComment;
import com.pelvefen.masti.model.retrofit.CommentApi;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.pelvefen.masti.ui.activity.ActivityLogin;
import com.pelvefen.masti.ui.adatper.EmojiAdapter;
import com.pelvefen.masti.ui.view.Listen2PasteEditText;
import com.pelvefen.masti.util.tools.TypefaceManager;
import com.prilelor.base.util.AnalyticsUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

import app.storage.ScreenMetrics;

public class CommentPanel implements View.OnClickListener {
    /**
     * Emoji catalogue shared by every panel instance; loadEmojiList fetches it only while it is
     * empty, and later dialogs reuse it.
     */
    private static List emojiList;
    private Activity activity;
    private EmojiAdapter emojiAdapter;
    private RecyclerView emojiGrid;
    public CommentListener listener;
    /**
     * Id of the comment to feature; it is sent with first-page requests and used by
     * filterComments, and only a non-empty id passed to loadComments replaces it.
     */
    private String highlightCommentId;
    private int commentCount;
    public TextView emptyView;
    /**
     * True while the held list is shorter than the server's count. loadNextPage clears it before
     * each request, so a second call cannot ask for the same page again before the response
     * arrives.
     */
    private boolean hasMore;
    /**
     * Set by onLoadComplete; a finished load hides the progress bar only when this is true.
     */
    public boolean loadFinished;
    private String postId;
    private ItemPost post;
    private int postingState;
    /**
     * Blocks a second submit in postComment until the result or error handler clears it.
     */
    private boolean posting;
    /**
     * Comment being replied to, or 0 for a top-level comment; it is sent with postNewComment and
     * reset by clearInput.
     */
    private long replyToCommentId;
    private View rootView;
    private RecyclerView commentList;
    private Listen2PasteEditText commentInput;
    private TextView commentCountView;
    private TextView lockedNotice;
    private ProgressBar progressBar;
    private Button sendButton;
    private BottomSheetDialog commentDialog;
    /**
     * 1-based page of the latest request; page 1 replaces the held list and later pages append to
     * it.
     */
    private int page = 1;
    private List comments = new ArrayList();
    /**
     * Set after a successful post; the next onCommentsLoaded schedules a scroll to the header and
     * then clears it.
     */
    private boolean needsScroll;
    private boolean scrollDone;
    /**
     * Taken from loadComments; when true, the featured comment at the head of page 1 is flagged
     * for animation.
     */
    private boolean animateNew = false;
    /**
     * Kept, together with layoutListener, so that the previous instance can be unregistered before
     * a new one is added each time the dialog opens.
     */
    private TextWatcher inputWatcher;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public CommentPanel(Activity activity, View view, CommentListener commentListener) {
        this.hasMore = false;
        this.activity = activity;
        this.rootView = view;
        this.listener = commentListener;
    }

    View getRootView() {
        return this.rootView;
    }

    TextView getCommentCountView() {
        return this.commentCountView;
    }

    /**
     * Returns false and opens the login screen, tagged with from, when no user is logged in;
     * callers stop on false.
     */
    private boolean checkLoggedIn(String from) {
        if (!UserManager.getInstance(this.activity).getIsLogin()) {
            Intent intent = new Intent(this.activity, ActivityLogin.class);
            intent.putExtra("from", from);
            this.activity.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Reports whether any character of str falls in the fixed ranges of the pattern; the delete
     * button runs it on the two characters before the cursor.
     */
    private boolean containsEmoji(String str) {
        return Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u32ff]|[0-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]").matcher(str).find();
    }

    /**
     * Merges one page of comments into the held list and refreshes the empty view and header text.
     * On page 1 it also chains the next page and may schedule a scroll. A failed result only shows
     * the server message.
     */
    private void onCommentsLoaded(Gson_Result gson_Result) {
        if (gson_Result.isOk()) {
            ResultGetPostComments resultGetPostComments = (ResultGetPostComments) gson_Result.data;
            if (resultGetPostComments != null) {
                List<ItemPostComment> list = resultGetPostComments.comments;
                if (list != null) {
                    if (list.size() > 0) {
                        List filterComments = filterComments(resultGetPostComments.comments, this.highlightCommentId, this.page);
                        if (this.page == 1) {
                            TextView textView = this.emptyView;
                            if (textView != null && textView.getVisibility() == View.VISIBLE) {
                                this.emptyView.setVisibility(View.GONE);
                            }
                            this.comments.clear();
                            this.comments.addAll(filterComments);
                        } else {
                            this.comments.addAll(filterComments);
                        }
                        // Example: the server reports 25 comments and 20 are held after page 1, so
                        // hasMore is true and loadNextPage below requests page 2.
                        this.hasMore = this.comments.size() < resultGetPostComments.commentCount;
                    } else {
                        this.hasMore = false;
                    }
                    this.commentCount = resultGetPostComments.commentCount;
                    if (this.page == 1) {
                        if (this.commentCount == 0 && this.comments.size() == 0) {
                            this.emptyView.setVisibility(View.VISIBLE);
                        }
                        // After the first page arrives, this goes straight on to page 2 when the
                        // count is positive and hasMore is set.
                        loadNextPage(0);
                    }
                    // A count of 0 shows the label without a number.
                    if (resultGetPostComments.commentCount > 0) {
                        this.commentCountView.setText(resultGetPostComments.commentCount + " " + this.activity.getString(ResourceIds3.comments));
                    } else {
                        this.commentCountView.setText(this.activity.getString(ResourceIds3.comments));
                    }
                } else {
                    this.hasMore = false;
                }
            } else {
                this.hasMore = false;
            }
            if (this.needsScroll && !this.scrollDone) {
                // The scroll runs 300 ms later, on the list's message queue.
                this.commentList.postDelayed(new ScrollToCommentTask(this), 300);
            }
        } else {
            ToastUtils.showShortToast(this.activity.getApplicationContext(), gson_Result.message);
        }
        if (this.loadFinished) {
            this.progressBar.setVisibility(View.GONE);
        }
        // needsScroll is cleared by every response, success or not, so only the first load after a
        // post can scroll.
        this.needsScroll = false;
    }

    /**
     * The string "true" shows the locked notice and any other successful reply hides it; a null or
     * failed result leaves it unchanged.
     */
    private void onCanCommentResult(Gson_Result gson_Result) {
        if (gson_Result != null && gson_Result.isOk()) {
            String str = (String) gson_Result.data;
            if (!MimeUtils.isBlank(str) && "true".equals(str)) {
                this.lockedNotice.setVisibility(View.VISIBLE);
            } else {
                this.lockedNotice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the reply to postComment; nothing happens when the activity is gone or finishing.
     */
    private void onPostCommentResult(Gson_Result gson_Result) {
        ResultPostComment resultPostComment;
        Activity activity2 = this.activity;
        if (activity2 != null && !activity2.isFinishing()) {
            if (gson_Result.isOk() && (resultPostComment = (ResultPostComment) gson_Result.data) != null && resultPostComment.result) {
                ToastUtils.showShortToast(this.activity.getApplicationContext(), this.activity.getString(ResourceIds3.commentPosted));
                ItemPost itemPost = this.post;
                if (itemPost != null) {
                    itemPost.comment++;
                }
                TextView textView = this.commentCountView;
                StringBuilder sb = new StringBuilder();
                // The header count is raised locally instead of being refetched; for example, 4
                // becomes "5 " followed by the label.
                int i = this.commentCount + 1;
                this.commentCount = i;
                sb.append(i);
                sb.append(" ");
                sb.append(this.activity.getString(ResourceIds3.comments));
                textView.setText(sb.toString());
                // Page 1 and needsScroll only take effect on the next loadComments call.
                this.page = 1;
                this.needsScroll = true;
                TextView textView2 = this.emptyView;
                if (textView2 != null && textView2.getVisibility() == View.VISIBLE) {
                    this.emptyView.setVisibility(View.GONE);
                }
                CommentListener commentListener = this.listener;
                if (commentListener != null) {
                    commentListener.onCommentPosted();
                }
            } else if (gson_Result.needLogin()) {
                ActivityUtils.gotoLoginActivity(this.activity);
                this.posting = false;
                return;
            } else if (gson_Result.accountLocked()) {
                ActivityUtils.gotoLockedActivity(this.activity);
                this.posting = false;
                return;
            } else {
                ToastUtils.showShortToast(this.activity.getApplicationContext(), gson_Result.message);
            }
            // Success and ordinary errors both clear the input, hide the keyboard and close the
            // dialog.
            Listen2PasteEditText listen2PasteEditText = this.commentInput;
            if (listen2PasteEditText != null) {
                clearInput();
                this.commentInput.clearFocus();
            }
            hideKeyboard();
            Dialog dialog = this.commentDialog;
            if (dialog != null && dialog.isShowing()) {
                this.commentDialog.dismiss();
            }
            this.posting = false;
        }
    }

    /**
     * Asks whether the post's author allows comments; no request is made unless both post and its
     * apiPostUser are set.
     */
    private void loadCanComment() {
        ItemPost itemPostSimple = this.post;
        if (itemPostSimple != null) {
            UserInfoSimple userInfoSimple = itemPostSimple.apiPostUser;
            if (userInfoSimple != null) {
                CommentApi.getCanComment(userInfoSimple.uid).subscribe(result -> onCanCommentResult(result), e -> logError(e));
            }
        }
    }

    private void onPostCommentError(Throwable th) {
        this.posting = false;
        th.printStackTrace();
    }

    // Drops the highlighted comment from the list, except where it heads the first page.
    private List filterComments(List list, String str, int i) {
        // An empty id returns the list unchanged, and so does an id that is not a long
        // (NumberFormatException). Example with id 42 and list [42, 7, 42] on page 1: the leading
        // 42 is kept, flagged needAnim when animateNew is set, 7 is kept and the later 42 is
        // dropped. On page 2 only 7 remains.
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        try {
            long longValue = Long.valueOf(str).longValue();
            List arrayList = new ArrayList();
            int size = list.size();
            for (int i2 = 0; i2 < size; i2++) {
                ItemPostComment itemPostComment = (ItemPostComment) list.get(i2);
                if (itemPostComment.commentId != longValue) {
                    arrayList.add(itemPostComment);
                } else if (i == 1 && i2 == 0) {
                    if (this.animateNew) {
                        itemPostComment.needAnim = true;
                    }
                    arrayList.add(itemPostComment);
                }
            }
            return arrayList;
        } catch (NumberFormatException e) {
            return list;
        }
    }

    /**
     * Error sinks for the Rx subscriptions; they only print the stack trace.
     */
    private static void logFailure(Throwable th) {
        th.printStackTrace();
    }

    private static void logError(Throwable th) {
        th.printStackTrace();
    }

    /**
     * The result of the paste report is ignored.
     */
    private static void onPasteReported(Gson_Result gson_Result) {
    }

    private static void logPasteError(Throwable th) {
        th.printStackTrace();
    }

    /**
     * Returns the input to a top-level comment: empties the text, restores the empty-state hint
     * and drops the reply target.
     */
    private void clearInput() {
        Listen2PasteEditText listen2PasteEditText = this.commentInput;
        if (listen2PasteEditText != null) {
            listen2PasteEditText.setText("");
            this.commentInput.setHint(this.activity.getString(ResourceIds3.commentHintEmpty));
        }
        this.replyToCommentId = 0;
    }

    private void showKeyboard() {
        // Does nothing until showCommentDialog has looked up the input view.
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        if (this.commentInput != null) {
            inputMethodManager.showSoftInput(this.commentInput, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        if (this.commentInput != null) {
            inputMethodManager.hideSoftInputFromWindow(this.commentInput.getWindowToken(), 0);
        }
    }

    /**
     * Opens the comment input sheet after the login check. The dialog is built once and reused,
     * but its views and listeners are looked up and bound again on every call. str, when not
     * blank, overrides the hint that depends on the count. showEmoji decides whether the emoji
     * panel starts open and whether the keyboard is raised on show.
     */
    private void showCommentDialog(String str, String from, final boolean showEmoji) {
        if (checkLoggedIn("details_comment")) {
            if (this.commentDialog == null) {
                this.commentDialog = new BottomSheetDialog(this.activity);
                this.commentDialog.setContentView(R.layout.dialog_comment_input);
                this.commentDialog.setCancelable(false);
                this.commentDialog.setCanceledOnTouchOutside(true);
                // From Marshmallow on, the window does not resize for the keyboard; the layout
                // listener below pads the input's parent instead.
                if (DeviceUtils.isMarshmallowOrLater()) {
                    this.commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
            }
            this.sendButton = (Button) this.commentDialog.findViewById(R.id.btn_send_comment);
            this.sendButton.setOnClickListener(this);
            this.commentInput = (Listen2PasteEditText) this.commentDialog.findViewById(R.id.et_comment_input);
            if (!MimeUtils.isBlank(str)) {
                this.commentInput.setHint(str);
            } else if (this.commentCount > 0) {
                this.commentInput.setHint(this.activity.getString(ResourceIds3.commentHint));
            } else {
                this.commentInput.setHint(this.activity.getString(ResourceIds3.commentHintEmpty));
            }
            this.commentInput.setClipCallback(new Listen2PasteEditText.ClipCallback() {
                @Override
                public void onClip(CharSequence charSequence) {
                    if (!MimeUtils.isBlank(CommentPanel.this.postId)) {
                        // Each paste in the input is reported for the current post; a null clip is
                        // sent as an empty string.
                        PostActionApi.postPasteReport(CommentPanel.this.postId, charSequence == null ? "" : charSequence.toString()).subscribe(result -> onPasteReported(result), e -> logPasteError(e));
                    }
                }
            });
            // The old watcher is removed first so that watchers do not pile up across openings.
            this.commentInput.removeTextChangedListener(this.inputWatcher);
            this.inputWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void afterTextChanged(Editable editable) {
                    // The send button's background follows whether the input is empty.
                    if (CommentPanel.this.commentInput.getText().length() == 0) {
                        CommentPanel.this.sendButton.setBackgroundResource(ResourceIds.sendButtonDisabled);
                    } else {
                        CommentPanel.this.sendButton.setBackgroundResource(ResourceIds.sendButtonEnabled);
                    }
                }
            };
            this.commentInput.addTextChangedListener(this.inputWatcher);
            this.commentInput.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Delete pressed on an empty input while replying clears the reply target and
                    // restores the plain hint, and consumes the key.
                    if (i != KeyEvent.KEYCODE_DEL || keyEvent.getAction() != KeyEvent.ACTION_DOWN || !MimeUtils.isBlank(CommentPanel.this.commentInput.getText().toString()) || CommentPanel.this.replyToCommentId <= 0) {
                        return false;
                    }
                    CommentPanel.this.clearInput();
                    return true;
                }
            });
            this.commentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // The back key (code 4) dismisses the sheet while it is showing, since
                    // setCancelable(false) above stops back from cancelling it.
                    if (i != 4 || CommentPanel.this.commentDialog == null || !CommentPanel.this.commentDialog.isShowing()) {
                        return false;
                    }
                    CommentPanel.this.commentDialog.dismiss();
                    return true;
                }
            });
            if (!showEmoji) {
                this.commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialogInterface) {
                        // Focus and keyboard are deferred through a Handler so they run after the
                        // show callback; with the emoji panel open, the keyboard stays down.
                        new Handler().post(new Runnable() {
                            public void run() {
                                CommentPanel.this.commentInput.requestFocus();
                                CommentPanel.this.showKeyboard();
                            }
                        });
                    }
                });
            } else {
                this.commentDialog.setOnShowListener((DialogInterface.OnShowListener) null);
            }
            this.commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    // Hides the keyboard both for the comment input and for whichever activity
                    // view holds focus.
                    new Handler().post(new Runnable() {
                        public void run() {
                            CommentPanel.this.hideKeyboard();

                            if (activity == null) {
                                return;
                            }
                            if (activity.getCurrentFocus() == null) {
                                return;
                            }
                            if (activity.getCurrentFocus().getWindowToken() == null) {
                                return;
                            }

                            ((InputMethodManager) activity.getSystemService("input_method"))
                                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        }
                    });
                }
            });
            this.commentDialog.show();
            final View findViewById = this.commentDialog.findViewById(R.id.layout_emoji_panel);
            final ImageView imageView = (ImageView) this.commentDialog.findViewById(R.id.iv_emoji_toggle);
            // 0 is View.VISIBLE and 8 is View.GONE.
            findViewById.setVisibility(showEmoji ? 0 : 8);
            imageView.setImageResource(showEmoji ? R.drawable.ic_comment_keyboard : R.drawable.ic_comment_emoji);
            final View decorView = this.activity.getWindow().getDecorView();
            // The soft keyboard is taken as open when the visible frame ends above the screen bottom.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int screenHeight = ScreenMetrics.getScreenHeight();
                    View view = (View) CommentPanel.this.commentInput.getParent();
                    // Example: screen height 2000 and a visible frame ending at 1200 clear the 50
                    // px margin. The emoji panel closes and, from Marshmallow on, the input's
                    // parent gets bottom padding max(2000, local bottom) - 1200 = 800, which lifts
                    // it above the keyboard.
                    if (rect.bottom + 50 < screenHeight) {
                        findViewById.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.ic_comment_emoji);
                        if (DeviceUtils.isMarshmallowOrLater()) {
                            Rect rect2 = new Rect();
                            decorView.getLocalVisibleRect(rect2);
                            view.setPadding(0, ScreenMetrics.dpToPx(11.0f), 0, Math.max(screenHeight, rect2.bottom) - rect.bottom);
                        }
                    } else if (DeviceUtils.isMarshmallowOrLater()) {
                        // With the keyboard closed, the extra bottom padding is removed.
                        view.setPadding(0, ScreenMetrics.dpToPx(11.0f), 0, 0);
                    }
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Switches between the emoji panel and the keyboard so that only one is shown
                    // at a time.
                    if(findViewById.getVisibility() == View.GONE) {
                        findViewById.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.ic_comment_keyboard);
                        CommentPanel.this.hideKeyboard();
                    }else {
                        CommentPanel.this.commentInput.requestFocus();
                        CommentPanel.this.showKeyboard();
                        imageView.setImageResource(R.drawable.ic_comment_emoji);
                        findViewById.setVisibility(View.GONE);
                    }
                }
            });
            // Deletes a two-char emoji at once, else a single char.
            this.commentDialog.findViewById(R.id.iv_emoji_delete).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int selectionStart = CommentPanel.this.commentInput.getSelectionStart();
                    // Nothing is deleted when the cursor is at the start.
                    if (selectionStart > 0) {
                        Editable text = CommentPanel.this.commentInput.getText();
                        // Example: with the cursor at 5, characters 3 and 4 are tested; if they
                        // match containsEmoji both are removed, otherwise only character 4.
                        if (selectionStart >= 2) {
                            String obj = CommentPanel.this.commentInput.getText().toString();
                            int i = selectionStart - 2;
                            if (CommentPanel.this.containsEmoji(obj.substring(i, selectionStart))) {
                                text.delete(i, selectionStart);
                                return;
                            }
                            text.delete(selectionStart - 1, selectionStart);
                            return;
                        }
                        text.delete(selectionStart - 1, selectionStart);
                    }
                }
            });
            this.emojiAdapter = new EmojiAdapter(new EmojiAdapter.OnEmojiClickListener() {
                public void onEmojiSelected(String str) {
                    // A picked emoji is appended at the end of the text, not at the cursor.
                    CommentPanel.this.commentInput.append(str);
                }
            });
            this.emojiGrid = (RecyclerView) this.commentDialog.findViewById(R.id.rv_emoji);
            // Seven emoji per row.
            this.emojiGrid.setLayoutManager(new GridLayoutManager(this.activity, 7));
            this.emojiGrid.setAdapter(this.emojiAdapter);
            if (CollectionUtils.isEmpty(emojiList)) {
                loadEmojiList();
            } else {
                this.emojiAdapter.setEmojis(emojiList);
            }
        }
    }

    /**
     * Fills the shared emojiList. The adapter is updated only while the activity is alive. Errors
     * are ignored, so the list stays empty and the next dialog opening tries again.
     */
    private void loadEmojiList() {
        CommentApi.getEmojiList().subscribe((Observer<? super Gson_Result>) new Observer<Gson_Result>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(Gson_Result gson_Result) {
                ResultEmojiList resultEmojiList;
                if (gson_Result != null && (resultEmojiList = (ResultEmojiList) gson_Result.data) != null) {
                    emojiList = resultEmojiList.result;
                    if (!(emojiAdapter == null || activity == null || activity.isFinishing())) {
                        emojiAdapter.setEmojis(emojiList);
                    }
                }
            }

            public void onError(Throwable th) {
            }

            public void onComplete() {
            }
        });
    }

    public void onDetach() {
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Prepares for a new first-page load; z true also drops the held comments. The progress bar
     * stays visible until onLoadComplete or a finished load hides it.
     */
    public void resetComments(boolean z) {
        if (z) {
            this.comments.clear();
        }
        this.emptyView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.loadFinished = false;
        this.page = 1;
        this.commentCountView.setText(this.activity.getString(ResourceIds3.comments));
        clearInput();
    }

    /**
     * Resets postingState and returns its new value, 0.
     */
    public int resetPostingState() {
        this.postingState = 0;
        return 0;
    }

    public void onLoadComplete() {
        this.loadFinished = true;
        // The spinner stays while comments are expected but none are held yet.
        if (this.comments.size() > 0 || this.commentCount == 0) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next page only when the count is positive and the last response reported more.
     * hasMore is cleared first, so repeated calls wait for the response. i is passed through to
     * the request.
     */
    public void loadNextPage(int i) {
        if (this.commentCount > 0 && this.hasMore) {
            this.page++;
            this.hasMore = false;
            loadComments(null, false, i);
        }
    }

    /**
     * Requests the current page for postId. The entry hint follows the count, and a non-empty str
     * becomes the featured comment. z sets whether the featured comment animates, and i is passed
     * to the API.
     */
    public void loadComments(String str, boolean z, int i) {
        if (!MimeUtils.isBlank(this.postId)) {
            if (this.commentCount > 0) {
                ((Listen2PasteEditText) this.rootView.findViewById(R.id.et_comment_entry)).setHint(this.activity.getString(ResourceIds3.commentHint));
            } else {
                ((Listen2PasteEditText) this.rootView.findViewById(R.id.et_comment_entry)).setHint(this.activity.getString(ResourceIds3.commentHintEmpty));
            }
            if (!TextUtils.isEmpty(str)) {
                this.highlightCommentId = str;
            }
            this.animateNew = z;
            // The featured id is sent only with page 1 requests.
            CommentApi.getPostListComment(this.postId, this.page, this.page == 1 ? this.highlightCommentId : null, i).subscribe(result -> onCommentsLoaded(result), e -> logFailure(e));
        }
    }

    /**
     * Looks up the panel's views and binds the entry field and the emoji icon to onClick.
     */
    public void bindViews() {
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.pb_comment_loading);
        this.commentCountView = (TextView) this.rootView.findViewById(R.id.tv_comment_count);
        this.commentCountView.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
        this.lockedNotice = (TextView) this.rootView.findViewById(R.id.tv_comment_locked);
        this.commentList = (RecyclerView) this.rootView.findViewById(R.id.rv_comment_list);
        this.commentList.setNestedScrollingEnabled(false);
        this.commentList.setLayoutManager(new LinearLayoutManager(this.activity));
        this.rootView.findViewById(R.id.et_comment_entry).setOnClickListener(this);
        this.rootView.findViewById(R.id.iv_emoji_toggle).setOnClickListener(this);
        this.emptyView = (TextView) this.rootView.findViewById(R.id.tv_comment_empty);
    }

    public void detach() {
        clearListener();
    }

    /**
     * Sends the input as a new comment or reply unless the text is blank or a post is already in
     * flight. The listener sees the text before the request is made.
     */
    public void postComment() {
        if (!MimeUtils.isBlank(this.commentInput.getText().toString())) {
            if (!this.posting) {
                CommentListener commentListener = this.listener;
                if (commentListener != null) {
                    commentListener.onCommentSubmit(this.commentInput.getText().toString());
                }
                AnalyticsUtils.logEvent(this.activity.getApplicationContext(), "post_comment", (String) null);
                this.posting = true;
                this.postingState = 1;
                if (!MimeUtils.isBlank(this.postId)) {
                    CommentApi.postNewComment(this.postId, this.commentInput.getText().toString(), this.replyToCommentId).subscribe(result -> onPostCommentResult(result), e -> onPostCommentError(e));
                    return;
                }
                // Without a post id no request is sent, so the guard is released at once.
                this.posting = false;
                ToastUtils.showShortToast(this.activity, "postID is null");
            }
        }
    }

    public void setPostId(String str) {
        this.postId = str;
    }

    /**
     * Seeds commentCount from the post, which drives the hints and whether loadNextPage may run,
     * then checks whether commenting is locked.
     */
    public void setPost(ItemPost itemPost) {
        this.post = itemPost;
        this.commentCount = (int) itemPost.comment;
        loadCanComment();
    }

    public void setCommentObserver(CommentObserver commentObserver) {
    }

    public void onTextUpdated(String str) {
    }

    /**
     * Returns whether the dialog was opened; it stays closed while the locked notice is visible.
     */
    public boolean openCommentDialog(String from, boolean showEmoji) {
        boolean z = this.lockedNotice.getVisibility() != View.VISIBLE;
        if (z) {
            showCommentDialog(null, from, showEmoji);
        }
        return z;
    }

    @Override
    public void onClick(View view) {
        // The send button needs a logged-in user. The entry field opens the sheet with the
        // keyboard, and the emoji icon opens it with the emoji panel.
        int id = view.getId();
        if (id != R.id.btn_send_comment) {
            if (id == R.id.et_comment_entry) {
                openCommentDialog("internal_comment", false);
            } else if (id == R.id.iv_emoji_toggle) {
                openCommentDialog("internal_comment", true);
            }
        } else if (checkLoggedIn("comment")) {
            postComment();
        }
    }

    /**
     * Host callbacks: onCommentSubmit runs before a post request, and onCommentPosted runs after a
     * successful one.
     */
    public interface CommentListener {
        void onCommentPosted();

        void onCommentSubmit(String str);
    }

    public interface CommentObserver {
    }
}
