/*
 * Writes a bitmap as a PNG on a background thread into the folder for its SaveType, then reports
 * success and the file on the main thread. TMP uses the JVM temp directory; PHOTO and CROP use
 * subfolders of the public Pictures directory.
 */
package cydaRix.photo.frame.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class SaveBitmapUtil extends AsyncTask<Void, Void, Boolean> {

    public enum SaveType {
        PHOTO, CROP, TMP;

        public File getFolder() {
            if (this == TMP) return new File(System.getProperty("java.io.tmpdir"));
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), this == PHOTO ? "PhotoFrame" : "PhotoFrame/Cropped");
        }
    }

    public interface OnDone {
        void onResult(boolean isSuccess, File file);
    }

    private Bitmap bitmap;
    private SaveType saveType;
    private OnDone onDone;
    private File file;

    public SaveBitmapUtil(Bitmap bitmap, SaveType saveType, OnDone onDone) {
        this.bitmap = bitmap;
        this.saveType = saveType;
        this.onDone = onDone;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The mkdirs result is ignored; if the folder still cannot be used, createTempFile throws
        // and the task returns false.
        saveType.getFolder().mkdirs();
        try {
            // createTempFile picks a unique name such as photo_123.png, so saves never overwrite
            // one another.
            file = File.createTempFile("photo_", ".png", saveType.getFolder());
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            // If createTempFile threw, file is still null and onDone receives null.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        onDone.onResult(isSuccess, file);
    }
}
