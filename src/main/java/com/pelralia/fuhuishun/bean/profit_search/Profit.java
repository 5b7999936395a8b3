/*
 * Holds a time string, int value and optional name; the three-argument constructor chains to the
 * two-argument one, then sets name.
 */
package com.pelralia.fuhuishun.bean.profit_search;

public class Profit {
    public String time;
    public int value;
    public String name;

    public Profit(){}

    public Profit(String time, int value){
        this.time = time;
        this.value = value;
    }

    public Profit(String time, int value, String name){
        this(time, value);
        this.name = name;
    }

}
