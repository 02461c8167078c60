/*
 * Shows a rating dialog over the app's background image: a white panel with a logo and title bar,
 * a row of stars, SUBMIT, MORE ADVICE and a close icon. buildLayout picks a landscape or portrait
 * geometry from the display size, and both branches wire the same behavior. Picking a star stores
 * the mark in the rating field and toggles SUBMIT. SUBMIT reads that field, logs the score through
 * FbEventLogger when it is at least 1, opens the store page for scores above 3.0, sets isSubmit in
 * the type_Evaluate preferences and closes. MORE ADVICE opens SuggestUI, and the close icon just
 * finishes.
 */
package com.quanovik.advertise;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gamesdk.lib.core.DebugLog;
import com.gamesdk.lib.core.base.AppHolder;
import com.gamesdk.lib.core.base.AssetNames;
import com.gamesdk.lib.core.base.ads.house.util.ResourceLoader;
import com.gamesdk.lib.core.base.media.IconCache;
import com.c.analytics.FbEventLogger;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;

public class GradeUI extends Activity {

    /**
     * Set to this in onCreate before buildLayout runs; buildLayout and the click handlers use it
     * for system services, resources and startActivity.
     */
    private Context context = null;
    private StarIconView starView;
    /**
     * Last mark reported by the star listener and read by the SUBMIT handler; it stays 0 until the
     * user picks a star.
     */
    private float rating = 0;
    /**
     * Assigned in buildLayout after the star listener is registered; the listener only runs on
     * later touches, by which time this field is set.
     */
    private TextView submitButton = null;

