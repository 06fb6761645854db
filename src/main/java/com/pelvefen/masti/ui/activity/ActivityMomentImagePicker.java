/*
 * Shows the device's PNG and JPEG images in a three-column grid behind a leading camera tile, lets
 * the user pick an ordered set, and passes the picks either to ActivityMomentEditor or onto the
 * EventBus. The grid reads all of its data from the DraftStore singleton. getDrafts holds the
 * camera placeholder at index 0 followed by the MediaStore rows, and getPendingDrafts holds the
 * current selection in pick order. onCreate registers with the bus and requests storage
 * permission, and only a grant fills the drafts. Selection changes come from the mask tap on a
 * cell or from bus events, and all of them go through toggleImageSelection. onDestroy unregisters
 * and clears the store.
 */
package com.pelvefen.masti.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pelvefen.masti.R;
import com.prilelor.apisdk.beans.upload.Image;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.StatusBarUtils;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import moment.draft.DraftStore;

import app.model.RequestPayload;

import app.resources2.ResourceIds3;

import app.event.model.RoomMessage;

import events.EventHandler;

import events.EventBus;

import permission.PermissionRequester;

/**
 * As an EventHandler, this screen gets bus events that pass getSupportedEventTypes in handleEvent.
 * Those events can close it or toggle a selection.
 */
public class ActivityMomentImagePicker extends BaseActivity implements EventHandler {

    private static final String TAG = "MomentImagePicker";

    private PickerAdapter adapter;
    private RecyclerView recyclerView;
    private View confirmView;
    /**
     * Holds the "from" extra. It is passed on with every delivery and to the detail list, and
     * becomes "" when it is null or empty.
     */
    private String source;
    /**
     * Set by openCamera and read back in onActivityResult, so both rebuild the same capture file.
     * It stays "" until the camera has been opened.
     */
    private String cameraFileName = "";
    /**
     * "livevoice" routes deliveries as RoomMessage, and any other value routes them as
     * RequestPayload.
     */
    private String eventBusKey = "default";

    /**
     * Called only after a successful camera capture. The captured file goes out alone: gallery
     * picks already in getPendingDrafts are not included. Both branches end with finish().
     */
    private void returnImagePath(String imagePath){
        Intent intent = getIntent();
        if(intent.getIntExtra("EXTRA_MAX_IMAGE_SIZE",0) == -2){
            Intent finishIntent = new Intent(this, ActivityMomentEditor.class);
            finishIntent.putExtra("EXTRA_IMAGE_PATH", imagePath);
            // The tag and category extras are copied from the launch intent, and the two ids
            // default to -1 when they are absent.
            finishIntent.putExtra("EXTRA_IMAGE_TYPE", 1);
            finishIntent.putExtra("tag_name",intent.getStringExtra("tag_name"));
            finishIntent.putExtra("category_id",intent.getLongExtra("category_id",-1));
            finishIntent.putExtra("tag_id", intent.getLongExtra("tag_id",-1));
            startActivity(finishIntent);
        }else {
            List<Image> pendingDraftList = new ArrayList<>();
            Image sImg = new Image();
            sImg.path = imagePath;
            // Source 2 marks the capture, as distinct from the 1 that the confirm handler stamps
            // on gallery picks.
            sImg.source = 2;
            pendingDraftList.add(sImg);
            deliverImages(pendingDraftList);
        }
        finish();
    }

