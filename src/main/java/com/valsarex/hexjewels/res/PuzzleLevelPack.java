/*
 * Holds the puzzle levels parsed from a JSON file and the progress for each level (scores, best
 * scores, stars, unlock flags), which is stored as semicolon-joined strings in libGDX Preferences.
 * loadLevel must run first: it replaces the shared instance that get returns, and libGDX Json
 * fills that instance through read, which builds each level grid and counts its non-zero cells.
 * loadScores and loadUnlocked then size the progress arrays to the level count. resetLevels and
 * the save methods rely on those arrays already existing.
 */
package com.valsarex.hexjewels.res;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.valsarex.hexjewels.model.Constants;

public class PuzzleLevelPack implements Json.Serializable {
	public Array<PuzzleLevel> levels;
	/**
	 * Null until loadLevel runs, so get returns null before then.
	 */
	private static PuzzleLevelPack instance = null;
	
	public long[] puzzleScores;
	public long[] puzzleBestScores;
	public int[] puzzleStars;
	public int[] puzzleUnlocked;
	
	public static PuzzleLevelPack get(){		
		return instance;
	}
	
	public static void loadLevel(String fileName){
		FileHandle handle = Gdx.files.internal(fileName);
		Json json = new Json();
		// Because the class implements Json.Serializable, Json calls read on the new instance
		// instead of mapping fields by name.
		instance = json.fromJson(PuzzleLevelPack.class, handle.readString());
	}
	
	public static class PuzzleLevel{
		public int[][] data ;
		public int numCell;
		public float time;
	}
	
	@Override
	public void write(Json json) {
		
	}

	/**
	 * Numbers in the parsed tree are JsonValues, read as a float for the time and as ints for the
	 * cell values.
	 */
	@Override
	public void read(Json json, JsonValue jsonData) {
		levels = new Array<PuzzleLevel>();
		JsonValue levelArs = jsonData.get("levels");
		for(int i = 0; i < levelArs.size; i++){
			PuzzleLevel level = new PuzzleLevel();
			JsonValue obj = levelArs.get(i);
			level.time = obj.getFloat("time");
			JsonValue data = obj.get("data");
			// Each grid is fixed at NUM_ROW by NUM_COL, so only that many rows, and that many
			// values per row, are read from each "data" entry.
			level.data = new int[Constants.NUM_ROW][Constants.NUM_COL];
			int num = 0;
			for(int j = 0; j < Constants.NUM_ROW; j++){
				JsonValue tmp = data.get(j);
				for(int k = 0; k < Constants.NUM_COL; k++){
					level.data[j][k] = tmp.getInt(k);
					// numCell counts the non-zero values, so a grid holding 12 non-zero entries
					// gets numCell 12.
					if(level.data[j][k] != 0){
						num++;
					}
				}
			}
			level.numCell = num;
			levels.add(level);
		}
	}
	
	/**
	 * Needs loadScores and loadUnlocked to have allocated the arrays first. It clears all
	 * progress, reopens level 0 and writes both stores back at once.
	 */
	public void resetLevels(Preferences preference){
		for(int j = 0; j < levels.size; j++){
			puzzleScores[j] = 0;
			puzzleBestScores[j] = 0;
			puzzleStars[j] = 0;
			puzzleUnlocked[j] = 0;
		}
		puzzleUnlocked[0] = 1;
		
		saveScores(preference);
		saveUnlocked(preference);
	}
	
	public void loadScores(Preferences preference){
		puzzleScores = new long[levels.size];
		puzzleBestScores = new long[levels.size];
		puzzleStars = new int[levels.size];
		String str = preference.getString("PUZZLE_SCORES", "");
		// A missing key yields "", which leaves every entry at 0; a stored "120;0;45" fills
		// indexes 0 to 2 and the rest stay 0.
		if(!"".equals(str)){
			String[] array = str.split(";");
			for(int i = 0 ; i < array.length; i++){
				puzzleScores[i] = Long.parseLong(array[i]);
			}
		}
		str = preference.getString("PUZZLE_BEST_SCORES", "");
		if(!"".equals(str)){
			String[] array = str.split(";");
			for(int i = 0 ; i < array.length; i++){
				puzzleBestScores[i] = Long.parseLong(array[i]);
			}
		}
		str = preference.getString("PUZZLE_STARS", "");
		if(!"".equals(str)){
			String[] array = str.split(";");
			for(int i = 0 ; i < array.length; i++){
				puzzleStars[i] = Integer.parseInt(array[i]);
			}
		}
	}
	
	public void loadUnlocked(Preferences preference){
		puzzleUnlocked = new int[levels.size];
		String str = preference.getString("PUZZLE_UNLOCK_LEVELS", "");
		int len = 0;
		if(!"".equals(str)){
			String[] array = str.split(";");
			len = array.length;
			for(int i = 0 ; i < len; i++){
				puzzleUnlocked[i] = Integer.parseInt(array[i]);
			}
		}
		// Levels past the stored list stay locked.
		for(int i = len; i < levels.size; i++){
			puzzleUnlocked[i] = 0;
		}
		// The first level is forced unlocked, whatever was stored.
		puzzleUnlocked[0] = 1;
	}

	public void saveScores(Preferences preference) {
		String str = "";
		// Joins values with ";" and no trailing separator, so {5, 0, 12} becomes "5;0;12", the
		// format the load methods split. The last element is appended outside the loop, so each
		// array needs at least one entry.
		for(int i = 0 ; i < puzzleScores.length - 1; i++){
			str += puzzleScores[i] + ";";
		}	
		str += puzzleScores[puzzleScores.length - 1];
		preference.putString("PUZZLE_SCORES", str);
		
		str = "";
		for(int i = 0 ; i < puzzleBestScores.length - 1; i++){
			str += puzzleBestScores[i] + ";";
		}	
		str += puzzleBestScores[puzzleBestScores.length - 1];
		preference.putString("PUZZLE_BEST_SCORES", str);
		
		str = "";
		for(int i = 0 ; i < puzzleStars.length - 1; i++){
			str += puzzleStars[i] + ";";
		}	
		str += puzzleStars[puzzleStars.length - 1];
		preference.putString("PUZZLE_STARS", str);
		
		// flush persists the puts; without it they stay in memory only.
		preference.flush();
	}

	public void saveUnlocked(Preferences preference) {
		String str = "";
		for(int i = 0 ; i < puzzleUnlocked.length - 1; i++){
			str += puzzleUnlocked[i] + ";";
		}	
		str += puzzleUnlocked[puzzleUnlocked.length - 1];
		preference.putString("PUZZLE_UNLOCK_LEVELS", str);
		preference.flush();
	}
}
