/*
 * Pairs two label TextViews with an x and a y AxisDataAdapter and forwards chart queries to them.
 * The delegating getters need both adapters set through setValues, which hasAxisData checks. Item
 * values and the item range come from the x adapter, and the label step comes only from the y
 * adapter.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart;

import android.widget.TextView;

public class AxisHolder {

	private TextView xLabelView;
	private TextView yLabelView;
	private AxisDataAdapter xValues;
	private AxisDataAdapter yValues;

	public void setLabelViews(TextView xLabel, TextView yLabel) {
		this.xLabelView = xLabel;
		this.yLabelView = yLabel;
	}

	public void setValues(AxisDataAdapter xValues, AxisDataAdapter yValues) {
		this.xValues = xValues;
		this.yValues = yValues;
	}

	public TextView getXLabelView() {
		return xLabelView;
	}

	public TextView getYLabelView() {
		return yLabelView;
	}

	public String getXMeasureText() {
		return xValues.getCellWidth();
	}

	public String getYMeasureText() {
		return yValues.getCellWidth();
	}

	public int getYLabelCount() {
		return yValues.getCount();
	}

	public int getXLabelCount() {
		return xValues.getCount();
	}

	public String getYLabelText(int position) {
		return yValues.getLabelText(position);
	}

	public String getXLabelText(int position) {
		return xValues.getLabelText(position);
	}

	public float getXLabelValue(int position) {
		return xValues.getLabelValue(position);
	}

	public float getYLabelValue(int position) {
		return yValues.getLabelValue(position);
	}

	public float getYLabelValueDelta() {
		return yValues.getLabelValueDelta();
	}

	public float getYItemValue(int position) {
		return xValues.getItemValue(position);
	}

	/**
	 * The range is half-open: start is inclusive and end is exclusive. For example, with start 2
	 * and end 5, positions 2, 3 and 4 pass and 5 fails.
	 */
	public boolean isItemInRange(int position) {
		return position >= xValues.getItemRangeStart() && position < xValues.getItemRangeEnd();
	}

	public int getXBeginning() {
		return xValues.getBeginning();
	}

	public int getYBeginning() {
		return yValues.getBeginning();
	}

	/**
	 * Both adapters must be non-null. Either one missing means there is no data to query.
	 */
	public boolean hasAxisData() {
		return xValues != null && yValues != null;
	}
}
