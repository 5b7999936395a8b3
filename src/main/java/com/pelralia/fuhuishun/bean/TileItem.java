/*
 * Pairs one Tile with a mutable tip count that starts at 0; text and icon are always read from the
 * wrapped Tile.
 */
package com.pelralia.fuhuishun.bean;

public class TileItem {

    private Tile type;
    private long tip;

    public TileItem(Tile type) {
        this.type = type;
        this.tip = 0;
    }

    public int getIco() {
        return type.getIco();
    }

    public String getText() {
        return type.getText();
    }

    public long getTip() {
        return tip;
    }

    public void setTip(long tip) {
        this.tip = tip;
    }

    public Tile getType() {
        return type;
    }

}
