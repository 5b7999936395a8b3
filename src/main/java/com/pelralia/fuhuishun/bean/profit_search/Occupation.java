/*
 * Public-field holder for name, avatar URL, region, occupation and an int value.
 */
package com.pelralia.fuhuishun.bean.profit_search;

public class Occupation {
    public String name;
    public String avatarUrl;
    public String region;//地址
    public String occupation;//工种
    public int value;
}
