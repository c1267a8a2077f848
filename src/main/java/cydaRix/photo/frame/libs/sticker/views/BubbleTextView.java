/*
 * A StickerView subclass that adds nothing and behaves exactly like StickerView.
 */
package cydaRix.photo.frame.libs.sticker.views;

import android.content.Context;

public class BubbleTextView extends StickerView {

    public BubbleTextView(Context context) {
        super(context);
    }
}
