/*
 * Chooses which Tile entries the logged-in user gets, based on the LoginUser singleton's role ids
 * and app module string. resolveRoleIndex maps the role string to an index: a position in
 * Constants.roleIds for a single role, one of three values just past the array's end for a
 * "moreRoles" string, or -1. getTiles switches on that index to pick a tile list. In many lists
 * each slot is gated: the tile is used if its id appears in the app module string, and its _N
 * counterpart fills the same slot otherwise. isSpecialAccessGranted combines the role index, two
 * literal role ids and one module code.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

import android.text.TextUtils;

import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.Tile;
import com.pelralia.fuhuishun.utils.Constants;

import static com.pelralia.fuhuishun.bean.Tile.*;

/**
 * All members are static and fetch LoginUser.getInstance() on each call; nothing is cached here.
 */
public class TileBuilder {

    /**
     * Index of the user's role in Constants.roleIds, or an index past its end
     * for combined roles, or -1 if no role matches.
     */
    public static int resolveRoleIndex(){
        // A null or empty roleIds leaves index at -1, because TextUtils.isEmpty covers both cases.
        String roleIds = LoginUser.getInstance().getRoleIds();
        int index = -1;
        String[] roleIdsA = Constants.roleIds;
        if (!TextUtils.isEmpty(roleIds)) {
            // The three checks run in order, and each later match overwrites the earlier one. So
            // roleIds[9] outranks roleIds[4], which outranks the pair roleIds[0] and roleIds[3].
            // For example, with a 12-entry array, a string holding "moreRoles", roleIds[4] and
            // roleIds[9] gives 14. If none match, index stays -1. The array needs at least ten
            // entries.
            if (roleIds.contains("moreRoles")) {
                if (roleIds.contains(Constants.roleIds[0]) && roleIds.contains(Constants.roleIds[3])) {
                    index = roleIdsA.length;
                }
                if (roleIds.contains(Constants.roleIds[4])) {
                    index = roleIdsA.length + 1;
                }
                if (roleIds.contains(Constants.roleIds[9])) {
                    index = roleIdsA.length + 2;
                }
            } else {
                // A single role uses exact equality, not containment. The loop does not break, so
                // if an id appeared twice in Constants.roleIds the later index would win.
                index = -1;
                for (int i = 0; i < roleIdsA.length; i++) {
                    if (roleIds.equals(roleIdsA[i])) {
                        index = i;
                    }
                }
            }
        }
        return index;
    }

