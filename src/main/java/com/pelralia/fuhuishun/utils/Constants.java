package com.pelralia.fuhuishun.utils;

/**
 * Role ids and module codes the home screen and the live / article tabs are built from.
 */
public class Constants {

    /**
     * Role ids by role index. The index picks the home panel and tiles (IndexFragment,
     * TileBuilder, TileItemAdapter), so the order must not change; combined roles get the indices
     * length, length + 1 and length + 2.
     */
    public static final String[] roleIds = new String[]{
            "57e6264d0afee9c2de98f2e5", // 0 讲师
            "57e6265c0afee9c2de98f2e6", // 1 智慧助理
            "57e626240afee9c2de98f2e3", // 2 总部 / 股东
            "57e626410afee9c2de98f2e4", // 3 落地师
            "57eb688da459971ec8371f00", // 4 省经理
            "57eb817bb88360a0c320ec5b", // 5 市经理
            "580869395427994250c97e6c", // 6 智慧推手
            "59db597520e02dece9fdb8fc", // 7 招商部员工 (no panel, no tiles)
            "5825547d1537b84615fadc64", // 8 大区经理
            "5865fd370cf238ea86a8b9ce", // 9 代理人
            "58c8eb747b61c5c22357fa51", // 10 省级经理
            "59361d18cd7dd8a87008d0bf"  // 11 招商部
    };

    /**
     * Broadcast module codes, in the order BroadcastModuleChecker reads them: 直播, 录播, 邀约单,
     * 转播, 消息中心, 收藏夹.
     */
    public static final String[] categoryCodes = new String[]{
            "201", "202", "203", "204", "205", "206"
    };

    /**
     * Advertorial module codes, in the order AdvertorialModuleChecker reads them: 文章, 我的转化,
     * 转化记录, 消息, 收藏.
     */
    public static final String[] levelCodes = new String[]{
            "301", "302", "303", "304", "305"
    };
}
