/*
 * Drives the enrolment follow-up page for one of student s204's activities, starting it the way
 * the student detail's activity row does. Each test makes the same round trip. A row click starts
 * a child screen for a result, and the test builds that child from the captured intent, fills it
 * in and confirms it. It then reads the backend record the child changed, hands the child's result
 * intent back to the page with receiveResult, and checks the row's new state. Both tests need a
 * login first and read s204 through StudentDetailTest.record.
 */
package com.pelralia.fuhuishun.student_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.activity_center.Screens;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.bean.assistant.Contract;
import com.pelralia.fuhuishun.bean.assistant.PayDetail;
import com.pelralia.fuhuishun.view.contract_manager.activity.AddFromStudentDetailActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.AddIdCardActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractImageAdapter;
import com.pelralia.fuhuishun.view.student_manager.activity.PayProofActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailsPayContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A student's enrolment in one activity: the pay proof, the contract, the ID card. */
@RunWith(RobolectricTestRunner.class)
public class EnrolmentFollowUpTest {

    @Test
    public void payProofGoesUpAndTheSectionWaitsForReview() {
        // The login comes before start, so the session exists when the page is set up.
        TestSupport.loginAs("assistant");
        StudentDetailsPayContentActivity page = start("s204");
        assertEquals("营销实战训练营", ((TextView) page.findViewById(R.id.activity_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.upload_pay_proof).getVisibility());

        // No contract yet: the contract row adds one for this student and activity.
        page.findViewById(R.id.upload_contract).performClick();
        // getNextStartedActivityForResult takes the captured launch off the queue, so the next
        // call sees only the pay-proof launch.
        ShadowActivity.IntentForResult contract = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AddFromStudentDetailActivity.class.getName(), contract.intent.getComponent().getClassName());
        // The new contract carries act002, the id of activity 0 in s204's list, which is the one
        // the page was opened for.
        assertEquals("act002", ((Contract) contract.intent.getParcelableExtra("contract")).getActivityId());

        page.findViewById(R.id.upload_pay_proof).performClick();
        ShadowActivity.IntentForResult upload = shadowOf(page).getNextStartedActivityForResult();
        // The page launches the pay-proof screen with request code 1. The same intent is passed
        // back to receiveResult below so that the result matches this request.
        assertEquals(1, upload.requestCode);
        // The child is built from the captured intent, so it gets exactly the extras the page
        // sent.
        PayProofActivity pay = Robolectric.buildActivity(PayProofActivity.class, upload.intent).setup().get();
        RecyclerView photos = (RecyclerView) pay.findViewById(R.id.pay_proof);
        Screens.addPhoto(pay, photos);
        // Adding a photo finishes asynchronously, so the confirm waits until the adapter's real
        // count reaches 1.
        TestSupport.await(() -> ((ContractImageAdapter) photos.getAdapter()).getRealCount() == 1);
        ((EditText) pay.findViewById(R.id.tv_remark)).setText("已转账 2000元");
        pay.findViewById(R.id.confirm).performClick();
        // The record is read only after the screen starts finishing, once the upload has been
        // accepted.
        TestSupport.await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Map<String, Object> signUp = signUp("s204", "act002");
        // A checkResult of 0 on the sign-up row goes with the 待审核 state asserted below, and the
        // one stored proof matches the one photo added.
        assertEquals(0, ((Number) signUp.get("checkResult")).intValue());
        assertEquals(1, ((List<?>) signUp.get("payProof")).size());

        // Feeding the child's result back lets the page update the pay-proof row without
        // reloading.
        shadowOf(page).receiveResult(upload.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        assertEquals("待审核", ((TextView) page.findViewById(R.id.state_pay_proof)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.upload_pay_proof).getVisibility());
    }

    @Test
    public void idCardPhotosAreStoredOnTheStudentAndHandedBack() {
        TestSupport.loginAs("assistant");
        StudentDetailsPayContentActivity page = start("s204");
        page.findViewById(R.id.upload_id_card_pic).performClick();
        ShadowActivity.IntentForResult upload = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AddIdCardActivity.class.getName(), upload.intent.getComponent().getClassName());
        AddIdCardActivity idCard = Robolectric.buildActivity(AddIdCardActivity.class, upload.intent).setup().get();
        // The student's name, taken from the extras the page sent, appears in the header of the ID
        // card screen.
        assertTrue(((TextView) idCard.findViewById(R.id.tv_stu_info)).getText().toString().contains("王缴费"));

        ((EditText) idCard.findViewById(R.id.tv_idCard).findViewById(R.id.et_contract_num)).setText("430104199101010200");
        // The ID number above is typed into et_contract_num inside the tv_idCard container, so the
        // lookup goes through the container first.
        RecyclerView photos = (RecyclerView) idCard.findViewById(R.id.recyclerView_horizontalView);
        Screens.addPhoto(idCard, photos);
        TestSupport.await(() -> ((ContractImageAdapter) photos.getAdapter()).getRealCount() == 1);
        idCard.findViewById(R.id.btn_confirm).performClick();
        // With one photo the confirm is refused with a toast asking for both sides, and the screen
        // stays open.
        TestSupport.await(() -> "请添加身份证正反面照片!".equals(ShadowToast.getTextOfLatestToast()));

        Screens.addPhoto(idCard, photos);
        // A second photo brings the real count to 2, which the confirm accepts.
        TestSupport.await(() -> ((ContractImageAdapter) photos.getAdapter()).getRealCount() == 2);
        idCard.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(idCard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(idCard).getResultCode());
        Map<String, Object> student = StudentDetailTest.record("s204");
        // The photos are kept on the student record itself, and idcheckResult becomes 1.
        assertEquals(2, ((List<?>) student.get("idCardPics")).size());
        assertEquals(1, ((Number) student.get("idcheckResult")).intValue());

        shadowOf(page).receiveResult(upload.intent, Activity.RESULT_OK, shadowOf(idCard).getResultIntent());
        assertEquals("待审核", ((TextView) page.findViewById(R.id.state_id_card_pic)).getText().toString());
        // After the result comes back, the page's ID card grid holds both photos.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.content_id_card_pic)).getAdapter().getItemCount());
    }

    /** Opened as the student detail's activity row opens it: the detail reply and the row. */
    private static StudentDetailsPayContentActivity start(String id) {
        // A JSON round trip turns the backend's map into a StudentInfo the same way a server reply
        // would be parsed.
        Gson gson = new Gson();
        StudentInfo info = gson.fromJson(gson.toJson(StudentDetailTest.record(id)), StudentInfo.class);
        AddStudent student = new AddStudent();
        student.set(info);
        // payDetail names activity index 0 of the student's list, which for s204 is act002.
        // idCheck repeats the record's idcheckResult.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentDetailsPayContentActivity.class)
                .putExtra("payDetail", new PayDetail(info, 0)).putExtra("student", student)
                .putExtra("idCheck", info.getIdcheckResult());
        return Robolectric.buildActivity(StudentDetailsPayContentActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> signUp(String studentId, String activityId) {
        // The search scans the student's actiList for the row whose id matches. It returns null
        // when none does, and the callers' get would then throw a NullPointerException.
        for (Object row : (List<?>) StudentDetailTest.record(studentId).get("actiList")) {
            if (activityId.equals(((Map<String, Object>) row).get("id"))) {
                return (Map<String, Object>) row;
            }
        }
        return null;
    }
}
