/*
 * Process-wide holder, created eagerly, for the file the editor should open, plus a helper for the
 * screen width in pixels.
 */
package cydaRix.photo.frame.utils;

import android.content.Context;

import java.io.File;

public class DataSingletonUtil {

    private static DataSingletonUtil instance = new DataSingletonUtil();

    public File selectedFile;

    public static DataSingletonUtil getInstance() {
        return instance;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
