package cydaRix.photo.frame.utils;

import android.graphics.Bitmap;

/**
 * Saves into the temporary directory; otherwise it is the same as SaveBitmapUtil.
 */
public class SaveTmpUtil extends SaveBitmapUtil {

    public SaveTmpUtil(Bitmap bitmap, OnDone onDone) {
        super(bitmap, SaveType.TMP, onDone);
    }
}
