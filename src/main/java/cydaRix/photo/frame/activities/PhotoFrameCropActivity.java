/*
 * Runs the shape cropper with the frame mask asset, blending with DST_OVER so the mask is drawn
 * over the photo.
 */
package cydaRix.photo.frame.activities;

import android.graphics.PorterDuff;

public class PhotoFrameCropActivity extends PhotoShapeCropActivity {

    public PhotoFrameCropActivity() {
        asset = "crop/frame.png";
        mode = PorterDuff.Mode.DST_OVER;
    }
}
