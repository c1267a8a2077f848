/*
 * Robolectric tests that drive the editor screen through its buttons and check the canvas, its
 * layers and the files it saves. Each test gets a fresh EditorActivity and its CanvasStickersView,
 * found as the first child of the region screen. The helpers answer started activities with
 * solid-color PNGs, tap the first cell of a picker grid, send touches, and poll the main looper
 * until a condition holds. Ad calls are checked through log lines tagged StartAppAd.
 */
package cydaRix.photo.frame.activities;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cydaRix.photo.frame.R;
import cydaRix.photo.frame.libs.sticker.views.CanvasStickersView;
import cydaRix.photo.frame.libs.sticker.views.StickerView;
import cydaRix.photo.frame.utils.DataSingletonUtil;
import cydaRix.photo.frame.utils.FunctionUtil;
import cydaRix.photo.frame.utils.SaveBitmapUtil;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /**
     * Field initializers run for each test instance, so every test starts from a newly created
     * editor.
     */
    private EditorActivity editor = Robolectric.setupActivity(EditorActivity.class);
    private CanvasStickersView canvas = (CanvasStickersView) ((ViewGroup) editor.findViewById(R.id.regionScreen)).getChildAt(0);

    /**
     * Polls up to 300 times, sleeping 10 ms and advancing the main looper by one second in each
     * round, so background saves and image loads can deliver. It fails if the condition is still
     * false at the end.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent answer(Activity activity, Object result) throws Exception {
        // An Integer means a color: it becomes a 60x40 PNG of that color in a temp file, wrapped
        // in an intent that carries its URI, its path and a "result" flag.
        if (result instanceof Integer) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor((Integer) result);
            File file = File.createTempFile("photo", ".png");
            file.deleteOnExit();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
            result = new Intent().setData(Uri.fromFile(file)).putExtra("path", file.getPath()).putExtra("result", true);
        }
        // Takes the next pending started-for-result request off the list and answers it; a null
        // result is sent as a cancel.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, (Intent) result);
        return (Intent) result;
    }

    static Intent tapFirst(Activity list) {
        ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        return shadowOf(list).getResultIntent();
    }

    static void touch(View layer, int action, float x) {
        // Only x varies. y is fixed at 1, so a touch near the right edge lands inside the delete
        // square.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    private Activity click(String button, Class<? extends Activity> screen) {
        ArrayList<View> found = new ArrayList<>();
        editor.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // With a screen class, builds that activity from the intent the editor just started. peek
        // leaves the request pending, so answer can still consume it.
        return screen == null ? editor : Robolectric.buildActivity(screen, shadowOf(editor).peekNextStartedActivityForResult().intent).setup().get();
    }

    private int background() {
        // Top-left pixel of the flattened canvas, where only the background shows unless a layer
        // covers it.
        return canvas.generateBitmap().getPixel(0, 0);
    }

    private Bitmap layer() {
        return canvas.getCurrentStickerView().getBitmap();
    }

    @Test
    public void opensWithBackgroundsAndClosesOnBack() throws Exception {
        ViewGroup strip = (ViewGroup) editor.findViewById(R.id.recyclerBackground);
        // Three background items are expected, and the canvas is expected to be square, as tall as
        // the screen is wide.
        assertEquals(3, strip.getChildCount());
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, canvas.getHeight());
        // The first and third background assets are expected to have these top-left colors.
        await(() -> background() == rgb(40, 90, 200));
        strip.getChildAt(2).performClick();
        await(() -> background() == rgb(240, 140, 30));
        editor.onBackPressed();
        // Entry 0 is necessarily the ad's construction log, so entry 1 is the first call made on
        // it.
        assertEquals("onBackPressed", ShadowLog.getLogsForTag("StartAppAd").get(1).msg);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void layersMoveFadeAndDelete() throws Exception {
        // A cancelled photo pick must add no layer; the red photo then becomes the current layer.
        answer(click("Photo", null), null);
        answer(click("Photo", null), RED);
        StickerView first = canvas.getCurrentStickerView();
        ((SeekBar) editor.findViewById(R.id.seekBarTransparent)).setProgress(40);
        // Progress 40 is expected to become an alpha of 0.4 on the current layer.
        assertEquals(0.4f, first.getAlpha(), 0.001);
        await(() -> first.getWidth() > 0);
        // A down at x 10 and a move to 25 should translate the layer by 15.
        touch(first, MotionEvent.ACTION_DOWN, 10);
        touch(first, MotionEvent.ACTION_MOVE, 25);
        assertEquals(15, first.getTranslationX(), 0.001);
        // A down near the right edge while selected hits the delete square, leaving only the
        // background.
        touch(first, MotionEvent.ACTION_DOWN, first.getWidth() - 1);
        assertEquals(1, canvas.getChildCount());
        answer(click("Background", null), GREEN);
        await(() -> background() == GREEN);
        // With its layer deleted, the transparency row is expected to be hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.llTransparent).getVisibility());

        // Fit should let the region fill its parent's height; 1 : 1 should make it square again.
        click("Fit", null);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, editor.findViewById(R.id.regionScreen).getLayoutParams().height);
        click("1 : 1", null);
        assertEquals(canvas.getWidth(), editor.findViewById(R.id.regionScreen).getLayoutParams().height);
    }

    @Test
    public void savesTheCanvasAsShown() throws Exception {
        answer(click("Photo", null), YELLOW);
        await(() -> canvas.getCurrentStickerView().getWidth() > 0);
        View save = editor.findViewById(R.id.toolSave);
        save.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The first file in the photo folder is taken as the saved image; a point inside the
        // centered layer should be yellow.
        File saved = SaveBitmapUtil.SaveType.PHOTO.getFolder().listFiles()[0];
        Bitmap bitmap = FunctionUtil.getBitmapFromFile(saved.getPath());
        assertEquals(YELLOW, bitmap.getPixel(canvas.getWidth() / 2 + 29, canvas.getHeight() / 2 - 20));
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the saved dialog is expected to lead to a third StartAppAd log line, with the
        // save button visible again.
        await(() -> ShadowLog.getLogsForTag("StartAppAd").size() == 3);
        assertEquals(View.VISIBLE, save.getVisibility());

        // Moving the photo folder away and putting a plain file at its path makes the next save
        // fail, which should show the error toast.
        saved.getParentFile().renameTo(new File(saved.getParent() + "Old"));
        saved.getParentFile().createNewFile();
        save.performClick();
        await(() -> "Something wrong! Please try again...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addsTextLayers() throws Exception {
        // The empty entry closes without adding a layer, so two text layers join the background.
        for (String text : new String[] {"Hi", "Hello", ""}) {
            click("Text", null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(text);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> !dialog.isShowing());
        }
        assertEquals(3, canvas.getChildCount());
        // The current layer is still the "Hello" text, which is wider than the "Hi" layer at index
        // 1.
        assertTrue(layer().getWidth() > ((StickerView) canvas.getChildAt(1)).getBitmap().getWidth());
    }

    @Test
    public void addsStickersAndCrops() throws Exception {
        // The path picked from the sticker grid is handed to the editor, which should add that
        // asset as the new layer.
        answer(editor, tapFirst(click("Sticker", StickersActivity.class)));
        assertTrue(FunctionUtil.getBitmapFromAsset(editor, "stickers/purple_triangle.png").sameAs(layer()));
        // A cancelled sticker pick must add nothing.
        answer(click("Sticker", null), null);
        for (String button : new String[] {"Shape", "Frame"}) {
            Activity crop = click(button, button.equals("Shape") ? PhotoShapeCropActivity.class : PhotoFrameCropActivity.class);
            // Answers the cropper's own image pick with a blue photo; once it finishes, its result
            // is passed back to the editor.
            answer(crop, BLUE);
            await(crop::isFinishing);
            answer(editor, shadowOf(crop).getResultIntent());
            assertEquals(BLUE, layer().getPixel(20, 20));
        }
        // Child 2 is the shape crop, transparent at its corner; the current frame crop shows the
        // frame asset's color there.
        assertEquals(0, ((StickerView) canvas.getChildAt(2)).getBitmap().getPixel(0, 0));
        assertEquals(rgb(90, 60, 30), layer().getPixel(0, 0));
        answer(editor, tapFirst(click("Cropped", CroppedPhotoActivity.class)));
        // Background, sticker, two crops and one saved crop make five children.
        assertEquals(5, canvas.getChildCount());

        // A crop started without addMore stores the file in the singleton and opens a new editor.
        // That editor should clear selectedFile and show the crop as its only layer.
        Activity crop = Robolectric.setupActivity(PhotoShapeCropActivity.class);
        answer(crop, BLUE);
        await(crop::isFinishing);
        Activity another = Robolectric.buildActivity(EditorActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        assertNull(DataSingletonUtil.getInstance().selectedFile);
        assertEquals(2, ((ViewGroup) ((ViewGroup) another.findViewById(R.id.regionScreen)).getChildAt(0)).getChildCount());
    }

    @Test
    public void effectAppReplacesTheLayer() throws Exception {
        answer(click("Photo", null), RED);
        click("Effect", null);
        // Without the effects app installed, Effect should start nothing.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        shadowOf(editor.getPackageManager()).addPackage("cydaRix.photo.editor");
        click("Effect", null);
        await(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals("cydaRix.photo.editor.activities.PhotoActivity", request.getComponent().getClassName());
        // The layer is handed over as a file that must match it, and a cancel should delete that
        // file.
        assertTrue(FunctionUtil.getBitmapFromFile(request.getStringExtra("file")).sameAs(layer()));
        answer(editor, null);
        assertFalse(new File(request.getStringExtra("file")).exists());
        click("Effect", null);
        await(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        // A blue result should replace the layer's pixels, and the returned file should be deleted
        // too.
        Intent edited = answer(editor, BLUE);
        assertEquals(BLUE, layer().getPixel(0, 0));
        assertFalse(new File(edited.getStringExtra("path")).exists());
    }
}
