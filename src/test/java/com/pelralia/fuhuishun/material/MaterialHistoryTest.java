/*
 * Logs in as headquarters before each test, then builds MaterialHistoryActivity and
 * SearchMaterialDetailActivity and reads their ExpandableListView row by row. Rows are found by
 * their position among the list's laid-out children, so each step waits for the expected child
 * count before reading labels. The local text helper reads one TextView inside a given row.
 */
package com.pelralia.fuhuishun.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.material_manager.activity.MaterialHistoryActivity;
import com.pelralia.fuhuishun.view.material_manager.activity.SearchMaterialDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The materials each activity used, and their search. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that every row of the short lists is laid out at once.
@Config(qualifiers = "w360dp-h1400dp")
public class MaterialHistoryTest {

    @Before
    public void login() {
        TestSupport.loginAs("headquarters");
    }

    @Test
    public void activitiesListTheMaterialsTheyUsed() {
        MaterialHistoryActivity history = Robolectric.buildActivity(MaterialHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialHistoryActivity.class)).setup().get();
        ExpandableListView list = (ExpandableListView) history.findViewById(R.id.lv_history);
        // Two activity groups, both collapsed.
        TestSupport.await(() -> list.getChildCount() == 2);
        assertEquals("企业家成长论坛", text(list.getChildAt(0), R.id.group_name));
        // The date and the area are joined by a tab and a space.
        assertEquals("2017-03-12\t 广东省广州市天河区", text(list.getChildAt(0), R.id.group_address));

        list.expandGroup(0);
        // Expanding the first group puts its two materials right after it: rows 0 and 3 are the
        // groups, and rows 1 and 2 are the materials.
        TestSupport.await(() -> list.getChildCount() == 4);
        assertEquals("签到笔", text(list.getChildAt(1), R.id.tv_child_name));
        assertEquals("30支", text(list.getChildAt(1), R.id.tv_child_units));
        assertEquals("活动横幅", text(list.getChildAt(2), R.id.tv_child_name));

        // The search button opens the search screen; only its Intent is read, and the screen is
        // not started.
        history.findViewById(R.id.search).performClick();
        assertEquals(SearchMaterialDetailActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchShowsMatchingActivitiesAndTheEmptyViewWhenNothingMatches() {
        SearchMaterialDetailActivity search = Robolectric.buildActivity(SearchMaterialDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchMaterialDetailActivity.class)).setup().get();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        ExpandableListView list = (ExpandableListView) search.findViewById(R.id.lv_history);
        View empty = search.findViewById(R.id.tv_empty_view);

        // The spaces around the word do not stop the match, and the search runs on the keyboard's
        // search action rather than on typing.
        field.setText(" 矿泉水 ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await(() -> list.getChildCount() == 1);
        assertEquals("营销实战训练营", text(list.getChildAt(0), R.id.group_name));
        // With results present, the empty view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, empty.getVisibility());

        field.setText("电脑");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        // A query with no match leaves no groups in the adapter and shows the empty view's text.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals("很抱歉，没有搜索到相关结果", ((TextView) empty).getText().toString());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
