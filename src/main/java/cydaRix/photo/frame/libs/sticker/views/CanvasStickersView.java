/*
 * Editing surface that stacks a center-cropped background image under any number of draggable
 * sticker layers and tracks which one has focus. Each added bitmap becomes a centered StickerView
 * that takes focus at once. A tap on empty canvas clears focus, and any FocusView listener is told
 * of every change. generateBitmap clears all selection first, so the flattened image shows no
 * outlines or delete squares.
 */
package cydaRix.photo.frame.libs.sticker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.FrameLayout;

public class CanvasStickersView extends FrameLayout {

    public interface FocusView {
        void onFocusViewChanged(View view);
    }

    private ImageView backgroundImageView;
    private StickerView currentStickerView;
    private FocusView focusView;

    public CanvasStickersView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backgroundImageView = new ImageView(context);
        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOnClickListener(v -> setFocus(null));
    }

    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    public StickerView getCurrentStickerView() {
        return currentStickerView;
    }

    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    public void addStickerView(Bitmap bitmap) {
        StickerView stickerView = new StickerView(getContext());
        stickerView.setImageBitmap(bitmap);
        addView(stickerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setFocus(stickerView);
    }

    void setFocus(StickerView stickerView) {
        hideBitmapTools();
        // A sticker already removed from the canvas has no parent, so it never stays current. The
        // listener still receives the argument as passed, even a deleted one.
        currentStickerView = stickerView == null || stickerView.isDeleted() ? null : stickerView;
        if (currentStickerView != null) currentStickerView.setSelected(true);
        if (focusView != null) focusView.onFocusViewChanged(stickerView);
    }

    public void hideBitmapTools() {
        // Index 0 is the background image view; deselecting it as well does no harm.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(false);
    }

    public Bitmap generateBitmap() {
        hideBitmapTools();
        // Must run after layout, because a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
