/*
 * Asks the user to pick an image, cuts a centered square out of it through a mask asset, saves the
 * square as a PNG in the crop folder, and then either returns the file's path or opens the editor
 * on it. Subclasses change only the asset and the blend mode. They set both in their constructors,
 * so the values are in place before onCreate and onActivityResult read them. No layout is set: the
 * activity only hosts the picker and finishes once the result is handled.
 */
package cydaRix.photo.frame.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cydaRix.photo.frame.utils.DataSingletonUtil;
import cydaRix.photo.frame.utils.FunctionUtil;
import cydaRix.photo.frame.utils.SaveBitmapUtil;

public class PhotoShapeCropActivity extends AppCompatActivity {

    /**
     * This mask asset is scaled to the square; with SRC_IN the photo survives only where the mask
     * is opaque.
     */
    String asset = "crop/shape.png";
    PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), EditorActivity.RESULT_LOAD_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing intent or an image that cannot be decoded all finish without setting
        // a result.
        Bitmap bitmap = resultCode == RESULT_OK && data != null ? FunctionUtil.getBitmap(this, data.getData()) : null;
        if (bitmap == null) {
            finish();
            return;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 60x40 photo gives size 40, left 10 and top 0, so drawing at (-10, 0) keeps its middle
        // 40x40 square.
        int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
        // copy makes the scaled mask mutable, which a Canvas needs in order to draw into it.
        Bitmap crop = Bitmap.createScaledBitmap(FunctionUtil.getBitmapFromAsset(this, asset), size, size, true).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(mode));
        new Canvas(crop).drawBitmap(bitmap, -left, -top, paint);
        // The callback runs on the main thread after the write; a failed save only finishes, and
        // with addMore false a success hands the file to the editor through the singleton.
        new SaveBitmapUtil(crop, SaveBitmapUtil.SaveType.CROP, (isSuccess, file) -> {
            if (isSuccess && getIntent().getBooleanExtra("addMore", false)) {
                setResult(RESULT_OK, new Intent().putExtra("result", file.getPath()));
            } else if (isSuccess) {
                DataSingletonUtil.getInstance().selectedFile = file;
                startActivity(new Intent(this, EditorActivity.class));
            }
            finish();
        }).execute();
    }
}
