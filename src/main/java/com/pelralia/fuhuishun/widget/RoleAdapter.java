/*
 * Binds a list of Role objects to rows inflated from role_item, using the usual holder pattern so
 * that recycled rows skip the findViewById lookups. Each row shows the role's real name beside a
 * fixed label.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.Role;

import java.util.List;

public class RoleAdapter extends BaseAdapter {

    private Context context;
    private List<Role> roles;

    public RoleAdapter(Context context, List<Role> roles) {
        this.context = context;
        this.roles = roles;
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the layout params from the item root are not applied to the
            // inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.role_item, null, false);
            holder = new ViewHolder(convertView);
            // The holder constructor tags the view as well, so this second setTag stores the same
            // object again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Role role = roles.get(position);
        holder.nameView.setText(role.realName);
        // Every row gets the same constant label, whatever the Role holds.
        holder.roleView.setText("智慧推手");

        return convertView;
    }

    private class ViewHolder {

        TextView nameView;
        TextView roleView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_name);
            roleView = (TextView) view.findViewById(R.id.tv_role);
            view.setTag(this);
        }
    }
}
