/*
 * Shows a four-column grid of image URIs from loadData, which subclasses override to change the
 * source. A tap returns the chosen path as the "result" extra and closes the screen.
 */
package cydaRix.photo.frame.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import cydaRix.photo.frame.adapters.BackgroundAdapter;
import cydaRix.photo.frame.utils.DataUtil;

public class StickersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new BackgroundAdapter(this, loadData(), path -> {
            // Stripping both prefixes turns an asset URI into an asset-relative name
            // (stickers/x.png) and a file URI into a plain file path.
            setResult(RESULT_OK, new Intent().putExtra("result", path.replace("file://", "").replace("/android_asset/", "")));
            finish();
        }));
        setContentView(recyclerView);
    }

    protected ArrayList<String> loadData() {
        return DataUtil.loadAssetsData(this, "stickers");
    }
}