    @Override
    protected void onCreate(@Nullable
                            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Anything thrown outside buildLayout's inner try, such as the display lookup, the window
        // background or setContentView, lands here and closes the activity.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Called from onCreate; measures the screen once and builds the whole view tree, then installs
     * it with setContentView.
     */
    public void buildLayout() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        this.getWindow().setBackgroundDrawable(ResourceLoader.from(context).get(AssetNames.Image.background()));
        IconCache.instance().register(this);
        RelativeLayout RootLayout = new RelativeLayout(context);
        RootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout MainLayout = new RelativeLayout(context);
        try {
            // Landscape or square screens take this branch and portrait takes the else branch. At
            // 1920x1080 the panel is 1920*212/300 = 1356 by 1080*180/300 = 648 px, centered.
            if (width >= height) {
                MainLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 212 / 300, height * 180 / 300);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                MainLayout.setBackgroundColor(Color.WHITE);
                MainLayout.setLayoutParams(layoutParams);
                RelativeLayout logoBarLayout = new RelativeLayout(this);
                logoBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ImageView imageView = new ImageView(this);
                // Fixed id so the title can be placed RIGHT_OF the logo; the portrait branch
                // reuses the same 10000.
                imageView.setId(10000);
                // The logo is a square one seventh of the screen height, 154 px on a 1080 px tall
                // screen.
                RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(height / 7, height / 7);
                imageparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imageparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                imageparams.setMargins(height / 60, 0, 0, 0);
                imageView.setLayoutParams(imageparams);
                imageView.setImageBitmap(IconCache.instance().getLogo(this));

                TextView title = new TextView(this);
                title.setTextColor(Color.BLACK);
                title.setText("Enjoying This Game?");
                title.setTextSize(20);
                title.getPaint().setFakeBoldText(true);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.RIGHT_OF, 10000);
                titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                titleParams.setMargins(height / 80, 0, 0, 0);
                title.setLayoutParams(titleParams);
                logoBarLayout.addView(imageView);
                logoBarLayout.addView(title);

                TextView top = new TextView(this);
                top.setTextSize(17);
                top.setText("Tap a star to rate it.");
                RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The top margin height/7 equals the logo size, so the hint starts just under the
                // logo bar (154 px at 1080 tall); the left inset is a tenth of the width.
                topParams.setMargins(width / 10, height / 7, 0, 0);
                top.setLayoutParams(topParams);

                RelativeLayout starLayout = new RelativeLayout(this);
                // The star holder is half the screen width and centered in the panel; the star
                // view inside it centers horizontally.
                RelativeLayout.LayoutParams starParams = new RelativeLayout.LayoutParams(width / 2, WRAP_CONTENT);
                starParams.addRule(CENTER_IN_PARENT);
                starLayout.setLayoutParams(starParams);
                starView = new StarIconView(this);
                starView.setPointIntegerMark(true);
                starView.setOnStarChangeListener(new StarIconView.OnStarChangeListener() {
                    @Override
                    public void onStarChange(float mark) {
                        DebugLog.print("分数为:" + mark);
                        rating = mark;
                        if (mark > 0) {
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(0xFF009688);

                        } else {
                            submitButton.setEnabled(false);
                            submitButton.setTextColor(0xFFDEDEDE);
                        }
                    }
                });
                RelativeLayout.LayoutParams layoutParamsstar = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                layoutParamsstar.addRule(RelativeLayout.CENTER_HORIZONTAL);
                starView.setLayoutParams(layoutParamsstar);
                starLayout.addView(starView);

                submitButton = new TextView(this);
                submitButton.setText("SUBMIT");
                // Starts disabled with the default text color until the star listener reports a
                // positive mark.
                submitButton.setEnabled(false);
                submitButton.setTextSize(18);

                RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                // Bottom-right of the panel, inset by a twentieth of the width and a thirtieth of
                // the height (96 and 36 px at 1920x1080).
                submitParams.setMargins(0, 0, width / 20, height / 30);
                submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                submitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                submitButton.setLayoutParams(submitParams);
                submitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The cast truncates toward zero, so 0.5 counts as no rating. For
                            // example, 4.0 logs "4.0" and opens the store, while 3.0 logs but
                            // stays in the app.
                            if ((int) rating > 0) {
                                //打绿点上传
                                FbEventLogger.logGameScore(String.valueOf(rating));
                                //若打的星星数大于3，则直接跳转谷歌商店去评价
                                if (rating > 3.0f) {
                                    // The explicit package limits the intent to the Play Store
                                    // app; if it cannot start, the catch below still finishes but
                                    // skips the preference write.
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    storeIntent.setPackage("com.android.vending");
                                    context.startActivity(storeIntent);
                                }
                            }
                            // Written on every path that gets this far, whatever the score;
                            // commit() writes synchronously before the activity finishes.
                            AppHolder.getContext().getSharedPreferences("type_Evaluate", Context.MODE_PRIVATE).edit().putBoolean("isSubmit", true).commit();
                            GradeUI.this.finish();
                        } catch (Exception e) {
                            DebugLog.printException(e);
                            GradeUI.this.finish();
                        } catch (Error e) {
                            GradeUI.this.finish();
                        }
                    }
                });

                TextView more = new TextView(this);
                more.setTextSize(18);
                more.setTextColor(0xFF009688);
                more.setText("MORE ADVICE");
                RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                // Mirrors SUBMIT: bottom-left with the same insets.
                moreParams.setMargins(width / 20, 0, 0, height / 30);
                moreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                moreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                more.setLayoutParams(moreParams);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Landscape opens SuggestUI with plain startActivity, while the portrait
                        // branch uses startActivityForResult with request code 1.
                        Intent intent = new Intent(GradeUI.this, SuggestUI.class);
                        startActivity(intent);
                    }
                });

                ImageView imageView1 = new ImageView(this);
                // The close icon is a square a tenth of the screen height, pinned to the panel's
                // top-right corner.
                RelativeLayout.LayoutParams imageparams1 = new RelativeLayout.LayoutParams(height / 10, height / 10);
                imageparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageparams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                imageView1.setLayoutParams(imageparams1);
                // ResourceLoader's drawable is cast to BitmapDrawable to get its bitmap; a
                // ClassCastException here is caught by the outer handler.
                imageView1.setImageBitmap(((BitmapDrawable) ResourceLoader.from(context).get(AssetNames.Image.closeIcon(), 1.0f)).getBitmap());
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // Add order decides drawing order only; positions come from each child's layout
                // rules.
                MainLayout.addView(imageView1);
                MainLayout.addView(starLayout);
                MainLayout.addView(submitButton);
                MainLayout.addView(more);
                MainLayout.addView(logoBarLayout);
                MainLayout.addView(top);

            } else {
                MainLayout = new RelativeLayout(context);
                // Portrait sizing, for example 1080x1920: the panel is 1080*250/300 = 900 by
                // 1920*212/500 = 814 px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * 250 / 300, height * 212 / 500);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                MainLayout.setBackgroundColor(Color.WHITE);
                MainLayout.setLayoutParams(layoutParams);
                RelativeLayout logoBarLayout = new RelativeLayout(this);
                logoBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ImageView imageView = new ImageView(this);
                // In portrait the logo scales with width instead of height, giving 1080/8 = 135
                // px.
                RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(width / 8, width / 8);

                imageView.setId(10000);
                imageparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imageparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                imageparams.setMargins(width / 60, 0, 0, 0);
                imageView.setLayoutParams(imageparams);

                imageView.setImageBitmap(IconCache.instance().getLogo(this));

                TextView title = new TextView(this);
                title.setText("Enjoying This Game?");
                title.setTextColor(Color.BLACK);
                title.setTextSize(15);
                title.getPaint().setFakeBoldText(true);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                titleParams.setMargins(width / 80, 0, 0, 0);
                titleParams.addRule(RelativeLayout.RIGHT_OF, 10000);
                titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                title.setLayoutParams(titleParams);
                RelativeLayout starLayout = new RelativeLayout(this);
                TextView top = new TextView(this);
                // The title is added before the logo it references; RelativeLayout orders children
                // by their rules, so RIGHT_OF 10000 still resolves.
                logoBarLayout.addView(title);
                logoBarLayout.addView(imageView);
                top.setTextSize(12);
                top.setText("Tap a star to rate it.");
                RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The hint starts a tenth of the height down (192 px at 1920 tall), below the 135
                // px logo, and is inset a seventh of the width.
                topParams.setMargins(width / 7, height / 10, 0, 0);
                top.setLayoutParams(topParams);

                // Here the star holder spans the full panel width instead of half the screen.
                RelativeLayout.LayoutParams starParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WRAP_CONTENT);
                starParams.addRule(CENTER_IN_PARENT);

                starLayout.setLayoutParams(starParams);
                starView = new StarIconView(this);
                starView.setPointIntegerMark(true);

                starView.setOnStarChangeListener(new StarIconView.OnStarChangeListener() {
                    @Override
                    public void onStarChange(float mark) {
                        DebugLog.print("分数为:" + mark);
                        rating = mark;
                        if (mark > 0) {
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(0xFF009688);

                        } else {
                            submitButton.setEnabled(false);
                            submitButton.setTextColor(0xFFDEDEDE);
                        }
                    }
                });

                RelativeLayout.LayoutParams layoutParamsstar = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                layoutParamsstar.addRule(RelativeLayout.CENTER_HORIZONTAL);

                starView.setLayoutParams(layoutParamsstar);

                starLayout.addView(starView);
                submitButton = new TextView(this);
                submitButton.setText("SUBMIT");
                submitButton.setEnabled(false);
                submitButton.setTextSize(18);
                RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                submitParams.setMargins(0, 0, width / 20, height / 30);
                submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                submitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                submitButton.setLayoutParams(submitParams);
                submitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same scoring rule as landscape, but there is no outer try: only
                        // ActivityNotFoundException from startActivity is handled, and the
                        // preference write and finish still run after it.
                        if ((int) rating > 0) {
                            //打绿点上传
                            FbEventLogger.logGameScore(String.valueOf(rating));
                            if (rating > 3.0f) {
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                                storeIntent.setPackage("com.android.vending");
                                try {
                                    context.startActivity(storeIntent);
                                } catch (ActivityNotFoundException e) {
                                    DebugLog.printException(e);
                                }
                            }
                        }
                        AppHolder.getContext().getSharedPreferences("type_Evaluate", Context.MODE_PRIVATE).edit().putBoolean("isSubmit", true).commit();
                        GradeUI.this.finish();
                    }
                });
                TextView more = new TextView(this);
                more.setTextSize(18);
                more.setTextColor(0xFF009688);
                more.setText("MORE ADVICE");
                RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                moreParams.setMargins(width / 20, 0, 0, height / 30);
                moreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                moreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                more.setLayoutParams(moreParams);
                more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GradeUI.this, SuggestUI.class);
                        // Request code 1 tags SuggestUI's result when it comes back to this
                        // activity.
                        startActivityForResult(intent, 1);
                    }
                });
                ImageView imageView1 = new ImageView(this);
                // The close icon is a width/11 square, 98 px on a 1080 px wide screen.
                RelativeLayout.LayoutParams imageparams1 = new RelativeLayout.LayoutParams(width / 11, width / 11);
                imageparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageparams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                imageView1.setLayoutParams(imageparams1);
                imageView1.setImageBitmap(((BitmapDrawable) ResourceLoader.from(context).get(AssetNames.Image.closeIcon(), 1.0f)).getBitmap());
                imageView1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                MainLayout.addView(imageView1);
                MainLayout.addView(starLayout);
                MainLayout.addView(submitButton);
                MainLayout.addView(more);
                MainLayout.addView(top);
                MainLayout.addView(logoBarLayout);


            }
        } catch (Exception e) {
            DebugLog.printException(e);
        } catch (Error e) {

        }

        RootLayout.addView(MainLayout);

        setContentView(RootLayout);
    }
}
