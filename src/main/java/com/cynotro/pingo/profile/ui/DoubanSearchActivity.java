/*
 * Lets the user pick one book, movie or music entry from a keyword search and returns it to the
 * calling activity as a result. The caller passes a type of 0, 1 or 2, which onCreate reads before
 * building the views, and which later selects both the title and the search API. search cancels
 * any queued search runnable and queues it again, while requestSearch sends one request for up to
 * 50 results. SearchResultAdapter holds the current results, and the exits in this class go
 * through finishActivity, which hides the keyboard and sets OK or CANCELED before finishing.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.log.Logger;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.BookSearchParser;
import com.cynotro.pingo.api.MovieSearchApi;
import com.cynotro.pingo.api.MusicSearchApi;
import com.cynotro.pingo.api.SearchApi;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.FavoriteBook;
import com.cynotro.pingo.model.FavoriteMovie;
import com.cynotro.pingo.model.FavoriteMusic;
import com.cynotro.pingo.model.MediaItem;

import java.util.ArrayList;

/**
 * 豆瓣的搜索的进入界面。
 */
public class DoubanSearchActivity extends BaseActivity {
    public static final String TAG = DoubanSearchActivity.class.getSimpleName();
    public static final String EXTRA_SEARCH_TYPE = "search_type";
    public static final String EXTRA_SEARCH_RESULT = "search_result";

    /**
     * getItemId returns this for every row, so the list has no stable per-row ids.
     */
    public static final long NO_ID = 0;

    EditText searchEdit;
    ImageView searchDelImage;
    private TitleBarMain titleBar;
    private ListView resultList;
    SearchResultAdapter adapter;
    private int searchType;
    String keyword;

    /**
     * Created once on the first search and then reused, so removeCallbacks in search finds the
     * same instance that is still waiting in the queue.
     */
    private Runnable searchRunnable;


    /**
     * 进入DoubanSearchActivity界面，类型 0 - 图书，1 - 电影，2 - 音乐
     */
    public static void start(Activity context, int type) {
        if (context == null) {
            return;
        }
        // Types other than 0, 1 and 2 fall out of the switch, so nothing starts and the caller
        // gets no result, the same as with a null activity.
        switch (type) {
            case 0:
            case 1:
            case 2: {
                Intent intent = new Intent(context, DoubanSearchActivity.class);
                intent.putExtra(EXTRA_SEARCH_TYPE, type);
                // The caller sees request code 32 in its onActivityResult, and the picked item
                // arrives there under EXTRA_SEARCH_RESULT.
                context.startActivityForResult(intent, 32);
            } break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent must run before initViews, because initViews picks the title text from
        // searchType.
        readIntent();
        initViews();
    }

    private void readIntent() {
        // A missing extra gives 3, which no case handles, so the screen is ended as canceled with
        // no data.
        searchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, 3);
        if (searchType == 3) {
            Logger.error(TAG, "类型不支持");
            finishActivity(true, null);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_douban_search);

        titleBar = (TitleBarMain) findViewById(R.id.douban_title);
        searchEdit = (EditText) findViewById(R.id.douban_search_edit);
        searchDelImage = (ImageView) findViewById(R.id.douban_search_del_image);
        resultList = (ListView) findViewById(R.id.douban_list);

        titleBar.setLeftClickListener(new DoubanSearchRetryClickListener(this));

        switch (searchType) {
            case 0:
                titleBar.setTitleText(R.string.douban_search_title_book);
                break;

            case 1:
                titleBar.setTitleText(R.string.douban_search_title_movie);
                break;

            case 2:
                titleBar.setTitleText(R.string.douban_search_title_music);
                break;
        }

        //设置输入框的监听
        searchEdit.addTextChangedListener(new DoubanSearchTextWatcher(this));

        //设置删除
        searchDelImage.setOnClickListener(new DoubanSearchClearClickListener(this));

        //初始化结果列表
        adapter = new SearchResultAdapter();
        resultList.setAdapter(adapter);
    }

