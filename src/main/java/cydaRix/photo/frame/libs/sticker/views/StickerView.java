/*
 * Image layer that the user drags around a CanvasStickersView. While selected it draws a white
 * outline and a red delete square in its top-right corner. A touch-down on that square while
 * selected removes the view from its parent, and every touch-down asks the parent to focus it. It
 * keeps the bitmap it was given, so callers can read the layer's pixels back.
 */
package cydaRix.photo.frame.libs.sticker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

public class StickerView extends ImageView {

    private Bitmap bitmap;
    private float lastX, lastY, mark;
    private Paint paint = new Paint();

    public StickerView(Context context) {
        super(context);
        setAdjustViewBounds(true);
        // Side of the delete square: 24 dp in pixels.
        mark = 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isDeleted() {
        return getParent() == null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSelected()) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawRect(getWidth() - mark, 0, getWidth(), mark, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent must be a CanvasStickersView; any other parent makes this cast throw.
        CanvasStickersView canvasView = (CanvasStickersView) getParent();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isSelected() && event.getX() > getWidth() - mark && event.getY() < mark) {
                // After removeView the view has no parent, so the setFocus below leaves no sticker
                // current.
                canvasView.removeView(this);
            }
            canvasView.setFocus(this);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because local ones shift as the view moves; a down
            // at 10 followed by a move to 25 adds 15.
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        // These are stored on every event, so each move's delta starts from the previous event,
        // and the down event seeds them.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
