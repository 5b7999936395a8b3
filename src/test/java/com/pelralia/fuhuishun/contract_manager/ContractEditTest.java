/*
 * Edits contracts already held by the Backend: one reached through the rejected row of the
 * contract list, the others opened from a student's detail with a Contract extra. The tests check
 * the values the edit screens load, what the Backend stores after saving, and which uploaded files
 * remain. The form is filled with ContractAddTest.fillForm and its photos are counted with
 * ContractAddTest.photoCount, so the edit screens must share the add form's field ids.
 */
package com.pelralia.fuhuishun.contract_manager;

import static com.pelralia.fuhuishun.contract_manager.ContractAddTest.fillForm;
import static com.pelralia.fuhuishun.contract_manager.ContractAddTest.photoCount;
import static com.pelralia.fuhuishun.contract_manager.ContractBrowseTest.text;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.addPhoto;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.choose;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.find;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.opened;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.row;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.start;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.assistant.Contract;
import com.pelralia.fuhuishun.view.contract_manager.activity.ContractManageActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.EditContractActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.EditFromStudentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A rejected contract edited and sent again. */
@RunWith(RobolectricTestRunner.class)
public class ContractEditTest {

    @Test
    public void replaceTheRejectedPhotoAndResubmit() throws Exception {
        TestSupport.loginAs("assistant");
        // The rejected contract's current photo is uploaded first under its fileId, so that the
        // end of the test can see it removed once it has been replaced.
        upload("k003-1.jpg");
        ContractManageActivity list = start(ContractManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContractManageActivity.class));
        final RecyclerView rows = find(list.findViewById(R.id.pullLoadMoreRecyclerView), RecyclerView.class);
        // At least three rows must have loaded before row 2, the rejected contract, can be read.
        TestSupport.await(() -> rows.getAdapter().getItemCount() >= 3);
        View rejected = row(rows, 2);
        assertEquals("红星商贸公司合同", text(rejected, R.id.tv_contract_name));
        assertEquals("未通过", text(rejected, R.id.tv_apply_state));
        // The apply button opens the edit screen, whose intent is then taken with opened(list).
        rejected.findViewById(R.id.btn_apply).performClick();

        EditContractActivity edit = start(EditContractActivity.class, opened(list));
        // The contract number sits in an EditText inside the num field.
        assertEquals("HT2017003", ((EditText) edit.findViewById(R.id.num).findViewById(R.id.et_contract_num)).getText().toString());
        final RecyclerView photos = (RecyclerView) edit.findViewById(R.id.id_recyclerview_horizontal);
        // Tapping the photo opens a dialog whose delete button removes it from the grid at once,
        // so the count of 0 is asserted without waiting.
        tap(photos, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete).performClick();
        assertEquals(0, photoCount(photos));
        addPhoto(edit, photos);
        TestSupport.await(() -> photoCount(photos) == 1);
        edit.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(edit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> contract = Backend.records("contracts").stream()
                .filter(c -> "k003".equals(c.get("id"))).findFirst().get();
        // Resubmitting puts the state back to 1, the value a new submission gets in
        // ContractAddTest.
        assertEquals(1, ((Number) contract.get("state")).intValue());
        final String photo = (String) ((List<Map<String, Object>>) contract.get("images")).get(0).get("fileId");
        // Exactly one image is stored, so the deleted photo is not kept alongside the new one.
        assertEquals(1, ((List<?>) contract.get("images")).size());
        // Both the new photo's presence and the removal of k003-1.jpg are polled, because neither
        // needs to be done when the screen finishes.
        TestSupport.await(() -> Backend.uploaded(photo) != null && Backend.uploaded("k003-1.jpg") == null);
    }

    @Test
    public void editFromTheStudentDetail() {
        TestSupport.loginAs("assistant");
        // The Contract carries id k001 with its student and activity; the rest of the form is
        // loaded from the Backend.
        Contract contract = new Contract("k001");
        contract.setStudentId("s001");
        contract.setStudentName("张小明");
        contract.setActivityId("act001");
        contract.setActivityName("企业家成长论坛");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFromStudentDetailActivity.class);
        intent.putExtra("contract", contract);
        EditFromStudentDetailActivity edit = start(EditFromStudentDetailActivity.class, intent);
        final EditText number = (EditText) edit.findViewById(R.id.num).findViewById(R.id.et_contract_num);
        // The form counts as loaded once the stored number HT2017001 shows, and only then is the
        // remark edited.
        TestSupport.await(() -> "HT2017001".equals(number.getText().toString()));
        TestSupport.settle();
        ((EditText) edit.findViewById(R.id.tv_remark)).setText("补充盖章页");
        edit.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The contract's only photo, k001-1.jpg, is unchanged and comes back in the data extra.
        assertEquals(Collections.singletonList("k001-1.jpg"), shadowOf(edit).getResultIntent().getStringArrayListExtra("data"));
        // Only the remark was edited, and the check reads it back from the stored record.
        assertEquals("补充盖章页", Backend.records("contracts").stream()
                .filter(c -> "k001".equals(c.get("id"))).findFirst().get().get("remark"));
    }

    @Test
    public void afterATypeSwitchTheActivityAndStudentAreChosenAgain() {
        TestSupport.loginAs("assistant");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFromStudentDetailActivity.class);
        // Only the id is given here; everything the form shows is loaded for k001.
        intent.putExtra("contract", new Contract("k001"));
        EditFromStudentDetailActivity edit = start(EditFromStudentDetailActivity.class, intent);
        final EditText number = (EditText) edit.findViewById(R.id.num).findViewById(R.id.et_contract_num);
        TestSupport.await(() -> "HT2017001".equals(number.getText().toString()));
        TestSupport.settle();
        // Switching to a company contract clears the region field behind_pcd and the chosen
        // activity, so the student picker then refuses to open.
        edit.findViewById(R.id.rb_company).performClick();
        assertEquals("", text(edit, R.id.behind_pcd));
        edit.findViewById(R.id.rl_student).performClick();
        assertEquals("请先选择活动", ShadowToast.getTextOfLatestToast());

        choose(edit, R.id.rl_action, "营销实战训练营");
        choose(edit, R.id.rl_student, "陈小华");
        // fillForm retypes the same number, HT2017001.
        fillForm(edit, "HT2017001");
        edit.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(edit::isFinishing);
        Map<String, Object> saved = Backend.records("contracts").stream()
                .filter(c -> "k001".equals(c.get("id"))).findFirst().get();
        // The record's activity and student names are overwritten with the ones chosen after the
        // switch.
        assertEquals("营销实战训练营", saved.get("activityName"));
        assertEquals("陈小华", saved.get("studentName"));
    }

    @Test
    public void anUnknownContractShowsTheServersMessage() {
        TestSupport.loginAs("assistant");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFromStudentDetailActivity.class);
        // k999 is not among the Backend's contracts, so the screen shows the server's message as a
        // toast.
        intent.putExtra("contract", new Contract("k999"));
        start(EditFromStudentDetailActivity.class, intent);
        TestSupport.await(() -> "合同不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Puts a photo on the stand-in under that name, as an earlier upload would have. */
    private static void upload(String name) throws Exception {
        // A multipart form that carries the name under imageName and a three-byte JPEG body under
        // file.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("imageName", name)
                .addFormDataPart("file", name, RequestBody.create(MediaType.get("image/jpeg"), new byte[]{1, 2, 3})).build();
        // The call runs synchronously, so the file exists before any screen starts; closing the
        // response releases it.
        new OkHttpClient().newCall(new Request.Builder().url("http://files.example/web/image/upload").post(body).build())
                .execute().close();
    }
}
