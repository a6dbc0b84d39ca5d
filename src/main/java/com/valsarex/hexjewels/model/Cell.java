/*
 * Holds one grid slot: numBg above 0 marks an enabled slot, jewel may be null, and the fields
 * drive falling and locking.
 */
package com.valsarex.hexjewels.model;

public class Cell {
	public int numBg=0;
	public Jewel jewel;
	
	public boolean needFall=false;
	public int dstY;
	public int orgY;
	public boolean isLocked=false;
	public boolean isEmpty() {
		// True only for an enabled slot without a jewel.
		return numBg>0 && jewel==null;
	}
	public boolean isEnable() {
		return numBg>0;
	}
}
