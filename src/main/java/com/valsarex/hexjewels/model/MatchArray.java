/*
 * Collects Match runs and answers queries across all of them.
 */
package com.valsarex.hexjewels.model;

import com.badlogic.gdx.utils.Array;

public class MatchArray extends Array<Match>{

	/**
	 * Compares by row and column through Point.equals, not by object identity.
	 */
	public boolean isMatched(Point c) {
		boolean result=false;
		for (int i=0;i<size;i++) {
			if (get(i).isMatched(c)) {
				result=true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns runs of four or more cells.
	 */
	public Array<Match> getBombPoints() {
		Array<Match> arr=new Array<Match>();
		for (int i=0;i<size;i++) {
			if (get(i).size>=4) {
				arr.add(get(i));
			}
		}
		return arr;
	}
	/**
	 * Collects each point that also appears in another match, the crossing of two runs, once only
	 * by row and column.
	 */
	public Array<Point> getDynamitePoints() {
		Array<Point> arr=new Array<Point>();
		for (int i=0;i<size;i++) {
			Match m=get(i);
			for (int j=0;j<m.size;j++) {
				Point p=m.get(j);
				for (int k=0;k<size;k++) {
					if (k==i)
						continue;
					if (get(k).contains(p, false)) {
						//check if point already added
						if (!arr.contains(p, false)) {
							// Sets color on the original Point object, so the Match that owns it
							// sees the change too.
							p.color=m.color;
							arr.add(p);
							break;
						}
					}
				}
			}
		}
		return arr;
	}
}
