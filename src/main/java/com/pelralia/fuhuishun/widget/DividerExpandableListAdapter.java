/*
 * Wraps another expandable-list adapter and interleaves divider rows. Wrapped groups sit at even
 * group positions with a divider at each odd one, and inside an even group each wrapped child is
 * preceded by a divider. Every position-based call halves the position to reach the wrapped
 * adapter, and isOriginalPosition decides between delegating and producing a divider. Dividers get
 * one extra view type past the wrapped adapter's types, so list recycling keeps divider views and
 * wrapped views apart.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.pelralia.fuhuishun.R;

public class DividerExpandableListAdapter extends BaseExpandableListAdapter {

	private BaseExpandableListAdapter wrappedAdapter;
	private Context context;
	private int groupDividerLayout;
	private int childDividerLayout;
	
	public DividerExpandableListAdapter(Context context, BaseExpandableListAdapter adapter) {
	    this(context, adapter, R.layout.expandablelistview_group_divider, R.layout.expandablelistview_child_divider);
	}
	
	public DividerExpandableListAdapter(Context context, BaseExpandableListAdapter adapter, int groupDividerLayout, int childDividerLayout) {
	    super();
	    this.context = context;
	    this.wrappedAdapter = adapter;
	    this.groupDividerLayout = groupDividerLayout;
	    this.childDividerLayout = childDividerLayout;
	}
	
	@Override
	public int getGroupCount() {
	    // n groups become 2n − 1 rows with no trailing divider. For example, 3 groups give rows 0,
	    // 2 and 4 for groups 0, 1 and 2, with dividers at 1 and 3. Zero or one group is returned
	    // unchanged.
	    int count = wrappedAdapter.getGroupCount();
	    if (count < 2) return count;
	    return (count * 2 - 1);
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
	    if (!isOriginalPosition(groupPosition)) return 0;
	    // Divider groups have no children. A real group with n children reports 2n rows, where
	    // child row 2k is a divider and row 2k + 1 is wrapped child k.
	    return (wrappedAdapter.getChildrenCount(groupPosition / 2) * 2);
	}
	
	@Override
	public Object getGroup(int groupPosition) {
	    if (!isOriginalPosition(groupPosition)) {
	    	// A divider group's data is its own position, boxed.
	    	return groupPosition;
	    } else {
	    	return wrappedAdapter.getGroup(groupPosition / 2);
	    }
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
	    if (isOriginalPosition(groupPosition) && !isOriginalPosition(childPosition)) {
	        return wrappedAdapter.getChild(groupPosition / 2, childPosition / 2);
	    } else {
	        // Divider rows carry an empty string as their data.
	        return "";
	    }
	}
	
	@Override
	public long getGroupId(int groupPosition) {
	    // Ids are the interleaved positions, not the wrapped adapter's ids.
	    return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
	    return childPosition;
	}
	
	@Override
	public boolean hasStableIds() {
	    return wrappedAdapter.hasStableIds();
	}
	
	@Override
	public int getGroupTypeCount() {
	    return wrappedAdapter.getGroupTypeCount() + 1;
	}
	
	@Override
	public int getGroupType(int groupPosition) {
	    if (isOriginalPosition(groupPosition)) {
	    	return wrappedAdapter.getGroupType(groupPosition / 2);
	    } else {
	    	return (getGroupTypeCount() - 1);
	    }
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	    if (isOriginalPosition(groupPosition)) {
	    	convertView = wrappedAdapter.getGroupView(groupPosition / 2, isExpanded, convertView, parent);
	    } else {
	        // A recycled view is reused as it is, because the list only passes back views of the
	        // divider type here.
	        if (convertView == null && getGroupType(groupPosition) == getGroupTypeCount() - 1) {
	        	convertView = LayoutInflater.from(context).inflate(groupDividerLayout, parent, false);
		    }
	    }
	    return convertView;
	}
	
	@Override
	public int getChildTypeCount() {
	    return (wrappedAdapter.getChildTypeCount() + 1);
	}
	
	@Override
	public int getChildType(int groupPosition, int childPosition) {
	    if (isOriginalPosition(groupPosition) && !isOriginalPosition(childPosition)) {
	    	return wrappedAdapter.getChildType(groupPosition / 2, childPosition / 2);
	    } else {
	    	return getChildTypeCount() - 1;
	    }
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	    if (isOriginalPosition(groupPosition) && !isOriginalPosition(childPosition)) {
	        convertView = wrappedAdapter.getChildView(groupPosition / 2, childPosition / 2, isLastChild, convertView, parent);
	    } else {
	        if (convertView == null && getChildType(groupPosition, childPosition) == getChildTypeCount() - 1) {
	    	    convertView = LayoutInflater.from(context).inflate(childDividerLayout, parent, false);
	        }
	    }
	    return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	    return wrappedAdapter.isChildSelectable(groupPosition / 2, childPosition / 2);
    }
    
    // 偶数位置对应原数据项，奇数位置为分割线
    private boolean isOriginalPosition(int position) {
        return (position % 2 == 0);
    }

}
