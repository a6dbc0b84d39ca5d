/*
 * Keeps the classic and task high-score tables, each sorted with the highest score first, and
 * persists them in Preferences under a count key plus indexed score and date keys. loadScores
 * rebuilds both lists from storage. The add methods insert an entry, re-sort and trim. saveScores
 * writes the lists back in their current order. Dates are stored and shown as text with the same
 * day/month/year pattern.
 */
package com.valsarex.hexjewels.res;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScoreManager {
	private static ScoreManager instance = null;
	/**
	 * Used both for storing dates and for dateToStr, so saved text and displayed text match.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy hh:mm");
	public Array<ScoreInfo> classicScores;
	public Array<ScoreInfo> taskScores;
	public static class ScoreInfo implements Comparable<ScoreInfo>{
		public int score;
		public Date date;
		public boolean isNewest = false;
		@Override
		public int compareTo(ScoreInfo obj) {
			if(score > obj.score){
				return 1;
			}
			if(score < obj.score){
				return -1;
			}
			if(date.compareTo(obj.date) < 0){
				return -1;
			}
			if(date.compareTo(obj.date) > 0){
				return 1;
			}
			return 0;
		}
	}

	public static ScoreManager get(){
		if(instance == null){
			instance = new ScoreManager();
		}
		return instance;
	}
	
	private ScoreManager(){
		classicScores = new Array<ScoreInfo>();
		taskScores = new Array<ScoreInfo>();
	}
	
	public void loadScores(Preferences preference){
		classicScores.clear();
		taskScores.clear();
		
		// A missing count reads as 0, which gives an empty list; keys past the count are never
		// read.
		int num = preference.getInteger("SCORE_NUM_CLASSIC");
		for(int i = 0 ; i < num; i++){
			ScoreInfo info = new ScoreInfo();
			info.score = preference.getInteger("SCORE_SCORE_CLASSIC_" + i);
			try {
				info.date = formatter.parse(preference.getString("SCORE_DATE_CLASSIC_" + i, ""));
			} catch (ParseException e) {	
				// On a failed parse the entry keeps a null date and is still added.
				e.printStackTrace();
			}
			classicScores.add(info);
		}
		classicScores.sort();
		classicScores.reverse();
		
		num = preference.getInteger("SCORE_NUM_TASK");
		for(int i = 0 ; i < num; i++){
			ScoreInfo info = new ScoreInfo();
			info.score = preference.getInteger("SCORE_SCORE_TASK_" + i);
			try {
				info.date = formatter.parse(preference.getString("SCORE_DATE_TASK_" + i, ""));
			} catch (ParseException e) {	
				e.printStackTrace();
			}
			taskScores.add(info);
		}
		taskScores.sort();	
		taskScores.reverse();
	}
	
	/**
	 * Trimming happens before the insert: a list of 20 is cut to its first 13 entries, then the
	 * new entry makes 14. Only the added entry is left marked newest, and the score screen shows
	 * it in a highlight color.
	 */
	public void addClassicScore(ScoreInfo score){
		while(classicScores.size > 13){
			classicScores.removeIndex(classicScores.size - 1);
		}
		for(int i = 0 ; i < classicScores.size; i++){
			if(classicScores.get(i).isNewest){
				classicScores.get(i).isNewest = false;
			}
		}
		score.isNewest = true;
		classicScores.add(score);
		classicScores.sort();
		classicScores.reverse();
	}
	
	/**
	 * Trims after sorting, so at most 10 remain, and a new score lower than all ten is dropped at
	 * once.
	 */
	public void addTaskScore(ScoreInfo score){
		taskScores.add(score);
		taskScores.sort();
		taskScores.reverse();
		while(taskScores.size > 10){
			taskScores.removeIndex(taskScores.size - 1);
		}
	}
	
	public void saveScores(Preferences preference){
		// isNewest is not stored, so after a reload no entry is marked newest.
		preference.putInteger("SCORE_NUM_CLASSIC", classicScores.size);
		for(int i = 0 ; i < classicScores.size; i++){
			ScoreInfo info = classicScores.get(i);
			preference.putInteger("SCORE_SCORE_CLASSIC_" + i, info.score);
			preference.putString("SCORE_DATE_CLASSIC_" + i,  formatter.format(info.date));
		}
		preference.putInteger("SCORE_NUM_TASK", taskScores.size);
		for(int i = 0 ; i < taskScores.size; i++){
			ScoreInfo info = taskScores.get(i);
			preference.putInteger("SCORE_SCORE_TASK_" + i, info.score);
			preference.putString("SCORE_DATE_TASK_" + i,  formatter.format(info.date));
		}
		preference.flush();
		
	}
	
	public String dateToStr(Date d){
		return formatter.format(d);
	}
}
