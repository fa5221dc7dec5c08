/*
 * Runs the home screen of a photo editor. Four buttons open an image picker, each with its own
 * request code, and onActivityResult sends the chosen paths to the matching editor screen. On
 * resume, loadAd asks AdManager for a banner. AdManager answers through the Handler callback,
 * which clears the container and shows the ad while adsVisible is true. The static instance and
 * resumeGuard fields are shared with other screens and with delayed runnables. The static
 * resumeGuard lets an ad request run at most once per 20 seconds, and the back key has to be
 * pressed twice within 2 seconds to leave.
 */
package com.pelnovik.libs.proto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelnovik.libs.proto.ads.AdManager;
import com.pelnovik.libs.proto.ads.AdViewBuilder;
import com.image.multi_image_selector.ImageSelector;
import com.image.pipcustom.libs.SelectedImageActivity;
import com.image.puzzle.PuzzleActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.ylapp.sna.col.R;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy. It serves as the Context for toasts, picker
     * launches and event sends. PostersActivity also starts the picker with it, so those picker
     * results come back to this activity's onActivityResult.
     */
    public static MainActivity instance = null;

    public RelativeLayout adContainer = null;
    public RelativeLayout adIconContainer = null;
    public RelativeLayout adIconView = null;
    /**
     * Gate read by showAdView. onResume sets it when it starts an ad request, and onPause clears
     * it only while resumeGuard is open, so an ad arriving while the screen is paused is dropped.
     */
    public boolean adsVisible = false;

    private ImageView giftView = null;

    private Button collageButton;
    private Button splicingButton;
    private Button editButton;
    private Button puzzleButton;

    private TextView puzzleTxt;

    /**
     * Time in milliseconds of the last back press that showed the hint. It starts at 0, so the
     * first press is always more than 2000 ms after it.
     */
    private long lastBackPressTime = 0;

    /**
     * When true, onCreate hides the background for one second. A runnable set 30 minutes later
     * sets it back to true.
     */
    private static boolean hideBgOnStart = true;
    /**
     * True means the next onResume may request an ad. The request clears it, and a runnable sets
     * it again 20 seconds later, so resumes inside that window neither reload ads nor, in onPause,
     * hide them.
     */
    public static boolean resumeGuard = true;

    private boolean adLoaded = false;

    /**
     * Opens the named file from assets, decodes it into a Drawable and closes the stream through
     * try-with-resources. Any failure, such as a missing asset or bad image data, is printed and
     * gives null.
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
        // Message protocol from AdManager: what == 1 means an ad is ready, arg1 is its source
        // type, arg2 is a native flag and obj is the ad object. A what of 0 or -1 only marks
        // adLoaded. Returning false lets the Handler's own handling run as well.
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // The previous ad is removed first, so the container never holds two ads.
                        clearAdViews();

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
     * Chains one animation after another. When the watched animation ends, it restarts the partner
     * animation, but only if the view is still visible and the ending animation is still the
     * view's current one. Hiding the view or clearing its animation therefore ends the chain.
     */
    final class LoopAnimationListener implements Animation.AnimationListener {
        View view;
        Animation anim;

        LoopAnimationListener(View v, Animation ani) {
            view = v;
            anim = ani;
        }

        @Override
        public final void onAnimationEnd(Animation ani) {
            if (view.getVisibility() == View.VISIBLE && view.getAnimation() == ani) {
                anim.reset();
                view.startAnimation(anim);
            }
        }

        @Override
        public final void onAnimationRepeat(Animation ani) {
        }

        @Override
        public final void onAnimationStart(Animation ani) {
        }
    }

    /**
     * Same chaining as LoopAnimationListener, but it gives the partner animation a 1000 ms start
     * offset, which puts a pause into each cycle.
     */
    final class DelayedLoopListener implements Animation.AnimationListener {
        View view;
        Animation anim;

        DelayedLoopListener(View v, Animation ani) {
            view = v;
            anim = ani;
        }

        @Override
        public final void onAnimationEnd(Animation ani) {
            if (view.getVisibility() == View.VISIBLE && view.getAnimation() == ani) {
                anim.reset();
                anim.setStartOffset(1000);
                view.startAnimation(anim);
            }
        }

        @Override
        public final void onAnimationRepeat(Animation ani) {
        }

        @Override
        public final void onAnimationStart(Animation ani) {
        }
    }

    /**
     * Flips the view horizontally around its centre by scaling X from 1 to -1 (shrink) and back
     * (enlarge). Traced: shrink runs for 1 s, its listener starts enlarge for 1 s, and enlarge's
     * listener restarts shrink after a 1 s offset. That gives a loop of flip, flip back, pause,
     * with every step 1 s. setFillAfter holds the end scale between steps so the view does not
     * snap back.
     */
    public void startPulseAnimation(View view) {
        if (view == null) {
            return;
        }

        ScaleAnimation shrink = new ScaleAnimation(
                1f,
                -1f,
                1f, 1f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        shrink.setDuration(1000);
        shrink.setFillAfter(true);

        ScaleAnimation enlarge = new ScaleAnimation(
                -1f,
                1f,
                1f, 1f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        enlarge.setDuration(1000);
        enlarge.setFillAfter(true);
        shrink.setAnimationListener(new LoopAnimationListener(view, enlarge));
        enlarge.setAnimationListener(new DelayedLoopListener(view, shrink));

        view.startAnimation(shrink);
    }

    public void showToast(String toast) {
        Toast.makeText(instance, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Once the animation is cleared, the view's current animation no longer matches in the loop
     * listeners, so the pulse stops restarting.
     */
    public void stopAnimation(View view) {
        if (view == null) return;

        view.clearAnimation();
    }

    /**
     * 用于展现在已经加载好的广告
     *
     * @param type
     * @param data
     */
    private void showAdView(int type, Object data) {
        // Drops the ad while the screen is not marked visible. Type 1 is a native ad that
        // AdViewBuilder lays out in style 4 inside a full-size wrapper; type 2 is a ready banner
        // AdView added directly.
        if (!adsVisible) return;

        if (type == 1) {
            com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) data;

            adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adView = new RelativeLayout(instance);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            AdViewBuilder.build(nativeAd, 4, adView, MainActivity.instance);

            adContainer.addView(adView);
            return;
        }
        if (type == 2) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView((AdView) data);
        }
    }

    private void loadAd() {
        // adLoaded is reset before each request. The result arrives later through callback, not as
        // a return value.
        adLoaded = false;


        AdManager.requestAd(1, 1, AdSize.BANNER, callback);
    }

    private void clearAdViews() {
        try {
            // INVISIBLE keeps the container's layout space, so the screen does not shift when an
            // ad appears. Exceptions are swallowed, for example if this runs before initViews has
            // assigned the container.
            adContainer.removeAllViews();
            adContainer.setVisibility(View.INVISIBLE);

            if (adIconView != null) {
                adIconContainer.removeView(adIconView);
                adIconView = null;
            }
        } catch (Throwable e) {

        }
    }

    private void logKeyHashes() {
        // For each signing certificate, it logs the Base64 text of its SHA-1 digest under two
        // tags. It then logs all signatures joined as hex character strings. A lookup or digest
        // failure is ignored and nothing more is logged.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                String keyHashStr = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("KeyHash:", "KeyHash:" + keyHashStr);
                Log.e("FaceBook HashKey:", "" + keyHashStr);
            }

            StringBuilder stringBuilder = new StringBuilder();
            for (Signature s : info.signatures) {
                stringBuilder.append(s.toCharsString());
            }
            Log.d("Sign", "Sign: " + stringBuilder.toString());
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }

    // 处理所有的返回键后退逻辑
    private void handleBackPress(){
        try{
            // Example: a press at t = 10000 ms shows the hint. A press at 11500 is 1500 ms later,
            // which is not over 2000, so the screen finishes and event "14" is sent. A press at
            // 13000 instead would be 3000 ms later and would show the hint again, resetting the
            // base time.
            long nowTime = System.currentTimeMillis();
            if ((nowTime - lastBackPressTime) > 2000) {
                lastBackPressTime = nowTime;
                showToast(getString(R.string.clickbacktxt));
            } else {
                if (instance != null) {
                    instance.finish();
                    Intent eventIntent = new Intent("cy5hcHBpbi5zZA==");
                    eventIntent.putExtra("id", "14");

                    AdManager.sendEvent(instance, eventIntent);
                }
            }
        }catch(Throwable t){}
    }

    /**
     * Binds the views. The four picker buttons each get an ImageSourceClickListener, which
     * switches on the clicked view's id. The ad container starts invisible until an ad is shown.
     */
    private void initViews () {
        collageButton = findViewById(R.id.layout);
        splicingButton = findViewById(R.id.splicing);
        editButton = findViewById(R.id.edit);
        puzzleButton = findViewById(R.id.puzzle);
        puzzleTxt = findViewById(R.id.puzzletxt);

        collageButton.setOnClickListener(new ImageSourceClickListener());
        splicingButton.setOnClickListener(new ImageSourceClickListener());
        editButton.setOnClickListener(new ImageSourceClickListener());
        puzzleButton.setOnClickListener(new ImageSourceClickListener());

        adContainer = findViewById(R.id.adMainView);
        adContainer.setVisibility(View.INVISIBLE);

        adIconContainer = findViewById(R.id.adIconMainView);

        RelativeLayout bgLayout=findViewById(R.id.this_bg);
        giftView = findViewById(R.id.this_gift);


        // Opens StoreActivity with top = 1 and then sends event "15". A failure in sending is
        // ignored so that navigation still happens.
        giftView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // 跳转到商店页面
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        Intent i = new Intent(MainActivity.this, StoreActivity.class);
                        i.putExtra("top", 1);
                        startActivity(i);
                        try {
                            Intent eventIntent = new Intent("cy5hcHBpbi5zZA==");
                            eventIntent.putExtra("id", "15");

                            AdManager.sendEvent(instance, eventIntent);
                        } catch (Throwable th) {

                        }
                    }});
            }});

        // The settings button is built in code rather than in the layout. Its image comes from
        // assets, and it is placed at fixed dp offsets inside the background layout.
        ImageView setBtn = new ImageView(this);
        int setBtnPaddingTop = 30;
        int width  = DensityUtil.dp(72), height =  DensityUtil.dp(72);
        setBtn.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setBtn.setImageDrawable(loadAssetDrawable(this, "mainsetbtn.png"));
        setBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setBtn.setX(DensityUtil.dp(980));
        setBtn.setY(DensityUtil.dp(setBtnPaddingTop));
        setBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, SysSetActivity.class));
                    }});
            }});
        bgLayout.addView(setBtn);
    }

    private void showRandomAd(){
        try{
            // Math.random() * 100 truncated gives 0 to 99, so r < 50 sends event "15" in half of
            // the cases on average. For example, r = 49 sends and r = 50 does not.
            int r = (int)(Math.random() * 100);
            if(r < 50){
                Intent eventIntent = new Intent("cy5hcHBpbi5zZA==");
                eventIntent.putExtra("id", "15");

                AdManager.sendEvent(instance, eventIntent);
            }
        }catch(Throwable t){}
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the views are built, because the listeners and showToast use it as their
        // Context.
        instance = this;
        setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.activity_my);
        initViews();

        // 初始化缩放比例
        try {
            // Example: a scaledDensity of 3.0 gives a scale of 1.0, and 1.5 gives 0.5.
            DensityUtil.scale = getResources().getDisplayMetrics().scaledDensity / 3.0f;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 启动时隐藏 1s
        if(hideBgOnStart){
            findViewById(R.id.this_bg).setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
                @Override
                public void run(){
                    try{
                        findViewById(R.id.this_bg).setVisibility(View.VISIBLE);
                    }catch(Throwable t){}
                }
            }, 1000);

            // 1800000 ms is 30 minutes. After that, hideBgOnStart is set to true again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        hideBgOnStart = true;
                    }catch(Throwable t){}
                }
            }, 1800000);
        }

        // 发送开启消息
        try{
            // Sends launch event "13" on every creation. A failure to send is ignored.
            Intent eventIntent = new Intent("cy5hcHBpbi5zZA==");
            eventIntent.putExtra("id", "13");

            AdManager.sendEvent(instance, eventIntent);
        }catch(Throwable ex){}

        logKeyHashes();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Clearing the static reference stops other screens and delayed runnables from reaching a
        // destroyed activity through it.
        instance = null;
    }

    @Override
    protected void onPause(){
        super.onPause();

        // While resumeGuard is closed (within 20 s of a request), adsVisible stays true. An ad
        // that arrives during a short trip to the picker is then still shown.
        try{
            if(resumeGuard){
                adsVisible = false;
            }

            stopAnimation(giftView);
        }catch(Throwable ex){}
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Example: a resume at 0 s requests an ad and closes the guard. A resume at 5 s skips the
        // request. After 20 s the guard reopens and the next resume requests again.
        if(resumeGuard) {
            resumeGuard = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        resumeGuard = true;
                    } catch (Throwable t) {
                    }
                }
            }, 20000);

            adsVisible = true;

            loadAd();
        }

        try{
            // The pulse restarts on every resume because onPause cleared it.
            startPulseAnimation(giftView);
        }catch(Throwable ex){}
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent evt) {
        if (code == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // Back is reported as handled, so the default back action never finishes this screen.
            // Only handleBackPress does.
            return true;
        }
        return super.onKeyDown(code, evt);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // The request codes match those chosen in ImageSourceClickListener. 258 can also come from
        // PostersActivity, which starts the picker on this activity. Each successful result
        // forwards the selected paths and may send an event through showRandomAd.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 474 && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("select_result");

            Intent intent = new Intent(this, ProcessActivity.class);
            intent.putExtra("paths", path);
            startActivity(intent);

            // 处理广告显示
            showRandomAd();
        }

        if (requestCode == 987 && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            // The single-image picker gives a one-item list, so path.get(0) is the chosen image.
            // The editor writes to a new temporary file from TempFileFactory.
            File file = TempFileFactory.create();

            EditImageActivity.start(this, path.get(0),file.getAbsolutePath(), 9);



            // 处理广告显示
            showRandomAd();
        }

        if (requestCode == 258 && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            Intent intent = new Intent(this, PuzzleActivity.class);
            intent.putExtra("paths", path);
            intent.putExtra("number", 0);
            startActivity(intent);

            // 处理广告显示
            showRandomAd();
        }

        if (requestCode == 358 && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            // SelectedImageActivity receives the source path and the File object itself as its
            // output target.
            File file = TempFileFactory.create();

            Intent intentEdit = new Intent(MainActivity.this, SelectedImageActivity.class);
            intentEdit.putExtra("file_path", path.get(0));
            intentEdit.putExtra("extra_output", file);
            startActivity(intentEdit);

            // 处理广告显示
            showRandomAd();
        }
    }

    /**
     * Maps the clicked button's id to a picker setup and request code. For example, R.id.layout
     * allows 2 to 9 images with code 474, and R.id.splicing allows 1 to 5 with code 258. An
     * unknown id returns without starting anything.
     */
    private class ImageSourceClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ImageSelector selector;
            int requestCode;
            switch (v.getId()) {
                case R.id.layout:
                    // 启动多图片选择器拼图
                    selector = ImageSelector.create().showCamera(true).multi().minCount(2).count(9);
                    requestCode = 474;
                    break;
                case R.id.splicing:
                    // 启动多图片选择器拼图
                    selector = ImageSelector.create().showCamera(true).multi().minCount(1).count(5);
                    requestCode = 258;
                    break;
                case R.id.edit:
                    // 启动单图片选择器编辑
                    EditImageActivity.q = 0;
                    selector = ImageSelector.create().showCamera(true).single();
                    requestCode = 987;
                    break;
                case R.id.puzzle:
                    // 启动单图片选择器
                    selector = ImageSelector.create().showCamera(true).single();
                    requestCode = 358;
                    break;
                default:
                    return;
            }
            selector.start(instance, requestCode);
        }
    }
}
