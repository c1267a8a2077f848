/*
 * Runs a square photo-collage editor: a CanvasStickersView sits inside regionScreen, takes its
 * background from a horizontal list or the gallery, and receives photos, stickers, cropped shapes
 * and text bitmaps as sticker views. Each add action starts another activity with its own request
 * code, and onActivityResult uses that code to send the returned asset name, file path or content
 * Uri to the canvas. The canvas reports which view has focus; editView keeps that view, and the
 * transparency seek bar reads and writes its alpha. Saving renders the canvas into one bitmap
 * through SaveBitmapUtil and shows the result in a dialog, and an ad follows when the dialog
 * closes.
 */
package cydaRix.photo.frame.activities;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import cydaRix.photo.frame.R;
import cydaRix.photo.frame.adapters.BackgroundAdapter;
import cydaRix.photo.frame.interfaces.DataInterface;
import cydaRix.photo.frame.libs.sticker.views.BubbleTextView;
import cydaRix.photo.frame.libs.sticker.views.CanvasStickersView;
import cydaRix.photo.frame.libs.sticker.views.StickerView;
import cydaRix.photo.frame.utils.DataSingletonUtil;
import cydaRix.photo.frame.utils.DataUtil;
import cydaRix.photo.frame.utils.FunctionUtil;
import cydaRix.photo.frame.utils.PhotoDialogUtil;
import cydaRix.photo.frame.utils.SaveBitmapUtil;
import cydaRix.photo.frame.utils.SaveTmpUtil;
import cydaRix.photo.frame.views.TextBitmapViewDialog;

