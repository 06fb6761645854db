/*
 * Runs a screen for composing a moment post from text, picked images, an optional location and a
 * tag taken from the launching intent. Images arrive from the launching intent, from dispatcher
 * events of payload types 11 and 12 (handled on the main thread), or through the add tile that
 * opens the image picker. All of them land in the shared images list that backs the three-column
 * grid. Text edits, image changes and location choices refresh the word counter, the labels and
 * the enabled state of the post button. Tapping post checks login, reads each image's size on an
 * I/O thread, hands everything to the post item and then closes the screen.
 */
package com.pelvefen.masti.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.item.ModuleItem_PostMoment;
import com.pelvefen.masti.model.item.moment.ObjectInfo;
import com.pelvefen.masti.model.retrofit.location.Location;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.adatper.AdapterLocalLocation;
import com.pelvefen.masti.ui.fragment.ImagePreviewDialogFragment;
import com.pelvefen.masti.ui.view.DialogHelper;
import com.prilelor.apisdk.beans.upload.Image;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.CommonUtils;

import events.EventDispatcher;
import events.EventHandler;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.RequestPayload;

import app.resources2.ResourceIds3;


/**
 * Registered with the event dispatcher from onCreate until onDestroy, so image events reach it
 * only while the screen exists.
 */
public class ActivityMomentEditor extends BaseActivity implements EventHandler {

    private EditText contentEdit;
    private TextView wordCount;

    private RecyclerView imageGrid;
    private ImageAdapter imageAdapter;
    /**
     * Shared by the grid adapter, both view holders, the post flow and the submit check; grid
     * positions below its size index it directly, because the add tile always comes after the
     * images.
     */
    private final List<Image> images = new ArrayList<>();

    private TextView locationText;
    private RecyclerView locationList;
    private AdapterLocalLocation locationAdapter;
    /**
     * Stays null until a suggestion is picked or a location result arrives; null makes the label
     * show the hint.
     */
    private Location location;

    private TextView tagText;
    private String tagName;
    /**
     * Both ids come from the launching intent, default to -1 when absent, and are passed unchanged
     * to the post.
     */
    private long categoryId;
    private long tagId;

    /**
     * Mirrors the editor text through the watcher; the post and the back-press check read it
     * instead of the EditText.
     */
    private String contentText;

    private View postButton;
    /** Posts the moment (its images to object storage, then the post); made on the main thread, whose looper it reports on. */
    private ModuleItem_PostMoment postItem;
    /** Set on the main thread while a post is being prepared, so a second tap does not post again. */
    private boolean posting;

    /**
     * Handles payload type 11 by adding its single image with the payload's own path and source;
     * addImage ignores an empty path.
     */
    private void handleSingleImageEvent(Object args) {
        RequestPayload payload = (RequestPayload) args;
        addImage(payload.image.path, payload.image.source);
    }

