/*
 * Backs a grid of favourite media items for one mode, with a trailing add slot for as long as the
 * list is below DoubanApi.FAVO_ITEM_NUM. getView stores each cell's item, or null for the add
 * slot, as the view tag. The shared click listener reads that tag into selectedItem and either
 * opens the options dialog or starts a search. The dialog's listeners then remove the selected
 * item or reset selectedItem and actionDialog when it closes. Every change to the list goes
 * through setItems, addItem or removeItem, which tell the data-changed listener and refresh the
 * grid.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ViewHolderUtils;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.MediaItem;
import com.cynotro.pingo.profile.remote.DoubanApi;
import com.cynotro.pingo.analytics.EventReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagGridAdapter extends BaseAdapter {

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * This is the live backing list; it is public, so outside code that changes it directly skips
     * both notifications.
     */
    public ArrayList<MediaItem> items = new ArrayList<MediaItem>();
    /**
     * Set by the cell click listener from the view tag and cleared when the options dialog is
     * dismissed; the delete option removes whatever it holds.
     */
    MediaItem selectedItem;

    private LayoutInflater inflater;
    private OnDataChangedListener listener;

    /**
     * These sizes are read once when the adapter is built: width and height for modes 0 and 1, and
     * musicSize for both sides in mode 2.
     */
    final int itemWidth = ResourceUtils.getDimension(R.dimen.profile_modify_favo_item_width);
    final int itemHeight = ResourceUtils.getDimension(R.dimen.profile_modify_favo_item_height);
    final int musicSize = ResourceUtils.getDimension(R.dimen.profile_modify_favo_music_size);
    /**
     * Selects the cell sizing in applyItemSize, the reported event in performSelectedAction, and
     * the search mode that the add slot opens.
     */
    int mode;
    /**
     * Non-null only while a dialog built by showActionDialog is open; the dismiss listener sets it
     * back to null.
     */
    OperaMenuDialog actionDialog = null;
    Activity activity;

    public TagGridAdapter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        inflater = LayoutInflater.from(activity);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The old content is always cleared first, so null or an empty list leaves the grid showing
     * only the add slot. The data-changed listener is called only when the new list has items,
     * while notifyDataSetChanged always runs.
     */
    public void setItems(List<? extends MediaItem> items) {
        this.items.clear();
        if(items != null && items.size() != 0) {
            this.items.addAll(items);
            notifyItemsChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Items are matched by id, so every item already in the list must have a non-null id. At most
     * one match is removed, because the loop breaks right after removing it.
     */
    public void addItem(MediaItem item) {
        if(item == null) {
            return;
        }

        // 删除重复的item
        Iterator<MediaItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            MediaItem inner = iterator.next();
            if (inner.id.equals(item.id)) {
                items.remove(inner);
                break;
            }
        }

        // Appending after the removal moves a re-added id to the end. For example, with ids [a, b,
        // c], adding b again gives [a, c, b].
        items.add(item);
        notifyItemsChanged();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry whose id equals the given item's id. The notifications fire
     * only when a match is found, so an item that is not in the list changes nothing.
     */
    public void removeItem(MediaItem item) {
        if(item == null) {
            return;
        }

        Iterator<MediaItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            MediaItem next = iterator.next();
            if (next.id.equals(item.id)) {
                items.remove(next);
                notifyItemsChanged();
                notifyDataSetChanged();
                break;
            }
        }
    }

    private void notifyItemsChanged() {
        if(listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    public ArrayList<MediaItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Below the limit, one extra cell is counted for the add slot: with 2 items and a limit
        // above 2, the count is 3 and position 2 is the add slot. At the limit or above, the count
        // is capped, so there is no add slot and items beyond the limit are not shown.
        if(items.size() < DoubanApi.FAVO_ITEM_NUM) {
            return items.size() + 1;
        } else {
            return DoubanApi.FAVO_ITEM_NUM;
        }
    }

    /**
     * Any position at or past the end of the list returns null, which is how getView and the click
     * listener recognise the add slot.
     */
    public MediaItem getItemAt(int position) {
        if (position < items.size()) {
            return items.get(position);

        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.douban_favo_item, null);
            // The click listener and the sizing are applied only when a cell is first inflated;
            // recycled cells keep both, because they share this adapter and its fixed mode.
            rootView.setOnClickListener(new FavoItemClickListener2(this));
            applyItemSize(this.mode, rootView);
        }

        ImageView imageView = (ImageView) ViewHolderUtils.get(rootView, R.id.douban_image);
        TextView textView = (TextView) ViewHolderUtils.get(rootView, R.id.douban_title_text);

        MediaItem item = getItemAt(position);
        // The tag is reset on every bind, so a recycled cell never keeps the item of its earlier
        // position when it is clicked.
        rootView.setTag(item);
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.image, imageView, R.drawable.com_image_grep_bg);
            textView.setText(item.title);
        } else {
            // The add slot gets no image URL, so the add-photo drawable is what shows, and its
            // title is cleared so recycled text does not remain.
            ImageLoader.getInstance().displayImage(null, imageView, R.drawable.profile_modify_photo_add_selector);
            textView.setText("");
        }

        return rootView;
    }

    private void applyItemSize(int tagType, View convertView) {

        // The image frame's layout params are cast to LinearLayout.LayoutParams, so its parent in
        // the item layout must be a LinearLayout. Modes other than 0, 1 and 2 keep the inflated
        // sizes.
        View imageView = ViewHolderUtils.get(convertView, R.id.douban_image_fl);

        // modes 0 and 1 use the item size, mode 2 uses the square music size
        if (tagType == 0 || tagType == 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            imageView.setLayoutParams(layoutParams);
            // The cell root gets AbsListView params, so the grid sizes each cell to the image
            // width and lets its height wrap the content.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);
        } else if (tagType == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = musicSize;
            layoutParams.height = musicSize;
            imageView.setLayoutParams(layoutParams);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(musicSize, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);
        }
    }

    /**
     * A dialog is built and shown only when none is open, so repeated clicks while one is showing
     * do nothing. Its item listener acts on selectedItem, and its dismiss listener clears both
     * selectedItem and actionDialog.
     */
    final void showActionDialog() {
        if (actionDialog == null) {
            actionDialog = new OperaMenuDialog(activity);
            actionDialog.setTitle("执行操作");
            actionDialog.addItem("删除");
            actionDialog.addItem("取消");
            actionDialog.setItemListener(new FavoOptionListener(this));
            actionDialog.setOnDismissListener(new FavoDismissListener(this));
            actionDialog.show();
        }
    }

    /**
     * Maps the mode to a book, movie or music report call; any other mode reports nothing.
     */
    final void performSelectedAction() {
        switch (mode) {
            case 0:
                EventReporter.reportProfileModifyFavoBook();
                break;
            case 1:
                EventReporter.reportProfileModifyFavoMovie();
                break;
            case 2:
                EventReporter.reportProfileModifyFavoMusic();
                break;
            default:
                break;
        }
    }
}
