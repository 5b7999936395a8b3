/*
 * Lists roles in a centered dialog through RoleAdapter, reports the tapped position to
 * OnRoleClickListener and then dismisses. setRoles puts a new adapter on the same list view.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.Role;
import com.pelralia.fuhuishun.widget.RoleAdapter;

import java.util.List;

public class RoleDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context context;
    private List<Role> roles;
    private RoleAdapter adapter;
    private OnRoleClickListener listener;

    public RoleDialog(Context context, List<Role> roles) {
        super(context, R.style.d_netDialog);
        this.context = context;
        this.roles = roles;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.show_develop_dialog, null, false);
        getWindow().setGravity(Gravity.CENTER);
        ListView listView = (ListView) view.findViewById(R.id.lv_developer);
        adapter = new RoleAdapter(context, roles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(view);
    }

    /**
     * Replaces the adapter rather than updating it. The list view is found through the dialog,
     * which works because init has already set the content view.
     */
    public void setRoles(List<Role> roles) {
        this.roles = roles;
        adapter = new RoleAdapter(context, roles);
        ((ListView) findViewById(R.id.lv_developer)).setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener a tap does nothing and the dialog stays open.
        if (listener != null) {
            listener.getRole(position);
            dismiss();
        }
    }

    public interface OnRoleClickListener {
        void getRole(int position);
    }

    public void setOnRoleClickListener(OnRoleClickListener listener) {
        this.listener = listener;
    }
}