    /**
     * When the user is not logged in, opens the login screen tagged with the caller's origin and
     * returns false, so the caller stops.
     */
    private boolean requireLogin(String from) {
        boolean result = UserManager.getInstance(getApplicationContext()).getIsLogin();
        if (!result) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from", from);
            startActivity(intent);
        }
        return result;
    }

    private void postMoment() {
        String from = "moment_post_btn_click";
        if (!requireLogin(from)) {
            return;
        }
        // Guards against double taps; after a successful post the flag is never cleared because
        // the screen finishes.
        if (posting) {
            return;
        }
        posting = true;
        // Copied on the main thread so the worker iterates a fixed list even if images are added
        // or deleted meanwhile.
        final List<Image> snapshot = new ArrayList<>(images);

        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                List<ObjectInfo> imageObjectList = new ArrayList<>();
                List<String> imageSuffix = new ArrayList<>();
                if (!snapshot.isEmpty()) {
                    for (Image image : snapshot) {
                        ObjectInfo objectInfo = new ObjectInfo();
                        objectInfo.source = image.source;

                        // 获取图片的尺寸，比如宽度和高度
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // 不加载图片到内存，仅获得图片宽高
                        options.inJustDecodeBounds = true;

                        //path 为图片文件路径
                        BitmapFactory.decodeFile(image.path, options);
                        // Only the bounds are decoded; a file that cannot be decoded leaves these
                        // non-positive, which the check below rejects.
                        objectInfo.width = options.outWidth;
                        objectInfo.height = options.outHeight;

                        if (objectInfo.width > 0 && objectInfo.height > 0) {
                            // Every accepted image gets the suffix jpg, so three valid images join
                            // to "jpg,jpg,jpg".
                            imageSuffix.add("jpg");
                            imageObjectList.add(objectInfo);
                        } else {
                            // 提示错误
                            ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.image_invalid));
                            // Processing stops at the first image that cannot be decoded, and
                            // nothing is posted.
                            runOnUiThread(() -> posting = false);
                            return;
                        }
                    }

                    String imageSuffixStr = TextUtils.join(",", imageSuffix);
                }

                // With no images, both the object list and the joined suffix string are empty, and
                // only text, tag, category, location and ids go with the post.
                List<Image> list = new ArrayList<>();
                list.addAll(snapshot);
                postItem.operate_postMoment(list, null, TextUtils.join(",", imageSuffix), imageObjectList, tagName, categoryId, tagId, contentText, location, "1");
                // Finishing is posted to the main thread, since this runs on an I/O scheduler
                // thread.
                runOnUiThread(ActivityMomentEditor.this::finish);
            }
        });
    }


    /**
     * Opens the preview dialog fragment, handing it the file path under EXTRA_IMAGE_PATH.
     */
    private void showImagePreview(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_IMAGE_PATH", imagePath);
        ImagePreviewDialogFragment fragment = new ImagePreviewDialogFragment();
        fragment.setArguments(bundle);
        String tag = "FragmentMomentImagePreview";
        fragment.show(getSupportFragmentManager(), tag);
    }

    /**
     * Handles payload type 12: each image in the list is relabelled as source 1 and appended, and
     * the grid and post button are refreshed once at the end; a null or empty list does nothing.
     */
    private void handleImagesEvent(Object args) {
        List<Image> imageList = ((RequestPayload) args).images;
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        for (Image image : imageList) {
            int totalSize = images.size();
            if (totalSize > 9) {
                break;
            }
            image.source = 1;
            images.add(image);
        }
        imageAdapter.notifyDataSetChanged();
        updateSubmitState();
    }

    /**
     * Shows remaining characters against 500: 120 typed characters display "380/500", and the
     * count goes negative past the limit.
     */
    private void updateWordCount() {
        String str = contentEdit.getText().toString();
        int allowCount = 500 - str.length();
        wordCount.setText(String.format(Locale.ENGLISH, "%d/%d", allowCount, 500));
    }

    /**
     * Prefers the address name, then the geo name, in dark text; with neither, or with no
     * location, the hint appears in a lighter grey.
     */
    private void updateLocationText() {
        if (location != null) {
            String addressName = location.getAddressName();
            if (!TextUtils.isEmpty(addressName)) {
                locationText.setText(location.getAddressName());
                locationText.setTextColor(Color.parseColor("#303133"));
            } else if (!TextUtils.isEmpty(location.getGeoName())) {
                locationText.setText(location.getGeoName());
                locationText.setTextColor(Color.parseColor("#303133"));
            } else {
                locationText.setText(getString(ResourceIds3.location_hint));
                locationText.setTextColor(Color.parseColor("#c2c4cb"));
            }
        } else {
            locationText.setText(getString(ResourceIds3.location_hint));
            locationText.setTextColor(Color.parseColor("#c2c4cb"));
        }
    }

    /**
     * Posting needs non-blank text or at least one image; whitespace-only text with no images
     * keeps the button disabled.
     */
    private void updateSubmitState() {
        if (contentEdit.getText().toString().trim().length() <= 0 && images.size() <= 0) {
            postButton.setEnabled(false);
        } else {
            postButton.setEnabled(true);
        }
    }

    /**
     * Shows the tag name from the intent in dark text, or the hint in grey when it is null or
     * empty.
     */
    private void updateTagText() {
        if (!TextUtils.isEmpty(tagName)) {
            tagText.setText(tagName);
            tagText.setTextColor(Color.parseColor("#303133"));
        } else {
            tagText.setText(ResourceIds3.tag_hint);
            tagText.setTextColor(Color.parseColor("#c2c4cb"));
        }
    }

    /**
     * Must run after setContentView and after the tag fields are read, because it finishes by
     * rendering the tag label, location label, submit state and word count.
     */
    private void initView() {
        imageGrid = (RecyclerView) findViewById(R.id.rv_images);
        // Three columns; the adapter adds a trailing add tile while there is room.
        imageGrid.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter();
        imageGrid.setAdapter(imageAdapter);

        postButton = findViewById(R.id.tv_post);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contentText = s.toString();
                updateWordCount();
                updateSubmitState();
            }
        });

        wordCount = (TextView) findViewById(R.id.tv_word_count);
        locationText = (TextView) findViewById(R.id.tv_location);
        tagText = (TextView) findViewById(R.id.tv_tag);

        View tagBg = findViewById(R.id.tag_bg);

        tagBg.setVisibility(View.GONE);

        locationList = (RecyclerView) findViewById(R.id.rv_location);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        locationList.setLayoutManager(layoutManager);
        // With no stored locations the suggestion list collapses; with some it shows. Only
        // selecting a location changes the stored location.
        locationAdapter = new AdapterLocalLocation(this, new AdapterLocalLocation.OnLocationSelectListener() {
            @Override
            public void onLoadFailed() {
                if (locationList != null) {
                    locationList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLocationSelected(Location l) {
                location = l;
                updateLocationText();
            }

            @Override
            public void onLoadSucceeded() {
                if (locationList != null) {
                    locationList.setVisibility(View.VISIBLE);
                }
            }
        });
        locationList.swapAdapter(locationAdapter, false);

        View tagBtn = findViewById(R.id.btn_tag);
        tagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        View backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The usage report is wrapped so that a failure there never blocks posting.
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UsageApiImplFun.get().report(v.getContext(), "event_start_upload_image", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                postMoment();
            }
        });

        // Setting the text fires the watcher above, which initialises contentText from the editor.
        contentEdit.setText(contentText);

        updateTagText();
        updateLocationText();
        updateSubmitState();
        updateWordCount();
    }

    /**
     * Appends one image with the given source and refreshes the grid and post button; an empty or
     * null path is ignored.
     */
    public void addImage(String imagePath, int source) {
        if (!TextUtils.isEmpty(imagePath)) {
            final Image image = new Image();
            image.path = imagePath;
            image.source = source;
            images.add(image);
            imageAdapter.notifyDataSetChanged();
            updateSubmitState();
        }
    }

    /**
     * Reads an optional image from the launching intent; the source defaults to 2 when
     * EXTRA_IMAGE_TYPE is missing.
     */
    public void addImageFromIntent(Intent intent) {
        String path = intent.getStringExtra("EXTRA_IMAGE_PATH");
        if (!TextUtils.isEmpty(path)) {
            int source = intent.getIntExtra("EXTRA_IMAGE_TYPE", 2);
            final Image image = new Image();
            image.path = path;
            image.source = source;

            images.add(image);
            imageAdapter.notifyDataSetChanged();
            updateSubmitState();
        }
    }

    /**
     * Tells the dispatcher which events to deliver: only RequestPayload objects of type 11 or 12.
     */
    @Override
    public boolean getSupportedEventTypes(Object req) {
        if (req instanceof RequestPayload) {
            return ((RequestPayload) req).type == 11L
                    || ((RequestPayload) req).type == 12L;
        }
        return false;
    }

    /**
     * Events may arrive on any thread, so both handlers are posted to the UI thread before
     * touching the list and views.
     */
    @Override
    public void handleEvent(Object args) {
        long eventCode = ((RequestPayload) args).type;
        if (eventCode == 11L) {
            runOnUiThread(() -> handleSingleImageEvent(args));
        } else if (eventCode == 12L) {
            runOnUiThread(() -> handleImagesEvent(args));
        }
    }

    @Override
    public void handleError(Throwable e) {

    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    /**
     * Request code 2 carries a location as JSON in the "location" extra; code 1 is consumed here,
     * and only other codes reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String tag = data.getStringExtra("location");
                // A non-empty extra is parsed with Gson into a Location; an empty or missing one
                // clears the location, and the label is refreshed either way.
                if (!TextUtils.isEmpty(tag)) {
                    Type t = new TypeToken<Location>() {
                    }.getType();
                    Gson gson = new Gson();
                    location = gson.fromJson(tag, t);
                } else {
                    location = null;
                }
                updateLocationText();
            }
        } else if (requestCode == 1) {

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With text or images present, asks for confirmation through a two-button dialog; otherwise it
     * leaves as normal.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(contentText) || !images.isEmpty()) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button closes the screen; any other button just dismisses
                    // the dialog and keeps the draft.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            };
            String title = getString(ResourceIds3.exit_dialog_title);
            String content = getString(ResourceIds3.exit_dialog_content);
            String left = getString(ResourceIds3.exit_dialog_button);
            DialogHelper.showDefaultTwoButtonDialog(this, title, content, left, onClickListener);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_editor);

        Intent intent = getIntent();

        // Registration happens before the views exist, but delivered events are posted to the UI
        // thread and so run after onCreate returns.
        EventDispatcher.getInstance().register(this);
        postItem = new ModuleItem_PostMoment(getApplicationContext());

        // Tag and ids are read before initView because initView renders the tag label from
        // tagName.
        tagName = intent.getStringExtra("tag_name");
        categoryId = intent.getLongExtra("category_id", -1L);
        tagId = intent.getLongExtra("tag_id", -1L);

        initView();

        Intent param = getIntent();
        // Added after initView because addImageFromIntent notifies the adapter, which initView
        // creates.
        addImageFromIntent(param);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a destroyed activity.
        EventDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Holds one picked image; tapping the cell previews it and the delete icon removes it.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View deleteButton;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            deleteButton.setOnClickListener(this::onDeleteClick);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position check skips clicks that arrive while the cell is detached from
                    // the adapter.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        showImagePreview(images.get(pos).path);
                    }
                }
            });
        }

        /**
         * Removes the image at the holder's position, then refreshes the grid and the post button,
         * so deleting the last image with empty text disables posting.
         */
        private void onDeleteClick(View v) {
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && pos < images.size()) {
                images.remove(pos);
                imageAdapter.notifyDataSetChanged();
                updateSubmitState();
            }
        }
    }

    /**
     * The trailing add tile; tapping it opens the image picker with the number of free slots.
     */
    private class AddImageViewHolder extends RecyclerView.ViewHolder {
        AddImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityMomentEditor.this, ActivityMomentImagePicker.class);
                    // Free slots are nine minus the current count, so with four images the picker
                    // may return five.
                    intent.putExtra("EXTRA_MAX_IMAGE_SIZE", 9 - images.size());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Lays out the images first and one add tile after them until nine images are present.
     */
    private class ImageAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            int max = 9;
            // Three images give four cells with the add tile at position 3; at nine or more images
            // no add tile is added.
            return images.size() >= max ? images.size() : images.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int max = 9;
            // Type 1 is an image cell, type 0 the add tile; once the list is full, every position
            // is an image.
            if (position < images.size() || images.size() >= max) {
                return 1;  // 实际的images
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only image cells are bound; the file is loaded by Glide, center-cropped, and load
            // errors are only printed.
            if (getItemViewType(position) == 1) {
                try {
                    CommonUtils.log("PathDebug",  "mImages.get(i).path : " + images.get(position).path);
                    com.bumptech.glide.Glide.with(ActivityMomentEditor.this)
                            .load(Uri.fromFile(new File(images.get(position).path))).centerCrop()
                            .into(((ImageViewHolder) holder).imageView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Type 0 inflates the add tile layout; every other type inflates an image cell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_add_image, parent, false);
                return new AddImageViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_image, parent, false);
            return new ImageViewHolder(view);
        }
    }


}
