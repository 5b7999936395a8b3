/*
 * Checks the rules under the student manager screen without starting an activity. tabs() attaches
 * a recording view to a new StudentManagerPresenter, drives it and joins what the view received
 * into one string. load() runs a model's Observable until its first list arrives, then reads the
 * newest request line that a Requests handler took from OkHttp's logging, and reduces that line to
 * path, type, fromType and the returned names. A Requests object must exist before the loads it is
 * meant to capture, and loads must run one after another, because each assertion reads only the
 * newest line. The role is switched with TestSupport.loginAs before each part.
 */
package com.pelralia.fuhuishun.student_manager;

import static org.junit.Assert.assertEquals;

import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.module.student_manager.contract.StudentManagerContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentCountModel;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentDetailModel;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentFilterModel;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentListModel;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentManagerPresenter;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentPageByGradeModel;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentPageModel;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentRecordModel;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentSearchByClassModel;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentSearchModel;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentSummaryModel;
import com.pelralia.fuhuishun.utils.Constants;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import okhttp3.logging.HttpLoggingInterceptor;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The rules under the students-by-stage screen: the tabs and their count by role (StudentManagerPresenter),
 * the request each stage's model sends for each role, paging.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentStagesRulesTest {

    /**
     * Owner id given to the students that listsComeInPagesOfTen adds. It places them in the list
     * of the user that loginAs("assistant") signs in, next to that user's own 钱潜客.
     */
    private static final String ASSISTANT_ID = "5a0000000000000000000002";

    /**
     * Each expected string is the tab titles, then the two numbers, then the mode, in the order
     * that tabs() joins them.
     */
    @Test
    public void tabsAndTheirCountFollowTheRole() {
        TestSupport.loginAs("pusher");
        assertEquals("[潜在客户, 经销商, 意向学员, 正式学员] 4 4 fixed", tabs());
        TestSupport.loginAs("assistant");
        assertEquals("[潜在客户, 区县股东, 经销商, 意向学员, 正式学员] 5 5 scrollable", tabs());
        TestSupport.loginAs("agent");
        assertEquals("[潜在客户, 区县股东, 经销商, 意向学员, 正式学员] 5 5 scrollable", tabs());
        // Roles given as a comma-joined list, with Constants.roleIds[9] placed after another
        // entry, still produce the agent's five scrollable tabs.
        LoginUser.getInstance().setRoleIds("moreRoles," + Constants.roleIds[9]);
        assertEquals("[潜在客户, 区县股东, 经销商, 意向学员, 正式学员] 5 5 scrollable", tabs());
        TestSupport.loginAs("zsb");
        // zsb gets the same five titles, but both numbers the presenter passes to the view are -5.
        assertEquals("[潜在客户, 区县股东, 经销商, 意向学员, 正式学员] -5 -5 scrollable", tabs());
        // A role without the student manager gets no tabs.
        TestSupport.loginAs("lecturer");
        assertEquals("[] 0 0 scrollable", tabs());
    }

    /**
     * Requests is created first, so the handler and the raised log level are in place before the
     * first load. Each assertion then pairs the newest request line with the names that load
     * returned.
     */
    @Test
    public void eachStageAsksForItsTypeOnTheRolesPath() {
        Requests requests = new Requests();
        // The assistant's lists come from their own students, the type as text.
        TestSupport.loginAs("assistant");
        assertEquals("/api/student/assis/find type=4 [钱潜客]",
                load(requests, new StudentFilterModel().loadStudents(screen(), null, null, null, 1)));
        assertEquals("/api/student/assis/find type=2 [黄大伟, 吴股东]",
                load(requests, new StudentSearchModel().loadStudents(screen(), null, null, null, 1)));
        assertEquals("/api/student/assis/find type=1 [张小明, 陈小华, 周报名]",
                load(requests, new StudentSearchByClassModel().loadStudents(screen(), "广东省", "广州市", "天河区", 1)));
        // The fifth argument of these models is sent as fromType: 1 here, 2 below, 0 for the
        // pusher and 3 for zsb.
        assertEquals("/api/student/assis/find type=5 fromType=1 [李意向]",
                load(requests, new StudentPageModel().loadStudents(screen(), null, null, null, 1, 1)));
        assertEquals("/api/student/assis/find type=3 fromType=2 [吴正式]",
                load(requests, new StudentPageByGradeModel().loadStudents(screen(), null, null, null, 2, 1)));

        // The pusher's (as the agent's) from everyone's, the type as a number.
        TestSupport.loginAs("pusher");
        assertEquals("/api/student/find type=4 [钱潜客, 孙潜客]",
                load(requests, new StudentFilterModel().loadStudents(screen(), null, null, null, 1)));
        assertEquals("/api/student/find type=5 fromType=0 [李意向, 周意向]",
                load(requests, new StudentPageModel().loadStudents(screen(), null, null, null, 0, 1)));

        // The investment department's through the query service, but its dealer tab keeps the
        // number path.
        TestSupport.loginAs("zsb");
        assertEquals("/api/student/zsb/find type=4 [钱潜客, 孙潜客]",
                load(requests, new StudentFilterModel().loadStudents(screen(), null, null, null, 1)));
        assertEquals("/api/student/find type=1 [刘小红, 杨小军, 王缴费]",
                load(requests, new StudentSearchByClassModel().loadStudents(screen(), "湖南省", "长沙市", "岳麓区", 1)));
        assertEquals("/api/student/zsb/find type=4 [钱潜客, 孙潜客]",
                load(requests, new StudentCountModel().loadStudents(screen(), null, null, null, 1)));
        assertEquals("/api/student/zsb/find type=2 [黄大伟, 吴股东]",
                load(requests, new StudentListModel().loadStudents(screen(), "四川省", null, null, 1)));
        assertEquals("/api/student/zsb/find type=1 [林大山]",
                load(requests, new StudentSummaryModel().loadStudents(screen(), "湖南省", "株洲市", null, 1)));
        assertEquals("/api/student/zsb/find type=5 fromType=3 [周意向]",
                load(requests, new StudentDetailModel().loadStudents(screen(), null, null, null, 3, 1)));
        assertEquals("/api/student/zsb/find type=3 fromType=2 [吴正式]",
                load(requests, new StudentRecordModel().loadStudents(screen(), null, null, null, 2, 1)));
    }

    /**
     * After the loop the assistant has thirteen type-4 students: 钱潜客 plus 分页1 to 分页12. Page 1
     * holds ten of them, so page 2 holds the remaining three, 分页10 to 分页12, in the order they were
     * added.
     */
    @Test
    public void listsComeInPagesOfTen() {
        Requests requests = new Requests();
        TestSupport.loginAs("assistant");
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> student = new LinkedHashMap<>();
            student.put("id", "sm-page-" + i);
            student.put("name", "分页" + i);
            // Type 4 is the stage that StudentFilterModel loads (type=4 in the test above).
            student.put("type", 4L);
            student.put("assistantId", ASSISTANT_ID);
            Backend.records("students").add(student);
        }
        assertEquals(10, rows(new StudentFilterModel().loadStudents(screen(), null, null, null, 1)).size());
        List<Student> second = rows(new StudentFilterModel().loadStudents(screen(), null, null, null, 2));
        assertEquals(Arrays.asList("分页10", "分页11", "分页12"), names(second));
        // The record's "id" comes back as the row's getStudentId.
        assertEquals("sm-page-12", second.get(2).getStudentId());
        // The second load's request carries page=2, taken from the last argument of loadStudents.
        assertEquals("2", query(requests.last()).get("page"));
    }

    /** The presenter's calls as the screen makes them: tab titles, tab count, tab layouts, tab mode. */
    private static String tabs() {
        List<String> shown = new ArrayList<>();
        StudentManagerContract.Presenter presenter = new StudentManagerPresenter();
        // The view only records what the presenter passes, in call order. showLoading becomes
        // fixed for true and scrollable for false, the two ints become text, and the list becomes
        // its toString.
        presenter.attachView(new StudentManagerContract.View2() {
            @Override
            public void showLoading(boolean isVisibility) {
                shown.add(isVisibility ? "fixed" : "scrollable");
            }

            @Override
            public void showPageIndex(int pageIndex) {
                shown.add(String.valueOf(pageIndex));
            }

            @Override
            public void showTotal(int total) {
                shown.add(String.valueOf(total));
            }

            @Override
            public void showMarks(List<String> marks) {
                shown.add(marks.toString());
            }
        });
        presenter.refresh();
        presenter.loadMore();
        presenter.loadFirstPage();
        presenter.detachView();
        // The entries are joined by index: third, first, second, fourth. The expected strings show
        // that the third is the title list and the fourth the mode. For the pusher, the entries 4,
        // 4, [four titles], fixed come out as "[潜在客户, …] 4 4 fixed". With fewer than four entries
        // this throws IndexOutOfBoundsException.
        return shown.get(2) + " " + shown.get(0) + " " + shown.get(1) + " " + shown.get(3);
    }

    /** The path, stage and source filter of the request the load sent, and the names it brought. */
    private static String load(Requests requests, Observable<List<Student>> load) {
        // rows() blocks until the load delivers, so the request has already been logged when
        // last() is read.
        List<String> names = names(rows(load));
        String sent = requests.last();
        Map<String, String> query = query(sent);
        // Stages without a source filter send no fromType. The empty default then leaves that part
        // out of the string.
        String fromType = query.getOrDefault("fromType", "");
        return sent.replaceAll("^\\S+ https?://[^/]+(/[^?]*).*$", "$1") + " type=" + query.get("type")
                + (fromType.isEmpty() ? "" : " fromType=" + fromType) + " " + names;
    }

    /** The parameters of a request line's query string. */
    private static Map<String, String> query(String sent) {
        Map<String, String> query = new LinkedHashMap<>();
        // The logged line is the method, the URL and possibly more words, so the URL is the second
        // word.
        String url = sent.split(" ")[1];
        // When the URL has no '?', indexOf gives -1 and the whole URL is read as one key. Values
        // are kept as sent, without URL-decoding, and a pair without '=' maps to "".
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return query;
    }

    private static List<Student> rows(Observable<List<Student>> load) {
        AtomicReference<List<Student>> rows = new AtomicReference<>();
        // An error stores null, which keeps the wait below unsatisfied instead of returning a
        // failed load as a list. An empty list does end the wait.
        load.subscribe(rows::set, e -> rows.set(null));
        TestSupport.await(() -> rows.get() != null);
        return rows.get();
    }

    private static List<String> names(List<Student> rows) {
        List<String> names = new ArrayList<>();
        for (Student row : rows) {
            names.add(row.getName());
        }
        return names;
    }

    /** A screen that stays resumed, for the models' lifecycle binding. */
    private static LifecycleProvider<ActivityEvent> screen() {
        // The subject starts at RESUME and never emits again. Transformers bound to it therefore
        // never see an ending event, and the loads run to completion.
        BehaviorSubject<ActivityEvent> events = BehaviorSubject.create(ActivityEvent.RESUME);
        return new LifecycleProvider<ActivityEvent>() {
            @Override
            public Observable<ActivityEvent> lifecycle() {
                return events.asObservable();
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
                return RxLifecycle.bindUntilEvent(events, event);
            }

            @Override
            public <T> LifecycleTransformer<T> bindToLifecycle() {
                return RxLifecycleAndroid.bindActivity(events);
            }
        };
    }

    /** The requests the app's Retrofit client sends, as its logging interceptor writes them. */
    static final class Requests extends java.util.logging.Handler {
        /**
         * publish and last() may run on different threads. A CopyOnWriteArrayList lets last() read
         * while lines are still being appended.
         */
        private final List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();

        Requests() {
            // Registered on the logger named okhttp3.OkHttpClient. publish keeps what is written
            // there.
            java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").addHandler(this);
            // The app logs requests only in a debuggable build, which a test's is not.
            try {
                // ApiClient's static httpClient is read by reflection. Every
                // HttpLoggingInterceptor among its interceptors is set to BODY, a level that also
                // logs the request line.
                java.lang.reflect.Field field = ApiClient.class.getDeclaredField("httpClient");
                field.setAccessible(true);
                for (okhttp3.Interceptor interceptor : ((okhttp3.OkHttpClient) field.get(null)).interceptors()) {
                    if (interceptor instanceof HttpLoggingInterceptor) {
                        ((HttpLoggingInterceptor) interceptor).setLevel(HttpLoggingInterceptor.Level.BODY);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A missing or unreadable field fails the test as soon as a Requests is created.
                throw new AssertionError(e);
            }
        }

        /** The last request line: method and URL. */
        String last() {
            // Throws IndexOutOfBoundsException when no request has been logged yet.
            return sent.get(sent.size() - 1);
        }

        @Override
        public void publish(java.util.logging.LogRecord record) {
            String message = record.getMessage();
            // Keeps lines such as "--> GET <url>" and drops the "--> END" lines that close a
            // request. The four-character prefix is cut off, so each kept line starts with the
            // method.
            if (message != null && message.startsWith("--> ") && !message.startsWith("--> END")) {
                sent.add(message.substring(4));
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }
}
