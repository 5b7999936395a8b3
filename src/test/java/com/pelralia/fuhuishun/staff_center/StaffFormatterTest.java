/*
 * These tests pin StaffFormatter's row rules for a staff search result: department name, flags and
 * address, with roles picked from Constants.roleIds by index.
 */
package com.pelralia.fuhuishun.staff_center;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.module.staff_center.StaffFormatter;
import com.pelralia.fuhuishun.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a staff search row is written by: its flags, department and address. */
@RunWith(RobolectricTestRunner.class)
public class StaffFormatterTest {

    private final StaffFormatter formatter = new StaffFormatter();

    @Test
    public void onlyTheInvestmentDepartmentHasADepartmentAndNoRoleSetsAFlag() {
        assertEquals("招商部", formatter.getDepartment(Constants.roleIds[11]));
        assertEquals("", formatter.getDepartment(Constants.roleIds[1]));
        // The same role that has a department gets three false flags.
        assertArrayEquals(new boolean[]{false, false, false}, formatter.getFlags(Constants.roleIds[11]));
    }

    @Test
    public void addressJoinsTheAreaAndCompanySkippingEmptyParts() {
        StaffData staff = new com.google.gson.Gson().fromJson(
                "{\"province\":\"广东省\",\"city\":\"\",\"county\":\"南山区\",\"companyName\":\"深圳市服务站\"}", StaffData.class);
        // The empty city is skipped, so province, county and company join directly: 广东省 + 南山区 +
        // 深圳市服务站.
        assertEquals("广东省南山区深圳市服务站", formatter.getStaffAddress(Constants.roleIds[1], staff));
        // A StaffData with no fields set yields an empty address.
        assertEquals("", formatter.getStaffAddress(Constants.roleIds[1], new StaffData()));
    }
}
