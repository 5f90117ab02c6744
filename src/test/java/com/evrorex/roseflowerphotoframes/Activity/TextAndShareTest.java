/*
 * Robolectric tests, drawn with native graphics so pixels can be read, of adding text to the
 * editor and of saving and sharing the finished picture. addText drives TextActivity by hand from
 * the editor's request for a result and hands the result back to the editor; EditorTest's helpers
 * open the editor, count and read layers and run the main looper. One test checks the colour,
 * typeface and width of a text layer; the other checks that a failed save leaves the editor open,
 * and that a good save writes a PNG, finishes the editor and opens ShareActivity, which shows the
 * image and sends it.
 */
package com.evrorex.roseflowerphotoframes.Activity;

import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.idle;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.layer;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.layerCount;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.openEditor;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.resourceColor;
import static com.evrorex.roseflowerphotoframes.Activity.EditorTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndShareTest
{
    @Before
    public void setUp() throws Exception
    {
        EditorTest.forgetFileProviderRoots();
    }

    /** Opens the text screen from the editor, enters the text, picks colour and typeface by index when given, and hands the result back. */
    static void addText(CropLandscapeActivity editor, String text, int colorIndex, int typefaceIndex)
    {
        editor.findViewById(R.id.add_text_lay).performClick();
        // Robolectric only records the start, so the test builds TextActivity itself from the
        // recorded intent, which carries request code 1.
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        TextActivity textScreen = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();
        ((EditText) textScreen.findViewById(R.id.text_input)).setText(text);
        // A negative colorIndex skips both picks, so typefaceIndex is only read when a colour is
        // chosen.
        if (colorIndex >= 0)
        {
            ((LinearLayout) textScreen.findViewById(R.id.colors_row)).getChildAt(colorIndex).performClick();
            ((LinearLayout) textScreen.findViewById(R.id.typefaces_row)).getChildAt(typefaceIndex).performClick();
        }
        textScreen.findViewById(R.id.done_button).performClick();
        assertTrue(textScreen.isFinishing());
        // Delivers the text screen's result code and intent to the editor's onActivityResult, as
        // the system would once that screen finishes.
        shadowOf(editor).receiveResult(started.intent, shadowOf(textScreen).getResultCode(), shadowOf(textScreen).getResultIntent());
    }

    /**
     * Scans row by row and returns on the first exact ARGB match, so blended edge pixels of text
     * don't count; only a solid area of that colour does.
     */
    static boolean hasPixel(Bitmap bitmap, int color)
    {
        for (int y = 0; y < bitmap.getHeight(); y++)
        {
            for (int x = 0; x < bitmap.getWidth(); x++)
            {
                if (bitmap.getPixel(x, y) == color)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void textInTheChosenColourAndTypefaceBecomesALayerAndEmptyTextNone()
    {
        CropLandscapeActivity editor = openEditor(0).get();
        // Empty text comes back without adding a layer.
        addText(editor, "", -1, -1);
        assertEquals(0, layerCount());

        // Colour 3 and typeface 3 must give 0xFF1E88E5 and SERIF, as asserted below.
        addText(editor, "Rose", 3, 3);
        assertEquals(0xFF1E88E5, NetworkUtils.textColor);
        assertEquals(Typeface.SERIF, NetworkUtils.textTypeface);
        assertEquals(1, layerCount());
        // A text layer is laid out at half the screen width.
        assertEquals(CropLandscapeActivity.screenWidth / 2, layer(0).getLayoutParams().width);
        assertTrue(hasPixel(((BitmapDrawable) layer(0).getDrawable()).getBitmap(), 0xFF1E88E5));
    }

    @Test
    public void doneSavesTheCanvasAsPngAndTheShareScreenShowsAndSendsIt() throws Exception
    {
        CropLandscapeActivity editor = openEditor(4).get();
        // Lets the frame image finish loading before stickers and text are added over it.
        idle();
        editor.findViewById(R.id.add_stickers_lay).performClick();
        tapItem(editor, R.id.stickers_recycler_view, 0);
        addText(editor, "Rose", 0, 1);
        idle();

        // A save that fails says so and keeps the editor open for another try.
        File album = new File(Environment.getExternalStorageDirectory(), "Rose Flower Photo Frames/Saved Album");
        album.getParentFile().mkdirs();
        assertTrue(album.createNewFile());
        // Clearing recorded starts means the null check below sees only what this click started.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.done_lay).performClick();
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Removing the file lets the next save create the directory.
        album.delete();

        editor.findViewById(R.id.done_lay).performClick();
        // A successful save records the written file's path in NetworkUtils.
        File saved = new File(NetworkUtils.savedImagePath);
        assertEquals("Saved Album", saved.getParentFile().getName());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the canvas layout's width, so the whole canvas is saved at its on-screen
        // size.
        assertEquals(CropLandscapeActivity.mainHoldLayout.getWidth(), png.getWidth());
        // A pixel 5 px in from the bottom-right corner must show the frame's colour.
        assertEquals(resourceColor(R.drawable.frame5), png.getPixel(png.getWidth() - 5, png.getHeight() - 5));
        // At screenWidth / 8 on both axes the sticker's colour must show, e.g. at (135, 135) on a
        // 1080 px screen.
        assertEquals(resourceColor(R.drawable.sticker_1), png.getPixel(CropLandscapeActivity.screenWidth / 8, CropLandscapeActivity.screenWidth / 8));
        // 0xFFD81B60 is the colour that index 0 gives the text.
        assertTrue("the text is in it", hasPixel(png, 0xFFD81B60));
        assertTrue(editor.isFinishing());

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        assertEquals(png.getWidth(), shown.getWidth());

        share.findViewById(R.id.share_button).performClick();
        // The share button starts a chooser whose EXTRA_INTENT holds the send intent.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI from the app's file provider, with read permission
        // granted to the receiver.
        assertEquals("com.evrorex.roseflowerphotoframes.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(saved.getName()));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
