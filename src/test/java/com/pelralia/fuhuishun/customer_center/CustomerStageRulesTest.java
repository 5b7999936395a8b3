/*
 * Checks two rule sets without driving the centre's UI. The first is which stage tabs and stage
 * code CustomerTags gives each role. The second is what each stage model's query returns from the
 * backend for the logged-in role. Queries are bound to a bare Host activity, and names subscribes,
 * waits through TestSupport.await for completion, and returns the customers' real names in reply
 * order.
 */
package com.pelralia.fuhuishun.customer_center;

import static org.junit.Assert.assertEquals;

import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.CustomerTags;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerFetchFiveModel;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerFetchOneModel;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerSearchModel;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerTypeFiveModel;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerTypeFourModel;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerTypeOneModel;
import com.pelralia.fuhuishun.module.customer_center.model.CustomerTypeThreeModel;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/** The rules that pick the customer centre's tabs (CustomerTags) and each tab's request (the models). */
@RunWith(RobolectricTestRunner.class)
public class CustomerStageRulesTest {

    /**
     * The full five-tab order; tab index 3 is the intention-student stage.
     */
    private static final List<String> FIVE = Arrays.asList("潜在客户", "区县股东", "经销商", "意向学员", "正式学员");

    @Test
    public void theRoleDecidesTheStageTabs() {
        String[] users = {"assistant", "pusher", "agent", "zsb", "headquarters", "lecturer"};
        // Rows pair with users by index. The pusher gets four tabs without county shareholders and
        // code 4, the investment department gets all five with code -5, and the lecturer gets no
        // tabs and code 0.
        Object[][] expected = {{FIVE, 5}, {Arrays.asList("潜在客户", "经销商", "意向学员", "正式学员"), 4},
                {FIVE, 5}, {FIVE, -5}, {FIVE, 5}, {new ArrayList<String>(), 0}};
        for (int i = 0; i < users.length; i++) {
            TestSupport.loginAs(users[i]);
            // Made after each login, so each row is checked against the role just set.
            CustomerTags tags = new CustomerTags();
            // The role is the assertion message, so a failure names it.
            assertEquals(users[i], expected[i][0], tags.getCustomerStages());
            assertEquals(users[i], expected[i][1], tags.getStageCode());
        }
    }

    @Test
    public void eachStageModelAsksForItsStageSourceAndArea() {
        TestSupport.loginAs("assistant");
        // setup gives the host a created and resumed lifecycle for the requests to bind to.
        RxAppCompatActivity screen = Robolectric.buildActivity(Host.class).setup().get();
        assertEquals(Arrays.asList("周经销"), names(new CustomerTypeOneModel().query(screen, null, null, null, 1)));
        assertEquals(Arrays.asList("郭股东"), names(new CustomerSearchModel().query(screen, null, null, null, 1)));
        // Only the int before the page differs between these two TypeThree calls: 1 finds the
        // student, 2 finds none.
        assertEquals(Arrays.asList("钱学员"), names(new CustomerTypeThreeModel().query(screen, null, null, null, 1, 1)));
        assertEquals(Arrays.asList(), names(new CustomerTypeThreeModel().query(screen, null, null, null, 2, 1)));
        // Province, city and district narrow the list to one customer.
        assertEquals(Arrays.asList("马客户"), names(new CustomerTypeFourModel().query(screen, "广东省", "深圳市", "南山区", 1)));
        // For TypeFive, the int before the page decides the result: 0 gives both intention
        // students, 1 gives only one of them.
        assertEquals(Arrays.asList("孙意向", "赵意向"), names(new CustomerTypeFiveModel().query(screen, null, null, null, 0, 1)));
        assertEquals(Arrays.asList("赵意向"), names(new CustomerTypeFiveModel().query(screen, null, null, null, 1, 1)));
        // The next page of a short list is empty.
        assertEquals(Arrays.asList(), names(new CustomerTypeFiveModel().query(screen, null, null, null, 0, 2)));
    }

    @Test
    public void theInvestmentDepartmentModelsSeeEveryStaffMembersCustomers() {
        TestSupport.loginAs("zsb");
        RxAppCompatActivity screen = Robolectric.buildActivity(Host.class).setup().get();
        // This is the stage the assistant's TypeFive query asked for, but the investment
        // department sees one more customer. The area and the int 3 then narrow the list to one.
        assertEquals(Arrays.asList("吕女士", "孙意向", "赵意向"), names(new CustomerFetchFiveModel().query(screen, null, null, null, 0, 1)));
        assertEquals(Arrays.asList("孙意向"), names(new CustomerFetchFiveModel().query(screen, "广东省", "深圳市", null, 3, 1)));
        assertEquals(Arrays.asList("周经销"), names(new CustomerFetchOneModel().query(screen, null, null, null, 1)));
        // The county-shareholder tab model takes the investment department's list for role 11.
        assertEquals(Arrays.asList("郭股东"), names(new CustomerSearchModel().query(screen, "x", "y", "z", 1)));
    }

    /** A screen to bind the requests to, as the tabs' hosts are. */
    public static class Host extends RxAppCompatActivity {
    }

    /** The names the request answers with, once its reply is in. */
    private static List<String> names(Observable<List<CustomerManager>> request) {
        List<String> names = new ArrayList<>();
        // A one-element array, because a lambda can only capture effectively final locals yet must
        // set the flag.
        boolean[] done = {false};
        request.subscribe(list -> {
            for (CustomerManager customer : list) {
                names.add(customer.getRealName());
            }
        }, e -> {
            // Any error from the request fails the test.
            throw new AssertionError(e);
        }, () -> done[0] = true);
        // Returns once onCompleted has run; names then holds whatever the reply listed, possibly
        // nothing.
        TestSupport.await(() -> done[0]);
        return names;
    }
}
