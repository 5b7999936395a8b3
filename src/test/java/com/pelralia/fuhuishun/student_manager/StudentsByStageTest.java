/*
 * Drives the student manager screen end to end under Robolectric, one role per test: the tab
 * titles, each tab's rows, the source popup, search, opening a student and adding a potential
 * customer. Each test logs in, starts StudentManagerActivity through start(), and reaches a tab's
 * RecyclerView with tab(), which switches the ViewPager and waits for that page's fragment. Both
 * steps run inside answeredTogether, so the replies to the requests a step sends reach the main
 * thread together. Rows are read by forcing a tall layout in rows(), and awaitRows waits until
 * they equal the expected names. A screen that a tap starts is checked through the Intent
 * Robolectric recorded, then built from it.
 */
package com.pelralia.fuhuishun.student_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.student_info.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerSearchActivity;
import com.pelralia.fuhuishun.module.student_manager.fragment.ZSBPotentialUserFragment;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.pelralia.fuhuishun.view.student_info.AddStudentConfirmActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentSelectActionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Students by stage (潜在客户 ... 正式学员) with the source filter, search and a student's detail. */
@RunWith(RobolectricTestRunner.class)
public class StudentsByStageTest {

    @Test
    public void assistantBrowsesTheStagesFiltersBySourceAndOpensAStudent() {
        TestSupport.loginAs("assistant");
        StudentManagerActivity screen = start().get();
        assertEquals("学员管理", text(screen, R.id.tv_title_center));
        assertEquals(Arrays.asList("潜在客户", "区县股东", "经销商", "意向学员", "正式学员"), tabs(screen));
        RecyclerView potential = tab(screen, 0);
        awaitRows(potential, "钱潜客");
        // For the assistant the apply button on a potential row reads 开始报名. For the pusher the
        // same button is hidden.
        assertEquals("开始报名", text(potential, 0, R.id.btn_item_apply));

        RecyclerView official = tab(screen, 4);
        // Without a filter the 正式学员 tab shows three students. The dealer choice below narrows it
        // to 吴正式, the same student the rules test gets for type 3 with fromType 2.
        awaitRows(official, "郑学员", "何学员", "吴正式");
        // Tapping the open 正式学员 tab again offers the sources: here, students who were dealers.
        ((TabLayout) screen.findViewById(R.id.arrowtl)).getTabAt(4).select();
        // The popup is the newest PopupWindow the application shadow has recorded, so it must be
        // read before any other popup opens.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("普通学员", ((TextView) popup.findViewById(R.id.tv_pop_potential)).getText().toString());
        popup.findViewById(R.id.tv_pop_dealer).performClick();
        awaitRows(official, "吴正式");

        official.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the Intent from Robolectric's queue, so each test reads
        // it once, right after the tap that started it.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("正式学员", opened.getStringExtra("来自哪个fragment"));
        assertEquals("sm-005", ((Student) opened.getParcelableExtra("获取学员")).getStudentId());
        // The detail screen is built from that same Intent. Its name fills in only after its own
        // load, so the test waits instead of asserting.
        StudentDetailActivity detail = Robolectric.buildActivity(StudentDetailActivity.class, opened).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.name);
        TestSupport.await(() -> "吴正式".equals(name.getText().toString()));
    }

    @Test
    public void searchFindsTheTabsStudentsByNameOrSaysThereAreNone() {
        TestSupport.loginAs("assistant");
        StudentManagerActivity screen = start().get();
        awaitRows(tab(screen, 3), "李意向", "周意向");
        // The title bar's right icon opens the search for the tab now shown. The Intent names that
        // tab by its title followed by 搜索.
        screen.findViewById(R.id.iv_title_right).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentManagerSearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("意向学员搜索", opened.getStringExtra("toSearch"));

        StudentManagerSearchActivity search = Robolectric.buildActivity(StudentManagerSearchActivity.class, opened).setup().get();
        assertEquals("意向学员搜索", text(search, R.id.tv_title_center));
        RecyclerView found = (RecyclerView) search.findViewById(R.id.rcv_search);
        // With nothing typed, the search screen lists the whole tab: both 意向学员.
        awaitRows(found, "李意向", "周意向");
        TestSupport.settle();
        search(search, "周");
        awaitRows(found, "周意向");
        search(search, "无此人");
        // When nothing matches, the adapter still holds one item: a row showing the empty message.
        // The check therefore expects a count of one and searches the list's whole view tree with
        // shows().
        TestSupport.await(() -> found.getAdapter().getItemCount() == 1 && shows(found, "暂无相关消息"));
    }

    @Test
    public void investmentDepartmentSeesEveryonesPotentialCustomersAndSignsOneUp() {
        TestSupport.loginAs("zsb");
        StudentManagerActivity screen = start().get();
        assertEquals("学员管理", text(screen, R.id.tv_title_center));
        // For zsb the first page is ZSBPotentialUserFragment. It lists both 钱潜客 and 孙潜客, as
        // /api/student/zsb/find does in the rules test.
        assertTrue(fragment(screen, 0) instanceof ZSBPotentialUserFragment);
        RecyclerView potential = tab(screen, 0);
        awaitRows(potential, "钱潜客", "孙潜客");

        // The apply button on the second row opens StudentSelectActionsActivity, marked as coming
        // from the potential tab. The Intent carries that row's student.
        potential.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_item_apply).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentSelectActionsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("POTENTIAL", opened.getStringExtra("fromTab"));
        Student student = opened.getParcelableExtra("student");
        assertEquals("sm-002", student.getId());
        assertEquals(4, student.getType());
    }

    @Test
    public void agentGetsTheFiveStagesOfEveryonesStudents() {
        TestSupport.loginAs("agent");
        StudentManagerActivity screen = start().get();
        assertEquals(Arrays.asList("潜在客户", "区县股东", "经销商", "意向学员", "正式学员"), tabs(screen));
        awaitRows(tab(screen, 1), "黄大伟", "吴股东");
    }

    @Test
    public void pusherSeesFourStagesAddsAPotentialCustomerAndTheListReloads() {
        TestSupport.loginAs("pusher");
        ActivityController<StudentManagerActivity> controller = start();
        StudentManagerActivity screen = controller.get();
        // The pusher gets a different title and four tabs, without 区县股东.
        assertEquals("学员信息", text(screen, R.id.tv_title_center));
        assertEquals(Arrays.asList("潜在客户", "经销商", "意向学员", "正式学员"), tabs(screen));
        RecyclerView potential = tab(screen, 0);
        awaitRows(potential, "钱潜客", "孙潜客");
        assertEquals(View.GONE, potential.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_item_apply).getVisibility());

        // The add button sits in the first tab fragment's fl2_common container, and the click goes
        // to that container's first child.
        View add = fragment(screen, 0).getView().findViewById(R.id.fl2_common);
        assertEquals(View.VISIBLE, add.getVisibility());
        ((ViewGroup) add).getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddStudentActivity.class.getName(), opened.getComponent().getClassName());

        // The add form saves the person and posts refresh_student; the list reloads when it shows again.
        controller.pause();
        AddStudentActivity form = Robolectric.buildActivity(AddStudentActivity.class, opened).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("新潜客");
        ((EditText) form.findViewById(R.id.behind_contact)).setText("13912345600");
        form.findViewById(R.id.btn_next).performClick();
        // After btn_next the form finishes once it has started the confirm screen, which is then
        // built from the Intent the form started.
        TestSupport.await(form::isFinishing);
        AddStudentConfirmActivity confirm = Robolectric.buildActivity(AddStudentConfirmActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The success toast shows that the save has come back before the list screen resumes.
        TestSupport.await(() -> "添加潜在客户成功".equals(ShadowToast.getTextOfLatestToast()));
        controller.resume();
        // After resume, the new person appears after the two existing ones.
        awaitRows(potential, "钱潜客", "孙潜客", "新潜客");
    }

    private static ActivityController<StudentManagerActivity> start() {
        // The home tiles open it with a plain Intent (ActivityNavigator.startActivity).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentManagerActivity.class);
        // A list holds the controller because the lambda cannot assign a local variable. setup()
        // runs inside answeredTogether, so the tab's two first-page requests are answered
        // together.
        List<ActivityController<StudentManagerActivity>> started = new ArrayList<>();
        answeredTogether(() -> started.add(Robolectric.buildActivity(StudentManagerActivity.class, intent).setup()));
        return started.get(0);
    }

    /**
     * Runs the step, then lets the main thread see the replies to the requests it sent only once
     * all have come. A tab asks for its first page twice as it opens (once as its view is made,
     * once as it becomes visible) and takes the page asked for from the page it is on when a reply
     * comes: had the first reply's rows filled the screen and asked for page 2 before the second
     * reply came, that one would be added as page 2. Here the replies come together, as they do
     * when the network answers faster than the screen draws.
     */
    private static void answeredTogether(Runnable step) {
        try {
            // The Class is loaded through the system class loader without running its initializer.
            // The monitor is therefore that loader's Class object, not a copy that Robolectric's
            // own class loader may create for the test.
            Class<?> server = Class.forName(Backend.class.getName(), false, ClassLoader.getSystemClassLoader());
            synchronized (server) {
                step.run();
            }
            java.lang.reflect.Field field = ApiClient.class.getDeclaredField("httpClient");
            field.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(null);
            // Polls OkHttp's dispatcher every 10 ms until no call is running, for at most 30
            // seconds. Reaching the limit does not fail the step; the test's own waits decide.
            long end = System.currentTimeMillis() + 30000;
            while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            Thread.sleep(100);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        // The condition already holds, so this returns after whatever TestSupport.await does
        // before its first check.
        TestSupport.await(() -> true);
    }

    private static List<String> tabs(StudentManagerActivity screen) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.arrowtl);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Shows the tab at that index and gives its list. */
    private static RecyclerView tab(StudentManagerActivity screen, int index) {
        // Switching pages sends the tab's requests, so the switch goes through answeredTogether.
        // The fragment may not exist right after the switch, hence the wait for it and for its
        // list.
        answeredTogether(() -> ((ViewPager) screen.findViewById(R.id.vp_commonarrow)).setCurrentItem(index));
        TestSupport.await(() -> fragment(screen, index) != null && ((FHSCommonFragment<?>) fragment(screen, index)).getRcv() != null);
        return ((FHSCommonFragment<?>) fragment(screen, index)).getRcv();
    }

    private static Fragment fragment(StudentManagerActivity screen, int index) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". The
        // result is null for a page not yet created.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_commonarrow + ":" + index);
    }

    /** Waits until the list's rows show these names, top to bottom. */
    private static void awaitRows(RecyclerView list, String... names) {
        List<String> expected = Arrays.asList(names);
        try {
            // If the wait fails with an AssertionError, assertEquals repeats the comparison, so
            // the failure shows the expected names against the names on screen.
            TestSupport.await(() -> rows(list).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, rows(list));
        }
    }

    /** The names the rows show, all rows laid out as on a tall screen. */
    private static List<String> rows(RecyclerView list) {
        // A 1080 by 6000 pixel layout lets the RecyclerView lay out every row of these short
        // lists. Only laid-out children are read, so rows beyond 6000 pixels would not be counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_name);
            // Children without tv_item_name are skipped.
            if (name != null) {
                shown.add(name.getText().toString());
            }
        }
        return shown;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Throws NullPointerException if the position has no view holder, that is, if the row is
        // not laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the text and presses the keyboard's search key. */
    private static void search(Activity screen, String text) {
        EditText box = (EditText) screen.findViewById(R.id.et_search);
        box.setText(text);
        // onEditorAction with IME_ACTION_SEARCH reaches the EditText's editor-action listener, as
        // the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth-first and returns true at the first TextView whose text
        // equals the given one.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
