/*
 * Drives the nearby-users screen. It shows a pulsing image and hands results to a NearMainLayout.
 * A load starts on the initial filter, on a tap of the through layout, or on a filter change. Each
 * load path sets the loading flag, dims the image shade, puts the main layout into loading, and
 * posts a message to FilterHandler2 that fires 1500 ms later and calls fetchUsers. fetchUsers
 * sends a UserMapApi request whose ThroughRequestCallback clears the loading flag, so further
 * loads return early while one is pending. The optional ResultCallback hears true when a load
 * starts and false when its response arrives.
 */
package com.cynotro.pingo.near;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.NetworkUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.UserMapApi;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.near.ui.NearMainLayout;
import com.cynotro.pingo.near.ui.ShadeImageView;

public class NearFragment2 extends BaseFragment {

    /**
     * Through-location id taken from the last successful response and sent as throughLocationId on
     * filter-change requests; it is null until a response has set it.
     */
    protected String location;

    NearMainLayout mainLayout;
    ShadeImageView throughImage;
    TextView addressText;
    private LinearLayout throughLayout;

    private Gender sexFilter;
    /**
     * True from the moment a load is queued until ThroughRequestCallback reports success or
     * failure; both load paths return early while it is set.
     */
    boolean loading;

    /**
     * Lets applyInitialFilter run its load only on its first call.
     */
    private boolean notStarted = true;

    ResultCallback callback;
    public interface ResultCallback {
        public void onLoadingChanged(boolean loading);
    }

    /**
     * Message what codes matched by FilterHandler2: 1 fetches from the stored through location, 0
     * runs a plain search.
     */
    private final int onState = 1;
    private final int offState = 0;

    Handler handler = new FilterHandler2(this);

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // UI

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the top activity's inflater and no parent, so the view is not attached to
        // container here; the returned view is attached by the framework.
        rootView = LayoutInflater.from(BaseActivity.getTopActivity()).inflate(R.layout.fragment_through, null);

        bindViews();
        bindClickListener();

        return rootView;
    }

    private void bindViews() {
        mainLayout = (NearMainLayout)rootView.findViewById(R.id.near_main_layout);

        throughImage = (ShadeImageView)rootView.findViewById(R.id.near_through_image);
        throughLayout = (LinearLayout)rootView.findViewById(R.id.near_through_ly);
        addressText = (TextView)rootView.findViewById(R.id.near_through_address_text);

        startPulseAnimation();
    }

    private void startPulseAnimation() {
        // Scales from 100% to 115% about the image centre; with reverse repeat each
        // grow-and-shrink cycle takes 1200 ms and never ends.
        ScaleAnimation animation = new ScaleAnimation(1F,1.15F, 1F,1.15F, Animation.RELATIVE_TO_SELF,0.5F, Animation.RELATIVE_TO_SELF,0.5F);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        throughImage.startAnimation(animation);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 事件处理

    public void applyInitialFilter(Gender sexFilter){
        // Only the first call stores the filter and loads; later calls are ignored, even with a
        // different filter.
        if(this.notStarted){
            this.notStarted = false;
            this.sexFilter = sexFilter;
            loadNearUsers();
        }
    }

    public void onFilterChanged(Gender newFilter) {
        //1. 如果有人显示再点击相同过滤条件，则忽略
        if( mainLayout.hasUsers() && newFilter == this.sexFilter ) {
            return;
        }

        //2. 忽略正在加载
        if( loading ) {
            return;
        }

        // The new filter is stored before the network check, so an offline attempt still changes
        // what getSexFilter returns and what the next load uses.
        this.sexFilter = newFilter;

        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            ToastUtils.show(R.string.near_net_err);
            return ;
        }

        //3. 执行查询
        loading = true;
        // 0x7f is 127 of 255, roughly half opacity for the shade while loading.
        throughImage.setShadeAlpha(0x7f);
        mainLayout.setLoading(true);

        // Uses what onState (1), so the fetch targets the through location of the last result; the
        // Gender travels in obj.
        Message message = handler.obtainMessage(onState, this.sexFilter);
        handler.sendMessageDelayed(message, 1500);

        if(callback!=null){
            callback.onLoadingChanged(true);
        }
    }

    /**
     * Called by applyInitialFilter and by the through layout's click listener; unlike
     * onFilterChanged it does not skip when users are already shown.
     */
    final void loadNearUsers() {
        //1. 忽略正在加载
        if( loading ) {
            return;
        }
        if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            ToastUtils.show(R.string.near_net_err);
            return ;
        }

        //3. 执行查询
        loading = true;
        throughImage.setShadeAlpha(0x7f);
        mainLayout.setLoading(true);
        // Only this path picks a new background; filter changes keep the current one.
        mainLayout.randomBackground();

        // what offState (0) makes fetchUsers send a plain type 1 search.
        Message message = handler.obtainMessage(offState, this.sexFilter);
        handler.sendMessageDelayed(message, 1500);

        if(callback!=null){
            callback.onLoadingChanged(true);
        }
    }

    private void bindClickListener(){
        throughLayout.setOnClickListener(new ThroughClickListener(this));
    }

    public Gender getSexFilter(){
        return this.sexFilter;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 网络

    final void fetchUsers(Gender sex, boolean onState){
        // This local holds the current position; the through id is read from the field as
        // this.location.
        LocationInfo location = LocationInfo.currentLocation();

        UserMapApi api = new UserMapApi();
        UserMapApi.UserMapRequest request = new UserMapApi.UserMapRequest();
        // Type 1 is the default search; type 2, set below on the onState path, adds the through
        // location id.
        request.type = 1;
        request.location = location;

        switch (sex){
            case Male:
                // 0 男 1 女 2 所有人
                request.sex = 0;
                break;
            case Female:
                request.sex = 1;
                break;
            case All:
                request.sex = 2;
                break;
            default:
                break;
        }

        if(onState){
            request.type = 2;
            request.throughLocationId = this.location;
        }

        api.sendRequest(request, new ThroughRequestCallback(this, request));
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
