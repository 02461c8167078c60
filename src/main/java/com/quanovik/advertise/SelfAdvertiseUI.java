/*
 * Shows one house ad described by the static adManager and reports clicks to the static
 * adListener. adManager must be set before launch because its type is read at once, while
 * adListener may be null. Type 1 fills the screen with the ad bitmap and overlays a close icon,
 * and type 2 centers the bitmap in a box about 70% of the screen; any other type sets no content
 * view, leaving only the window background. In both layouts the bitmap comes from AdLoader: a
 * loaded bitmap sets the item's status to 1 and calls onShown, tapping the ad opens its package's
 * store page, and the close icon reports and finishes.
 */
package com.quanovik.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gamesdk.lib.core.base.AssetNames;
import com.gamesdk.lib.core.base.ads.house.listener.AdListener;
import com.gamesdk.lib.core.base.ads.house.loader.AdLoader;
import com.gamesdk.lib.core.base.ads.house.model.AdItem;
import com.gamesdk.lib.core.base.ads.house.util.IdEncoder;
import com.gamesdk.lib.core.base.ads.house.util.ResourceLoader;

public class SelfAdvertiseUI extends Activity {
    /**
     * Static fields shared with the launching code; they are read when the screen is built and
     * again on every click.
     */
    public static AdItem adManager;
    public static AdListener adListener;
    private Context context = null;


    @Override
    protected void onCreate(@Nullable
                            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        showAdLayout();
    }

    private void showAdLayout() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        this.getWindow().setBackgroundDrawable(ResourceLoader.from(context).get(AssetNames.Image.background()));

        // Type 1 layout: the ad image fills the whole window.
        if (adManager.getType() == 1) {
            RelativeLayout RootLayout = new RelativeLayout(context);
            RootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            RelativeLayout MainLayout = new RelativeLayout(context);
            MainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            ImageView imageView1 = new ImageView(this);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imageView1.setLayoutParams(closeParams);
            // The close icon's drawable comes from ResourceLoader with a 2.0f argument and is cast
            // to BitmapDrawable to get its bitmap.
            imageView1.setImageBitmap(((BitmapDrawable) ResourceLoader.from(context).get(AssetNames.Image.adImage(), 2.0f)).getBitmap());
            imageView1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        // Closing reports "full" with no id, unlike an ad tap, which also passes
                        // the encoded ad id.
                        adListener.report("full");
                    }
                    finish();
                }
            });

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            try {
                // The bitmap is looked up by ad id. On null, finish() only schedules the close, so
                // the remaining setup below still runs.
                Bitmap bitmap = AdLoader.instance().loadBitmap(adManager.getAdId());
                if (bitmap != null) {
                    adManager.setStatus(1);
                    AdLoader.instance().onShown(adManager.getAdId());
                } else {
                    finish();
                }
                imageView.setImageBitmap(bitmap);
                // Runs whether or not a bitmap was found, and is skipped only if an earlier call
                // in this try threw.
                AdLoader.instance().load(null, null);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The store link uses the advertised app's package from adManager, not this
                    // app's own package.
                    Uri uri = Uri.parse("market://details?id=" + adManager.getPackageName());
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                    storeIntent.setPackage("com.android.vending");
                    context.startActivity(storeIntent);
                    if (adListener != null) {

                        // The ad id goes through IdEncoder.encode before being sent with the
                        // "full" report.
                        String md5Key = IdEncoder.encode(adManager.getAdId());
                        adListener.report("full", md5Key);
                    }
                }
            });

            MainLayout.addView(imageView);
            RootLayout.addView(MainLayout);
            // The close icon is added after MainLayout, so it is drawn above the full-screen ad at
            // the top-right.
            RootLayout.addView(imageView1);

            setContentView(RootLayout);

        } else if (adManager.getType() == 2) {
            RelativeLayout RootLayout = new RelativeLayout(context);
            RootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            RelativeLayout MainLayout = new RelativeLayout(context);
            // Type 2 box, for example at 1920x1080: 1920*212/300 = 1356 by 1080*212/300 = 763 px,
            // centered.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width * 212 / 300, height * 212 / 300);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            MainLayout.setLayoutParams(params);


            ImageView imageView1 = new ImageView(this);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imageView1.setLayoutParams(closeParams);
            imageView1.setImageBitmap(((BitmapDrawable) ResourceLoader.from(context).get(AssetNames.Image.adImage(), 2.0f)).getBitmap());
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.report("full");
                    }
                    finish();
                }
            });


            RelativeLayout imageLayout = new RelativeLayout(context);
            // The image area is 2/3 of the screen (1280 by 720 at 1920x1080), slightly smaller
            // than the 212/300 box, so it sits centered inside it with a margin.
            RelativeLayout.LayoutParams imagepar = new RelativeLayout.LayoutParams(width * 2 / 3, height * 2 / 3);
            imagepar.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageLayout.setLayoutParams(imagepar);

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            try {
                Bitmap bitmap = AdLoader.instance().loadBitmap(adManager.getAdId());
                if (bitmap != null) {
                    adManager.setStatus(1);
                    // As in type 1, onShown runs only when a bitmap was loaded.
                    AdLoader.instance().onShown(adManager.getAdId());
                } else {
                    finish();
                }
                imageView.setImageBitmap(bitmap);
                AdLoader.instance().load(null, null);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("market://details?id=" + adManager.getPackageName());
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                    storeIntent.setPackage("com.android.vending");
                    context.startActivity(storeIntent);
                    if (adListener != null) {

                        String md5Key = IdEncoder.encode(adManager.getAdId());
                        adListener.report("full", md5Key);
                    }
                }
            });

            imageLayout.addView(imageView);
            MainLayout.addView(imageLayout);
            // The close icon is added after the image so it draws on top, at the box's top-right
            // corner.
            MainLayout.addView(imageView1);
            RootLayout.addView(MainLayout);

            setContentView(RootLayout);
        }
    }
}
