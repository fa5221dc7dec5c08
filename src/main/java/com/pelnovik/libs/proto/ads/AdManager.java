package com.pelnovik.libs.proto.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelnovik.libs.proto.MainActivity;

/**
 * Ad requests and app events. An ad request answers on the main thread through the callback:
 * what 1 with arg1 the ad type, arg2 the natype flag and obj the ad; what 0 or -1 when there is
 * none.
 */
public class AdManager {
    /**
     * Kind 1 is a native ad, answered as type 1; kind 2 a banner of the given size, answered as
     * type 2. The ad views are made on MainActivity.instance; without it the answer is -1.
     */
    public static void requestAd(int placement, int kind, AdSize size, Handler.Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        Context context = MainActivity.instance;
        if (context == null) {
            handler.sendEmptyMessage(-1);
        } else if (kind == 1) {
            handler.obtainMessage(1, 1, 0, new NativeAd(context)).sendToTarget();
        } else if (kind == 2) {
            handler.obtainMessage(1, 2, 0, new AdView(context, size)).sendToTarget();
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /** Sends the event as a broadcast, its action as given. */
    public static void sendEvent(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
