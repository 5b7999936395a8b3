package com.pelralia.fuhuishun.staff_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkForZsbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A staff member's customers by stage, from the staff centre and from the investment department. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CheckWorkTest {

    private static final String ASSISTANT_WANG = "5a0000000000000000000002";

    @Test
    public void staffCentreSeesTheCustomersOfTheAssistantByStage() {
        TestSupport.loginAs("headquarters");
        CheckWorkActivity work = Screens.open(CheckWorkActivity.class, new Intent()
                .putExtra("workUserId", ASSISTANT_WANG).putExtra("fromStaffCenter", true));
        assertEquals("查看工作", ((TextView) work.findViewById(R.id.title)).getText().toString());
        Screens.awaitShows(work, "马客户");
        assertFalse(Screens.texts(work).contains("林客户"));

        ((ViewPager) work.findViewById(R.id.vp_cus)).setCurrentItem(2);
        Screens.awaitShows(work, "周经销");
    }

    @Test
    public void theTabsFollowTheViewersRole() {
        TestSupport.loginAs("pusher");
        assertEquals(java.util.Arrays.asList("经销商", "学员"), tabs(Screens.open(CheckWorkActivity.class,
                new Intent().putExtra("workUserId", ASSISTANT_WANG))));
        TestSupport.loginAs("lander");
        assertEquals(java.util.Arrays.asList("区县股东", "经销商"), tabs(Screens.open(CheckWorkActivity.class,
                new Intent().putExtra("workUserId", ASSISTANT_WANG))));
        assertEquals(java.util.Arrays.asList("潜在客户", "区县股东", "经销商", "意向学员", "正式学员"),
                tabs(Screens.open(CheckWorkActivity.class, new Intent()
                        .putExtra("workUserId", ASSISTANT_WANG).putExtra("fromStaffCenter", true))));
    }

    @Test
    public void investmentDepartmentSeesTheCustomersOfTheAssistantByStage() {
        TestSupport.loginAs("zsb");
        CheckWorkForZsbActivity work = Screens.open(CheckWorkForZsbActivity.class,
                new Intent().putExtra("workUserId", ASSISTANT_WANG));
        Screens.awaitShows(work, "马客户");
        assertFalse(Screens.texts(work).contains("林客户"));

        ((ViewPager) work.findViewById(R.id.vp_cus)).setCurrentItem(3);
        Screens.awaitShows(work, "孙意向", "赵意向");
    }

    private static List<String> tabs(CheckWorkActivity work) {
        TabLayout tabs = (TabLayout) work.findViewById(R.id.tl_indicator);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }
}