    /**
     * Keeps no list of its own. Every count and bind reads DraftStore, so any change to the store
     * needs notifyDataSetChanged to show.
     */
    private class PickerAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position)
        {
            // Position 0 is always the camera tile. This matches the placeholder that loadImages
            // inserts at index 0 of the drafts.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 0) {
                return new CameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_picker_camera, parent, false));
            }else{
                return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_picker_image, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the camera placeholder, so a gallery with N images gives N + 1
            // cells.
            return DraftStore.getInstance().getDrafts().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ImageViewHolder) {
                // The adapter position indexes the drafts directly, because the placeholder fills
                // index 0. The first gallery image is therefore at position 1.
                Image image = (Image) DraftStore.getInstance().getDrafts().get(position);
                if(image != null) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(ActivityMomentImagePicker.this)
                            .load(Uri.parse(image.uri)).centerCrop();

                    ImageViewHolder h = (ImageViewHolder)holder;
                    requestBuilder.into(h.thumbnail);
                    h.selectedMask.setVisibility(View.VISIBLE); // always show
                    // find the 1-based position of the image among the selected ones
                    int position_ = -1;
                    // Selection is matched by path, not by object identity, so an Image that
                    // arrives through a bus event for the same file counts as selected. For
                    // example, with pending [A, B, C], binding B sets position_ to 2, and the
                    // badge shows "2".
                    for(int i=0;i<DraftStore.getInstance().getPendingDrafts().size();i++){
                        Image item = (Image) DraftStore.getInstance().getPendingDrafts().get(i);
                        if(item.path.equals(image.path)){
                            position_ = i + 1;
                            break;
                        }
                    }
                    if(position_ > 0) {
                        h.badgeText.setText(position_ + "");
                        h.selectBackground.setBackgroundResource(R.drawable.bg_picker_selected);
                    }
                    else {
                        h.badgeText.setText("");
                        h.selectBackground.setBackgroundResource(R.drawable.bg_picker_unselected);
                    }

                }
            }
        }

        private class CameraViewHolder extends RecyclerView.ViewHolder {

            CameraViewHolder(View itemView) {
                super(itemView);
                // The tap only asks for CAMERA permission. openCamera acts only when the
                // permission is granted.
                itemView.setOnClickListener(v -> onCameraClick(v));
            }

            private void onCameraClick(View view) {
                requestCameraPermission();
            }
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            View selectedMask;
            TextView badgeText;
            ImageView selectBackground;

            ImageViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                selectedMask = itemView.findViewById(R.id.select_layout);
                badgeText = (TextView)itemView.findViewById(R.id.select_index);
                selectBackground = (ImageView)itemView.findViewById(R.id.select_bg);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        // getAdapterPosition returns NO_POSITION while the layout is being
                        // recomputed, so taps during that window are dropped.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            // The max-size extra defaults to 9 here, where toggleImageSelection
                            // reads it with a default of 0. The position passed on is the raw
                            // adapter position, so it still counts the camera tile at 0.
                            ActivityMomentPickerDetailList.start(v.getContext(),
                                    getIntent().getIntExtra("EXTRA_MAX_IMAGE_SIZE",9),adapterPosition, source != null && !TextUtils.isEmpty(source) ? source : "",eventBusKey);
                        }
                    }
                });

                selectedMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        int adapterPosition = getAdapterPosition();

                        // The bounds check keeps a tap from indexing past a drafts list that
                        // changed after this cell was bound.
                        if(adapterPosition != RecyclerView.NO_POSITION
                                && adapterPosition < DraftStore.getInstance().getDrafts().size()){
                            Image item = (Image) DraftStore.getInstance().getDrafts().get(adapterPosition);
                            toggleImageSelection(item);

                        }
                    }
                });
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_image_picker);
        source =  getIntent().getStringExtra("from");
        // A missing or empty key falls back to "default", which sends deliveries down the
        // RequestPayload branch.
        eventBusKey = getIntent().getStringExtra("event_bus");
        if(TextUtils.isEmpty(eventBusKey)){
            eventBusKey = "default";
        }
        StatusBarUtils.setStatusBar(this);
        // This registration is paired with the unregister in onDestroy.
        EventBus.getInstance().register(this);
        initView();

    }

    @Override
    protected void onDestroy() {

        EventBus.getInstance().unregister(this);
        // Clearing the singleton here means the next picker instance starts from an empty store
        // and not from this screen's selection.
        DraftStore.getInstance().clear();
        super.onDestroy();
    }

    private void initView(){

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PickerAdapter();
        recyclerView.setAdapter(adapter);
        confirmView = findViewById(R.id.confirm);
        // Sets the button's starting state, so confirm begins disabled when nothing is pending.
        updateConfirmEnabled();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                List<Image> pendingDraftList = new ArrayList<>();
                final List<String> imagePathList = new ArrayList<>();
                // Nulls are skipped. Setting source to 1 changes the shared Image objects held in
                // the store, not copies of them.
                for(Image image : (List<Image>) DraftStore.getInstance().getPendingDrafts()){
                    if(image != null){
                        image.source = 1;
                        pendingDraftList.add(image);
                        imagePathList.add(image.path);
                    }
                }
                // A null cache file is only logged, and the confirm flow continues regardless.
                if(DraftStore.getInstance().getCacheFile() == null){
                    Log.e(TAG, "getLastDraftDir return null");
                }
                Intent nextIntent = getIntent();
                // Only the first selected path reaches the editor. Any further picks are not put
                // into the intent.
                if(nextIntent.getIntExtra("EXTRA_MAX_IMAGE_SIZE",0) == -2){ // -2: open the editor instead of posting the images
                    Intent intent = new Intent(ActivityMomentImagePicker.this, ActivityMomentEditor.class);
                    if(imagePathList.size() > 0) {
                        boolean isRealImage = true;
                        try {
                        // A bounds-only decode reads just the header, without allocating pixels.
                        // An unreadable file leaves outWidth or outHeight at or below zero, which
                        // counts as invalid. An exception is swallowed and leaves isRealImage
                        // true.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePathList.get(0), options);
                        if(options.outWidth <= 0 || options.outHeight <= 0){
                            isRealImage = false;
                        }
                        } catch (Exception exception){
                        }
                        if(!isRealImage){
                            ToastUtils.showShortToast(getApplicationContext(),getString(ResourceIds3.image_invalid));
                            // On an invalid image, the screen stays open and the selection is
                            // kept.
                            return;
                        }
                        intent.putExtra("EXTRA_IMAGE_PATH", imagePathList.get(0));
                    }
                    intent.putExtra("tag_name",nextIntent.getStringExtra("tag_name"));
                    intent.putExtra("category_id",nextIntent.getLongExtra("category_id",-1));
                    intent.putExtra("tag_id", nextIntent.getLongExtra("tag_id",-1));
                    startActivity(intent);
                    finish();
                }else {
                    // This branch does not finish. The screen closes later only when a bus event
                    // of type 11, 12, 128 or 129 reaches handleEvent.
                    deliverImages(pendingDraftList);
                }

            }
        });

        PermissionRequester permissionRequester = new PermissionRequester(this);
        // Asks for storage access. A grant goes to onCameraPermissionResult, which loads the
        // gallery. A denial or an error closes the screen with RESULT_CANCELED.
        permissionRequester.request(AppUtils.getStoragePermission("img")).subscribe(granted -> onCameraPermissionResult(granted), err -> onLoadError(err));
    }

    private void onLoadError(Throwable err)
    {

        setResult(RESULT_CANCELED);
        finish();
    }

    private void requestCameraPermission()
    {

        PermissionRequester permissionRequester = new PermissionRequester(this);
        // Errors are dropped, and a denial leaves the screen unchanged.
        permissionRequester.request(Manifest.permission.CAMERA).subscribe(granted -> openCamera(granted), err -> ignoreError(err));
    }

    private static void ignoreError(Throwable err)
    {

    }

    /**
     * Despite its name, this method handles the storage permission result requested in initView.
     */
    private void onCameraPermissionResult(boolean granted)
    {

        if (granted) {
            loadImages();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void openCamera(boolean success)
    {
        if(success){

            Log.d(TAG, "打开相机");

            // The timestamp makes each capture name unique. Keeping the name in the field lets
            // onActivityResult locate the file after the camera returns.
            cameraFileName = "momentimg_" + System.currentTimeMillis() + ".jpg";
            File cacheDir;
            cacheDir = new File(AppBase.getInstance().getCacheDir().toString()+"/momentPic");
            // mkdir creates only the final directory, and the app cache directory above it is
            // expected to exist.
            if (!cacheDir.exists()){
                cacheDir.mkdir();
            }

            File file = new File(AppBase.getInstance().getCacheDir().toString()+"/momentPic", cameraFileName);
            // The authority string must match a FileProvider declared in the manifest, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(AppBase.getInstance(), "com.pelvefen.masti.provider", file);
            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            // Request code 1 is what onActivityResult checks to find this capture.
            startActivityForResult(intent, 1);
        }
    }

    private void loadImages()
    {

        Observable.create(new ObservableOnSubscribe<List<Image>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Image>> emitter)
                    throws Exception
            {

                String[] imageFields = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.WIDTH, ImageColumns.HEIGHT, MediaStore.Images.Media.SIZE,
                        MediaStore.Images.ImageColumns.DATA, ImageColumns.MIME_TYPE, ImageColumns.ORIENTATION};

                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Only PNG and JPEG rows are returned, newest first by DATE_ADDED. The query runs
                // on the io thread chosen by subscribeOn.
                Cursor cursor = getContentResolver().query(baseUri, imageFields, "mime_type='image/png' OR mime_type='image/jpeg' OR mime_type='image/jpg'", null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");

                Log.i(TAG, " query count=" + cursor.getCount());
                List<Image> imageList = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int mimeIdx = cursor.getColumnIndex(ImageColumns.MIME_TYPE);
                        int widthIdx = cursor.getColumnIndex(ImageColumns.WIDTH);
                        int heightIdx = cursor.getColumnIndex(ImageColumns.HEIGHT);
                        int orientationIdx = cursor.getColumnIndex(ImageColumns.ORIENTATION);
                        int dataIdx = cursor.getColumnIndex(ImageColumns.DATA);
                        do {
                            Image image = new Image();
                            long id = cursor.getLong(idIndex);
                            image._id = id;
                            // The content URI is built by appending the row id to the base URI.
                            // Glide loads thumbnails from this URI, while the DATA path is used
                            // for selection matching and for delivery.
                            Uri uri = Uri.parse(baseUri.toString() + "/" + id);
                            image.uri = uri.toString();
                            image.width = cursor.getInt(widthIdx);
                            image.height = cursor.getInt(heightIdx);
                            image.mime = cursor.getString(mimeIdx);
                            image.orientation = cursor.getInt(orientationIdx);
                            image.path = cursor.getString(dataIdx);
                            Log.d(TAG, String.format("image width=%d height=%d mime=%s orientation=%d", image.width, image.height, image.mime, image.orientation));
                            imageList.add(image);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    // The cursor is closed in the finally block, so it is released even when
                    // reading a row throws.
                    cursor.close();
                }
                if (!emitter.isDisposed()) {
                    emitter.onNext(imageList);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Image>>() {
            @Override
            public void accept(List<Image> imageList)
                    throws Exception
            {

                // The query can finish after the user has left the screen, so results are dropped
                // once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The order of steps matters: clear, then add the "add" placeholder, then the
                // results. This keeps the camera tile at index 0. getPendingDrafts is not touched,
                // so earlier picks stay selected by path.
                DraftStore.getInstance().getDrafts().clear();
                Image cameraImg = new Image();
                cameraImg.path = "add";
                DraftStore.getInstance().getDrafts().add(cameraImg);
                DraftStore.getInstance().getDrafts().addAll(imageList);
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable)
                    throws Exception
            {

                throwable.printStackTrace();
                Log.e(TAG, throwable.getMessage());
            }
        });
    }

    private void deliverImages(List<Image> pendingImages)
    {
        // Both event types carry the same list and the same source, which falls back to "" when it
        // is null or empty.
        if(eventBusKey.equals("livevoice")){
            EventBus.getInstance().post(RoomMessage.forEntries(pendingImages,  source != null && !TextUtils.isEmpty(source) ? source : ""));
        } else {
            EventBus.getInstance().post(RequestPayload.withImagesAndTitle(pendingImages,  source != null && !TextUtils.isEmpty(source) ? source : ""));
        }
    }

    private void updateConfirmEnabled()
    {
        // The button is enabled only while at least one image is pending.
        confirmView.setEnabled(DraftStore.getInstance().getPendingDrafts().size() > 0);
    }

    /**
     * The method toggles by path. A match is removed, and no match is appended to the end, so the
     * badge numbers follow pick order. For example, with a limit of 3 and pending [A, B, C],
     * tapping D finds no match and size 3 >= 3, so a toast appears and nothing changes. Tapping B
     * removes it, leaving size 2, which is below 3, so the grid refreshes with C now numbered 2.
     */
    public  void toggleImageSelection(Image image){
        if(image != null){
            boolean selected = false;
            for(int i=0;i<DraftStore.getInstance().getPendingDrafts().size();i++){
                Image item = (Image) DraftStore.getInstance().getPendingDrafts().get(i);
                if(item.path.equals(image.path)){
                    selected = true;
                    DraftStore.getInstance().getPendingDrafts().remove(item);
                    break;
                }
            }
            // This check runs after any removal above, so a selected image can still be deselected
            // at the limit. When the extra is absent or is -2, the limit is the editor's 9 images.
            int maxImageSize = getIntent().getIntExtra("EXTRA_MAX_IMAGE_SIZE",0);
            if(maxImageSize <= 0){
                maxImageSize = 9;
            }
            if(DraftStore.getInstance().getPendingDrafts().size() >= maxImageSize){
                ToastUtils.showShortToastRes(this, ResourceIds3.image_limit_reached);
                return;
            }
            if(!selected){
                DraftStore.getInstance().getPendingDrafts().add(image);
            }
            adapter.notifyDataSetChanged();
            updateConfirmEnabled();
        }
    }

    @Override
    public boolean getSupportedEventTypes(Object event)
    {

        if (event instanceof RequestPayload) {
            long type = ((RequestPayload)event).type;
            return type == 11 ||
                    type == 13 ||
                    type == 12;
        } else if (event instanceof RoomMessage) {
            long type = ((RoomMessage)event).type;
            return type == 128 ||
                    type == 130 ||
                    type == 129;
        } else {
            return false;
        }
    }

    @Override
    public void handleError(Throwable err)
    {

    }

    /**
     * Only handleEvent calls this, for a type 13 RequestPayload, so the cast holds.
     */
    private void onEventSelectImage(Object event)
    {
        RequestPayload e = (RequestPayload)event;
        toggleImageSelection(e.image);
    }

    /**
     * Every action is posted with runOnUiThread, so the finish and the selection toggles run on
     * the main thread. Types 11, 12, 128 and 129 close the screen, while 13 and 130 toggle the
     * Image carried by the event.
     */
    @Override
    public void handleEvent(Object event)
    {

        if (event instanceof RequestPayload) {
            long type = ((RequestPayload)event).type;
            if (type == 11 || type == 12) {
                runOnUiThread(() -> finish());
            } else if (type == 13) {
                runOnUiThread(() -> onEventSelectImage(event));
            }
        } else if (event instanceof RoomMessage) {
            long type = ((RoomMessage)event).type;
            if (type == 128 || type == 129) {
                runOnUiThread(() -> finish());
            } else if(type == 130) {
                runOnUiThread(() -> onEventPickImage(event));
            }
        }
    }

    /**
     * Only handleEvent calls this, for a type 130 RoomMessage.
     */
    private  void onEventPickImage(Object event){
        RoomMessage roomMessage = (RoomMessage)event;
        toggleImageSelection(roomMessage.image);

    }

    @Override
    public boolean asyncObserver()
    {

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 comes from openCamera. A cancelled capture or a missing file leaves the picker
        // open, and every other request code is passed to super.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                File file = new File(AppBase.getInstance().getCacheDir().toString()+"/momentPic", cameraFileName);
                // The output file is checked because RESULT_OK alone does not show that anything
                // was written to the path.
                if (file.exists()){
                    CommonUtils.logDebug("PathDebug", "file.getAbsolutePath() : " + file.getAbsolutePath());
                    returnImagePath(file.getAbsolutePath());
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
