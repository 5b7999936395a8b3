/*
 * Walks the user through three levels of area selection by opening one AreaPickerDialog per level,
 * each filled from AreaRepository rows whose parent is the item picked one level up. The picked
 * items are kept in shared fields, so the next level can query by them and the final callback can
 * read all of them. Results reach OnPickListener as three strings, with empty strings for levels
 * that were not picked.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.content.Context;

import com.pelralia.fuhuishun.bean.Area;
import com.pelralia.fuhuishun.utils.ToastUtil;

import java.util.List;

public class AreaPicker  {

    private Context context;
    private OnPickListener listener;
    /**
     * When false, a finish selection ends the flow without calling the listener, while non-finish
     * selections still open the next level as usual.
     */
    private boolean cascade;

    /**
     * Set by the dialog callbacks for levels 1 to 3 and kept between calls, so a restarted pick
     * overwrites them one level at a time.
     */
    private Area.Item province;
    private Area.Item city;
    private Area.Item district;

    public AreaPicker(Context context, OnPickListener listener) {
        this(context, listener, true);
    }

    public AreaPicker(Context context, OnPickListener listener, boolean cascade) {
        this.context = context;
        this.listener = listener;
        this.cascade = cascade;
    }

    public interface OnPickListener {
        /**
         * Receives the names in level order: level 1, level 2, then level 3.
         */
        void onPick(String... result);
    }

    public void show2(){
        showLevel(1);
    }
    /**
     * Loads the items for the given level and stops with a toast when there are none. Otherwise it
     * opens a dialog whose callback stores the pick and then either opens level + 1 or reports a
     * result.
     */
    public void showLevel(final int level) {
        List<Area.Item> list = loadItems(level);

        if (list == null || list.size() == 0) {
            ToastUtil.show(context, "省市区资源文件正在读取中，请稍后重试.");
            return;
        }

        AreaPickerDialog dialog = new AreaPickerDialog(context, list, new AreaPickerDialog.AreaSelectListener() {
            @Override
            public void onAreaSelected(Area.Item item, boolean finish) {
                switch (level) {
                    case 1:
                        province = item;
                        break;
                    case 2:
                        city = item;
                        break;
                    case 3:
                        district = item;
                        break;
                }
                if (!cascade && finish) {
                    //不是级联的
                    return;
                }
                // A non-finish pick below level 3 opens the next level, and loadItems queries that
                // level by the item just stored.
                if (!finish && level < 3) {
                    showLevel(level + 1);
                } else if (finish) {
                    //选中完成项时，结果只到上一级
                    if (listener != null) {
                        String[] result;
                        // For example, a finish pick at level 2 gives level - 1 = 1, so the result
                        // is {province, "", ""}. A finish pick at level 1 gives 0, hits default
                        // and sends no result.
                        switch (level - 1) {
                            case 1:
                                result = new String[]{province.getName(), "", ""};
                                break;
                            case 2:
                                result = new String[]{province.getName(), city.getName(), ""};
                                break;
                            case 3:
                                result = new String[]{province.getName(), city.getName(), district.getName()};
                                break;
                            default:
                                return;
                        }
                        listener.onPick(result);
                    }
                } else if (level == 3) {
                    // A non-finish pick at level 3 reports all three names directly.
                    listener.onPick(province.getName(), city.getName(), district.getName());
                }
            }
        });
        dialog.show();
    }



    /**
     * Returns null for levels outside 1 to 3, or when the pick one level up is missing; showLevel
     * treats that the same as an empty list.
     */
    private List<Area.Item> loadItems(int level) {
        List<Area.Item> list = null;
        switch (level) {
            case 1://1级传入省
                // Level 1 always queries the fixed parent id "10".
                list = AreaRepository.queryByParent("10");
                break;
            case 2://2级传入市
                if (province != null) {
                    list = AreaRepository.queryByParent(province.getaId());
                }
                break;
            case 3://3级传入县
                if (city != null) {
                    list = AreaRepository.queryByParent(city.getaId());
                }
                break;
        }
        return list;
    }

}
