/*
 * Provides one chart axis's data: item values and the range to draw, label texts and values, the
 * label step, a start index and a text used for measuring.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart;

public interface AxisDataAdapter {

	int getCount();

	float getItemValue(int item);

	int getItemRangeStart();

	int getItemRangeEnd();

	String getLabelText(int position);

	float getLabelValue(int position);

	float getLabelValueDelta();

	int getBeginning();

	String getCellWidth();

}
