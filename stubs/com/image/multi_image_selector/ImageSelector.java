package com.image.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the image selector library (a small working replacement, not the library): the
 * builder that starts MultiImageSelectorActivity. Its answer is RESULT_OK with "select_result",
 * an ArrayList of the picked paths.
 */
public class ImageSelector {
    private final Intent intent = new Intent();

    public static ImageSelector create() {
        return new ImageSelector();
    }

    public ImageSelector showCamera(boolean show) {
        intent.putExtra(MultiImageSelectorActivity.SHOW_CAMERA, show);
        return this;
    }

    public ImageSelector multi() {
        intent.putExtra(MultiImageSelectorActivity.MULTI, true);
        return this;
    }

    public ImageSelector single() {
        intent.putExtra(MultiImageSelectorActivity.MULTI, false);
        return this;
    }

    public ImageSelector minCount(int count) {
        intent.putExtra(MultiImageSelectorActivity.MIN_COUNT, count);
        return this;
    }

    public ImageSelector count(int count) {
        intent.putExtra(MultiImageSelectorActivity.MAX_COUNT, count);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        intent.setClass(activity, MultiImageSelectorActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
