/*
 * Shared helpers and constants for the subject screens. They cover count formatting for list rows,
 * share text built from string resources, a short-title check, and a switch that puts a
 * JDLoadingView into one of four states.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.SubjectDetail;
import com.cynotro.pingo.share.ShareUtils;

/**
 * 话题相关的工具类
 *
 */
public class SubjectUtils {

    public static final String SHARE_URL_PREFIX = "http://share.example/shareSubject/"; // 话题分享地址
    public static final int PAGE_SIZE = 5; // 默认分页大小
    /**
     * SubjectAdapter caps the new-topic badge at this value.
     */
    public static final int MAX_BADGE_COUNT = 99; // badge 数字最大限制
    public static final float SCALE_MIN = 0.35f;
    public static final float SCALE_MAX = 0.8f;

    public static final String KEY_SUBJECT_LIST = "key_subject_list"; //话题列表
    public static final String KEY_CHANGE_FAVO_SUBJECT_ID = "key_change_favo_subjectid";
    public static final String KEY_CHANGE_FAVO_STATUS = "key_change_favo_status";
    public static final int RESULT_FAVO_CHANGED = 1;
    public static final String KEY_SELECTED_SUBJECT = "intent_key_selected_subject";
    public static final int RESULT_SUBJECT_SELECTED = 1;
    public static final String KEY_SELECTED_LASTTIME = "intent_key_selected_lasttime";

    /**
     * Resolved once, when SubjectUtils is first initialized.
     */
    public static final int HEAD_ICON_SIZE = ResourceUtils.getDimensionPixelSize(R.dimen.head_icon_size_38); // 头像大小


    public enum LoadingStatus {
        LOADING_STATUS_LOADING, LOADING_STATUS_NOMORE, LOADING_STATUS_FAILED, LOADING_STATUS_STOP
    }

    /**
     * 格式化数量
     */
    public static String formatCount(int count) {
        // Counts below 1000 print as they are and negatives print as 0. Larger counts print in
        // thousands with one truncated decimal, dropped when it is zero: 1234 gives 1.2K, 1050
        // gives 1K and 25999 gives 25.9K.
        StringBuilder sb = new StringBuilder();

        if (count < 1000 && count >= 0) {
            sb.append(count);
        } else if (count < 0) {
            sb.append('0');
        } else {
            sb.append(count / 1000);

            int hundredScor= (int)((float)(count % 1000) / 100.0f);
            if (hundredScor > 0) {
                sb.append('.').append(hundredScor);
            }

            sb.append('K');
        }

        return sb.toString();
    }

    /**
     * 构造话题分享文案
     * @param subject       话题信息
     */
    public static String buildShareText(SubjectDetail subject) {
        // Builds a topic code from the subject id and turns it into the H5 link. The title, link
        // and page URL then fill the share format string's three placeholders in that order.
        String shareCode = ShareUtils.buildTopicCode(subject.id);
        String h5url = buildShareH5Url(shareCode);
        String pageUrl = AppContext.getContext().getString(R.string.share_format_page_url);
        String formatString = AppContext.getContext().getString(R.string.subject_share_content_weibo);
        return String.format(formatString, subject.title, h5url, pageUrl);
    }

    public static String buildShareH5Url(String inviteCode) {
        String formatString = AppContext.getContext().getString(R.string.subject_share_h5_url);
        return String.format(formatString, inviteCode);
    }

    /**
     * 是否是短标题
     *
     */
    public static boolean isShortTitle(String title) {
        // True when StringUtils.getLength measures the title at 15 or less.
        return StringUtils.getLength(title) <= 15;
    }

    /**
     * 显示loadingview状态
     */
    public static void showLoadingStatus(JDLoadingView loadingView, final LoadingStatus status) {
        // Each state except STOP makes the view visible before switching it; STOP calls
        // stopLoading first and then hides the view with GONE.
        switch (status) {

            case LOADING_STATUS_FAILED:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showFailed();
                break;

            case LOADING_STATUS_NOMORE:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showNoMore();
                break;

            case LOADING_STATUS_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showLoading();
                break;

            case LOADING_STATUS_STOP:
                loadingView.stopLoading();
                loadingView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
