package com.cynotro.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;

/**
 * List footer that shows loading, a failure the user can tap to retry, or the end of the list.
 * A tap in the failed state reports STATE_RETRY to the listener.
 */
public class JDLoadingView extends LinearLayout {

    /** the user tapped the failed footer: load again */
    public static final int STATE_RETRY = 2;

    public interface LoadingListener {
        void onLoadingStateChanged(int state);
    }

    /**
     * Package-private so LoadingRetryClickListener can report to it.
     */
    LoadingListener statusListener;

    private View progressView;
    private TextView textView;

    public JDLoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.loading_view, this);
        progressView = findViewById(R.id.progress_icon);
        textView = (TextView) findViewById(R.id.progress_text);
        showLoading();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.statusListener = listener;
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        textView.setText(R.string.jd_loading_view_loading);
        setOnClickListener(null);
        setClickable(false);
    }

    /**
     * Stops the spinner; the text stays.
     */
    public void stopLoading() {
        progressView.setVisibility(View.GONE);
    }

    public void showFailed() {
        progressView.setVisibility(View.GONE);
        textView.setText(R.string.jd_loading_view_failed);
        setOnClickListener(new LoadingRetryClickListener(this));
    }

    public void showNoMore() {
        progressView.setVisibility(View.GONE);
        textView.setText(R.string.jd_loading_view_no_more);
        setOnClickListener(null);
        setClickable(false);
    }
}
