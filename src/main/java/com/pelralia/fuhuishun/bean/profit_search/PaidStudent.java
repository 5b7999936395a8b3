/*
 * A read-only record of one payer. pays is a primitive double, so it reads 0.0 when never set,
 * while every String field stays null.
 */
package com.pelralia.fuhuishun.bean.profit_search;

/** One student who paid for a course, with the amount paid. */
public class PaidStudent {
    private String realName;
    private String sex;
    private String portraitName;
    private String companyName;
    private String office;
    private double pays;

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getPortraitName() {
        return portraitName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOffice() {
        return office;
    }

    public double getPays() {
        return pays;
    }
}
