/*
 * Checks TileBuilder against the LoginUser singleton, which each test fills through user() with a
 * role-id string and a comma-separated module list before every call. resolveRoleIndex maps a
 * single role id to its position in Constants.roleIds, certain moreRoles combinations to positions
 * after the end of that list, and anything else to -1. getTiles builds the tile array from the
 * role and modules, and isSpecialAccessGranted decides on the attendance entry.
 */
package com.pelralia.fuhuishun.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.Tile;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The role index, the tiles and the attendance entry that follow the logged-in user's roles and modules. */
@RunWith(RobolectricTestRunner.class)
public class RoleGatingTest {

    /**
     * The role ids are taken by their position in Constants.roleIds, so these names depend on that
     * order.
     */
    private static final String LECTURER = Constants.roleIds[0];
    private static final String ASSISTANT = Constants.roleIds[1];
    private static final String LANDER = Constants.roleIds[3];
    private static final String PROVINCE_MANAGER = Constants.roleIds[4];
    private static final String AGENT = Constants.roleIds[9];

    /**
     * Both fields are set every time, because the singleton keeps its values between calls and
     * between tests.
     */
    private static void user(String roleIds, String modules) {
        LoginUser.getInstance().setRoleIds(roleIds);
        LoginUser.getInstance().setAppModules(modules);
    }

    @Test
    public void aSingleRoleIsItsPlaceInTheRoleList() {
        for (int i = 0; i < Constants.roleIds.length; i++) {
            user(Constants.roleIds[i], "");
            assertEquals(i, TileBuilder.resolveRoleIndex());
        }
        user("5a0000000000000000000000", "");
        // An id of the right shape that is not in the list gets -1, as does the empty string
        // below.
        assertEquals(-1, TileBuilder.resolveRoleIndex());
        user("", "");
        assertEquals(-1, TileBuilder.resolveRoleIndex());
        // With no role index, the user gets no tiles.
        assertEquals(0, TileBuilder.getTiles().length);
    }

    @Test
    public void combinedRolesTakeTheLastOfTheirMatches() {
        int n = Constants.roleIds.length;
        user("moreRoles" + LANDER + LECTURER, "");
        // Combinations count on from the end of the list: with n entries, these three combinations
        // get n, n + 1 and n + 2.
        assertEquals(n, TileBuilder.resolveRoleIndex());
        user("moreRoles" + PROVINCE_MANAGER + LECTURER, "");
        assertEquals(n + 1, TileBuilder.resolveRoleIndex());
        user("moreRoles" + LANDER + LECTURER + AGENT, "");
        assertEquals(n + 2, TileBuilder.resolveRoleIndex());
        user("moreRoles" + ASSISTANT + LECTURER, "");
        // The assistant together with the lecturer is not among the recognised combinations.
        assertEquals(-1, TileBuilder.resolveRoleIndex());
    }

    @Test
    public void aTileWhoseModuleIsNotEnabledIsItsGreyTwin() {
        user(LECTURER, "101,114,103,115,111,107");
        // With all six modules, the lecturer's six tiles come out in this order, each in its
        // enabled form.
        assertArrayEquals(new Tile[]{Tile.ACTION_CENTER, Tile.COURSE_MANAGER, Tile.LECTURE_CENTER, Tile.STUDENT_INFO,
                Tile.SCHEDULE_MANAGER, Tile.PROFIT}, TileBuilder.getTiles());
        user(LECTURER, "101,103,107");
        Tile[] tiles = TileBuilder.getTiles();
        // With fewer modules, the second and fifth tiles are replaced by their _N forms, which
        // keep the text but have the flag off.
        assertEquals(Tile.COURSE_MANAGER_N, tiles[1]);
        assertFalse(tiles[1].isFlag());
        assertEquals(Tile.COURSE_MANAGER.getText(), tiles[1].getText());
        assertEquals(Tile.SCHEDULE_MANAGER_N, tiles[4]);
    }

    @Test
    public void theAttendanceEntryNeedsTheAssistantOrAgentRoleAndModule113() {
        user(ASSISTANT, "101,113");
        assertTrue(TileBuilder.isSpecialAccessGranted());
        user(AGENT, "113");
        assertTrue(TileBuilder.isSpecialAccessGranted());
        // The province manager with 113 is granted as well.
        user(PROVINCE_MANAGER, "113");
        assertTrue(TileBuilder.isSpecialAccessGranted());
        user(ASSISTANT, "101");
        assertFalse(TileBuilder.isSpecialAccessGranted());
        user(LANDER, "101,113");
        // Module 113 alone is not enough: the lander has it and is refused, and the assistant
        // without it is refused too.
        assertFalse(TileBuilder.isSpecialAccessGranted());
    }
}
