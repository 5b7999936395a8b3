/*
 * Derives what a staff search row shows from a role string: three display flags, a department
 * label, and an address line joined from the staff record.
 */
package com.pelralia.fuhuishun.module.staff_center;

import android.text.TextUtils;

import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.utils.Constants;

public class StaffFormatter {

  public boolean[] getFlags(String role) {
    boolean flag1 = false;
    // Returns three false values for every role.
    return new boolean[] { flag1, false, false};
  }

  public String getDepartment(String role) {
    // role must be non-null because equals is called on it. A match with entry 11 of
    // Constants.roleIds gives the fixed department label, and any other role gives an empty
    // string.
    if (role.equals(Constants.roleIds[11])) {
      return "招商部";
    } else {
      return "";
    }
  }

  public String getStaffAddress(String role, StaffData data) {
    return joinAddress(data.getProvince(),data.getCity(),data.getCounty(),data.getCompanyName());
  }

  /**
   * Null or empty parts are skipped and the rest are concatenated with no separator; e.g. province
   * A, city B, null county and company C give ABC.
   */
  private String joinAddress(String province, String city, String county, String companyName) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(TextUtils.isEmpty(province) ? "" : province);
    stringBuilder.append(TextUtils.isEmpty(city) ? "" : city);
    stringBuilder.append(TextUtils.isEmpty(county) ? "" : county);
    stringBuilder.append(TextUtils.isEmpty(companyName) ? "" : companyName);
    return stringBuilder.toString();
  }

}
