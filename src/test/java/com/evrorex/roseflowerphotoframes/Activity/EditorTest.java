/*
 * Robolectric tests of the editor, CropLandscapeActivity, and of the frame screens that lead to
 * it, plus static helpers that AddImageTest also imports. The helpers open the editor with a
 * chosen background index, tap recycler items and send touches. They also count and fetch
 * StickerLayer children of the static mainHoldLayout, and sample centre pixels so that what is
 * shown can be compared with a drawable resource. The editor keeps its layouts and sizes in static
 * fields, so each test reads them only after opening a fresh editor.
 */
package com.evrorex.roseflowerphotoframes.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;
import com.evrorex.roseflowerphotoframes.Utility.StickerLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest
{
    /** Lets the image loader's background threads deliver their images. */
    static void idle() throws InterruptedException
    {
        // About one second in total: fifty rounds that run queued main-thread work, with a 20 ms
        // sleep between rounds so background decodes can post their results.
        for (int i = 0; i < 50; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** FileProvider caches its roots statically, but each test has its own external storage. */
    static void forgetFileProviderRoots() throws Exception
    {
        // The private static field is reached by reflection; clearing it makes the next
        // getUriForFile resolve roots from the current storage path.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static ActivityController<CropLandscapeActivity> openEditor(int backgroundIndex)
    {
        // The editor's background is chosen through this static index, so it is set before the
        // activity is built.
        NetworkUtils.selectedBgIndex = backgroundIndex;
        return Robolectric.buildActivity(CropLandscapeActivity.class).setup();
    }

    static void tapItem(CropLandscapeActivity editor, int recyclerId, int position) throws InterruptedException
    {
        RecyclerView list = editor.findViewById(recyclerId);
        // Scrolling first makes sure the item is laid out; findViewHolderForAdapterPosition
        // returns null for positions that have no bound view.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static int layerCount()
    {
        int count = 0;
        for (int i = 0; i < CropLandscapeActivity.mainHoldLayout.getChildCount(); i++)
        {
            // Counts only StickerLayer children, skipping the canvas's other views.
            count += CropLandscapeActivity.mainHoldLayout.getChildAt(i) instanceof StickerLayer ? 1 : 0;
        }
        return count;
    }

    static StickerLayer layer(int index)
    {
        // Assumes the first two children of the canvas are fixed views, so layer number index sits
        // at child 2 + index.
        return (StickerLayer) CropLandscapeActivity.mainHoldLayout.getChildAt(2 + index);
    }

    /** The colour in the middle of what an image view shows, and of a drawable resource. */
    static int shownColor(ImageView view)
    {
        // Assumes the view holds a BitmapDrawable; any other drawable fails the test with a
        // ClassCastException.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    static int resourceColor(int drawableId)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void touch(View view, int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        // Dispatched straight to the view, so x and y are in the view's own coordinates and no
        // parent hit-testing is involved.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static File historyDir()
    {
        // Must match the folder SelectionActivity writes cut-outs into.
        return new File(Environment.getExternalStorageDirectory(), "Rose Flower Photo Frames/Crop History");
    }

    @Test
    public void tappedFrameIsShownThenBecomesTheEditorsBackground() throws Exception
    {
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        RecyclerView grid = frames.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();

        PhotoChooseActivity choose = Robolectric.buildActivity(PhotoChooseActivity.class, shadowOf(frames).getNextStartedActivity()).setup().get();
        idle();
        // Position 5 is the second tall frame: frame22.
        assertEquals(21, NetworkUtils.selectedBgIndex);
        assertEquals(resourceColor(R.drawable.frame22), shownColor((ImageView) choose.findViewById(R.id.frame_image)));

        choose.findViewById(R.id.choose_button).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        CropLandscapeActivity editor = Robolectric.buildActivity(CropLandscapeActivity.class, next).setup().get();
        idle();
        assertEquals(resourceColor(R.drawable.frame22), shownColor((ImageView) editor.findViewById(R.id.bg_frame)));
    }

    @Test
    public void editorOpensSizedFromTheDisplayWithPanelsHiddenAndHistoryRead() throws Exception
    {
        historyDir().mkdirs();
        // Puts one PNG in the history folder before the editor opens, so its history list should
        // hold exactly one path.
        BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.rose3)
                .compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(historyDir(), "cut.png")));
        CropLandscapeActivity editor = openEditor(0).get();
        int width = CropLandscapeActivity.screenWidth, height = CropLandscapeActivity.screenHeight;

        // The options column takes an eighth of the screen width at full height, and the canvas
        // gets the remaining width.
        assertEquals(width / 8, editor.findViewById(R.id.options_lay).getWidth());
        assertEquals(height, editor.findViewById(R.id.options_lay).getHeight());
        assertEquals(width - width / 8, CropLandscapeActivity.mainHoldLayout.getWidth());
        // All four picker panels start hidden.
        for (int panel : new int[]{R.id.frames_lay, R.id.stickers_lay, R.id.bgs_lay, R.id.history_lay})
        {
            assertEquals(View.GONE, editor.findViewById(panel).getVisibility());
        }
        assertEquals(1, NetworkUtils.historyPaths.size());

        // The history button opens the panel; tapping the image adds it as a layer a third of the width.
        editor.findViewById(R.id.hist_lay).performClick();
        assertEquals(View.VISIBLE, CropLandscapeActivity.historyLayout.getVisibility());
        tapItem(editor, R.id.history_recycler_view, 0);
        assertEquals(1, layerCount());
        // A layer added from history is a third of the screen width, and the history panel closes
        // after the pick.
        assertEquals(width / 3, layer(0).getLayoutParams().width);
        assertEquals(View.GONE, CropLandscapeActivity.historyLayout.getVisibility());
    }

    @Test
    public void panelButtonsToggleOnePanelAtATimeAndEmptyHistorySaysSo()
    {
        CropLandscapeActivity editor = openEditor(0).get();
        View frames = CropLandscapeActivity.framesLayout, stickers = CropLandscapeActivity.stickersLayout,
                backgrounds = CropLandscapeActivity.backgroundsLayout, history = CropLandscapeActivity.historyLayout;

        // Each panel button shows its own panel and hides the others; pressing the button of the
        // panel already shown hides it.
        editor.findViewById(R.id.add_frame_lay).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        editor.findViewById(R.id.add_stickers_lay).performClick();
        assertEquals(View.GONE, frames.getVisibility());
        assertEquals(View.VISIBLE, stickers.getVisibility());
        editor.findViewById(R.id.bg_lay).performClick();
        assertEquals(View.GONE, stickers.getVisibility());
        assertEquals(View.VISIBLE, backgrounds.getVisibility());
        editor.findViewById(R.id.bg_lay).performClick();
        assertEquals(View.GONE, backgrounds.getVisibility());

        editor.findViewById(R.id.add_frame_lay).performClick();
        // With an empty history folder, the history button shows a toast instead of a panel and
        // still closes the frames panel that was open.
        editor.findViewById(R.id.hist_lay).performClick();
        assertEquals("No History Image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(View.GONE, frames.getVisibility());
    }

    @Test
    public void roseFramesAndStickersAreAddedAsLayersAndBackgroundsReplaceTheCanvas() throws Exception
    {
        CropLandscapeActivity editor = openEditor(0).get();
        // Rose frames are expected to be added a quarter of the screen width wide.
        int quarter = CropLandscapeActivity.screenWidth / 4;

        editor.findViewById(R.id.add_frame_lay).performClick();
        tapItem(editor, R.id.frames_recycler_view, 2);
        editor.findViewById(R.id.add_stickers_lay).performClick();
        // Position 40 counts from 0, so it is expected to show sticker_41.
        tapItem(editor, R.id.stickers_recycler_view, 40);

        assertEquals(2, layerCount());
        assertEquals(quarter, layer(0).getLayoutParams().width);
        assertEquals(resourceColor(R.drawable.rose3), shownColor(layer(0)));
        assertEquals(resourceColor(R.drawable.sticker_41), shownColor(layer(1)));
        assertEquals(View.GONE, CropLandscapeActivity.stickersLayout.getVisibility());

        editor.findViewById(R.id.bg_lay).performClick();
        // Position 17 counts from 0, so it is expected to show frame18 as the new background.
        tapItem(editor, R.id.bgs_recycler_view, 17);
        // The new background is loaded in the background, so the test waits before sampling it.
        idle();
        assertEquals(resourceColor(R.drawable.frame18), shownColor((ImageView) editor.findViewById(R.id.bg_frame)));
        assertEquals(View.GONE, CropLandscapeActivity.backgroundsLayout.getVisibility());
    }

    @Test
    public void dragMovesALayerAndATapClosesPanelsAndDeselects() throws Exception
    {
        CropLandscapeActivity editor = openEditor(0).get();
        editor.findViewById(R.id.add_frame_lay).performClick();
        tapItem(editor, R.id.frames_recycler_view, 0);
        StickerLayer layer = layer(0);

        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        // The move is 50 px right and 30 px down from the down point, which passes the touch slop,
        // so the layer moves from x, y = 0 to 50, 30.
        touch(layer, MotionEvent.ACTION_MOVE, 60, 40);
        touch(layer, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(50, layer.getX(), 0.5);
        assertEquals(30, layer.getY(), 0.5);
        assertTrue("a dragged layer stays selected", layer.isSelected());

        editor.findViewById(R.id.add_stickers_lay).performClick();
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        // A down and up with no movement counts as a click; the editor is expected to deselect the
        // layer and close the open stickers panel.
        touch(layer, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(layer.isSelected());
        assertEquals(View.GONE, CropLandscapeActivity.stickersLayout.getVisibility());
    }

    @Test
    public void dpadCentreConfirmsLayersClosingReleasesThemAndBackFinishes() throws Exception
    {
        ActivityController<CropLandscapeActivity> controller = openEditor(0);
        CropLandscapeActivity editor = controller.get();
        editor.findViewById(R.id.add_frame_lay).performClick();
        tapItem(editor, R.id.frames_recycler_view, 0);
        touch(layer(0), MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(layer(0).isSelected());

        // DPAD_CENTER is expected to be consumed and to confirm the layers, so none stays
        // selected.
        assertTrue(editor.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertFalse(layer(0).isSelected());

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Taking the editor through destroy is expected to remove every layer from the static
        // canvas.
        controller.pause().stop().destroy();
        assertEquals(0, layerCount());
    }
}
