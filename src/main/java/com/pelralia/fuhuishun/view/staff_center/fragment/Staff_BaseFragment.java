/*
 * Base for staff-list pages: it adds a search hook that takes a role id and role name, alongside
 * the lazy fragment's visibility callbacks.
 */
package com.pelralia.fuhuishun.view.staff_center.fragment;

import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;

public abstract class Staff_BaseFragment extends LazyFragment{

    public abstract void onSearch(String roleId,String roleName);

}
