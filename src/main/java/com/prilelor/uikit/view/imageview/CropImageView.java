/*
 * One matrix holds the image's pan and zoom. The pinch listener scales it about the fingers' focus
 * point, and onTouchEvent moves it by how far the finger travelled since the last event. Each
 * change is pushed to the view with setImageMatrix. lastX and lastY carry the previous touch point
 * from one event to the next.
 */
package com.prilelor.uikit.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An image the user drags and pinches into place; {@link #saveMatrixBitmapToCache} saves what the
 * view shows as a JPEG in the cache folder.
 */
public class CropImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the view ignores setImageMatrix, so drags and pinches
        // would show nothing.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The detector sees every event first, so isInProgress below is current and an ongoing
        // pinch blocks panning.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a one-finger move pans: a finger now at x 120 after 100 shifts the image 20
                // px right.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // Updated even when no pan happened, so the first move after a pinch does not jump
                // by the pinch's travel.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted pointer stops being the reference: if index 0 lifts, the point of
                // index 1 is used, otherwise the point of index 0.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            default:
                break;
        }
        return true;
    }

    /** The path of the saved crop, or "" when nothing could be saved. */
    public String saveMatrixBitmapToCache(String name) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return "";
        }
        // The view draws itself into the bitmap, so the file holds what is on screen at the view's
        // size, with the current pan and zoom.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        File file = new File(getContext().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            // Runs after the path is returned or after the write fails, so the bitmap is recycled
            // on both paths.
            bitmap.recycle();
        }
    }
}
