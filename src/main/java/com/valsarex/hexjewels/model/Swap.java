/*
 * Holds the two board points of one swap as public, mutable fields.
 */
package com.valsarex.hexjewels.model;

public class Swap {
	public Point p1;
	public Point p2;

	public Swap(Point p1, Point p2) {
		this.p1 = p1;
		this.p2 = p2;
	}
}
