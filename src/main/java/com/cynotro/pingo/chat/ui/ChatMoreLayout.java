/*
 * Inflates a panel of three tappable entries, album, camera and red bag, into this LinearLayout
 * and gives each entry its own click-listener object built with a reference to this layout. The
 * MoreActionListener passed to setMoreListener is kept in a package-visible field that stays null
 * until set, and a later call replaces it.
 */
package com.cynotro.pingo.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cynotro.pingo.R;

/**
 * 更多布局
 *
 */
public class ChatMoreLayout extends LinearLayout {

    private LinearLayout cameraLayout;
    private LinearLayout albumLayout;
    private LinearLayout redbagLayout;

    /** Listener **/
    public interface MoreActionListener {
        void onAlbumClick();
        void onCameraClick();
        void onRedBagClick();
    }
    /**
     * Null until setMoreListener is called, so any code reading it must check for null first.
     */
    MoreActionListener listener;

    public ChatMoreLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChatMoreLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatMoreLayout(final Context context) {
        super(context);
        init();
    }

    private void init(){
        initViews();
    }

    private void initViews() {
        // Inflation has to come before the findViewById lookups below, which only find the
        // children once they are attached to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_more, this);

        albumLayout = (LinearLayout) findViewById(R.id.chat_more_album_layout);
        cameraLayout = (LinearLayout) findViewById(R.id.chat_more_camera_layout);
        redbagLayout = (LinearLayout) findViewById(R.id.chat_more_redbag_layout);

        bindClickListeners();
    }

    private void bindClickListeners() {
        albumLayout.setOnClickListener(new AlbumClickListener(this));
        cameraLayout.setOnClickListener(new CameraClickListener(this));
        redbagLayout.setOnClickListener(new RedBagClickListener(this));
    }

    public void setMoreListener(MoreActionListener listener) {
        this.listener = listener;
    }
}
