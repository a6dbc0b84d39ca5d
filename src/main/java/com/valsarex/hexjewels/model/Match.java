/*
 * Lists a line of matched points together with their shared color.
 */
package com.valsarex.hexjewels.model;

import com.badlogic.gdx.utils.Array;

public class Match extends Array<Point>{
	public int color;
	public boolean isMatched(Point p) {
		return contains(p, false);
	}
	public Point getMidSquare() {
		// Middle element by size/2: index 1 of 3, index 2 of 4.
		return size>0?get(size/2):null;
	}
}
