/*
 * Shows the recommended users on the search screen when the user tab is selected and the input is
 * empty. Creating the view binds the list and error text, attaches the touch, item-click and retry
 * listeners, sets a fresh adapter and starts the first load. The listener classes reach errorView
 * and adapter directly, which is why those fields are package-visible.
 */
package com.cynotro.pingo.search;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.user2.UserRecommendRequest;

public class RecommendUserFragment extends BaseFragment {

    private View rootView;

    private ListView userList;
    /**
     * Shown by the load callback on any failure; clicking it reloads the recommendations.
     */
    TextView errorView;
    RecommendUserAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_recommend_user, null);

        bindViews();

        bindListeners();

        // This must run after bindListeners and bindViews, because it sets the adapter on userList
        // and styles errorView.
        setupList();

        return this.rootView;
    }

    private void bindViews() {
        this.userList = (ListView)this.rootView.findViewById(R.id.recommend_user_list);
        this.errorView = (TextView)this.rootView.findViewById(R.id.recommend_error_text);
    }

    private void bindListeners() {
        this.userList.setOnTouchListener(new RecommendTouchListener(this));
        this.userList.setOnItemClickListener(new RecommendItemClickListener(this));

        this.errorView.setOnClickListener(new RecommendRetryClickListener(this));
    }

    private void setupList() {
        // The adapter is assigned before the request is sent, so the load callback always has an
        // adapter to fill.
        this.adapter = new RecommendUserAdapter();
        this.userList.setAdapter(this.adapter);

        loadRecommendUsers();

        String originalText = ResourceUtils.getString(R.string.search_fail);
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText);
        // Characters 7 to 8 of the failure text get the highlight color, since the end index 9 is
        // exclusive; the text must be at least 9 characters long or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.com_text_lk)), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.errorView.setText(builder);
    }

    /**
     * 加载默认用户
     */
    final void loadRecommendUsers() {
        // Each call sends a new request with empty parameters and a new callback; earlier requests
        // are not cancelled.
        UserRecommendRequest request = new UserRecommendRequest();
        EmptyParam param = new EmptyParam();
        request.sendRequest(param, new RecommendLoadCallback(this));
    }
}
