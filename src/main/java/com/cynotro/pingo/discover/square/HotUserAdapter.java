/*
 * Backs the hot-user list. HotUserFragment appends pages with addItems or empties the list with
 * clearItems, and getView binds each TopicPage into a new or reused HotUserItemView along with the
 * rank type. The constructor registers the adapter on the default EventBus, so FavoEvent posts
 * reach onEvent, which updates the follow state of the matching owners. unregister must be called
 * when the list goes away, as HotUserFragment does in onDestroyView.
 */
package com.cynotro.pingo.discover.square;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynotro.pingo.model.TopicPage;
import com.cynotro.pingo.profile.event.FavoEvent;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * 热门用户列表Adapter
 */
public class HotUserAdapter extends BaseAdapter {

    //热门用户数据
    private ArrayList<TopicPage> items = new ArrayList<>();
    //上下文
    private Context context;
    //类型
    private HotUserRankType rankType;

    public HotUserAdapter(Context context, HotUserRankType type) {
        this.context = context;
        this.rankType = type;
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    //添加新数据
    public void addItems(List<TopicPage> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    //清空数据
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to getCount() - 1.
     */
    public TopicPage getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HotUserItemView itemView = null;

        // A convert view of any other class is not cast. A new item view is built in its place.
        if (convertView == null || !(convertView instanceof HotUserItemView)) {
            itemView = new HotUserItemView(context);
        } else {
            itemView = (HotUserItemView) convertView;
        }

        itemView.bind(position, getItemAt(position), rankType);
        return itemView;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Matches rows by uid, so every row with the same uid is updated.
     */
    public void onEvent(FavoEvent event) {
        for (TopicPage topic:items) {
            if (topic.owner.user.uid.equals(event.getUserInfo().uid)) {
                topic.owner.loading = false;
                // Clears the loading flag, then moves favoriteFlag. A follow (type 1) turns 0 into
                // 1 and 2 into 3. Any other type turns 3 into 2 and 1 into 0. All other values are
                // left as they are.
                if (event.getType() == 1) {
                    //关注
                    if (topic.owner.favoriteFlag == 0) {
                        //未关注状态下关注成功，变成已关注状态
                        topic.owner.favoriteFlag = 1;
                    }
                    if (topic.owner.favoriteFlag == 2) {
                        //粉丝状态下关注成功，变成互相关注
                        topic.owner.favoriteFlag = 3;
                    }
                } else {
                    //取消关注
                    if (topic.owner.favoriteFlag == 3) {
                        //互相关注状态下点击取消关注，只取消关注，不将粉丝关系去除
                        topic.owner.favoriteFlag = 2;
                    }
                    // Runs after the 3-to-2 step. Since 2 does not match here, a mutual follow
                    // drops only to the fan state, never straight to 0.
                    if (topic.owner.favoriteFlag == 1) {
                        //已关注状态下点击取消关注，取消关注
                        topic.owner.favoriteFlag = 0;
                    }
                }
                // Called once for each matching row, so a uid that appears several times triggers
                // several redraws.
                notifyDataSetChanged();
            }
        }
    }
}
