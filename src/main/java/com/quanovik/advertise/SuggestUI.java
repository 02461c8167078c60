/*
 * Builds the feedback panel in code: a white panel centred on a dim background, holding a title, a
 * close icon, a multi-line text field and a SUBMIT text. Close finishes without setting a result.
 * SUBMIT sends the typed text through FbEventLogger and finishes with RESULT_OK. All sizes come
 * from the screen's pixel dimensions instead of layout resources.
 */
package com.quanovik.advertise;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.analytics.FbEventLogger;
import com.gamesdk.lib.core.base.AssetNames;
import com.gamesdk.lib.core.base.ads.house.util.ResourceLoader;

import java.util.HashMap;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Feedback screen opened from the rating dialog's MORE ADVICE. SUBMIT sends the typed advice as
 * advice_log and closes with RESULT_OK; an empty field sends nothing and the screen stays.
 */
public class SuggestUI extends Activity {

    /**
     * Kept as a field so the SUBMIT listener reads the text at the moment of the click.
     */
    private EditText adviceText;

    @Override
    protected void onCreate(@Nullable
                            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildLayout();
    }

    private void buildLayout() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The shorter screen side drives the padding and icon size, so they come out the same in
        // portrait and landscape.
        int side = Math.min(width, height);
        // If the background asset can't be read, get returns null and the window gets no drawable.
        this.getWindow().setBackgroundDrawable(ResourceLoader.from(this).get(AssetNames.Image.background()));
        RelativeLayout RootLayout = new RelativeLayout(this);

        RelativeLayout MainLayout = new RelativeLayout(this);
        // The panel takes five sixths of the width, so 1080 pixels give 900.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 250 / 300, WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        MainLayout.setLayoutParams(layoutParams);
        MainLayout.setBackgroundColor(Color.WHITE);
        // Padding is a thirtieth of the short side, which is 36 pixels on a 1080-pixel side.
        MainLayout.setPadding(side / 30, side / 30, side / 30, side / 30);

        ImageView closeView = new ImageView(this);
        // A generated id lets other views be placed BELOW this one.
        closeView.setId(View.generateViewId());
        // The close icon is a square a tenth of the short side, 108 pixels for 1080.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(side / 10, side / 10);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeView.setLayoutParams(closeParams);
        // The cast and getBitmap require the close icon asset to exist, because get returns null
        // when it can't be read.
        closeView.setImageBitmap(((BitmapDrawable) ResourceLoader.from(this).get(AssetNames.Image.closeIcon(), 1.0f)).getBitmap());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title has no layout rules, so it sits at the panel's top left, in the same row as
        // the close icon.
        TextView title = new TextView(this);
        title.setTextColor(Color.BLACK);
        title.setText("Your Advice");
        title.setTextSize((float) 20);
        title.getPaint().setFakeBoldText(true);

        adviceText = new EditText(this);
        adviceText.setId(View.generateViewId());
        adviceText.setHint("Tell us how to make the game better");
        adviceText.setMinLines(3);
        RelativeLayout.LayoutParams adviceParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Placing the field below the close icon keeps it under the top row that the icon and
        // title share.
        adviceParams.addRule(RelativeLayout.BELOW, closeView.getId());
        adviceText.setLayoutParams(adviceParams);

        TextView submitButton = new TextView(this);
        submitButton.setText("SUBMIT");
        submitButton.setTextSize((float) 18);
        submitButton.setTextColor(0xFF009688);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        submitParams.addRule(RelativeLayout.BELOW, adviceText.getId());
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The gap above SUBMIT equals the panel's padding.
        submitParams.setMargins(0, side / 30, 0, 0);
        submitButton.setLayoutParams(submitParams);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String advice = adviceText.getText().toString();
                // Empty text returns without logging or finishing, so the screen stays open;
                // whitespace alone is not empty and is sent.
                if (TextUtils.isEmpty(advice)) {
                    return;
                }
                HashMap<String, String> extras = new HashMap<>();
                extras.put("advice", advice);
                FbEventLogger.logCustomEvent("advice_log", extras);
                // The result tells the activity that opened this screen that advice was sent.
                setResult(RESULT_OK);
                finish();
            }
        });

        // The order of adding sets only the drawing order; placement comes from the layout rules
        // above.
        MainLayout.addView(title);
        MainLayout.addView(closeView);
        MainLayout.addView(adviceText);
        MainLayout.addView(submitButton);
        // RootLayout fills the window, which lets CENTER_IN_PARENT centre the panel on the screen.
        RootLayout.addView(MainLayout);
        setContentView(RootLayout);
    }
}
