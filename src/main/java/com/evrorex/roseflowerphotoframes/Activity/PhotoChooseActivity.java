package com.evrorex.roseflowerphotoframes.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrorex.roseflowerphotoframes.App_Application;
import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;

/**
 * Shows the frame tapped in the grid and leads on to the editor with it as the background.
 */
public class PhotoChooseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_choose);

        // The grid lists the frames in rows of three, one of each type, so the tapped frame is
        // number position / 3 of the ten frames of its type in bgFrameIds.
        NetworkUtils.selectedBgIndex = NetworkUtils.selectedFrameType * 10 + NetworkUtils.selectedFramePosition / 3;
        App_Application.imageLoader.displayImage("drawable://" + NetworkUtils.bgFrameIds[NetworkUtils.selectedBgIndex],
                (ImageView) findViewById(R.id.frame_image));

        findViewById(R.id.choose_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The editor takes its background from NetworkUtils.selectedBgIndex, so the intent
                // carries no extra.
                startActivity(new Intent(PhotoChooseActivity.this, CropLandscapeActivity.class));
            }
        });
    }
}