    public static Tile[] getTiles(){
        Tile[] tiles = null;
        // Index -1 (no matching role) yields an empty array rather than null.
        int index = resolveRoleIndex();
        switch (index){
            case -1:
                tiles = new Tile[0];
                break;
            case 0:
                // isModuleEnabled picks either the tile or its _N variant, so each slot keeps its
                // position and this list always has six entries.
                tiles = new Tile[]{
                        isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                        isModuleEnabled(COURSE_MANAGER) ? COURSE_MANAGER : COURSE_MANAGER_N,
                        isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                        isModuleEnabled(STUDENT_INFO) ? STUDENT_INFO : STUDENT_INFO_N,
                        isModuleEnabled(SCHEDULE_MANAGER) ? SCHEDULE_MANAGER : SCHEDULE_MANAGER_N,
                        isModuleEnabled(PROFIT) ? PROFIT : PROFIT_N
                };
                break;
            case 1:
                // The final ABOUT slot is not gated and is present whatever the app modules say.
                tiles = new Tile[]{
                        isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                        isModuleEnabled(COURSE_CENTER) ? COURSE_CENTER : COURSE_CENTER_N,
                        isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                        isModuleEnabled(STUDENT_MANAGER) ? STUDENT_MANAGER : STUDENT_MANAGER_N,
                        isModuleEnabled(CONTRACT_MANAGER) ? CONTRACT_MANAGER : CONTRACT_MANAGER_N,
                        isModuleEnabled(CUSTOM_CENTER) ? CUSTOM_CENTER : CUSTOM_CENTER_N,
                        isModuleEnabled(PROFIT) ? PROFIT : PROFIT_N,
                        ABOUT
                };
                break;
            case 2:
                // Ungated list returned regardless of app modules; cases 8 and 10 return these
                // same eight tiles.
                tiles = new Tile[]{
                        ACTION_MANAGER,
                        COURSE_CENTER,
                        STAFF_CENTER,
                        STUDENT_INFO,
                        CONTRACT_MANAGER,
                        MATERIAL_MANAGER,
                        COMPANY_INFO,
                        PROFIT
                };
                break;
            case 3:
                tiles = new Tile[]{
                        isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                        isModuleEnabled(COURSE_CENTER) ? COURSE_CENTER : COURSE_CENTER_N,
                        isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                        isModuleEnabled(STUDENT_INFO) ? STUDENT_INFO : STUDENT_INFO_N,
                        isModuleEnabled(SCHEDULE_MANAGER) ? SCHEDULE_MANAGER : SCHEDULE_MANAGER_N,
                        isModuleEnabled(GATHER) ? GATHER : GATHER_N,
                        isModuleEnabled(PROFIT) ? PROFIT : PROFIT_N,
                        ABOUT
                };
                break;
            case 4:
                tiles = new Tile[]{
                        isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                        isModuleEnabled(COURSE_CENTER) ? COURSE_CENTER : COURSE_CENTER_N,
                        isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                        isModuleEnabled(STUDENT_INFO) ? STUDENT_INFO : STUDENT_INFO_N,
                        isModuleEnabled(STAFF_CENTER) ? STAFF_CENTER : STAFF_CENTER_N,
                        isModuleEnabled(GATHER) ? GATHER : GATHER_N,
                        isModuleEnabled(COMPANY_INFO) ? COMPANY_INFO : COMPANY_INFO_N,
                        isModuleEnabled(PROFIT) ? PROFIT : PROFIT_N
                };
                break;
            case 5:
                tiles = new Tile[]{
                        isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                        isModuleEnabled(COURSE_CENTER) ? COURSE_CENTER : COURSE_CENTER_N,
                        isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                        isModuleEnabled(STUDENT_INFO) ? STUDENT_INFO : STUDENT_INFO_N,
                        isModuleEnabled(COMPANY_INFO) ? COMPANY_INFO : COMPANY_INFO_N,
                        isModuleEnabled(PROFIT) ? PROFIT : PROFIT_N
                };
                break;
            case 6:
                tiles = new Tile[]{
                        isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                        isModuleEnabled(COURSE_CENTER) ? COURSE_CENTER : COURSE_CENTER_N,
                        isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                        isModuleEnabled(STUDENT_INFO) ? STUDENT_INFO : STUDENT_INFO_N,
                        isModuleEnabled(CUSTOM_CENTER) ? CUSTOM_CENTER : CUSTOM_CENTER_N,
                        isModuleEnabled(PROFIT) ? PROFIT : PROFIT_N
                };
                break;
            case 7:
                // Role index 7 gets no tiles.
                tiles = new Tile[]{};
                break;
            case 8:
                tiles = new Tile[]{
                        ACTION_MANAGER,
                        COURSE_CENTER,
                        STAFF_CENTER,
                        STUDENT_INFO,
                        CONTRACT_MANAGER,
                        MATERIAL_MANAGER,
                        COMPANY_INFO,
                        PROFIT
                };
                break;
            case 9:
                // Fixed list with no module checks; the roleIds[9] combined index uses the same
                // tiles in the same order, but gated.
                tiles = new Tile[]{
                        ACTION_CENTER,
                        COURSE_CENTER,
                        LECTURE_CENTER,
                        STUDENT_INFO,
                        STAFF_CENTER,
                        CUSTOM_CENTER,
                        COMPANY_INFO,
                        PROFIT
                };
                break;
            case 10:
                tiles = new Tile[]{
                        ACTION_MANAGER,
                        COURSE_CENTER,
                        STAFF_CENTER,
                        STUDENT_INFO,
                        CONTRACT_MANAGER,
                        MATERIAL_MANAGER,
                        COMPANY_INFO,
                        PROFIT
                };
                break;
            case 11:
                // Same slots as case 1, except ASSIT_MANAGER takes the slot where case 1 has
                // PROFIT.
                tiles = new Tile[]{
                        isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                        isModuleEnabled(COURSE_CENTER) ? COURSE_CENTER : COURSE_CENTER_N,
                        isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                        isModuleEnabled(STUDENT_MANAGER) ? STUDENT_MANAGER : STUDENT_MANAGER_N,
                        isModuleEnabled(CONTRACT_MANAGER) ? CONTRACT_MANAGER : CONTRACT_MANAGER_N,
                        isModuleEnabled(CUSTOM_CENTER) ? CUSTOM_CENTER : CUSTOM_CENTER_N,
                        isModuleEnabled(ASSIT_MANAGER) ? ASSIT_MANAGER : ASSIT_MANAGER_N,
                        ABOUT
                };
                break;
        }

        // Combined roles get indices past the end of Constants.roleIds
        if (index == Constants.roleIds.length){
            // Index for the roleIds[0] plus roleIds[3] pair: the same eight gated slots as case 3.
            tiles = new Tile[]{
                    isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                    isModuleEnabled(COURSE_CENTER) ? COURSE_CENTER : COURSE_CENTER_N,
                    isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                    isModuleEnabled(STUDENT_INFO) ? STUDENT_INFO : STUDENT_INFO_N,
                    isModuleEnabled(SCHEDULE_MANAGER) ? SCHEDULE_MANAGER : SCHEDULE_MANAGER_N,
                    isModuleEnabled(GATHER) ? GATHER : GATHER_N,
                    isModuleEnabled(PROFIT) ? PROFIT : PROFIT_N,
                    ABOUT
            };
        }

        if (index == (Constants.roleIds.length + 1)){
            // Chosen when roleIds[4] is present: like case 4, but SCHEDULE_MANAGER takes
            // STAFF_CENTER's slot.
            tiles = new Tile[]{
                    isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                    isModuleEnabled(COURSE_CENTER) ? COURSE_CENTER : COURSE_CENTER_N,
                    isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                    isModuleEnabled(STUDENT_INFO) ? STUDENT_INFO : STUDENT_INFO_N,
                    isModuleEnabled(SCHEDULE_MANAGER) ? SCHEDULE_MANAGER : SCHEDULE_MANAGER_N,
                    isModuleEnabled(GATHER) ? GATHER : GATHER_N,
                    isModuleEnabled(COMPANY_INFO) ? COMPANY_INFO : COMPANY_INFO_N,
                    isModuleEnabled(PROFIT) ? PROFIT : PROFIT_N
            };
        }

        if (index == (Constants.roleIds.length + 2)){
            // Chosen when roleIds[9] is present: the gated form of case 9's tiles, in the same
            // order.
            tiles = new Tile[]{
                    isModuleEnabled(ACTION_CENTER) ? ACTION_CENTER : ACTION_CENTER_N,
                    isModuleEnabled(COURSE_CENTER) ? COURSE_CENTER : COURSE_CENTER_N,
                    isModuleEnabled(LECTURE_CENTER) ? LECTURE_CENTER : LECTURE_CENTER_N,
                    isModuleEnabled(STUDENT_INFO) ? STUDENT_INFO : STUDENT_INFO_N,
                    isModuleEnabled(STAFF_CENTER) ? STAFF_CENTER : STAFF_CENTER_N,
                    isModuleEnabled(CUSTOM_CENTER) ? CUSTOM_CENTER : CUSTOM_CENTER_N,
                    isModuleEnabled(COMPANY_INFO) ? COMPANY_INFO : COMPANY_INFO_N,
                    isModuleEnabled(PROFIT) ? PROFIT : PROFIT_N
            };
        }

        // Null when the index matches neither a case nor a combined value, such as a single-role
        // position above 11 that is not one of the combined values.
        return tiles;
    }

    private static boolean isModuleEnabled(Tile tile){
        // Substring test of the tile's id against the module string, so getAppModules() must be
        // non-null. An id that occurs inside a longer id in the string also counts as enabled.
        return LoginUser.getInstance().getAppModules().contains(tile.getId());
    }

    public static boolean isSpecialAccessGranted(){
        String roleIds = LoginUser.getInstance().getRoleIds();
        // True for role index 4, or when either literal id appears anywhere in roleIds. roleIds
        // must be non-null here because contains is called on it directly, while resolveRoleIndex
        // itself accepts null.
        boolean isRole = resolveRoleIndex() == 4 || roleIds.contains("57e6265c0afee9c2de98f2e6") || roleIds.contains("5865fd370cf238ea86a8b9ce");
        // Requires both the role condition and module code "113" in the app module string.
        return isRole && LoginUser.getInstance().getAppModules().contains("113");
    }

}
