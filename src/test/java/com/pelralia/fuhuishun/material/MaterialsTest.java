/*
 * Drives the materials screens end to end against the test backend as a headquarters user. The
 * stock list opens a material's detail, which loads that material's movements newest first, and
 * the history button opens its own screen. The search screen filters by a typed word and shows its
 * empty view when nothing matches. A material the backend does not know gives the server's error
 * as a toast and leaves the detail's empty view visible. The list and detail rows load
 * asynchronously, so the tests wait on row counts or the refresh state before reading any text.
 */
package com.pelralia.fuhuishun.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.MaterialData;
import com.pelralia.fuhuishun.view.material_manager.activity.MaterialDetailActivity;
import com.pelralia.fuhuishun.view.material_manager.activity.MaterialHistoryActivity;
import com.pelralia.fuhuishun.view.material_manager.activity.MaterialsManagerActivity;
import com.pelralia.fuhuishun.view.material_manager.activity.SearchMaterialtActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The materials in stock, their search, and one material's stock and movements. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that every row of the short lists is laid out at once.
@Config(qualifiers = "w360dp-h1400dp")
public class MaterialsTest {

    /**
     * Runs before every test, so each screen starts with a logged-in headquarters session.
     */
    @Before
    public void login() {
        TestSupport.loginAs("headquarters");
    }

    @Test
    public void listShowsStockAndTappingOneShowsItsDetailAndMovements() {
        // setup() takes the activity through create, start and resume, so its first load has
        // already been started when the test reads the list.
        MaterialsManagerActivity list = Robolectric.buildActivity(MaterialsManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialsManagerActivity.class)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.define_bga_recycler);
        // The rows arrive after the screen is shown, so the test waits for all three instead of
        // reading the list at once.
        TestSupport.await(() -> rows.getChildCount() == 3);
        assertEquals("签到笔", text(rows.getChildAt(0), R.id.tv_material_name));
        // The count cell joins the number and the unit into one text, 120 and 支.
        assertEquals("120支", text(rows.getChildAt(0), R.id.tv_material_count));

        // The Intent that the tap sends is taken from the list screen's started-activity queue and
        // used to build the detail, as the system would.
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        MaterialDetailActivity detail = Robolectric.buildActivity(MaterialDetailActivity.class, opened).setup().get();
        // The detail adds a label before the value, so its count text differs from the list row's
        // bare 120支.
        assertEquals("库存数量：120支", text(detail.getWindow().getDecorView(), R.id.tv_material_count));
        assertEquals("单价：2.50元", text(detail.getWindow().getDecorView(), R.id.tv_price));
        RecyclerView movements = (RecyclerView) detail.findViewById(R.id.define_bga_recycler);
        TestSupport.await(() -> movements.getChildCount() == 2);
        // The newest first: the stock-out to an activity, then the purchase it came from.
        assertEquals("关联活动：", text(movements.getChildAt(0), R.id.tv_name_pre));
        assertEquals("企业家成长论坛", text(movements.getChildAt(0), R.id.tv_name));
        assertEquals("30", text(movements.getChildAt(0), R.id.tv_count));
        assertEquals("物资来源：", text(movements.getChildAt(1), R.id.tv_name_pre));
        assertEquals("总部采购", text(movements.getChildAt(1), R.id.tv_name));
        // The spinner has stopped once the movements are shown, so loading leaves no refresh
        // running.
        assertFalse(((SwipeRefreshLayout) detail.findViewById(R.id.swipeRefresh)).isRefreshing());

        // getNextStartedActivity removes each Intent it returns, so the detail Intent taken
        // earlier is gone and this call sees the history screen's Intent.
        list.findViewById(R.id.btn_history).performClick();
        assertEquals(MaterialHistoryActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchShowsMatchesAndTheEmptyViewWhenNothingMatches() {
        SearchMaterialtActivity search = Robolectric.buildActivity(SearchMaterialtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchMaterialtActivity.class)).setup().get();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.lv_student_select);
        View empty = search.findViewById(R.id.tv_empty_view);
        // Before any search the empty view is INVISIBLE, not GONE, so it still holds its space.
        assertEquals(View.INVISIBLE, empty.getVisibility());

        field.setText("水");
        // The search runs on the keyboard's search action, not as the text changes, so each query
        // needs this call.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await(() -> rows.getChildCount() == 1);
        assertEquals("矿泉水", text(rows.getChildAt(0), R.id.tv_material_name));
        // A match hides the empty view completely (GONE), unlike its INVISIBLE state on first
        // open.
        assertEquals(View.GONE, empty.getVisibility());

        field.setText("电脑");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        // The adapter holds no items, so the old 矿泉水 row is cleared rather than left on screen.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("很抱歉，没有搜索到相关结果", ((TextView) empty).getText().toString());
    }

    @Test
    public void detailOfAMaterialTheServerDoesNotKnowShowsItsErrorText() {
        // The material is built from JSON with an id the backend has no record of, and it is
        // passed in the "material" extra, as the list would pass a row.
        MaterialData gone = new Gson().fromJson("{\"id\":\"m999\",\"name\":\"旧物资\",\"number\":1,\"units\":\"个\"}", MaterialData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailActivity.class).putExtra("material", gone);
        MaterialDetailActivity detail = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) detail.findViewById(R.id.swipeRefresh);

        // The refresh stops once the failing load returns, and only then are the toast and empty
        // view checked.
        TestSupport.await(() -> !refresh.isRefreshing());
        assertEquals("物资不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_empty_view).getVisibility());
    }

    /**
     * Reads the text of the TextView with that id under the given view; an id missing from it
     * gives a NullPointerException, and a view of another type gives a ClassCastException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
