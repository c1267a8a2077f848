/*
 * Dialog with one text field. Its OK button renders the entered text into a bitmap sized tightly
 * to that text and passes it to the callback.
 */
package cydaRix.photo.frame.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.EditText;

public class TextBitmapViewDialog extends AlertDialog {

    public interface OnResult {
        void onBitmap(Bitmap bitmap);
    }

    public TextBitmapViewDialog(Context context, OnResult onResult) {
        super(context);
        EditText etText = new EditText(context);
        setView(etText);
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> {
            String text = etText.getText().toString();
            // Empty text closes the dialog without calling back, since AlertDialog dismisses after
            // the handler runs.
            if (text.isEmpty()) return;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(64);
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            // Width is the measured advance, rounded up. Height spans ascent (negative) to
            // descent, so an ascent of -59 and a descent of 16 give 75 px.
            Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
            // A baseline at -ascent puts the top of the tallest glyphs at y 0.
            new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
            onResult.onBitmap(bitmap);
        });
    }
}
