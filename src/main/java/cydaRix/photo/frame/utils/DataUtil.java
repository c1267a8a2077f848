package cydaRix.photo.frame.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

public class DataUtil {

    public static ArrayList<String> loadBackgroundsData(Context context) {
        return loadAssetsData(context, "backgrounds");
    }

    public static ArrayList<String> loadAssetsData(Context context, String folder) {
        ArrayList<String> data = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) data.add("file:///android_asset/" + folder + "/" + name);
        } catch (IOException e) {
        }
        // A listing failure returns whatever was gathered so far, which may be an empty list.
        return data;
    }
}
