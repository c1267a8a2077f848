package cydaRix.photo.frame.activities;

import java.io.File;
import java.util.ArrayList;

import cydaRix.photo.frame.utils.SaveBitmapUtil;

public class CroppedPhotoActivity extends StickersActivity {

    @Override
    protected ArrayList<String> loadData() {
        ArrayList<String> data = new ArrayList<>();
        // listFiles gives null when the crop folder does not exist yet, so the grid is then empty.
        File[] files = SaveBitmapUtil.SaveType.CROP.getFolder().listFiles();
        if (files != null) {
            for (File file : files) data.add("file://" + file.getPath());
        }
        return data;
    }
}
