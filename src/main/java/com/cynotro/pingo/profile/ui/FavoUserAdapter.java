/*
 * Backs a list of one user's follow list (favoType 0) or fans list (any other favoType), fetched
 * one page at a time. The final row is a JDLoadingView, and drawing it while isEnd is false calls
 * loadMore, which sends a request with nextCursor unless one is already pending. FavoListCallback
 * or FansListCallback then sets isEnd and nextCursor and calls appendItems or onLoadFailed, both
 * of which clear isLoading. The constructor registers with EventBus so that onEvent can update
 * follow flags, and unregisterEvents must be called to undo that.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.api.user.FansListApi;
import com.cynotro.pingo.api.user.FavoListApi;
import com.cynotro.pingo.model.FanUser;
import com.cynotro.pingo.profile.event.FavoEvent;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class FavoUserAdapter extends BaseAdapter{

    /**
     * Number of users requested in each page.
     */
    public static final int PAGE_SIZE = 50;

    /**
     * 关注数据列表更新监听器
     */
    public interface Listener {

        /**
         * Called whenever a page arrives null or empty, including a page that follows earlier
         * non-empty ones; the items and the list are left unchanged.
         */
        void onEmpty();

        /**
         * Called on a failed load only while no user has been listed yet; once users are listed,
         * the loading row shows the failure instead.
         */
        void onError();

    }

    /**
     * 关注数据列表
     */
    private ArrayList<FanUser> items = new ArrayList<FanUser>();
    private Activity activity;

    /**
     * 列表数据类型（关注、粉丝等）
     */
    private int favoType;
    private String specUserId;

    private LayoutInflater inflater;

    /**
     * 分页加载
     */
    JDLoadingView loadingView;
    private JDLoadingView.LoadingListener loadingListener;
    /**
     * Set when a page request is sent and cleared by appendItems or onLoadFailed. The load methods
     * send nothing while it is set, because getView may draw the loading row many times.
     */
    private boolean isLoading;
    private boolean isLoaded;
    /**
     * Sent as baseSortValue; it is "0" for the first page and is replaced by each successful
     * response's sortValue.
     */
    String nextCursor = "0";
    /**
     * Taken from the response's isEnd flag; once it is true, the loading row shows "no more" and
     * no further requests are sent.
     */
    boolean isEnd = false;

    /**
     * 更新列表通知
     */
    private Listener listener;

    // ---------------------------------------------------------------------------------------------------------

    public FavoUserAdapter(Activity activity, int favoType, String specUserId) {
        this.activity = activity;
        this.favoType = favoType;
        this.specUserId = specUserId;

        inflater = LayoutInflater.from(AppContext.getContext());

        // EventBus keeps this adapter as a subscriber until unregisterEvents runs, which is how
        // onEvent receives FavoEvent.
        EventBus.getDefault().register(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // For example, 3 users give a count of 4, with position 3 the loading row; an empty list
        // still has that one row.
        return items == null ? 0 : items.size() + 1;                            // 需要保留“加载更多” Item
    }

    @Override
    public Object getItem(int i) {
        return i < items.size() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view is reused only when it is a FavoUserItemView, because the same list also
        // hands back the loading view.
        if (position != getCount() - 1) {                                       // 非加载 Item
            FavoUserItemView itemView = null;
            if (view != null && view instanceof FavoUserItemView) {
                itemView = (FavoUserItemView) view;
            } else {
                itemView = new FavoUserItemView(activity);
            }

            FanUser fanUser = (FanUser) getItem(position);
            itemView.bind(fanUser, favoType);

            return itemView;
        } else {                                                                // 加载 Item
            // The loading view and its listener are created once and returned for every later draw
            // of the last row.
            if (loadingView == null) {
                loadingView = new JDLoadingView(activity);
                loadingListener = new FavoUserLoadingListener(this);
                loadingView.setLoadingListener(loadingListener);
            }

            // Drawing the last row while more pages remain starts the next request, so scrolling
            // to the end loads more.
            if (!isEnd) {                                                      // 加载 Item 处理
                loadingView.showLoading();
                loadMore();
            } else {
                loadingView.showNoMore();
            }

            return loadingView;
        }
    }

    public void loadMore() {
        if (favoType == 0) {                                                    // 关注列表
            loadFavoList();
        } else {                                                                // 粉丝列表
            loadFansList();
        }
    }

    private void loadFavoList() {
        // Skips the request when the end was reached or a request is still pending.
        if (!isEnd && !isLoading) {
            FavoListApi api = new FavoListApi();
            FavoListApi.FavoListParams params = new FavoListApi.FavoListParams();
            params.requestCount = PAGE_SIZE;
            params.specUserId = specUserId;
            params.baseSortValue = nextCursor;

            // Set before sending, so only a reply can clear it.
            isLoading = true;
            api.sendRequest(params, new FavoListCallback(this));
        }
    }

    private void loadFansList() {
        if (!isEnd && !isLoading) {
            FansListApi api = new FansListApi();
            FansListApi.FansListParams params = new FansListApi.FansListParams();
            params.requestCount = PAGE_SIZE;
            params.specUserId = specUserId;
            params.baseSortValue = nextCursor;

            isLoading = true;
            api.sendRequest(params, new FansListCallback(this));
        }
    }

    void appendItems(List<FanUser> latestItems) {
        isLoading = false;
        // A null or empty page only tells the listener. A non-empty page is added and the list is
        // notified, which redraws the loading row and, if isEnd is false, fetches the next page.
        if (latestItems == null || latestItems.isEmpty()) {
            if (listener != null) {
                listener.onEmpty();
            }
        } else {
            items.addAll(latestItems);
            notifyDataSetChanged();
        }
    }

    final void onLoadFailed() {
        isLoading = false;
        // A count above 1 means at least one user is listed, so the failure shows in the loading
        // row, where FavoUserLoadingListener can retry; with no users, the listener shows a full
        // error screen.
        if (getCount() > 1) {
            loadingView.showFailed();
        } else if (listener != null) {
            listener.onError();
        }
    }

    /**
     * Matches users by uid. Type 1 moves 0 to 1 and 2 to 3; any other type moves 3 to 2 and 1
     * to 0. FollowCallback shows 0 and 2 as not followed, 1 as followed, and 3 as mutual.
     */
    public void onEvent(FavoEvent event) {
        for(FanUser user : items) {
            // Every listed user with the event's uid is updated, not only the first match.
            if(user.user.uid.equals(event.getUserInfo().uid)) {
                // update data source.
                if(event.getType() == 1) {
                    if(user.favoriteFlag == 0) {
                        user.favoriteFlag = 1;
                    }

                    if(user.favoriteFlag == 2) {
                        user.favoriteFlag = 3;
                    }

                } else {
                    if(user.favoriteFlag == 3) {
                        user.favoriteFlag = 2;
                    }

                    if(user.favoriteFlag == 1) {
                        user.favoriteFlag = 0;
                    }
                }

                // Notifying after the flag change rebinds the rows so that the new follow state is
                // drawn.
                notifyDataSetChanged();
            }
        }
    }

    public void unregisterEvents() {
        // Stops onEvent from receiving FavoEvent; call it when the list is no longer shown, since
        // the constructor registered this adapter.
        EventBus.getDefault().unregister(this);
    }

}
