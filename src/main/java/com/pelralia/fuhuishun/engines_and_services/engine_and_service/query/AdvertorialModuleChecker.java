/*
 * Checks whether the logged-in user's advertorial module string contains codes from
 * Constants.levelCodes, using the LoginUser singleton taken at construction. Each check reads the
 * module string again on every call and treats a null or empty string as false. Matching is by
 * substring containment, not by splitting the string into separate codes. One method scans the
 * whole code array and stops at the first hit; the others each test a single fixed index.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

import android.text.TextUtils;

import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.utils.Constants;

public class AdvertorialModuleChecker {

    /**
     * Set once in the constructor; the checks re-read the module string from it instead of caching
     * that string.
     */
    private LoginUser loginUser;

    public AdvertorialModuleChecker(){
        loginUser = LoginUser.getInstance();
    }

    /**
     * Returns true at the first matching code. For example, with codes {"A","B"} and modules "xB",
     * index 0 misses and index 1 returns true. Returns false when nothing matches or the string is
     * null or empty.
     */
    public boolean hasAnyAdvertorialModule(){
        String modules = loginUser.getAppAdvertorialModules();
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.levelCodes;
            for (int i = 0; i < levelCodes.length; i++) {
                if (modules.contains(levelCodes[i])){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Tests only levelCodes[0].
     */
    public boolean hasFirstAdvertorialModule(){
        String modules = loginUser.getAppAdvertorialModules();
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.levelCodes;
            if (modules.contains(levelCodes[0])){
                return true;
            }
        }
        return false;
    }

    /**
     * Tests levelCodes[1]; the flag stays false unless that code appears.
     */
    public boolean hasSecondAdvertorialModule(){
        String modules = loginUser.getAppAdvertorialModules();
        boolean hasThisModule = false;
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.levelCodes;
            if (modules.contains(levelCodes[1])){
                hasThisModule =  true;
            }
        }
        return hasThisModule;
    }

    /**
     * Tests levelCodes[2], the third entry of the array.
     */
    public boolean hasFourthAdvertorialModule(){
        String modules = loginUser.getAppAdvertorialModules();
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.levelCodes;
            if (modules.contains(levelCodes[2])){
                return true;
            }
        }
        return false;
    }

    /**
     * Tests levelCodes[3].
     */
    public boolean hasFifthAdvertorialModule(){
        String modules = loginUser.getAppAdvertorialModules();
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.levelCodes;
            if (modules.contains(levelCodes[3])){
                return true;
            }
        }
        return false;
    }

    /**
     * Tests levelCodes[4]. The array needs at least five entries, or a non-empty module string
     * throws ArrayIndexOutOfBoundsException here.
     */
    public boolean hasSixthAdvertorialModule(){
        String modules = loginUser.getAppAdvertorialModules();
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.levelCodes;
            if (modules.contains(levelCodes[4])){
                return true;
            }
        }
        return false;
    }

}
