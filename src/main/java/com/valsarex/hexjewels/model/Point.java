/*
 * A row and column position on the hex grid, compared by position alone.
 */
package com.valsarex.hexjewels.model;

public class Point {
	/**
	 * Minus one marks an unset position, which isNeighbor always rejects.
	 */
	public int col = -1;
	public int row = -1;
	public int color;
	public Point() {
		row = -1;
		col = -1;
	}

	public Point(int row, int col) {
		this.row = row;
		this.col = col;
	}

	/**
	 * Example for (3,2): neighbors are (2,2) and (4,2) in its column, and (3,1),(4,1),(3,3),(4,3)
	 * beside it; odd columns use rows row-1 and row instead.
	 */
	public boolean isNeighbor(Point p) {
		if (row<0 || col<0 || p.row<0 || p.col<0)
			return false;
		
		if (row > 0) {
			if (p.row==row-1 && p.col== col) {
				return true;
			}
		}
		if (row < Constants.NUM_ROW-1) {
			if (p.row==row+1 && p.col== col) {
				return true;
			}
		}
		if (col > 0) {
			if (col%2==0) {
				if ((p.row==row && p.col==col-1) || (p.row==row+1 && p.col==col-1)) {
					return true;
				}
			} else {
				if ((p.row==row-1 && p.col==col-1) || (p.row==row && p.col==col-1)) {
					return true;
				}
			}
		}
		if (col < Constants.NUM_COL-1) {
			if (col%2==0) {
				if ((p.row==row && p.col==col+1) || (p.row==row+1 && p.col==col+1)) {
					return true;
				}
			} else {
				if ((p.row==row-1 && p.col==col+1) || (p.row==row && p.col==col+1)) {
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Point) {
			Point p=(Point)obj;
			if (p.row==row && p.col==col) {
				return true;
			}
			
		}
		return false;
	}
}
