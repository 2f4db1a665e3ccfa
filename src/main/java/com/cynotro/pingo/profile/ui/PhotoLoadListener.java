/*
 * Watches one topic row's preview load and reacts only to the missing-file failure. It shows a
 * placeholder image, makes the image unclickable and sets the topic's isFileDeleted flag, which
 * BottleListListener checks to skip opening the detail screen. Start, completion, cancellation and
 * any other failure state are ignored.
 */
package com.cynotro.pingo.profile.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.common.image.ImageLoadListener;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.TopicInfo;

class PhotoLoadListener implements ImageLoadListener {

    final BottleListAdapter adapter;
    private final ImageView imageView;
    private final TopicInfo item;

    PhotoLoadListener(BottleListAdapter adapter, ImageView imageView, TopicInfo item) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.item = item;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

    @Override
    public void onLoadingFailed(String imageUri, View view, int state) {
        // 2: 图片文件已不存在
        if (state == 2) {
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.ic_load_topic_error_tips_file_no_exist);
            imageView.setClickable(false);
            // This changes the shared TopicInfo object, so the flag stays with the topic after its
            // row is recycled.
            item.isFileDeleted = true;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}
}
