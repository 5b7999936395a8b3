/*
 * A read-only record of one person's profit and place, with no setters. String fields stay null
 * and total stays 0.0 when the reply leaves them out.
 */
package com.pelralia.fuhuishun.bean.profit_search;

/** Profit of one person of a role. */
public class RoleProfit {
    private String userId;
    private String name;
    private String province;
    private String city;
    private String county;
    private double total;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public double getTotal() {
        return total;
    }
}
