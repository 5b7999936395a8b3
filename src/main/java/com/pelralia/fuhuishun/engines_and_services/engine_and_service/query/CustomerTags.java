/*
 * Maps the role index from TileBuilder.resolveRoleIndex() to customer-stage labels and a numeric
 * code. Role 6 gets four labels and code 4. Roles 1, 2, 8, 9, 10 and roleIds.length + 2 get five
 * labels, adding 区县股东, and code 5. Role 11 also gets the five labels but code -5. Any other role
 * yields an empty list and 0. getCustomerStages and getStageCode repeat the branches of the tag
 * methods exactly.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

import java.util.ArrayList;
import java.util.List;

import static com.pelralia.fuhuishun.utils.Constants.roleIds;

public class CustomerTags {

    public List<String> getCustomerTags(){
        List<String> list = new ArrayList<>();
        int roleCode = TileBuilder.resolveRoleIndex();
        if (roleCode == 6) {
            list.add("潜在客户");
            list.add("经销商");
            list.add("意向学员");
            list.add("正式学员");
        }
        // The two ifs are independent, so a roleCode equal both to 6 and to roleIds.length + 2
        // would append all nine labels.
        if (roleCode == roleIds.length + 2 || roleCode == 9 || roleCode == 1 || roleCode == 11 || roleCode == 8 || roleCode == 2 || roleCode == 10) {
            list.add("潜在客户");
            list.add("区县股东");
            list.add("经销商");
            list.add("意向学员");
            list.add("正式学员");
        }
        return list;
    }

    public int getCustomerTypeCode(){
        int code = 0;
        int roleCode = TileBuilder.resolveRoleIndex();
        if (roleCode == 6) code = 4;
        if (roleCode == roleIds.length + 2 || roleCode == 9 || roleCode == 1 || roleCode == 8 || roleCode == 2 || roleCode == 10) code = 5;
        // Runs last, so it overrides any earlier assignment and role 11 ends at -5.
        if (roleCode == 11) code = -5;
        return code;
    }

    public List<String> getCustomerStages() {

        List<String> list = new ArrayList<>();

        int roleCode = TileBuilder.resolveRoleIndex();
        if (roleCode == 6) {
            list.add("潜在客户");
            list.add("经销商");
            list.add("意向学员");
            list.add("正式学员");
        }
        if (roleCode == roleIds.length + 2 || roleCode == 9
                || roleCode == 1 || roleCode == 11 || roleCode == 8 || roleCode == 2 || roleCode == 10) {
            list.add("潜在客户");
            list.add("区县股东");
            list.add("经销商");
            list.add("意向学员");
            list.add("正式学员");
        }

        return list;

    }


    public int getStageCode() {

        int code = 0;

        int roleCode = TileBuilder.resolveRoleIndex();
        if (roleCode == 6) code = 4;
        if (roleCode == roleIds.length + 2 || roleCode == 9
                || roleCode == 1 || roleCode == 8 || roleCode == 2 || roleCode == 10) code = 5;
        // Same override order as getCustomerTypeCode: role 11 is checked last and ends at -5.
        if (roleCode == 11) code = -5;

        return code;

    }

}
