/*
 * Checks whether the logged-in user's broadcast module string contains codes from
 * Constants.categoryCodes, using the LoginUser singleton taken at construction. Each check treats
 * a null or empty module string as false and matches by substring containment. One method scans
 * every category code and stops at the first hit. The others each test one fixed array index from
 * 0 through 5, so categoryCodes needs at least six entries for every method to run on a non-empty
 * string.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

import android.text.TextUtils;

import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.utils.Constants;

public class BroadcastModuleChecker {

    /**
     * Set once in the constructor; each check asks it for the module string again.
     */
    private LoginUser loginUser;

    public BroadcastModuleChecker(){
        loginUser = LoginUser.getInstance();
    }

    /**
     * Stops at the first contained code. For example, with codes {"x","y"} and modules "ay", index
     * 0 misses and index 1 returns true. A null or empty string returns false without scanning.
     */
    public boolean hasAnyBroadcastModule(){
        String modules = loginUser.getAppBroadcastModules();
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)) {
            String[] categoryCodes = Constants.categoryCodes;
            for (int i = 0; i < categoryCodes.length; i++) {
                if (modules.contains(categoryCodes[i])){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Tests categoryCodes[0]. The containment test calls the getter a second time instead of using
     * modules, so it relies on the getter still returning a non-null value.
     */
    public boolean hasFirstBroadcastModule(){
        String modules = loginUser.getAppBroadcastModules();
        boolean hasThisModule = false;
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] categoryCodes = Constants.categoryCodes;
            if (loginUser.getAppBroadcastModules().contains(categoryCodes[0])){
                hasThisModule = true;
            }
        }
        return hasThisModule;
    }

    /**
     * Tests categoryCodes[1], held in a local named levelCodes.
     */
    public boolean hasSecondBroadcastModule(){
        String modules = loginUser.getAppBroadcastModules();
        boolean hasThisModule = false;
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.categoryCodes;
            if (loginUser.getAppBroadcastModules().contains(levelCodes[1])){
                hasThisModule = true;
            }
        }
        return hasThisModule;
    }

    /**
     * Tests categoryCodes[4].
     */
    public boolean hasFifthBroadcastModule(){
        String modules = loginUser.getAppBroadcastModules();
        boolean hasThisModule = false;
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.categoryCodes;
            if (loginUser.getAppBroadcastModules().contains(levelCodes[4])){
                hasThisModule = true;
            }
        }
        return hasThisModule;
    }

    /**
     * Tests categoryCodes[2].
     */
    public boolean hasThirdBroadcastModule(){
        String modules = loginUser.getAppBroadcastModules();
        boolean hasThisModule = false;
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.categoryCodes;
            if (loginUser.getAppBroadcastModules().contains(levelCodes[2])){
                hasThisModule = true;
            }
        }
        return hasThisModule;
    }

    /**
     * Tests categoryCodes[3].
     */
    public boolean hasFourthBroadcastModule(){
        String modules = loginUser.getAppBroadcastModules();
        boolean hasThisModule = false;
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.categoryCodes;
            if (loginUser.getAppBroadcastModules().contains(levelCodes[3])){
                hasThisModule = true;
            }
        }
        return hasThisModule;
    }

    /**
     * Tests categoryCodes[5], the highest index any method here reads.
     */
    public boolean hasSixthBroadcastModule(){
        String modules = loginUser.getAppBroadcastModules();
        boolean hasThisModule = false;
        if (loginUser != null && modules != null && !TextUtils.isEmpty(modules)){
            String[] levelCodes = Constants.categoryCodes;
            if (loginUser.getAppBroadcastModules().contains(levelCodes[5])){
                hasThisModule = true;
            }
        }
        return hasThisModule;
    }

}
