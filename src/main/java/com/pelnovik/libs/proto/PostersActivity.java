/*
 * Shows one poster image picked by the "ind" intent extra, plus a button that starts the 1-to-5
 * image picker on MainActivity with request code 258. That button then closes StoreActivity and
 * this screen, so the result is handled by MainActivity and leads to PuzzleActivity. Ads are
 * requested on every resume. The Handler callback clears the container and builds one of three ad
 * layouts while adsVisible is true.
 */
package com.pelnovik.libs.proto;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelnovik.libs.proto.ads.AdManager;
import com.pelnovik.libs.proto.ads.AdViewBuilder;
import com.image.multi_image_selector.ImageSelector;
import com.ylapp.sna.col.R;

import java.io.InputStream;

public class PostersActivity extends AppCompatActivity {
    /**
     * Set at the start of onCreate and cleared in onDestroy. It serves as the Context for ad views
     * and event sends.
     */
    public static PostersActivity instance = null;

    public RelativeLayout adContainer = null;
    public boolean adsVisible = false;

    private Toolbar toolbar;

    private Button postersButton = null;
    private boolean adLoaded = false;

    /**
     * Same behaviour as MainActivity.loadAssetDrawable: it reads from assets and returns null on
     * any failure.
     */
    public static Drawable loadAssetDrawable(Context context, String sysPic) {
        try {
            // assets目录下的文件必须用AssetManager来读取
            AssetManager am = context.getResources().getAssets();
            try (InputStream is = am.open(sysPic)) {
                return Drawable.createFromStream(is, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private Handler.Callback callback = new Handler.Callback() {
        // Same message protocol as MainActivity's callback. Here, though, the type 3 branch chosen
        // for native-flagged ads is rendered by showAdView.
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        clearAdView();

                        int type = msg.arg1;
                        int natype = msg.arg2;
                        // 展示广告
                        if ((type == 3 || type == 2) && natype == 1) {
                            showAdView(3, msg.obj);
                        } else if (type == 1) {
                            showAdView(1, msg.obj);
                        } else if (type == 2) {
                            showAdView(2, msg.obj);
                        }

                        break;
                    case -1:
                    case 0:
                        if (!adLoaded) {
                            adLoaded = true;
                        }

                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return false;
        }
    };

    /**
     * 用于展现在已经加载好的广告
     *
     * @param type
     * @param data
     */
    private void showAdView(int type, Object data) {
        // Each type is wrapped in a new RelativeLayout. A native ad gets a 220 dp tall wrapper
        // built in style 2. A banner is placed inside a tinted wrapper. Type 3 passes the raw ad
        // object to AdViewBuilder in style 1. Any other type returns before the container is
        // touched.
        if (!adsVisible) return;

        RelativeLayout adView = null;

        if (type == 1) {
            com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) data;

            adContainer.setVisibility(View.VISIBLE);

            adView = new RelativeLayout(instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(220)));
            adView.setBackgroundColor(Color.parseColor("#e3e8f6"));
            AdViewBuilder.build(nativeAd, 2, adView, instance);
        } else if (type == 2) {
            adContainer.setVisibility(View.VISIBLE);

            adView = new RelativeLayout(instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adView.addView((AdView) data);
        } else if (type == 3) {
            adContainer.setVisibility(View.VISIBLE);

            adView = new RelativeLayout(instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AdViewBuilder.build(data, 1, adView, instance);
        } else {
            return;
        }

        adContainer.addView(adView);
    }

    private void loadAd() {
        adLoaded = false;


        // The AdSize gets -1 and -2 from the layout constants. In the Google ads library those
        // mean full width and automatic height.
        AdManager.requestAd(8, 2, new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), callback);
    }

    private void clearAdView() {
        try {
            adContainer.removeAllViews();
            // GONE, unlike MainActivity's INVISIBLE, frees the layout space while no ad is shown.
            adContainer.setVisibility(View.GONE);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Set even before super.onCreate so that any callback reaching it during setup finds a
        // value.
        instance = this;

        super.onCreate(savedInstanceState);

        setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.activity_posters);

        toolbar = findViewById(R.id.toolposters);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);

        ActionBar actionBar = getSupportActionBar();

        // 配置标题栏
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.collage_global_back_normal);
            actionBar.setTitle(R.string.store_posters);
        }

        try {
            adContainer = findViewById(R.id.adMainViewrt);

            postersButton = findViewById(R.id.postersbtn);
            postersButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // 启动多图片选择器拼图
                    ImageSelector.create().showCamera(true).multi().minCount(1).count(5).start(MainActivity.instance, 258);
                    try{
                        StoreActivity.instance.finish();
                    }catch(Throwable t){}

                    Intent eventIntent = new Intent("cy5hcHBpbi5zZA==");
                    eventIntent.putExtra("id", "15");

                    AdManager.sendEvent(instance, eventIntent);
                    PostersActivity.this.finish();
                }});

            // A missing extra defaults to 1. The values 1 to 16 each pick one asset, for example 6
            // gives h22.png, and any other value leaves the image unset.
            int ind=getIntent().getIntExtra("ind",1);
            ImageView posterImg=findViewById(R.id.postersimg);

            if(ind==1)posterImg.setBackground(loadAssetDrawable(this, "h11.png"));
            else if(ind==2)posterImg.setBackground(loadAssetDrawable(this, "h12.png"));
            else if(ind==3)posterImg.setBackground(loadAssetDrawable(this, "h13.png"));
            else if(ind==4)posterImg.setBackground(loadAssetDrawable(this, "h14.png"));
            else if(ind==5)posterImg.setBackground(loadAssetDrawable(this, "h21.png"));
            else if(ind==6)posterImg.setBackground(loadAssetDrawable(this, "h22.png"));
            else if(ind==7)posterImg.setBackground(loadAssetDrawable(this, "h23.png"));
            else if(ind==8)posterImg.setBackground(loadAssetDrawable(this, "h24.png"));
            else if(ind==9)posterImg.setBackground(loadAssetDrawable(this, "h31.png"));
            else if(ind==10)posterImg.setBackground(loadAssetDrawable(this, "h32.png"));
            else if(ind==11)posterImg.setBackground(loadAssetDrawable(this, "h33.png"));
            else if(ind==12)posterImg.setBackground(loadAssetDrawable(this, "h41.png"));
            else if(ind==13)posterImg.setBackground(loadAssetDrawable(this, "h42.png"));
            else if(ind==14)posterImg.setBackground(loadAssetDrawable(this, "h43.png"));
            else if(ind==15)posterImg.setBackground(loadAssetDrawable(this, "h51.png"));
            else if(ind==16)posterImg.setBackground(loadAssetDrawable(this, "h52.png"));

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // adContainer is looked up again here, so ads render into this view, which starts GONE.
        adContainer = findViewById(R.id.posteradMainView);

        adContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        instance = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow, cancels and closes the screen.
        setResult(RESULT_CANCELED);
        finish();

        return true;
    }

    @Override
    protected void onPause(){
        super.onPause();

        // There is no resume guard here, so every pause hides ads and every resume requests a new
        // one.
        adsVisible = false;
    }

    @Override
    protected void onResume(){
        super.onResume();

        adsVisible = true;

        loadAd();
    }
}
