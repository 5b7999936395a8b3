/*
 * Drives an assistant's contract-adding screens through Robolectric and checks what ends up in the
 * Backend records and uploaded files. The main test chains three screens, and each later screen is
 * started from the intent the previous one opened, so the extras passed between them are the app's
 * own. Photo counts, uploads and server replies are polled with TestSupport.await rather than
 * asserted at once, because they need not be settled when the triggering call returns.
 * ContractEditTest reuses fillForm and photoCount on its edit screens.
 */
package com.pelralia.fuhuishun.contract_manager;

import static com.pelralia.fuhuishun.contract_manager.ContractBrowseTest.text;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.addPhoto;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.choose;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.opened;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.pickDate;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.start;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.Contract;
import com.pelralia.fuhuishun.view.contract_manager.activity.AddContractActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.AddFromStudentDetailActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.AddIdCardActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.CompleteStudentActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;

/** A new contract, then the student's ID card, then the student's missing details. */
@RunWith(RobolectricTestRunner.class)
public class ContractAddTest {

    @Test
    public void addAContractThenTheIdCardThenCompleteTheStudent() {
        TestSupport.loginAs("assistant");
        // An intent with no extras opens the form with no activity or student chosen, so both are
        // picked through their dialogs next.
        AddContractActivity add = start(AddContractActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddContractActivity.class));
        // The activity has to come first: the student picker refuses to open until an activity is
        // chosen, as theAddFormChecksItsFieldsInOrder shows.
        choose(add, R.id.rl_action, "营销实战训练营");
        choose(add, R.id.rl_student, "陈小华");
        fillForm(add, "HT2017101");
        final RecyclerView photos = (RecyclerView) add.findViewById(R.id.id_recyclerview_horizontal);
        addPhoto(add, photos);
        // The count comes from the adapter's getRealCount and is polled, because it need not be 1
        // right after addPhoto returns.
        TestSupport.await(() -> photoCount(photos) == 1);
        add.findViewById(R.id.btn_confirm).performClick();
        // A successful submit finishes the screen, so the toast read after this wait is the one
        // from this submit.
        TestSupport.await(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The record is looked up by the contract number typed in fillForm; findFirst().get()
        // throws NoSuchElementException if nothing was stored under it.
        Map<String, Object> contract = Backend.records("contracts").stream()
                .filter(c -> "HT2017101".equals(c.get("number"))).findFirst().get();
        assertEquals("s004", contract.get("studentId"));
        assertEquals("act002", contract.get("activityId"));
        // A fresh submission is stored with state 1, and ContractEditTest expects the same value
        // after a resubmit.
        assertEquals(1, ((Number) contract.get("state")).intValue());
        final String photo = (String) ((List<Map<String, Object>>) contract.get("images")).get(0).get("fileId");
        // The file behind the stored fileId is polled for, so the test does not depend on the
        // upload finishing before the record is read.
        TestSupport.await(() -> Backend.uploaded(photo) != null);

        // opened(add) supplies the intent the contract screen started, so the ID-card screen gets
        // whatever student extras the app itself passed on.
        AddIdCardActivity idCard = start(AddIdCardActivity.class, opened(add));
        final RecyclerView idPhotos = (RecyclerView) idCard.findViewById(R.id.recyclerView_horizontalView);
        addPhoto(idCard, idPhotos);
        TestSupport.await(() -> photoCount(idPhotos) == 1);
        // The second photo is added only after the first has been counted, so the two additions
        // never overlap.
        addPhoto(idCard, idPhotos);
        TestSupport.await(() -> photoCount(idPhotos) == 2);
        idCard.findViewById(R.id.btn_confirm).performClick();

        CompleteStudentActivity complete = start(CompleteStudentActivity.class, opened(idCard));
        final EditText company = (EditText) complete.findViewById(R.id.behind_company_name);
        // 华美服饰 is the company typed into the contract form; it is polled because it appears only
        // once the student's data has filled the field.
        TestSupport.await(() -> "华美服饰".equals(company.getText().toString()));
        ((EditText) complete.findViewById(R.id.behind_hobby)).setText("读书");
        complete.findViewById(R.id.rb_man).performClick();
        complete.findViewById(R.id.save).performClick();
        TestSupport.await(complete::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());

        // The student chosen as 陈小华 is stored under id s004, the same studentId checked on the
        // contract above.
        Map<String, Object> student = Backend.records("students").stream()
                .filter(s -> "s004".equals(s.get("id"))).findFirst().get();
        assertEquals("读书", student.get("hobby"));
        assertEquals("男", student.get("sex"));
        final List<?> idCardPics = (List<?>) student.get("idCardPics");
        // Both ID-card photos from the previous screen end up on the student, in idCardPics.
        assertEquals(2, idCardPics.size());
        TestSupport.await(() -> Backend.uploaded((String) idCardPics.get(0)) != null
                && Backend.uploaded((String) idCardPics.get(1)) != null);
    }

    @Test
    public void addFromTheStudentDetail() {
        TestSupport.loginAs("assistant");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFromStudentDetailActivity.class);
        // The contract extra already names student s001 and activity act002, so this form skips
        // both pickers and only fillForm is needed.
        intent.putExtra("contract", new Contract("s001", "张小明", "act002", "营销实战训练营"));
        AddFromStudentDetailActivity add = start(AddFromStudentDetailActivity.class, intent);
        fillForm(add, "HT2017102");
        final RecyclerView photos = (RecyclerView) add.findViewById(R.id.id_recyclerview_horizontal);
        addPhoto(add, photos);
        TestSupport.await(() -> photoCount(photos) == 1);
        add.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(add::isFinishing);