public class EditorActivity extends AppCompatActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart only by these
     * values, so each must stay distinct.
     */
    public static int RESULT_LOAD_SHAPE_CROPPED = 10003;
    public static int RESULT_LOAD_SHAPE_ADD = 10004;
    public static int RESULT_LOAD_BACKGROUND = 10005;
    public static int RESULT_LOAD_STICKER = 10006;
    public static int RESULT_LOAD_EFFECT = 10007;
    public static int RESULT_LOAD_PHOTO = 10008;

    private RecyclerView recyclerBackground;
    private RelativeLayout regionScreen;
    private CanvasStickersView canvasStickersView;
    private ArrayList<String> dataBackground;
    /**
     * Edge length in pixels of the square canvas, equal to the screen width; onClickSizePhoto
     * compares the current layout size with it to tell which mode is active.
     */
    private int itemSize;
    private View llTransparent;
    private DiscreteSeekBar seekBarTransparent;
    /**
     * The view the canvas last reported as focused, or null; the transparency listener writes its
     * alpha.
     */
    private View editView;
    private RotateLoading rotateLoading;
    /**
     * Temporary copy of the current sticker's bitmap handed to the external editor; it is deleted
     * when the RESULT_LOAD_EFFECT result comes back.
     */
    private File effectFile;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        recyclerBackground = (RecyclerView) findViewById(R.id.recyclerBackground);
        regionScreen = (RelativeLayout) findViewById(R.id.regionScreen);
        llTransparent = findViewById(R.id.llTransparent);
        seekBarTransparent = (DiscreteSeekBar) findViewById(R.id.seekBarTransparent);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateLoading);

        dataBackground = DataUtil.loadBackgroundsData(this);

        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, dataBackground, onChooseBackground);
        recyclerBackground.setAdapter(backgroundAdapter);

        itemSize = DataSingletonUtil.getInstance().getScreenWidth(this);
        // Forces the canvas region into a square as wide as the screen, so a 1080-pixel-wide
        // screen gives a 1080 × 1080 region.
        regionScreen.getLayoutParams().height = itemSize;
        regionScreen.getLayoutParams().width = itemSize;
        canvasStickersView = new CanvasStickersView(this);
        regionScreen.addView(canvasStickersView);

        // One span with horizontal orientation makes the background list a single scrolling row.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerBackground.setLayoutManager(manager);

        ImageView ivSave = (ImageView) findViewById(R.id.ivSave);
        ivSave.setColorFilter(Color.parseColor("#00FF1E"));

        // The first background entry is the default, so an empty list from loadBackgroundsData
        // would make get(0) throw here.
        Picasso.with(this).load(dataBackground.get(0)).into(canvasStickersView.getBackgroundImageView());

        seekBarTransparent.setOnProgressChangeListener(onTransparentProgressChangeListener);

        // A null focus hides the transparency bar. A deleted StickerView or BubbleTextView leaves
        // the bar's visibility unchanged, but editView is still set to it. Any other focused view
        // shows the bar and syncs it to the view's alpha, truncated, so alpha 0.456 becomes
        // progress 45.
        canvasStickersView.setFocusView(new CanvasStickersView.FocusView() {
            @Override
            public void onFocusViewChanged(View view) {
                editView = view;
                if (editView == null) llTransparent.setVisibility(View.GONE);
                else if (editView instanceof StickerView) {
                    if(!((StickerView) editView).isDeleted()) {
                        llTransparent.setVisibility(View.VISIBLE);
                        seekBarTransparent.setProgress((int)(view.getAlpha() * 100));
                    }
                }
                else if (editView instanceof BubbleTextView) {
                    if(!((BubbleTextView) editView).isDeleted()) {
                        llTransparent.setVisibility(View.VISIBLE);
                        seekBarTransparent.setProgress((int)(view.getAlpha() * 100));
                    }
                }
                else {
                    llTransparent.setVisibility(View.VISIBLE);
                    seekBarTransparent.setProgress((int)(view.getAlpha() * 100));
                }
            }
        });

        //Get result load from other activity
        if (DataSingletonUtil.getInstance().selectedFile != null) {
            File file = DataSingletonUtil.getInstance().selectedFile;
            addCanvasPhoto(file);
            DataSingletonUtil.getInstance().selectedFile = null;
            canvasStickersView.hideBitmapTools();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sticker picker returns an asset name, so the String overload loads it from assets.
        if (requestCode == RESULT_LOAD_STICKER && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("result");
            addCanvasPhoto(url);
        }
        else if (requestCode == RESULT_LOAD_SHAPE_CROPPED && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("result");
            File file = new File(url);
            addCanvasPhoto(file);
        }
        else if (requestCode == RESULT_LOAD_SHAPE_ADD && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("result");
            File file = new File(url);
            addCanvasPhoto(file);
        }
        else if (requestCode == RESULT_LOAD_BACKGROUND && resultCode == RESULT_OK && data != null) {
            // The picked image replaces the canvas background; sticker views are left untouched.
            Uri selectedImage = data.getData();
            Picasso.with(this).load(selectedImage).into(canvasStickersView.getBackgroundImageView());
        }
        else if (requestCode == RESULT_LOAD_PHOTO && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // A null decode is skipped, and any exception from addStickerView is swallowed, so a
            // failed photo simply adds nothing.
            Bitmap bitmap = FunctionUtil.getBitmap(this, selectedImage);
            if (bitmap != null) {
                try {
                    canvasStickersView.addStickerView(bitmap);
                } catch (Exception e) {
                }
            }
        }
        else if (requestCode == RESULT_LOAD_EFFECT){
            // resultCode is not checked here, so the cleanup also runs when the editor is
            // cancelled. When changed is true, the edited file replaces the bitmap of the current
            // sticker. The returned file is deleted either way. An exception, for example from a
            // missing path, skips the rest of the try block, but effectFile is still deleted below
            // because that step sits outside it.
            if (data != null) try {
                boolean changed = data.getBooleanExtra("result", false);
                String path = data.getStringExtra("path");
                if (changed) {
                    Bitmap nBitmap = FunctionUtil.getBitmapFromFile(path);
                    canvasStickersView.getCurrentStickerView().setImageBitmap(nBitmap);
                }
                //Delete unused tmp file
                File file = new File(path);
                if (file.exists()) file.delete();
            }
            catch (Exception e) {}
            if (effectFile != null) effectFile.delete();
        }

        // Cleared after every result so a stale selection never carries into a later onCreate.
        DataSingletonUtil.getInstance().selectedFile = null;
    }

    /**
     * The File overload decodes from a filesystem path, while the String overload below treats its
     * argument as an asset name.
     */
    private void addCanvasPhoto(File file) {
        Bitmap croppedPhotoBitmap = FunctionUtil.getFileBitmap(file.getPath());
        canvasStickersView.addStickerView(croppedPhotoBitmap);
    }
    private void addCanvasPhoto(String assetName) {
        Bitmap croppedPhotoBitmap = FunctionUtil.getBitmapFromAsset(this, assetName);
        canvasStickersView.addStickerView(croppedPhotoBitmap);
    }

    public void onClickSizePhoto(View v) {
        TextView tvSize = (TextView) findViewById(R.id.tvSize);
        ImageView ivSize = (ImageView) findViewById(R.id.ivSize);

        // Toggles between the screen-wide square and a region that fills its parent. The label and
        // icon name the mode the next tap will switch to. The full-size branch replaces the layout
        // params object outright. The square branch changes the existing params in place, so it
        // must call requestLayout for the change to take effect.
        if (regionScreen.getLayoutParams().width == regionScreen.getLayoutParams().height && regionScreen.getLayoutParams().height == itemSize) {
            regionScreen.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tvSize.setText("1 : 1");
            ivSize.setImageResource(R.drawable.ic_square);
        }
        else {
            regionScreen.getLayoutParams().width = itemSize;
            regionScreen.getLayoutParams().height = itemSize;
            regionScreen.requestLayout();
            tvSize.setText("Fit");
            ivSize.setImageResource(R.drawable.ic_extend);
        }
    }

    public void onClickSavePhoto(View v) {
        // The save button is hidden and a spinner shown while the rendered canvas bitmap is
        // written. The callback opens a preview dialog on success or shows a toast on failure,
        // stops the spinner, and restores the button 500 ms later.
        findViewById(R.id.toolSave).setVisibility(View.GONE);
        findViewById(R.id.viewLoading).setVisibility(View.VISIBLE);
        rotateLoading.start();

        new SaveBitmapUtil(canvasStickersView.generateBitmap(), SaveBitmapUtil.SaveType.PHOTO, new SaveBitmapUtil.OnDone() {
            @Override
            public void onResult(boolean isSuccess, File file) {
                if (isSuccess) {
                    PhotoDialogUtil photoDialogUtil = new PhotoDialogUtil(EditorActivity.this,file);
                    photoDialogUtil.show();
                    photoDialogUtil.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The ad is shown only after the preview dialog closes, and the next
                            // ad is loaded right away.
                            startAppAd.showAd(); // show the ad
                            startAppAd.loadAd(); // load the next ad
                        }
                    });
                }
                else Toast.makeText(EditorActivity.this, "Something wrong! Please try again...", Toast.LENGTH_SHORT).show();

                rotateLoading.stop();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.toolSave).setVisibility(View.VISIBLE);
                        findViewById(R.id.viewLoading).setVisibility(View.GONE);
                    }
                }, 500);
            }
        }).execute();
    }

    /**
     * The shape crop and frame crop screens share RESULT_LOAD_SHAPE_ADD and both send addMore, so
     * onActivityResult handles their returned paths in the same way.
     */
    public void onClickShapeCrop(View v) {
        Intent intent = new Intent(this, PhotoShapeCropActivity.class);
        intent.putExtra("addMore", true);
        startActivityForResult(intent, RESULT_LOAD_SHAPE_ADD);
    }
    public void onClickFrameCrop(View v) {
        Intent intent = new Intent(this, PhotoFrameCropActivity.class);
        intent.putExtra("addMore", true);
        startActivityForResult(intent, RESULT_LOAD_SHAPE_ADD);
    }

    public void onClickEditEffect(View v) {
        try {
            // Nothing happens unless the external editor package is installed. When it is, the
            // current sticker's bitmap is saved to a temp file, and that file's path is sent to
            // the editor's activity by explicit component name. effectFile keeps the file so it
            // can be deleted when the result returns.
            if (FunctionUtil.isPackageInstalled(this, "cydaRix.photo.editor")) {
                Bitmap bitmap = canvasStickersView.getCurrentStickerView().getBitmap();
                new SaveTmpUtil(bitmap, new SaveTmpUtil.OnDone() {
                    @Override
                    public void onResult(boolean isSuccess, File file) {
                        if (!isSuccess) {
                            Toast.makeText(EditorActivity.this, "Oop! Please try again...", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Intent intent = new Intent();
                            ComponentName compName = new ComponentName("cydaRix.photo.editor", "cydaRix.photo.editor.activities.PhotoActivity");
                            intent.setComponent(compName);
                            intent.putExtra("file", file.getAbsolutePath());
                            effectFile = file;
                            startActivityForResult(intent, RESULT_LOAD_EFFECT);
                        }
                    }
                }).execute();
            }
        }
        catch (Exception e) {
            // Covers any exception thrown while reading the current sticker's bitmap or starting
            // the save.
            Toast.makeText(this, "Oop! Please try again...", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickMoreCroppedPhoto(View v) {
        Intent intent = new Intent(this, CroppedPhotoActivity.class);
        startActivityForResult(intent, RESULT_LOAD_SHAPE_CROPPED);
    }

    /**
     * Opens the system content picker for any image type; the chosen Uri is decoded in the
     * RESULT_LOAD_PHOTO branch.
     */
    public void onClickMorePhoto(View v) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, RESULT_LOAD_PHOTO);
    }

    public void onClickSticker(View v) {
        Intent intent = new Intent(this, StickersActivity.class);
        startActivityForResult(intent, RESULT_LOAD_STICKER);
    }

    public void onClickBackground(View v) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, RESULT_LOAD_BACKGROUND);

        // Right after the background picker is launched, the canvas's own click handling also
        // runs.
        canvasStickersView.performClick();
    }

    public void onClickText(View v) {
        // The dialog turns the entered text into a bitmap, which is added to the canvas like any
        // other sticker.
        new TextBitmapViewDialog(this, new TextBitmapViewDialog.OnResult() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                canvasStickersView.addStickerView(bitmap);
            }
        }).show();
    }

    private DiscreteSeekBar.OnProgressChangeListener onTransparentProgressChangeListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            // Progress maps to alpha by dividing by 100, so 30 gives 0.3. Changes are dropped
            // while no view has focus.
            if (editView != null) editView.setAlpha(value / 100f);
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }
    };

    private DataInterface onChooseBackground = new DataInterface() {
        @Override
        public void onResult(String path) {
            // Choosing an item in the background list loads its path into the canvas background,
            // the same way the default entry is loaded in onCreate.
            Picasso.with(EditorActivity.this).load(path).into(canvasStickersView.getBackgroundImageView());
        }
    };

    @Override
    public void onBackPressed() {
        // The ad library sees the back press first, and then the activity closes as usual.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