    final void search(String keyword) {
        this.keyword = keyword;
        if (searchRunnable == null) {
            searchRunnable = new DoubanSearchRunnable(this);
        }
        // The queued runnable is dropped before a new one is posted, so when several calls arrive
        // before the main loop runs it, only the last-posted runnable stays queued.
        searchEdit.removeCallbacks(searchRunnable);

        // An empty or null keyword sends no request and empties the list, because setItems(null)
        // makes getCount return 0.
        if (TextUtils.isEmpty(this.keyword)) {
            if (adapter != null) {
                adapter.setItems(null);
            }
        } else {
            // A delay of 0 still defers the run to a later turn of the view's message queue
            // instead of running it here.
            searchEdit.postDelayed(searchRunnable, 0);
        }
    }

    /**
     * 发起搜索
     */
    final void requestSearch() {
        // Stays null for any type other than 0, 1 or 2, and in that case no request is made.
        SearchApi searchParser = null;
        switch (searchType) {
            case 0:
                searchParser = new BookSearchParser();
                break;

            case 1:
                searchParser = new MovieSearchApi();
                break;

            case 2:
                searchParser = new MusicSearchApi();
                break;

        }

        if (searchParser != null) {
            final SearchApi.SearchParams params = new SearchApi.SearchParams();
            params.keyword = keyword;
            // Each request asks for results 0 through 49 in a single page.
            params.start = 0;
            params.count = 50;
            searchParser.search(params, new DoubanSearchCallback(this, params));
        }
    }


    final void finishWithResult(MediaItem item) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SEARCH_RESULT, item);
        // The type goes back with the item so the caller can tell which kind of MediaItem it
        // received.
        intent.putExtra(EXTRA_SEARCH_TYPE, searchType);
        finishActivity(false, intent);
    }

    @Override
    public void onBackPressed() {
        finishActivity(true, null);
    }

    /**
     * isCanceled picks RESULT_CANCELED or RESULT_OK. data may be null, as it is on back press and
     * on an unsupported type.
     */
    final void finishActivity(boolean isCanceled, Intent data) {
        // The keyboard is hidden before finish so it does not stay open over the screen
        // underneath.
        toggleKeyboard(false);
        if (isCanceled) {
            setResult(RESULT_CANCELED, data);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void toggleKeyboard(boolean show) {
        if (show) {
            KeyboardUtil.showKeyboard(this, searchEdit);
        } else {
            KeyboardUtil.hideKeyboard(this, searchEdit);
        }
    }

    /**
     * 搜索结果的适配器
     */
    public class SearchResultAdapter extends BaseAdapter {
        final DoubanSearchActivity activity = DoubanSearchActivity.this;
        private ArrayList<MediaItem> items;


        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public void setItems(ArrayList<MediaItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * setItems must have supplied a non-null list first. With null items getCount is 0, so the
         * list never asks for a position.
         */
        public MediaItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return DoubanSearchActivity.NO_ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DoubanSearchActivity.this).inflate(R.layout.douban_search_item, null);
                // The listener is attached only when a row view is first inflated. The tag set
                // below is refreshed on every bind, so a reused view always carries the position
                // it currently shows.
                convertView.setOnClickListener(new DoubanTagClickListener(this));
            }

            TextView nameText = (TextView) ViewHolderUtils.get(convertView, R.id.douban_search_item_text);
            ImageView delImage = (ImageView) ViewHolderUtils.get(convertView, R.id.douban_search_add_image);

            convertView.setTag(position);

            String postfix;
            // Book and movie rows show title(alt), and music rows show title(author). The bracket
            // part is dropped when it is empty, so a movie titled Alien with alt X reads
            // "Alien(X)", and with no alt it reads "Alien".
            MediaItem item = getItemAt(position);
            if (item instanceof FavoriteBook || item instanceof FavoriteMovie) {
                if (!TextUtils.isEmpty(item.alt)) {
                    postfix = String.format("%s(%s)", item.title, item.alt);
                } else {
                    postfix = String.format("%s", item.title);
                }
            } else if (item instanceof FavoriteMusic){
                FavoriteMusic musicItem = (FavoriteMusic)item;
                if (!TextUtils.isEmpty(musicItem.author)) {
                    postfix = String.format("%s(%s)", musicItem.title, musicItem.author);
                } else {
                    postfix = String.format("%s", musicItem.title);
                }
            } else {
                // Any other MediaItem subtype gets no label, so the row is hidden below.
                postfix = null;
            }

            if (!TextUtils.isEmpty(postfix)) {
                nameText.setText(postfix);
                convertView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a row without a label takes no space in the list.
                convertView.setVisibility(View.GONE);
            }


            return convertView;
        }
    }
}
