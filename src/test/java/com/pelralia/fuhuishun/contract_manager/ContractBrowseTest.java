/*
 * Walks the contract screens. As an assistant, the list shows the first contracts, and a search
 * for 营销 narrows them to one contract, which opens its detail. Only the assistant role sees the
 * add button. Each next screen is built from the intent the previous one started, captured with
 * ContractScreens.opened.
 */
package com.pelralia.fuhuishun.contract_manager;

import static com.pelralia.fuhuishun.contract_manager.ContractScreens.find;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.opened;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.row;
import static com.pelralia.fuhuishun.contract_manager.ContractScreens.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.contract_manager.activity.ContractDetailActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.ContractManageActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.SearchContractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contract list, the search, and one contract's detail. */
@RunWith(RobolectricTestRunner.class)
public class ContractBrowseTest {

    @Test
    public void browseSearchAndViewAContract() {
        TestSupport.loginAs("assistant");
        ContractManageActivity list = start(ContractManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContractManageActivity.class));
        // The id pullLoadMoreRecyclerView belongs to a wrapper, so the inner RecyclerView is found
        // by type.
        final RecyclerView rows = find(list.findViewById(R.id.pullLoadMoreRecyclerView), RecyclerView.class);
        // Waits for the first page to load; its first row is the one checked below.
        TestSupport.await(() -> rows.getAdapter().getItemCount() >= 3);
        View first = row(rows, 0);
        assertEquals("企业家成长论坛个人合同", text(first, R.id.tv_contract_name));
        // The type text joins amount and contract type, and the time text joins start and end with
        // 至 and 有效.
        assertEquals("19800元 /个人合同", text(first, R.id.tv_contract_type));
        assertEquals("2017-03-01至2018-02-28有效", text(first, R.id.tv_contract_time));
        assertEquals("审核中", text(first, R.id.tv_apply_state));

        list.findViewById(R.id.search).performClick();
        SearchContractActivity search = start(SearchContractActivity.class, opened(list));
        EditText key = (EditText) search.findViewById(R.id.et_search);
        key.setText("营销");
        // Fires the keyboard's search action, which the screen answers by querying; the result
        // list must then hold exactly one match.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView found = (RecyclerView) search.findViewById(R.id.lv_student_select);
        TestSupport.await(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();

        // Tapping the match starts ContractDetailActivity, which is built here from that started
        // intent.
        ContractDetailActivity detail = start(ContractDetailActivity.class, opened(search));
        assertEquals("合同编号：HT2017002", text(detail, R.id.tv_contract_num));
        assertEquals("学员名称：黄大伟", text(detail, R.id.tv_student_name));
        assertEquals("活动名称：营销实战训练营", text(detail, R.id.tv_action_name));
        assertEquals("已通过", text(detail, R.id.tv_status));
    }

    @Test
    public void onlyAssistantsMayAddContracts() {
        TestSupport.loginAs("headquarters");
        ContractManageActivity list = start(ContractManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContractManageActivity.class));
        // The add button's visibility follows the role at creation, so a new screen is built after
        // switching to assistant.
        assertEquals(View.GONE, list.findViewById(R.id.add_contract).getVisibility());

        TestSupport.loginAs("assistant");
        list = start(ContractManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContractManageActivity.class));
        assertEquals(View.VISIBLE, list.findViewById(R.id.add_contract).getVisibility());
    }

    /**
     * Both variants cast, and throw if the id is missing or is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
