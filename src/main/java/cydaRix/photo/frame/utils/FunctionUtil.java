/*
 * Static helpers that decode bitmaps from a content URI, a file path or an app asset, and that
 * check whether a package is installed.
 */
package cydaRix.photo.frame.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class FunctionUtil {

    /**
     * Any failure to open gives null, and decodeStream also returns null for data it cannot
     * decode.
     */
    public static Bitmap getBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromFile(String path) {
        // decodeFile returns null when the file is missing or is not an image.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getFileBitmap(String path) {
        return getBitmapFromFile(path);
    }

    /**
     * The asset path is relative to the assets root, as in "crop/shape.png"; a missing asset gives
     * null.
     */
    public static Bitmap getBitmapFromAsset(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether NameNotFoundException is thrown
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
