package com.prilelor.livevoice.ui.view.blockPuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The block-puzzle captcha: the server's picture with a piece cut out, the piece itself at the
 * left edge, and a slider under them. Sliding moves the piece; letting go reports where the piece
 * stands, in pixels of the original picture, for the server to check.
 */
public class DragImageView extends LinearLayout {

    /** Told where the piece was let go, in pixels of the original picture. */
    public interface DragListenner {
        void onDrag(double position);
    }

    private static final int MAX = 1000;

    private final ImageView background;
    private final ImageView piece;
    private final SeekBar slider;
    private Bitmap original;
    private DragListenner listener;

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        background.setAdjustViewBounds(true);
        piece = new ImageView(context);
        piece.setScaleType(ImageView.ScaleType.FIT_XY);
        piece.setAdjustViewBounds(true);
        frame.addView(background, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        frame.addView(piece, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider = new SeekBar(context);
        slider.setMax(MAX);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                piece.setTranslationX(travel() * progress / MAX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onDrag(position());
                }
            }
        });
    }

    /** The picture with the hole and the piece that fills it; the slider goes back to the start. */
    public void setImages(Bitmap originalImage, Bitmap pieceImage) {
        original = originalImage;
        background.setImageBitmap(originalImage);
        piece.setImageBitmap(pieceImage);
        resetDrag();
    }

    /** Whether the slider can be moved. */
    public void setSBUnMove(boolean movable) {
        slider.setEnabled(movable);
    }

    public void setDragListenner(DragListenner listener) {
        this.listener = listener;
    }

    /** Back to the start, ready for another try. */
    public void resetDrag() {
        slider.setProgress(0);
        piece.setTranslationX(0);
        slider.setEnabled(true);
    }

    /** The piece stays where it was let go and the slider is locked. */
    public void finishDrag() {
        slider.setEnabled(false);
    }

    public void showSuccess() {
        finishDrag();
    }

    public void showFailure() {
        resetDrag();
    }

    private float travel() {
        return Math.max(0, background.getWidth() - piece.getWidth());
    }

    /** The piece's left edge, scaled from the view to the original picture. */
    private double position() {
        int shown = background.getWidth();
        if (shown == 0) {
            return 0;
        }
        int width = original != null ? original.getWidth() : shown;
        return piece.getTranslationX() * width / shown;
    }
}
