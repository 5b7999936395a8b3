/*
 * Builds and backs a grid of feature tiles. create gets its Tile array from
 * TileBuilder.getTiles(), and createFrom wraps each Tile in a TileItem in array order. getView
 * inflates item_tile, sizes each cell to half the parent's height, draws the tile icon above its
 * text, and shows a BadgeView with the tile's tip count unless that count is zero. The adapter's
 * private tileItems list is the state shared by getView and updateTip. updateTip changes counts in
 * that list and asks the grid to redraw only when a count really changed.
 */
package com.pelralia.fuhuishun.view.main.index_container;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Tile;
import com.pelralia.fuhuishun.bean.TileItem;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.utils.Constants;
import com.pelralia.fuhuishun.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class TileItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own list, in display order: position i in getCount, getItem and getView always
     * means tileItems.get(i).
     */
    private List<TileItem> tileItems;

    /**
     * Copies the references into a new ArrayList, so later adds or removes on the caller's list do
     * not change the grid, though the TileItem objects are shared; a null list throws
     * NullPointerException in addAll.
     */
    public TileItemAdapter(Context context, List<TileItem> tileItems) {
        this.context = context;
        this.tileItems = new ArrayList<>();
        this.tileItems.addAll(tileItems);
    }

    /**
     * Returns null instead of an empty adapter when there are no tiles, so a caller that keeps the
     * result must allow for null.
     */
    public static TileItemAdapter create(Context context, String id) {
        int index = -1;
        if (!TextUtils.isEmpty(id)) {
            if (id.startsWith("moreRoles")) {
                if (id.contains("57e626410afee9c2de98f2e4") && id.contains("57e6264d0afee9c2de98f2e5")) {
                    index = 11;
                } else if (id.contains("57eb688da459971ec8371f00")) {
                    index = 12;
                } else if (id.contains("5865fd370cf238ea86a8b9ce")) {
                    index = 9;
                }
            } else {
                for (int i = 0; i < Constants.roleIds.length; i++) {
                    if (Constants.roleIds[i].equals(id)) {
                        index = i;
                        break;
                    }
                }
            }
        }

        Tile[] tiles;
        switch (index) {
            case 0:
                tiles = new Tile[]{Tile.ACTION_CENTER, Tile.COURSE_MANAGER, Tile.LECTURE_CENTER, Tile.STUDENT_INFO,
                        Tile.SCHEDULE_MANAGER, Tile.PROFIT};
                break;
            case 2:
            case 10:
                tiles = new Tile[]{Tile.ACTION_MANAGER, Tile.COURSE_CENTER, Tile.STAFF_CENTER, Tile.STUDENT_INFO,
                        Tile.CONTRACT_MANAGER, Tile.MATERIAL_MANAGER, Tile.COMPANY_INFO, Tile.PROFIT};
                break;
            case 1:
                tiles = new Tile[]{Tile.ACTION_CENTER, Tile.COURSE_CENTER, Tile.LECTURE_CENTER, Tile.STUDENT_MANAGER,
                        Tile.CONTRACT_MANAGER, Tile.CUSTOM_CENTER, Tile.PROFIT, Tile.ABOUT};
                break;
            case 11:
            case 3:
                tiles = new Tile[]{Tile.ACTION_CENTER, Tile.COURSE_CENTER, Tile.LECTURE_CENTER, Tile.STUDENT_INFO,
                        Tile.SCHEDULE_MANAGER, Tile.GATHER, Tile.PROFIT, Tile.ABOUT};
                break;
            case 4:
                tiles = new Tile[]{Tile.ACTION_CENTER, Tile.COURSE_CENTER, Tile.LECTURE_CENTER, Tile.STUDENT_INFO,
                        Tile.STAFF_CENTER, Tile.GATHER, Tile.COMPANY_INFO, Tile.PROFIT};
                break;
            case 5:
                tiles = new Tile[]{Tile.ACTION_CENTER, Tile.COURSE_CENTER, Tile.LECTURE_CENTER, Tile.STUDENT_INFO,
                        Tile.COMPANY_INFO, Tile.PROFIT};
                break;
            case 6:
                tiles = new Tile[]{Tile.ACTION_CENTER, Tile.COURSE_CENTER, Tile.LECTURE_CENTER, Tile.STUDENT_INFO,
                        Tile.CUSTOM_CENTER, Tile.PROFIT};
                break;
            case 8:
                tiles = new Tile[]{Tile.ACTION_MANAGER, Tile.COURSE_CENTER, Tile.STAFF_CENTER, Tile.STUDENT_INFO,
                        Tile.CONTRACT_MANAGER, Tile.MATERIAL_MANAGER, Tile.COMPANY_INFO, Tile.PROFIT};
                break;
            case 9:
                tiles = new Tile[]{Tile.ACTION_CENTER, Tile.COURSE_CENTER, Tile.LECTURE_CENTER, Tile.STUDENT_INFO,
                        Tile.STAFF_CENTER, Tile.CUSTOM_CENTER, Tile.COMPANY_INFO, Tile.PROFIT};
                break;
            case 12:
                tiles = new Tile[]{Tile.ACTION_CENTER, Tile.COURSE_CENTER, Tile.LECTURE_CENTER, Tile.STUDENT_INFO,
                        Tile.STAFF_CENTER, Tile.GATHER, Tile.COMPANY_INFO, Tile.PROFIT};
                break;
            case -1:
            default:
                break;
        }
        // The tiles handed to createFrom are whatever TileBuilder.getTiles() returns at this
        // point.
        tiles = TileBuilder.getTiles();

        // Both a null array and a zero-length array lead to the same null result.
        if (tiles == null || tiles.length == 0) {
            return null;
        } else {
            return createFrom(context, tiles);
        }
    }

    /**
     * One TileItem per Tile, same order, so eight tiles give cells at positions 0 to 7 with
     * tiles[3] at position 3; duplicate tiles give duplicate cells.
     */
    private static TileItemAdapter createFrom(Context context, Tile[] tiles) {
        List<TileItem> items = new ArrayList<>();
        for (int i = 0; i < tiles.length; i++) {
            items.add(new TileItem(tiles[i]));
        }
        return new TileItemAdapter(context, items);
    }

    /**
     * Sets the count on every item of the given type, not only the first; if no item has that type
     * nothing happens. Calling it twice with 3 redraws only on the first call, because the second
     * finds no difference.
     */
    public void updateTip(Tile type, long count) {
        boolean update = false;
        for (int i = 0; i < tileItems.size(); i++) {
            TileItem item = tileItems.get(i);
            if (item.getType().equals(type)) {
                if (item.getTip() != count) {
                    item.setTip(count);
                    update = true;
                }
            }
        }
        if (update) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tileItems.size();
    }

    @Override
    public Object getItem(int position) {
        return tileItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it carries no identity beyond the item's place in the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        TileItem item = tileItems.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tile, parent, false);
            // Each cell is half the parent's height so two rows fill the grid, e.g. a 600 px tall
            // grid gives 300 px cells; a parent not yet laid out reports height 0.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight() / 2);
            convertView.setLayoutParams(param);

            holder = new Holder(convertView);
            // The holder is kept as the view's tag so recycled cells can skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            // Recycled cells are sized again because the parent's height may differ from when they
            // were first inflated.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight() / 2);
            convertView.setLayoutParams(param);
            holder = (Holder) convertView.getTag();
        }

        //为TextView设置只在上边的drawable
        holder.main.setText(item.getText());
        Drawable transportationDrawable = ContextCompat.getDrawable(context, item.getIco());
        // setCompoundDrawables draws the drawable with the bounds it already has, so the bounds
        // are set here to its natural size; without them the icon would have empty bounds.
        transportationDrawable.setBounds(0, 0, transportationDrawable.getIntrinsicWidth(), transportationDrawable.getIntrinsicHeight());
        holder.main.setCompoundDrawables(null, transportationDrawable, null, null);

        // INVISIBLE rather than GONE keeps the badge's space, so cells with and without a count
        // lay out the same; any nonzero count, negative ones too, is shown as its decimal text.
        if (tileItems.get(position).getTip() == 0) {
            holder.tip.setVisibility(View.INVISIBLE);
        } else {
            String tips = Long.toString(item.getTip());
            holder.tip.setVisibility(View.VISIBLE);
            holder.tip.setValue(tips);
        }

        return convertView;
    }

    /**
     * Caches the text view and the badge found by id in one inflated item_tile cell.
     */
    class Holder {
        TextView main;
        BadgeView tip;

        Holder(View root) {
            main = (TextView) root.findViewById(R.id.main);
            tip = (BadgeView) root.findViewById(R.id.tip);
        }
    }
}
