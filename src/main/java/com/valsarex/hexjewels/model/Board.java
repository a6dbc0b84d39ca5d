/*
 * Holds the hex jewel grid as rows by columns of cells and implements the match rules on it.
 * Matches are runs of three or more same-colored, enabled, unlocked cells along the vertical and
 * four diagonal lines of the staggered hex layout. The falling pass is split in steps: checkLocks
 * or calcFalling lock and mark cells above gaps, resetFalls and resetLocks clear that state again.
 * checkSolutions probes swaps on a copy of the board to find a move that would create a match.
 */
package com.valsarex.hexjewels.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class Board {
	/**
	 * Indexed cells[row][col]; every method here assumes all entries are non-null once initBoard
	 * has run.
	 */
	public Cell[][] cells = new Cell[Constants.NUM_ROW][Constants.NUM_COL];
	
	public Board() {
		
	}
	/**
	 * Deep-copies backgrounds, jewel colors and types, but starts every copy unlocked, not
	 * falling, with orgY equal to its row; a null jewel in the source throws.
	 */
	public Board(Board board) {
		for (int i=0;i<Constants.NUM_ROW;i++)
			for(int j=0;j<Constants.NUM_COL;j++) {
				Cell c=new Cell();
				c.numBg=board.cells[i][j].numBg;
				Jewel je=new Jewel();
				je.color=board.cells[i][j].jewel.color;
				je.type=board.cells[i][j].jewel.type;
				c.jewel=je;
				c.needFall=false;
				c.orgY=i;
				c.dstY=0;
				cells[i][j]=c;
			}
	}
	/**
	 * Same copy as the copy constructor, but returns null instead of throwing when any cell or
	 * jewel is missing.
	 */
	public Board clone() {
		Board b=new Board();
		for (int i=0;i<Constants.NUM_ROW;i++)
			for(int j=0;j<Constants.NUM_COL;j++) {
				if (cells[i][j]==null || cells[i][j].jewel==null)
					return null;
				Cell c=new Cell();
				c.numBg=cells[i][j].numBg;
				Jewel je=new Jewel();
				je.color=cells[i][j].jewel.color;
				je.type=cells[i][j].jewel.type;
				c.jewel=je;
				c.needFall=false;
				c.orgY=i;
				c.dstY=0;
				b.cells[i][j]=c;
			}
		return b;
	}
	/**
	 * Colors come from MathUtils.random(0, NUM_JEWELS-1), which includes both ends, so 0..6; every
	 * cell gets background 1 and a plain type-0 jewel.
	 */
	public void initBoard() {
		for (int i=0;i<Constants.NUM_ROW;i++)
			for(int j=0;j<Constants.NUM_COL;j++) {
				Cell c=new Cell();
				c.numBg=1;
				Jewel je=new Jewel();
				je.color=MathUtils.random(0,Constants.NUM_JEWELS-1);
				je.type=0;
				c.jewel=je;
				c.needFall=false;
				c.orgY=i;
				c.dstY=0;
				cells[i][j]=c;
			}
	}
	
	/**
	 * data must be at least NUM_ROW by NUM_COL; each entry becomes that cell's background count,
	 * and a value of 0 makes the cell disabled.
	 */
	public void initBoard(int[][] data) {
		for (int i=0;i<Constants.NUM_ROW;i++)
			for(int j=0;j<Constants.NUM_COL;j++) {
				Cell c=new Cell();
				c.numBg=data[i][j];
				Jewel je=new Jewel();
				je.color=MathUtils.random(0,Constants.NUM_JEWELS-1);
				je.type=0;
				c.jewel=je;
				c.needFall=false;
				c.orgY=i;
				c.dstY=0;
				cells[i][j]=c;
			}
	}
	
	/**
	 * Returns false as soon as any cell still has a background count above 1.
	 */
	public boolean isBoardClear() {
		boolean result=true;
		for (int i=0;i<Constants.NUM_ROW;i++)
			for(int j=0;j<Constants.NUM_COL;j++) {
				if (cells[i][j].numBg>1)
					return false;
			}
		return result;
	}
	
	/**
	 * Swaps whole Cell objects, so lock, fall and background state move along with the jewel.
	 */
	public void swap(int x1,int y1,int x2,int y2) {
		Cell temp=cells[x1][y1];
		cells[x1][y1]=cells[x2][y2];
		cells[x2][y2]=temp;
	}
	/**
	 * Scans each line direction separately; a cell in a vertical run and a diagonal run yields two
	 * overlapping Match entries, which getDynamitePoints later detects.
	 */
	public MatchArray checkMatches() {
		MatchArray matches=new MatchArray();
		//check vertical match
		for (int x=0;x<Constants.NUM_COL;x++){
			// Starts stop at NUM_ROW-3 since a run beginning lower could not reach three cells,
			// but the inner while may extend to the last row.
			for (int y=0;y<Constants.NUM_ROW-2;y++) {
				if (cells[y][x].numBg>0 && cells[y][x].jewel!=null && !cells[y][x].isLocked) {
				Match currentColumn=new Match();
				currentColumn.color=cells[y][x].jewel.color;
				currentColumn.add(new Point(y,x));
				int k=y+1;
				while (k<Constants.NUM_ROW && cells[k][x].numBg>0 && cells[k][x].jewel!=null && !cells[k][x].isLocked
						&& cells[k][x].jewel.color==cells[y][x].jewel.color) {
					currentColumn.add(new Point(k, x));
					k++;
				}
				if (currentColumn.size>2) {
					matches.add(currentColumn);
				}
				// Jumps past the run just measured, so with the loop's y++ the next start is the
				// first cell that broke the run and no run is counted twice.
				y=k-1;
				}
			}
		}
		//check left diag
		for (int col=1;col<Constants.NUM_COL-2;col++) {
			// Diagonals start on odd columns in row 0; row is floor((k-col)/2), so from col 1 the
			// cells are (0,1),(0,2),(1,3),(1,4), climbing one row every two columns.
			if (col%2!=0) {
				int k=col;
				for (k=col;k<Constants.NUM_COL-2;k++) {
					int curRow=(int)Math.floor((k-col)/2);
					if (curRow>=Constants.NUM_ROW || cells[curRow][k].numBg<=0 || cells[curRow][k].jewel==null || cells[curRow][k].isLocked)
						continue;
					Match currentRow=new Match();
					currentRow.color=cells[curRow][k].jewel.color;
					currentRow.add(new Point(curRow, k));
					int j=k+1;
					while (j<Constants.NUM_COL) {
						int nextRow=(int)Math.floor((j-col)/2);
						if (nextRow>=Constants.NUM_ROW || cells[nextRow][j].numBg<=0 || cells[nextRow][j].jewel==null || cells[nextRow][j].isLocked 
								|| cells[nextRow][j].jewel.color!=cells[curRow][k].jewel.color)
							break;
						currentRow.add(new Point(nextRow, j));
						j++;
					}
					if (currentRow.size>2)
						matches.add(currentRow);
					k=j-1;
				}
			}
		}
		
		//check right diag
		for (int y=0;y<Constants.NUM_ROW-1;y++) {
			for (int x=0;x<Constants.NUM_COL-2;x++) {
				// Math.round(x/2+0.1) gives 0,1,1,2,2 for x=0..4, so the row offset steps up on
				// each odd column, the opposite stagger to the left diagonal.
				int curRow=y+Math.round(x/2.0f+0.1f);
				if (curRow>=Constants.NUM_ROW || cells[curRow][x].numBg<=0 || cells[curRow][x].jewel==null || cells[curRow][x].isLocked)
					continue;
				Match currentRow=new Match();
				currentRow.color=cells[curRow][x].jewel.color;
				currentRow.add(new Point(curRow, x));
				int k=x+1;
				while (k<Constants.NUM_COL) {
					int nextRow=y+Math.round(k/2.0f+0.1f);
					if (nextRow>=Constants.NUM_ROW || cells[nextRow][k].numBg<=0 || cells[nextRow][k].jewel==null || cells[nextRow][k].isLocked 
							|| cells[nextRow][k].jewel.color!=cells[curRow][x].jewel.color)
						break;
					currentRow.add(new Point(nextRow, k));
					k++;
				}
				if (currentRow.size>2)
					matches.add(currentRow);
				x=k-1;
			}
				
		}
		
		//check left reverse diag
		for (int col=0;col<Constants.NUM_COL-2;col++) {
			// Mirrors the left diagonal from the bottom row: starting at even columns, the row
			// drops by one every two columns, e.g. from col 0 rows 8,8,7,7.
			if (col%2==0) {
				int k=col;
				for (k=col;k<Constants.NUM_COL-2;k++) {
					int curRow=Constants.NUM_ROW-1-(int)Math.floor((k-col)/2);
					if (curRow<0 || cells[curRow][k].numBg<=0 || cells[curRow][k].jewel==null || cells[curRow][k].isLocked)
						continue;
					Match currentRow=new Match();
					currentRow.color=cells[curRow][k].jewel.color;
					currentRow.add(new Point(curRow, k));
					int j=k+1;
					while (j<Constants.NUM_COL) {
						int nextRow=Constants.NUM_ROW-1-(int)Math.floor((j-col)/2);
						if (nextRow<0 || cells[nextRow][j].numBg<=0 || cells[nextRow][j].jewel==null || cells[nextRow][j].isLocked
								|| cells[nextRow][j].jewel.color!=cells[curRow][k].jewel.color)
							break;
						currentRow.add(new Point(nextRow, j));
						j++;
					}
					if (currentRow.size>2)
						matches.add(currentRow);
					k=j-1;
				}
			}
		}
		
		//check right reverse diag
		for (int y=1;y<Constants.NUM_ROW-1;y++) {
			for (int x=0;x<Constants.NUM_COL-2;x++) {
				// Math.round(x/2-0.1) gives 0,0,1,1,2 for x=0..4, so the row drops after each even
				// column; a negative row ends this start row's scan.
				int curRow=y-Math.round(x/2.0f-0.1f);
				if (curRow<0)
					break;
				if (curRow<0 || cells[curRow][x].numBg<=0 || cells[curRow][x].jewel==null || cells[curRow][x].isLocked)
					continue;
				Match currentRow=new Match();
				currentRow.color=cells[curRow][x].jewel.color;
				currentRow.add(new Point(curRow, x));
				int k=x+1;
				while (k<Constants.NUM_COL) {
					int nextRow=y-Math.round(k/2.0f-0.1f);
					if (nextRow<0 || cells[nextRow][k].numBg<=0 || cells[nextRow][k].jewel==null || cells[nextRow][k].isLocked 
							|| cells[nextRow][k].jewel.color!=cells[curRow][x].jewel.color)
						break;
					currentRow.add(new Point(nextRow, k));
					k++;
				}
				if (currentRow.size>2)
					matches.add(currentRow);
				x=k-1;
			}
				
		}
		
		// May be empty; each Match holds its cells in scan order and the color of its first cell.
		return matches;
	}
	/**
	 * Scans each column bottom-up; every enabled empty cell locks all enabled cells above it so
	 * they are excluded from matching until resetLocks.
	 */
	public void checkLocks() {
		for (int x=0;x<Constants.NUM_COL;x++){
			for (int y=Constants.NUM_ROW-1;y>=0;y--) {
				if (cells[y][x].isEnable()) {
					cells[y][x].orgY=y;
					if (cells[y][x].isEmpty()) {
						int k=y-1;
						while (k>=0) {
							if (cells[k][x].isEnable() && !cells[k][x].isLocked) {
								cells[k][x].isLocked=true;
							}
							k--;
						}
					}
				}
			}
		}
	}
	/**
	 * Pass one adds one to dstY of each filled, enabled cell for every empty or disabled cell
	 * below it; dstY is incremented, not assigned, so it must start at zero as resetFalls leaves
	 * it.
	 */
	public void calcFalling() {
		for (int x=0;x<Constants.NUM_COL;x++){
			for (int y=Constants.NUM_ROW-1;y>=0;y--) {
				cells[y][x].orgY=y;
				if (cells[y][x].isEmpty() || !cells[y][x].isEnable()) {
					int k=y-1;
					while (k>=0) {
						if (cells[k][x].isEnable() && !cells[k][x].isEmpty()) {
							//mark and lock all cells above as falling
							cells[k][x].needFall=true;
							cells[k][x].dstY++;
							cells[k][x].isLocked=true;
						}
						k--;
					}
				}
			}
			// Pass two pulls falls back onto enabled cells. Example: jewel at row 6, row 7 empty,
			// row 8 disabled gives dstY 2; target row 8 is disabled, so dstY drops to 1 and the
			// jewel lands on row 7.
			for (int y=Constants.NUM_ROW-1;y>=0;y--) {
				if (!cells[y][x].needFall)
					continue;
				//shorten the fall until the destination cell is enabled
				while (!cells[y+cells[y][x].dstY][x].isEnable()) {
					// Every falling cell at or above y is shortened too, so cells stacked above
					// keep landing in order above it.
					for (int k=y;k>=0;k--) {
						if (cells[k][x].needFall)
							cells[k][x].dstY--;
					}
				}
			}
		}
	}
	/**
	 * Disabled cells are skipped and keep whatever falling state they had.
	 */
	public void resetFalls() {
		for (int i=0;i<Constants.NUM_ROW;i++)
			for(int j=0;j<Constants.NUM_COL;j++) {
				if (cells[i][j].isEnable()) {
					cells[i][j].needFall=false;
					cells[i][j].dstY=0;
					cells[i][j].orgY=i;
				}
			}
	}
	public void resetLocks() {
		for (int i=0;i<Constants.NUM_ROW;i++)
			for(int j=0;j<Constants.NUM_COL;j++) {
				if (cells[i][j].isEnable())
					cells[i][j].isLocked=false;
			}
	}
	//find swaps that produce a match from the current state
	public Array<Match> checkSolutions() {
		// Each result Match holds just the two swapped points, with no color set.
		Array<Match> arr=new Array<Match>();
		
		//if board already has matches -> quit
		if (checkMatches().size>0)
			return arr;
		// Swaps are probed on a copy so this board's cells are never changed; each swap is undone
		// right after its check.
		Board temp=new Board(this);
		// Here x is the row and y the column, the reverse of the naming used in checkMatches.
		int x=0;
		outerLoop:
		while (x<Constants.NUM_ROW) {
			int y=0;
			
			innerLoop:
			while (y<Constants.NUM_COL) {
				if (!temp.cells[x][y].isEnable()) {
					y++;
					continue innerLoop;
				}
				if (y>0) {
					// Even columns border rows x and x+1 of the neighbor columns, odd columns rows
					// x-1 and x, the same offsets Point.isNeighbor uses.
					if (y%2==0) {
						if (temp.cells[x][y-1].isEnable()) {
							temp.swap(x, y, x, y-1);
							if (temp.checkMatches().size>0) {
								Match m=new Match();
								m.add(new Point(x,y));
								m.add(new Point(x,y-1));
								arr.add(m);
							}
							temp.swap(x, y, x, y-1);
						}
						if (x<Constants.NUM_ROW-1) {
							if (temp.cells[x+1][y-1].isEnable()) {
								temp.swap(x, y, x+1, y-1);
								if (temp.checkMatches().size>0) {
									Match m=new Match();
									m.add(new Point(x,y));
									m.add(new Point(x+1,y-1));
									arr.add(m);
								}
								temp.swap(x, y, x+1, y-1);
							}
						}
					} else  {
						if (x>0) {
							if (temp.cells[x-1][y-1].isEnable()) {
								temp.swap(x, y, x-1, y-1);
								if (temp.checkMatches().size>0) {
									Match m=new Match();
									m.add(new Point(x,y));
									m.add(new Point(x-1,y-1));
									arr.add(m);
								}
								temp.swap(x, y, x-1, y-1);
							}
						}
						
						if (temp.cells[x][y-1].isEnable()) {
							temp.swap(x, y, x, y-1);
							if (temp.checkMatches().size>0) {
								Match m=new Match();
								m.add(new Point(x,y));
								m.add(new Point(x,y-1));
								arr.add(m);
							}
							temp.swap(x, y, x, y-1);
						}
						
					}
				}
				if (y<Constants.NUM_COL-1) {
					if (y%2==0) {
						if (temp.cells[x][y+1].isEnable()) {
							temp.swap(x, y, x, y+1);
							if (temp.checkMatches().size>0) {
								Match m=new Match();
								m.add(new Point(x,y));
								m.add(new Point(x,y+1));
								arr.add(m);
							}
							temp.swap(x, y, x, y+1);
						}
						if (x<Constants.NUM_ROW-1) {
							if (temp.cells[x+1][y+1].isEnable()) {
								temp.swap(x, y, x+1, y+1);
								if (temp.checkMatches().size>0) {
									Match m=new Match();
									m.add(new Point(x,y));
									m.add(new Point(x+1,y+1));
									arr.add(m);
								}
								temp.swap(x, y, x+1, y+1);
							}
						}
					} else  {
						if (x>0) {
							if (temp.cells[x-1][y+1].isEnable()) {
								temp.swap(x, y, x-1, y+1);
								if (temp.checkMatches().size>0) {
									Match m=new Match();
									m.add(new Point(x,y));
									m.add(new Point(x-1,y+1));
									arr.add(m);
								}
								temp.swap(x, y, x-1, y+1);
							}
						}
						
						if (temp.cells[x][y+1].isEnable()) {
							temp.swap(x, y, x, y+1);
							if (temp.checkMatches().size>0) {
								Match m=new Match();
								m.add(new Point(x,y));
								m.add(new Point(x,y+1));
								arr.add(m);
							}
							temp.swap(x, y, x, y+1);
						}
						
					}
				}
				
				if (x>0) {
					if (temp.cells[x-1][y].isEnable()) {
						temp.swap(x, y, x-1, y);
						if (temp.checkMatches().size>0) {
							Match m=new Match();
							m.add(new Point(x,y));
							m.add(new Point(x-1,y));
							arr.add(m);
						}
						temp.swap(x, y, x-1, y);
					}
				}
				if (x<Constants.NUM_ROW-1) {
					if (temp.cells[x+1][y].isEnable()) {
						temp.swap(x, y, x+1, y);
						if (temp.checkMatches().size>0) {
							Match m=new Match();
							m.add(new Point(x,y));
							m.add(new Point(x+1,y));
							arr.add(m);
						}
						temp.swap(x, y, x+1, y);
					}
				}
				// Stops after the first cell that has any working swap, so the result lists only
				// that cell's moves, possibly several.
				if (arr.size>0)
					break outerLoop;
				//start another loop
				y++;
			}
			
			//start another loop
			x++;
		}
		return arr;
	}
}
