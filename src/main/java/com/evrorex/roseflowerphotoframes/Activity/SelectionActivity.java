/*
 * Lets the user trace a closed outline over the cropped photo and cuts the photo to it. onCreate
 * hands NetworkUtils.selectedBitmap to TraceView before layout, because TraceView's onSizeChanged
 * builds the photo-to-view matrix from that bitmap. Touches are mapped back through the inverse
 * matrix, so the outline is stored in photo pixels. Done calls cut(), leaves the result in
 * NetworkUtils.stickerBitmap for the caller and writes it as a PNG, named by the current time,
 * into the Crop History folder. It then finishes with RESULT_OK whether or not the write
 * succeeded.
 */
package com.evrorex.roseflowerphotoframes.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the cropped photo (NetworkUtils.selectedBitmap); a finger traces an outline, and Done cuts
 * the photo to it into NetworkUtils.stickerBitmap and saves the cut-out in the Crop History folder.
 */
public class SelectionActivity extends AppCompatActivity
{
    TraceView traceView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Backing out leaves no cut-out, so the editor adds no layer.
        NetworkUtils.stickerBitmap = null;
        setContentView(R.layout.activity_selection);
        traceView = (TraceView) findViewById(R.id.trace_view);
        // Must be set before the view is laid out, because onSizeChanged and onDraw read it
        // without a null check.
        traceView.bitmap = NetworkUtils.selectedBitmap;

        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The cut-out is stored before the save is tried, so the caller still gets it if
                // the write below fails.
                NetworkUtils.stickerBitmap = traceView.cut();
                // The folder is created under the external storage root; mkdirs does nothing when
                // it already exists.
                File historyDir = new File(Environment.getExternalStorageDirectory(), "Rose Flower Photo Frames" + File.separator + "Crop History");
                historyDir.mkdirs();
                try
                {
                    // Files are named by the current time in milliseconds, so a later cut-out does
                    // not overwrite an earlier one unless both are saved in the same millisecond.
                    FileOutputStream out = new FileOutputStream(new File(historyDir, System.currentTimeMillis() + ".png"));
                    // PNG keeps the transparent area outside the outline; the quality value 100 is
                    // ignored for this lossless format.
                    NetworkUtils.stickerBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                }
                catch (IOException e)
                {
                    // A failed save only shows a toast; the cut-out in stickerBitmap is still
                    // returned below.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not save to Crop History", Toast.LENGTH_SHORT).show();
                }
                // Reached on both the success and the failure path, so the caller always gets
                // RESULT_OK from Done.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the photo fitted to the view and the outline traced over it. The outline is kept in
     * the photo's own pixel coordinates.
     */
    public static class TraceView extends View
    {
        /**
         * The photo being traced; its pixel grid is the coordinate space of outline.
         */
        Bitmap bitmap;
        /**
         * Held in photo pixels rather than view pixels, so the outline still fits the photo if the
         * view is resized.
         */
        final Path outline = new Path();
        /**
         * photoToView fits the photo into the view for drawing; viewToPhoto is its inverse and
         * maps touches back into photo pixels.
         */
        final Matrix photoToView = new Matrix(), viewToPhoto = new Matrix();
        final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public TraceView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(4);
            outlinePaint.setColor(Color.RED);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
        {
            // CENTER keeps the aspect ratio and centres the photo. For example, a 200x150 photo in
            // a 400x400 view is scaled by min(2, 2.67) = 2 to 400x300 and placed 50 px from the
            // top.
            photoToView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
            // With the example above, a touch at view (200, 250) maps back to photo ((200 - 0) /
            // 2, (250 - 50) / 2) = (100, 100).
            photoToView.invert(viewToPhoto);
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            canvas.drawBitmap(bitmap, photoToView, null);
            // The outline is drawn from a view-space copy; the stored path stays in photo pixels.
            Path shown = new Path();
            outline.transform(photoToView, shown);
            canvas.drawPath(shown, outlinePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            float[] point = {event.getX(), event.getY()};
            // The mapping happens before the point is added, so every point in outline is in photo
            // pixels.
            viewToPhoto.mapPoints(point);
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch starts a fresh outline; only the most recent trace is kept
                    // and cut.
                    outline.reset();
                    outline.moveTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    outline.lineTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_UP:
                    outline.lineTo(point[0], point[1]);
                    // Closing joins the last point back to the first, so the cut area is bounded
                    // even if the finger stops short of where it started.
                    outline.close();
                    break;
            }
            invalidate();
            // Returning true for every event claims the gesture, so the following MOVE and UP
            // events keep arriving here.
            return true;
        }

        /** The photo cut to the outline's area, transparent outside it; the whole photo if no area was traced. */
        Bitmap cut()
        {
            RectF traced = new RectF();
            // Bounds of the outline in photo pixels, then rounded outward so no traced pixel is
            // lost.
            outline.computeBounds(traced, true);
            Rect bounds = new Rect();
            traced.roundOut(bounds);
            // intersect trims bounds to the photo and returns false if they don't overlap. An
            // outline off the photo, a bare tap, or no trace at all (bounds under 2 px in either
            // direction) gives back a full copy of the photo.
            if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || bounds.width() < 2 || bounds.height() < 2)
            {
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            // The result is only as large as the trimmed bounds, and a new ARGB_8888 bitmap starts
            // fully transparent.
            Bitmap cut = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cut);
            // Shifts so that photo pixel (bounds.left, bounds.top) lands at (0, 0). For bounds
            // starting at (50, 38), photo pixel (100, 75) is drawn at (50, 37), and the clip path
            // is read in those same photo coordinates.
            canvas.translate(-bounds.left, -bounds.top);
            canvas.clipPath(outline);
            canvas.drawBitmap(bitmap, 0, 0, null);
            return cut;
        }
    }
}
