/*
 * Sets the grid to 9 rows by 8 columns with 7 jewel colors, plus default drawing sizes for cells
 * and jewels.
 */
package com.valsarex.hexjewels.model;

public class Constants {
	public static final int NUM_JEWELS=7;
	public static final int NUM_COL = 8;
	public static final int NUM_ROW = 9;
	public static final float DEF_CELL_WIDTH = 73;
	public static final float DEF_CELL_HEIGHT = 62;
	public static final float DEF_CELL_OFFSET = 17.0f;
	public static final float DEF_JEWEL_WIDTH = 52;
}
