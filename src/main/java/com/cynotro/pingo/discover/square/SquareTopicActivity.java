/*
 * Shows one list of square topics, hot, new or near, chosen by the SquareTopicType passed in the
 * launching intent. The type picks the title text and, through toCacheType, the SexFilterCache
 * page whose gender filter appears in the title bar and is handed to the list fragment. The
 * fragment is added on resume rather than at creation, once per activity instance, and the near
 * list is held back until a current city is known. Title bar taps and filter choices are handled
 * by listener classes that receive this activity.
 */
package com.cynotro.pingo.discover.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.SexFilterCache;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.commonview.sexfilter.SelectionLayout;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.LocationInfo;

public class SquareTopicActivity extends BaseActivity {

    private static final String TOPIC_TYPE_EXTRA = "topicType";

    SquareTopicType topicType;
    TitleBarMain titleBar;
    SquareTopicFragment topicFragment;
    SelectionLayout sexSelection;

    /**
     * A null activity is ignored; the type travels as a Serializable extra under TOPIC_TYPE_EXTRA.
     */
    public static void start(Activity activity, SquareTopicType topicType) {
        if(activity != null) {
            Intent intent = new Intent(activity, SquareTopicActivity.class);
            intent.putExtra(TOPIC_TYPE_EXTRA, topicType);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because the title and filter text both switch on topicType. A
        // launch without the extra leaves it null, and those switches then throw
        // NullPointerException.
        readTopicType();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        addTopicFragment();
    }

    private void readTopicType() {
        topicType = (SquareTopicType) getIntent().getSerializableExtra(TOPIC_TYPE_EXTRA);
    }

    private void initViews() {
        setContentView(R.layout.activity_discover_topic);
        titleBar = (TitleBarMain) findViewById(R.id.discover_topic_tiltebar);
        sexSelection = (SelectionLayout) findViewById(R.id.discover_topic_sex_select);

        titleBar.setLeftClickListener(new SquareTopicClickListener(this));
        titleBar.setTitleText(getTitleResId());

        titleBar.setRootClickListener(new SquareTopicFilterHideListener(this));
        updateSexFilterTitle();

        titleBar.setRightClickListener(new SquareTopicFilterToggleListener(this));
        sexSelection.setOnSelectListener(new SquareTopicSexFilterListener(this));
    }

    /**
     * HOT, NEW and NEAR each have their own cache page; any other constant shares TOPIC_NEW.
     */
    final SexFilterCache.FilterPage toCacheType(SquareTopicType from) {
        SexFilterCache.FilterPage toType;
        switch (from) {
            case HOT:
                toType = SexFilterCache.FilterPage.TOPIC_HOT;
                break;

            case NEW:
                toType = SexFilterCache.FilterPage.TOPIC_NEW;
                break;

            case NEAR:
                toType = SexFilterCache.FilterPage.TOPIC_NEAR;
                break;

            default:
                toType = SexFilterCache.FilterPage.TOPIC_NEW;
                break;
        }

        return toType;
    }

    final void updateSexFilterTitle() {
        int genderStrId = R.string.sex_filter_all;

        // Male and Female get their own labels, and any other value shows the all label.
        Gender filter = SexFilterCache.getSexFilter(toCacheType(topicType));
        switch (filter) {
            case Male:
                genderStrId = R.string.sex_filter_male;
                break;
            case Female:
                genderStrId = R.string.sex_filter_female;
                break;
        }

        String filterFormat = ResourceUtils.getString(R.string.sex_filter_format);
        String genderText = String.format(filterFormat, ResourceUtils.getString(genderStrId));
        titleBar.setRightText(genderText);
    }

    private void addTopicFragment() {
        // Runs on every resume, so without a city the toast is shown again each time, and no
        // fragment is created until a later resume finds a city.
        if(topicType == SquareTopicType.NEAR && TextUtils.isEmpty(LocationInfo.currentLocation().city)) {
            ToastUtils.show("请开启定位");
            return;
        }
        // Created once; later resumes keep the existing fragment and its filter.
        if(topicFragment == null) {
            topicFragment = new SquareTopicFragment();
            topicFragment.setTopicType(topicType);
            topicFragment.setSexFilter(SexFilterCache.getSexFilter(toCacheType(topicType)));
            topicFragment.setCallback(new SquareTopicFragmentListener(this));
            getSupportFragmentManager().beginTransaction().replace(R.id.discover_topic_content_fl, topicFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private int getTitleResId() {
        // A type without a case leaves 0 as the resource id.
        int resId = 0;
        switch (topicType) {
            case HOT:
                resId = R.string.discover_topic_title_hot;
                break;
            case NEW:
                resId = R.string.discover_topic_title_new;
                break;
            case NEAR:
                resId = R.string.discover_topic_title_near;
                break;
        }
        return resId;
    }

    final void finishActivity() {
        finish();
    }
}
