/*
 * Combines a service-station profit bean and a pusher profit, each filled by its own obtain call
 * from a JSON response. The part getters return 0 or null when their part has not been obtained
 * yet, so they work in any order. getFromStudentTotal and getFromGlobalTotal reach into the pusher
 * profit's data and avg beans.
 */
package com.pelralia.fuhuishun.bean.profit_search;

public class StationMasterProfit {
    private DataBean stationProfit;
    private PusherProfit pusherProfit;

    //全部的
    public int getTotal(){
        // Needs both obtainStationProfit and obtainPusherProfit to have run first, since it reads
        // both parts directly, unlike the part getters below.
        return stationProfit.getTotal() + pusherProfit.getTotal();
    }

    public void obtainStationProfit(String json){
        stationProfit = DataBean.parseData(json, false);
    }

    public void obtainPusherProfit(String json){
        pusherProfit = DataBean.parsePusherProfit(json);
    }

    //获得服务站收益的
    public int getStationPartTotal(){
        if (stationProfit == null){
            return 0;
        } else {
            return stationProfit.getTotal();
        }
    }

    public DataBean getStationProfit(){
        return stationProfit;
    }

    //获得益推收益的
    public int getPusherPartTotal(){
        if (pusherProfit == null){
            return 0;
        } else {
            return pusherProfit.getTotal();
        }
    }

    /**
     * Returns only the yiMao part of the pusher profit, or 0 before obtainPusherProfit has run.
     */
    public int getFromYM(){
        if (pusherProfit == null){
            return 0;
        } else {
            return pusherProfit.yiMao;
        }
    }

    public int getFromStudentTotal(){
        DataBean dataBean = pusherProfit == null ? null : pusherProfit.dataBean;
        return dataBean == null ? 0 : dataBean.getTotal();
    }

    public int getFromGlobalTotal(){
        DataBean avgBean = pusherProfit == null ? null : pusherProfit.avgBean;
        return avgBean == null ? 0 : avgBean.getTotal();
    }

    public DataBean getFromStudent(){
        if (pusherProfit == null){
            return null;
        } else {
            return pusherProfit.dataBean;
        }
    }

    public DataBean getFromGlobal(){
        if (pusherProfit == null){
            return null;
        } else {
            return pusherProfit.avgBean;
        }
    }
}
