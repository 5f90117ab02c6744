/*
 * Collects a piece of text together with its colour and typeface for the editor. Colour swatches
 * are built from the text_colors array resource, and typeface buttons from the two parallel
 * arrays. Each tap goes through pickColor or pickTypeface, which stores the choice in NetworkUtils
 * and previews it on the input field. The first colour and first typeface are chosen on creation,
 * and Done returns only the text, in the "TADA" extra, with RESULT_OK.
 */
package com.evrorex.roseflowerphotoframes.Activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evrorex.roseflowerphotoframes.R;
import com.evrorex.roseflowerphotoframes.Utility.NetworkUtils;

/**
 * Asks for a text, its colour and its typeface. Done returns the text in the "TADA" extra and
 * leaves the colour and typeface in NetworkUtils for the editor.
 */
public class TextActivity extends AppCompatActivity
{
    /**
     * Parallel to typefaceNames: the entries at index i of both arrays describe the same face, so
     * the two arrays must keep the same length and order.
     */
    static final Typeface[] typefaces = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
    static final String[] typefaceNames = {"Default", "Bold", "Sans", "Serif", "Mono"};

    EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = (EditText) findViewById(R.id.text_input);

        LinearLayout colorsRow = (LinearLayout) findViewById(R.id.colors_row);
        // The TypedArray is read inside the loop and again for the default colour below, so it is
        // recycled only after both reads.
        TypedArray colors = getResources().obtainTypedArray(R.array.text_colors);
        for (int i = 0; i < colors.length(); i++)
        {
            // Color.BLACK is used for any entry that cannot be read as a colour.
            final int color = colors.getColor(i, Color.BLACK);
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pickColor(color);
                }
            });
            // A width of 0 with weight 1 gives each swatch an equal share of the row's width.
            colorsRow.addView(swatch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // A colour and typeface are always picked, so the text never comes out invisible.
        pickColor(colors.getColor(0, Color.BLACK));
        colors.recycle();

        LinearLayout typefacesRow = (LinearLayout) findViewById(R.id.typefaces_row);
        for (int i = 0; i < typefaces.length; i++)
        {
            // Captured in a final local so that each button's listener keeps its own face.
            final Typeface typeface = typefaces[i];
            Button button = new Button(this);
            button.setText(typefaceNames[i]);
            button.setTypeface(typeface);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pickTypeface(typeface);
                }
            });
            typefacesRow.addView(button);
        }
        // The first entry, Default, is chosen so the editor has a typeface even if none is tapped.
        pickTypeface(typefaces[0]);

        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the text travels in the result; the editor reads the colour and typeface
                // from NetworkUtils.
                setResult(RESULT_OK, new Intent().putExtra("TADA", textInput.getText().toString()));
                finish();
            }
        });
    }

    /**
     * The single place a colour is set, which keeps NetworkUtils and the on-screen preview in
     * step.
     */
    void pickColor(int color)
    {
        NetworkUtils.textColor = color;
        textInput.setTextColor(color);
    }

    void pickTypeface(Typeface typeface)
    {
        NetworkUtils.textTypeface = typeface;
        textInput.setTypeface(typeface);
    }
}
