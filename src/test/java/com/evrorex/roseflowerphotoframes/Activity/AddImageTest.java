/*
 * Robolectric tests of adding a photo in the editor: from the gallery or the camera, through the
 * uCrop screen, through SelectionActivity's trace and cut, and back as a layer. The helpers chain
 * the screens by hand: each screen is built from the intent the previous one started, and its
 * result is handed back with receiveResult. Native graphics mode gives bitmaps real pixels for the
 * size and colour checks. State is shared through NetworkUtils statics and external storage, so
 * FileProvider's cached roots are cleared before each test.
 */
package com.evrorex.roseflowerphotoframes.Activity;

import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.historyDir;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.idle;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.layer;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.layerCount;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.openEditor;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddImageTest
{
    @Before
    public void setUp() throws Exception
    {
        // Each test gets a fresh external storage directory, but FileProvider would otherwise keep
        // the roots it resolved in an earlier test.
        EditorTest.forgetFileProviderRoots();
    }

    /** A 200x150 yellow photo with a blue disc in the middle. */
    static File makePhoto(File file) throws Exception
    {
        // The disc has radius 50 and is centred at (100, 75), so any cut around the middle of the
        // photo is blue at its centre.
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.YELLOW);
        android.graphics.Paint blue = new android.graphics.Paint();
        blue.setColor(Color.BLUE);
        new Canvas(photo).drawCircle(100, 75, 50, blue);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Dialog openAddImageDialog(CropLandscapeActivity editor)
    {
        editor.findViewById(R.id.add_image_lay).performClick();
        // The dialog just opened by the add-image button is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the crop screen as the editor started it, crops, and hands its result back. */
    static void crop(CropLandscapeActivity editor, IntentForResult started) throws Exception
    {
        // 69 is the request code the editor uses when it starts the crop screen.
        assertEquals(69, started.requestCode);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        idle();
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        // The crop finishes on background work, so the helper runs up to ten rounds of idle(),
        // about one second each, until the crop activity is finishing.
        for (int i = 0; i < 10 && !crop.isFinishing(); i++)
        {
            idle();
        }
        // Hands the crop's result code and intent back to the editor as the result of the original
        // request.
        shadowOf(editor).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void galleryPhotoIsCroppedCutAlongTheTracedOutlineAndAddedAsALayer() throws Exception
    {
        File photo = makePhoto(new File(Environment.getExternalStorageDirectory(), "photo.png"));
        CropLandscapeActivity editor = openEditor(0).get();

        openAddImageDialog(editor).findViewById(R.id.action_gallery).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick is answered with a file URI to the test photo.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(editor, shadowOf(editor).getNextStartedActivityForResult());

        assertEquals(200, NetworkUtils.selectedBitmap.getWidth());
        IntentForResult select = shadowOf(editor).getNextStartedActivityForResult();
        // 10 is the request code for the selection screen that follows the crop.
        assertEquals(10, select.requestCode);
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, select.intent).setup().get();
        View trace = selection.findViewById(R.id.trace_view);
        int w = trace.getWidth(), h = trace.getHeight();
        // The four points form a diamond through the midpoints between the view's centre and its
        // edges (top, right, bottom, left), and the UP event at the top closes it.
        touch(trace, MotionEvent.ACTION_DOWN, w / 2f, h / 4f);
        touch(trace, MotionEvent.ACTION_MOVE, w * 3 / 4f, h / 2f);
        touch(trace, MotionEvent.ACTION_MOVE, w / 2f, h * 3 / 4f);
        touch(trace, MotionEvent.ACTION_MOVE, w / 4f, h / 2f);
        touch(trace, MotionEvent.ACTION_UP, w / 2f, h / 4f);
        selection.findViewById(R.id.done_button).performClick();

        // The diamond spans the middle half of the photo; outside it the cut-out is transparent.
        Bitmap cut = NetworkUtils.stickerBitmap;
        // A tolerance of 3 px allows for rounding the bounds outward and for the view-to-photo
        // scale.
        assertEquals(100, cut.getWidth(), 3);
        // The centre of the cut-out is the photo's centre, which lies inside the blue disc.
        assertEquals(Color.BLUE, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        assertEquals(Color.TRANSPARENT, cut.getPixel(1, 1));
        // Done saved exactly one PNG into the history folder.
        assertEquals(1, historyDir().list().length);
        assertTrue(selection.isFinishing());

        // The result carries no intent, so the editor has to take the cut-out from
        // NetworkUtils.stickerBitmap.
        shadowOf(editor).receiveResult(select.intent, shadowOf(selection).getResultCode(), null);
        assertEquals(1, layerCount());
        // A layer added from a cut-out is expected to be a third of the screen width.
        assertEquals(CropLandscapeActivity.screenWidth / 3, layer(0).getLayoutParams().width);

        // Opened again, the editor lists the cut-out in its history.
        openEditor(0).get();
        assertEquals(1, NetworkUtils.historyPaths.size());
    }

    @Test
    public void cameraCaptureGoesToTheCropThroughTheProviderAndCancelClosesTheDialog() throws Exception
    {
        // Registers a fake camera app so that the capture intent resolves and the editor can start
        // it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        CropLandscapeActivity editor = openEditor(0).get();

        Dialog dialog = openAddImageDialog(editor);
        dialog.findViewById(R.id.cancel_lay).performClick();
        // Cancel is expected to dismiss the dialog without starting anything.
        assertFalse(dialog.isShowing());

        openAddImageDialog(editor).findViewById(R.id.action_camera).performClick();
        IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must receive a content URI from the app's FileProvider rather than a file
        // URI.
        assertEquals("content", output.getScheme());
        assertEquals("com.evrorex.roseflowerphotoframes.provider", output.getAuthority());

        // Writing the photo to cameraFile stands for the camera app saving its picture to the
        // output the editor passed it.
        makePhoto(CropLandscapeActivity.cameraFile);
        // The capture result carries no data intent, so the editor has to read the picture from
        // the file it chose.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop(editor, shadowOf(editor).getNextStartedActivityForResult());
        assertEquals(150, NetworkUtils.selectedBitmap.getHeight());
    }

    @Test
    public void selectionWithoutOutlineKeepsTheWholePhotoAndBackingOutAddsNothing() throws Exception
    {
        CropLandscapeActivity editor = openEditor(0).get();
        // Set directly, in place of the value the crop step would leave.
        NetworkUtils.selectedBitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // As the editor starts it once the crop comes back.
        Intent select = new Intent(editor, SelectionActivity.class);
        // Recording this start on the editor lets receiveResult below deliver the result back to
        // it.
        editor.startActivityForResult(select, 10);

        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, select).setup().get();
        selection.findViewById(R.id.done_button).performClick();
        // No touches were made, so the outline is empty and cut() returns the whole 120x80 photo.
        assertEquals(120, NetworkUtils.stickerBitmap.getWidth());
        assertEquals(80, NetworkUtils.stickerBitmap.getHeight());

        // The earlier cut-out is still in NetworkUtils when the next selection opens and is left.
        selection = Robolectric.buildActivity(SelectionActivity.class, select).setup().get();
        // Backing out finishes the screen without pressing Done, after its onCreate has already
        // cleared the earlier cut-out.
        selection.onBackPressed();
        assertNull(NetworkUtils.stickerBitmap);
        // A cancelled selection is expected to add no layer.
        shadowOf(editor).receiveResult(select, Activity.RESULT_CANCELED, null);
        assertEquals(0, layerCount());
    }
}
