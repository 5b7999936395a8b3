/*
 * Endpoint addresses for staff lookup and profit queries, built on HOST.
 */
package com.pelralia.fuhuishun.view.staff_center;

public interface StaffUrls {

    String HOST = "http://sandbox.example";

    String GET_STAFF_DATA = HOST + "/api/user/query";

    String USER_PROFIT = HOST + "/api/profit/getProfitByUserId";
}
