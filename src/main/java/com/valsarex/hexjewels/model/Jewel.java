/*
 * Stores a jewel's color index and special type code.
 */
package com.valsarex.hexjewels.model;

public class Jewel {
	public int color;
	public int type;
	
	public boolean isPowerful() {
		// Type codes 1 through 4 count as powerful.
		if (type==1 || type==2 || type==3 || type==4)
			return true;
		else
			return false;
	}
}
