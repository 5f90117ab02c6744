/*
 * Shows the image file the editor saved and shares it with other apps. The path in
 * NetworkUtils.savedImagePath is decoded for display. On Share, it is wrapped in a content URI
 * from the FileProvider whose authority is the package name plus ".provider", and the read-grant
 * flag lets the receiving app open that URI.
 */
package com.evrorex.roseflowerphotoframes.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;

import java.io.File;

/**
 * Shows the picture the editor saved (NetworkUtils.savedImagePath) and shares it.
 */
public class ShareActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(NetworkUtils.savedImagePath));

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_SEND with an EXTRA_STREAM URI is the standard form for sharing one
                // attachment.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                // getUriForFile throws IllegalArgumentException if the file lies outside the paths
                // configured for this provider.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareActivity.this,
                        getPackageName() + ".provider", new File(NetworkUtils.savedImagePath)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A chooser is shown every time, so no default app is remembered for the share.
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });
    }
}