        // This screen reports back through its result: RESULT_OK plus the photo ids under the data
        // extra, whose first entry must match the contract's first fileId.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        String photo = shadowOf(add).getResultIntent().getStringArrayListExtra("data").get(0);
        Map<String, Object> contract = Backend.records("contracts").stream()
                .filter(c -> "HT2017102".equals(c.get("number"))).findFirst().get();
        assertEquals("s001", contract.get("studentId"));
        assertEquals(photo, ((List<Map<String, Object>>) contract.get("images")).get(0).get("fileId"));
        TestSupport.await(() -> Backend.uploaded(photo) != null);
    }

    @Test
    public void aStudentTappedInTheFilteredListIsTheOneChosen() {
        TestSupport.loginAs("assistant");
        AddContractActivity add = start(AddContractActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddContractActivity.class));
        choose(add, R.id.rl_action, "营销实战训练营");
        add.findViewById(R.id.rl_student).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) dialog.findViewById(R.id.lv_student);
        // The full list is awaited first, with more than one student, so that the filter below has
        // something to remove.
        TestSupport.await(() -> list.getAdapter().getCount() > 1);
        ((EditText) dialog.findViewById(R.id.et_student_search)).setText("杨小军");
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        // Position 0 is the first row of the filtered list; the check below proves it maps to 杨小军
        // and not to whichever student was first before filtering.
        list.performItemClick(null, 0, 0);
        assertEquals("杨小军", text(add, R.id.behind_student));
    }

    @Test
    public void theAddFormChecksItsFieldsInOrder() {
        TestSupport.loginAs("assistant");
        AddContractActivity add = start(AddContractActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddContractActivity.class));
        // Each click stops at the first failing check, and the toasts below trace the order:
        // activity, student, contract number, company name, phone, end date, photos.
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先选择活动名称!", ShadowToast.getTextOfLatestToast());
        // Without an activity, the student picker refuses to open and shows its own, differently
        // worded toast.
        add.findViewById(R.id.rl_student).performClick();
        assertEquals("请先选择活动", ShadowToast.getTextOfLatestToast());

        choose(add, R.id.rl_action, "营销实战训练营");
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请先选择学员!", ShadowToast.getTextOfLatestToast());
        choose(add, R.id.rl_student, "杨小军");
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("合同编号不能为空!", ShadowToast.getTextOfLatestToast());

        fillForm(add, "HT2017103");
        // Emptying only the company name after a full fillForm isolates that one check.
        type(add, R.id.rl_company_name, "");
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("公司名称不能为空！", ShadowToast.getTextOfLatestToast());
        // Switching to a personal contract drops the company-name requirement: the next click
        // fails on the phone instead, even though the company is still empty.
        add.findViewById(R.id.rb_personal).performClick();
        type(add, R.id.phone, "12345");
        add.findViewById(R.id.btn_confirm).performClick();
        // 12345 is refused as a mobile number, while 13900000005 passes.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.phone, "13900000005");
        // An end date equal to fillForm's start date (2017, 5, 1) is refused, so equal dates do
        // not count as after.
        pickDate(add, R.id.rl_end_time, 2017, 5, 1);
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("到期时间必须在生效时间之后!", ShadowToast.getTextOfLatestToast());
        // With the end date back at 2018, 4, 30, only the missing photo is left.
        pickDate(add, R.id.rl_end_time, 2018, 4, 30);
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("必须添加合同照片!", ShadowToast.getTextOfLatestToast());
        // None of the failed checks may open another screen.
        assertNull(shadowOf(add).peekNextStartedActivity());
    }

    @Test
    public void anIdNumberHeldByAnotherStudentIsRefused() {
        TestSupport.loginAs("assistant");
        Student student = new Student();
        student.setId("s005");
        student.setName("杨小军");
        student.setSex("男");
        student.setPhone("13900000005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddIdCardActivity.class);
        intent.putExtra("student", student);
        AddIdCardActivity idCard = start(AddIdCardActivity.class, intent);
        assertTrue(text(idCard, R.id.tv_stu_info).startsWith("姓名：杨小军"));

        // This number is one the Backend already holds for another student; the refusal is awaited
        // because it arrives after the click returns.
        type(idCard, R.id.tv_idCard, "440106200001010011");
        idCard.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(() -> "身份证已存在".equals(ShadowToast.getTextOfLatestToast()));

        // A free number passes that check and stops at the next one, the missing front and back
        // photos.
        type(idCard, R.id.tv_idCard, "440106200001010051");
        idCard.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(() -> "请添加身份证正反面照片!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(idCard).peekNextStartedActivity());
    }

    /**
     * Counts photos through ContractImageAdapter.getRealCount; a grid with any other adapter fails
     * with ClassCastException.
     */
    static int photoCount(RecyclerView grid) {
        return ((ContractImageAdapter) grid.getAdapter()).getRealCount();
    }

    /** Fills every field of the contract form but the photos, valid and in order. */
    static void fillForm(Activity form, String number) {
        // The number is the only varying field, and the tests later find the Backend record by it.
        type(form, R.id.num, number);
        type(form, R.id.name, "华美服饰培训合同");
        type(form, R.id.rl_company_name, "华美服饰");
        type(form, R.id.money, "12800");
        type(form, R.id.contact, "陈小华");
        type(form, R.id.phone, "13900000004");
        // A start of 2017, 5, 1 and an end of 2018, 4, 30 keep the end after the start, as the
        // date check requires.
        pickDate(form, R.id.rl_start_time, 2017, 5, 1);
        pickDate(form, R.id.rl_end_time, 2018, 4, 30);
        ((EditText) form.findViewById(R.id.tv_remark)).setText("分期付款");
    }
}
