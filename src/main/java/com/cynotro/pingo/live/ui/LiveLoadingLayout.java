/*
 * Overlay for the live player that stacks a URL-loaded background image, a scrolling loading image
 * and a tip text. It is inflated from a layout and hidden at construction. The host drives it
 * through setState, which maps an integer code to a set of visibilities and a text and records the
 * code for getState. The recorded code starts at 3, the hidden state. setLoadingTip and
 * hideLoadingViews adjust single parts between state changes.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDScrollingImageView;
import com.cynotro.pingo.R;

public class LiveLoadingLayout extends LinearLayout {


    // ==========================================================================================================
    // + Fields
    // ==========================================================================================================

    private String loadingTip;
    /** 缓存background url */
    private String bgUrl = "";


    // ==========================================================================================================
    // + Views
    // ==========================================================================================================

    private ImageView bgImage;

    private JDScrollingImageView loadingImage;

    private TextView loadingText;


    // ==========================================================================================================
    // + States
    // ==========================================================================================================

    private int state = 3;


    // ==========================================================================================================
    // + Constructors
    // ==========================================================================================================

    public LiveLoadingLayout(Context context) {
        super(context);
        initViews();
    }

    public LiveLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    // ==========================================================================================================
    // + Private methods
    // ==========================================================================================================

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_loading_layout, this);
        bgImage = (ImageView) findViewById(R.id.live_loading_bg_image);
        loadingImage = (JDScrollingImageView) findViewById(R.id.live_loading_image);
        loadingText = (TextView) findViewById(R.id.live_loading_text);

        loadingImage.setResourceId(R.drawable.live_loading_bg);
        // This default tip is what states 2 and 7 show until setLoadingTip replaces it.
        loadingTip = ResourceUtils.getString(R.string.live_loading);

        // 默认隐藏起来
        setVisibility(GONE);
    }


    // ==========================================================================================================
    // + Public method
    // ==========================================================================================================

    public void setBackgroundUrl(String url) {
        // An empty or null URL only clears the image. bgUrl keeps its last non-empty value
        // (initially the empty string), so getBackgroundUrl may still return an earlier URL.
        if(TextUtils.isEmpty(url)) {
            bgImage.setImageDrawable(null);
        } else {
            this.bgUrl = url;
            ImageLoader.getInstance().displayImage(url, bgImage);
        }
    }

    public String getBackgroundUrl() {
        return bgUrl;
    }

    /**
     * Each known code sets the overlay visibility and, for some codes, the children and the text.
     * Children a case does not touch keep whatever an earlier state set. For example, setState(6)
     * makes the image and text invisible. A following setState(99) sets the network error text
     * while the text view stays invisible, so only the background shows.
     */
    public void setState(int state) {
        switch (state) {
            case 2:
                loadingImage.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                loadingText.setText(loadingTip);
                setVisibility(VISIBLE);
                this.state = 2;
                break;

            case 3:
                setVisibility(GONE);
                this.state = 3;
                break;

            case 5:
                // Code 5 hides the overlay without recording itself, so getState keeps returning
                // the previous code, for instance 2.
                setVisibility(GONE);
                break;

            case 99:
                setVisibility(VISIBLE);
                loadingText.setText(R.string.live_network_exception);
                this.state = 99;
                break;

            case 4:
                loadingImage.setVisibility(VISIBLE);
                loadingText.setVisibility(VISIBLE);
                loadingText.setText(R.string.live_pauseing);
                setVisibility(VISIBLE);
                this.state = 4;
                break;

            case 6:
                setVisibility(VISIBLE);
                loadingImage.setVisibility(INVISIBLE);
                loadingText.setVisibility(INVISIBLE);
                this.state = 6;
                break;

            case 7:
                // Code 7 shows the text with the current tip but leaves the scrolling image as the
                // previous state left it.
                loadingText.setVisibility(VISIBLE);
                loadingText.setText(loadingTip);
                setVisibility(VISIBLE);
                this.state = 7;
                break;

            default:
                // Unknown codes change nothing, neither the views nor the recorded state.
                break;
        }
    }

    public void setLoadingTip(String loadingTip) {
        // The new tip is not shown at once; loadingText picks it up the next time setState(2) or
        // setState(7) runs.
        this.loadingTip = loadingTip;
    }

    public int getState() {
        return state;
    }

    public void hideLoadingViews() {
        // Hides only the two children. The overlay visibility and the recorded state stay as they
        // are, and a later setState(2) or setState(4) shows the children again.
        loadingImage.setVisibility(INVISIBLE);
        loadingText.setVisibility(INVISIBLE);
    }
}
