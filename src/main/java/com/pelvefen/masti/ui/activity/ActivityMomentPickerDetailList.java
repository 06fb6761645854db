/*
 * Shows drafted images in a swipeable pager where the user picks up to a maximum count, then posts
 * the picked images on the app event bus and closes. The static start method packs the start
 * position, max count, source and bus key into intent extras, and onCreate reads them back. While
 * alive, the screen stays registered on the bus. Matching events refresh the confirm button's
 * enabled state and the "(n/max)" counter on the UI thread. The bus key decides which payload type
 * the confirm action posts.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.adatper.SelectableImagePagerAdapter;
import com.prilelor.apisdk.beans.upload.Image;
import com.prilelor.livevoice.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import moment.draft.DraftStore;
import events.AppEventBus;
import events.EventHandler;
import app.model.RequestPayload;
import resources.StringIds;
import app.event.model.RoomMessage;

public class ActivityMomentPickerDetailList extends BaseActivity implements View.OnClickListener, EventHandler {

    private SelectableImagePagerAdapter pickerAdapter;

    private TextView countText;
    private View confirmButton;
    /**
     * Only the exact value "livevoice" makes confirm post a RoomMessage; any other value posts a
     * RequestPayload. onCreate replaces a null or empty value with "default".
     */
    private String eventBusKey = "default";

    /**
     * onCreate overwrites this with the "from" extra, which can be null. postSelectedImages turns
     * null or empty into "".
     */
    private String fromSource = "";

    /**
     * The title/source argument falls back to "" whenever fromSource is null or empty, so the
     * payload never receives null there.
     */
    private void postSelectedImages(List<Image> selectedImages) {
        if (eventBusKey.equals("livevoice")) {
            AppEventBus.getInstance().post(
                    RoomMessage.forEntries(selectedImages, !TextUtils.isEmpty(fromSource) ? fromSource : ""));
        } else {
            AppEventBus.getInstance().post(
                    RequestPayload.withImagesAndTitle(selectedImages, !TextUtils.isEmpty(fromSource) ? fromSource : ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");

        eventBusKey = getIntent().getStringExtra("event_bus");

        // Without this fallback a missing extra would leave the key null, and the equals call in
        // postSelectedImages would throw.
        if (TextUtils.isEmpty(eventBusKey)) {
            eventBusKey = "default";
        }

        setContentView(R.layout.activity_moment_picker_detail_list);
        // Paired with the unregister in onDestroy. From here on, matching events reach
        // handleEvent.
        AppEventBus.getInstance().register(this);

        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        pickerAdapter = new SelectableImagePagerAdapter();
        // The adapter doubles as the page-change listener, so it follows page switches itself.
        viewPager.addOnPageChangeListener(pickerAdapter);
        // Keeps one page on each side of the current one built.
        viewPager.setOffscreenPageLimit(1);

        int bigImagePos = intent.getIntExtra("extra_big_image_pos", 0);
        // The max count defaults to 9, the same default updateCountText shows, so the limit and
        // the counter agree.
        pickerAdapter.setData(
                DraftStore.getInstance().getDrafts(),
                DraftStore.getInstance().getPendingDrafts(),
                intent.getIntExtra("extra_max_count", 9));

        viewPager.setAdapter(pickerAdapter);
        // Set after the adapter is attached so the requested page exists.
        viewPager.setCurrentItem(bigImagePos);

        countText = (TextView) findViewById(R.id.count_text);

        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(v -> {

            if (pickerAdapter == null || pickerAdapter.getSelectedImages() == null) {
                return;
            }

            List<Image> selectedImages = pickerAdapter.getSelectedImages();
            List<Image> tagList = new ArrayList<>();
            List<String> imageLocalUrLArray = new ArrayList<>();

            // Null entries are skipped, so only real images are posted.
            for (Image image : selectedImages) {
                if (image != null) {
                    tagList.add(image);
                    imageLocalUrLArray.add(image.path);
                }
            }

            // With no cache file in DraftStore the click does nothing: no event is posted and the
            // screen stays open.
            if (DraftStore.getInstance().getCacheFile() == null) {
                return;
            }

            // Posting happens before finish so listeners get the selection while this screen is
            // still shutting down.
            postSelectedImages(tagList);
            finish();
        });

        // Sets the initial state. With nothing pre-selected the button is disabled and the counter
        // reads "(0/9)" for the default max.
        updateConfirmEnabled();
        updateCountText();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from calling back into a destroyed activity.
        AppEventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public void handleError(Throwable e) {

    }

    @Override
    public boolean getSupportedEventTypes(Object event) {
        if (event instanceof RequestPayload) {
            return ((RequestPayload) event).type == 13L;
        }

        if (event instanceof RoomMessage) {
            return ((RoomMessage) event).type == 130L;
        }

        return false;
    }

    @Override
    public void handleEvent(Object event) {

        // These event types refresh the confirm button and the counter
        if (event instanceof RequestPayload) {
            if (((RequestPayload) event).type == 13L) {
                runOnUiThread(() -> {
                    updateConfirmEnabled();
                    updateCountText();
                });
            }
        } else if (event instanceof RoomMessage) {
            if (((RoomMessage) event).type == 130L) {
                runOnUiThread(() -> {
                    updateConfirmEnabled();
                    updateCountText();
                });
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    private void updateConfirmEnabled() {
        if (confirmButton != null) {
            // Enabled only while at least one image is selected.
            confirmButton.setEnabled(pickerAdapter != null && pickerAdapter.getSelectedImages().size() > 0);
        }
    }

    private void updateCountText() {
        if (countText != null && pickerAdapter != null) {
            // Builds label + "(count/max)". For example, 3 picked with max 9 gives label "(3/9)",
            // with only the "3" coloured.
            SpannableStringBuilder spanText = new SpannableStringBuilder(getString(StringIds.selectedLabel));
            SpannableStringBuilder countTextSpan = new SpannableStringBuilder(
                    "" + pickerAdapter.getSelectedImages().size());
            // The colour covers just the count digits. The exclusive flags stop it from spreading
            // onto text inserted at its edges.
            countTextSpan.setSpan(
                    new ForegroundColorSpan(0xFFFE8B59),
                    0,
                    countTextSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanText.append("(");
            spanText.append(countTextSpan);
            spanText.append("/" + getIntent().getIntExtra("extra_max_count", 9) + ")");
            countText.setText(spanText);

        }
    }

    /**
     * These extra keys must match the ones onCreate and updateCountText read. maxCount also drives
     * the counter's denominator.
     */
    public static void start(Context context, int maxCount, int bigImagePos, String from, String eventBusKey) {
        Intent intent = new Intent(context, ActivityMomentPickerDetailList.class);
        intent.putExtra("extra_big_image_pos", bigImagePos);
        intent.putExtra("extra_max_count", maxCount);
        intent.putExtra("from", from);
        intent.putExtra("event_bus", eventBusKey);
        context.startActivity(intent);

    }

}
