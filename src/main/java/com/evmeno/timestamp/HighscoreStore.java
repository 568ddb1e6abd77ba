/*
 * Reads and writes the local score database through ScoreDatabaseHelper: four score tables, a user
 * table and the thighscore table. Each public method opens the database into the shared db field,
 * runs its private helpers against it and closes it again, so those private helpers only work
 * between openDatabase and closeDatabase. Public methods that take a table name check it against
 * the four score tables before it is spliced into SQL. Most read failures are printed and turn
 * into empty lists, null or zero instead of exceptions.
 */
package com.evmeno.timestamp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HighscoreStore {
	private ScoreDatabaseHelper helper;
	/**
	 * Set by openDatabase and used by every private helper; it is only usable until closeDatabase
	 * closes the helper.
	 */
	private SQLiteDatabase db;
	private Context context;
	
	public HighscoreStore(Context context) {
		helper = new ScoreDatabaseHelper(context);
		this.context = context;
		
	}
	
	private List queryScoreRows(String table, int offset, int limit) {
		List rows = new ArrayList();
		
		// The lowest value ranks first, and among equal values the most recent datetime comes
		// first. LIMIT offset, limit is SQLite's form, so offset 20 with limit 10 reads rows 21 to
		// 30.
		String sql = "SELECT value, datetime, player FROM " + table + 
				" ORDER BY value, datetime DESC LIMIT " + offset + ", " + limit;
		AppUtils.logMessage(sql);
		
		try {
			Cursor cursor = db.rawQuery(sql,  null);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					int value = cursor.getInt(0);
					int dateTime = cursor.getInt(1);
					// Rows with a NULL player fall back to the default player name string.
					String player = context.getString(R.string.str_player1);
					
					if (!cursor.isNull(2)) {
						player = cursor.getString(2);
					}
					
					Bundle bundle = new Bundle();
					
					bundle.putInt("dateTime", dateTime);					
					bundle.putInt("value", value);
					bundle.putString("player", player);
					
					rows.add(bundle);
					cursor.moveToNext();
					
				}
				
			}
			
			cursor.close();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
		
		return rows;
		
	}
	
	private void insertScore(String table, int value, String player, int dateTime) {
		ContentValues cv = new ContentValues();
		
		cv.put("datetime", dateTime);
		cv.put("value", value);
		cv.put("player", player);
		
		db.insert(table, null, cv);
		
	}
	
	/**
	 * Only these four names may be spliced into SQL built from a table argument, so getRanking,
	 * addScore and lastPlayer refuse any other name, including null.
	 */
	private static boolean isScoreTable(String table) {
		return "thitster1".equals(table) || "thitster2".equals(table) ||
			   "thitster3".equals(table) || "thitster4".equals(table);
		
	}
	
	private boolean openDatabase() {
		boolean opened = false;
		
		try {
			// On failure db is left as it was and false is returned, so callers skip their work.
			db = helper.getWritableDatabase();
			opened = true;
			
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			
		}
		
		return opened;
		
	}
	
	private List loadHighscoreRows(int type, int tableCode) {
		List rows = new ArrayList();
		
		// SELECT * relies on the thighscore column order from ScoreDatabaseHelper: type,
		// tableCode, place, value, player, country, city, datetime. The indices 2 to 7 below
		// follow that order.
		String sql = "SELECT * FROM thighscore WHERE type = " + type + " AND " +
					 "tableCode = " + tableCode + " ORDER BY place";
		AppUtils.logMessage(sql);
		
		try {
			Cursor cursor = db.rawQuery(sql, null);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Bundle bundle = new Bundle();
					int place = cursor.getInt(2);
					int value = cursor.getInt(3);
					
					bundle.putInt("place", place);	
					bundle.putInt("value", value);
					
					// Nullable columns are copied only when present, so readers must treat player,
					// country, city and dateTime as optional keys.
					if (!cursor.isNull(4))
						bundle.putString("player", cursor.getString(4));	
					
					if (!cursor.isNull(5))
						bundle.putString("country", cursor.getString(5));	
					
					if (!cursor.isNull(6))
						bundle.putString("city", cursor.getString(6));	
					
					if (!cursor.isNull(7))
						bundle.putInt("dateTime", cursor.getInt(7));	
					
					
					rows.add(bundle);
					cursor.moveToNext();
					
				}
				
			}
			 
			cursor.close();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
		 
		return rows;
		
	}
	
	private List computeRanking(String table) {
		List ret, rows;
		Iterator it;
		
		ret = new ArrayList();
		// A failed count gives 0, so the loop never runs and the ranking is empty. The 1000 cap
		// below limits how many rows are scanned.
		int totalRows = countRows(table);
		int valueTemp = 0;
		int offset = 0;
		int place = 0;
		int analyzed = 0;
		
		// Reads pages of 10 rows until 10 distinct places are filled; equal values share a place
		while (place < 10 && analyzed < totalRows && analyzed < 1000) {
			rows = queryScoreRows(table, offset, 10);				
							
			it = rows.iterator();
			
			while (it.hasNext()) {
				analyzed++;
				
				Bundle bundle = (Bundle) it.next();
				int value = bundle.getInt("value");	
				
				// A new value opens the next place, while equal values keep the current one. With
				// values 200, 200, 250, the first row gets place 1, the second row gets no place
				// key, and 250 gets place 2.
				if (value != valueTemp) {
					place++;
					
					// Rows past the tenth place are read but not added, and place above 10 also
					// ends the outer loop after this page.
					if (place <= 10) {
						valueTemp = value;
						bundle.putInt("place", place);
						
					}
					
				}
				
				if (place <= 10)
					ret.add(bundle);
				
			}
			
			offset += 10;
			
		}
		
		return ret;
		
	}
	
	private void closeDatabase() {
		// Closing the helper also closes db; each public method that opened the database calls
		// this after its work.
		helper.close();		
		
	}
	
	private int nextUserId() {
		// Starts at 1, so an empty table, where MAX(id) returns a single NULL row, gives id 1. Ids
		// 1 and 4 give 5, and a query failure gives 0.
		int ret = 1;
		Cursor cursor;

		try {
			String sql = "SELECT MAX(id) FROM tuserdata";
			cursor = db.rawQuery(sql, null);
			
			if (cursor.getCount() == 1 && cursor.moveToFirst()) {
				try {
					if (!cursor.isNull(0)) {
						ret = cursor.getInt(0) + 1;				
						
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
					
				}
				
			} else {
				ret = 0;
				
			}
			
			cursor.close();
			
		} catch (Exception ex) {
			ret = 0;
			ex.printStackTrace();
			
		}
		
		return ret;
		
	}
	
	private int countRows(String table) {
		String sql = "SELECT COUNT(*) FROM " + table;
		int count = 0;
		
		try {
			Cursor cursor = db.rawQuery(sql, null);
			
			if (cursor.getCount() == 1 && cursor.moveToFirst()) {
				count = cursor.getInt(0);
				
			}
			
			cursor.close();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
		
		return count;
		
	}
	
	public List getUsers() {
		List ret = new ArrayList();
		
		if (openDatabase()) { 
			try {
				String sql = "SELECT id, player, country, city, mail FROM tuserdata";
				
				Cursor cursor = db.rawQuery(sql, null);
				
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						Bundle bundle = new Bundle();
						
						bundle.putInt("pk", cursor.getInt(0));
						bundle.putString("player", cursor.getString(1));
						
						if (!cursor.isNull(2))
							bundle.putString("country", cursor.getString(2));
						
						if (!cursor.isNull(3))
							bundle.putString("city", cursor.getString(3));
						
						if (!cursor.isNull(4))
							bundle.putString("mail", cursor.getString(4));
						
						ret.add(bundle);
						cursor.moveToNext();
						
					}
					
				}
				
				cursor.close();
				
			} catch (Exception ex) {
				ex.printStackTrace();
				
			}
			
			closeDatabase();
			
		}
		
		return ret;
		
	}
	
	public List getHighscores(int type, int tableCode) {
		List ret = new ArrayList();
		
		if (openDatabase()) {
			ret = loadHighscoreRows(type, tableCode);
			closeDatabase();
			
		}
		
		return ret;
		
	}
	
	public List getRanking(String table) {
		List ret = new ArrayList();
		
		if (isScoreTable(table) && openDatabase()) {
			ret = computeRanking(table);
			closeDatabase();
			
		}
		
		return ret;
		
	}

	public void saveUser(Bundle extras) {
		if (openDatabase()) {
			
			String player = extras.getString("player");
			String country = extras.getString("country");
			String city = extras.getString("city");
			String mail = extras.getString("mail");
			// A pk of 0 means a new user: an id from nextUserId is assigned and the row is
			// inserted. Any other pk updates that row.
			int pk = extras.getInt("pk", 0);
			
			ContentValues cv = new ContentValues();
			
			// player is always written, falling back to the default name, while the other columns
			// are set only when given.
			cv.put("player", player == null ? context.getString(R.string.str_player1) : player);
			
			if (country != null)
				cv.put("country", country);
			
			if (city != null)
				cv.put("city", city);
			
			if (mail != null)
				cv.put("mail", mail);
			
			if (pk == 0) {
				cv.put("id", nextUserId());
				db.insert("tuserdata", null, cv);
				
			} else {
				String whereClause = "id = " + pk;
				
				db.update("tuserdata", cv, whereClause, null);
				
			}
			
			closeDatabase();
			
		}

	}

	public void addScore(String table, int value, String player, int dateTime) {
		if (isScoreTable(table) && openDatabase()) {
			insertScore(table, value, player, dateTime);
			closeDatabase();
			
		}
		
	}

	public void saveHighscores(List rows, int type, int tableCode) {
		// Old rows for this type and tableCode are deleted first, with their own open and close;
		// if that fails, nothing is written.
		if (clearHighscores(type, tableCode)) {
			if (openDatabase()) {
				for (Object obj: rows) {
					Bundle bundle = (Bundle) obj;
					
					int place = bundle.getInt("place", 0);
					int value = bundle.getInt("value", 0);
					String player = bundle.getString("player");
					String country = bundle.getString("country");
					String city = bundle.getString("city");
					int datetime = bundle.getInt("dateTime", -1);
					
					// Rows without a positive place and value are skipped. The primary key on
					// type, tableCode and place makes a second row with the same place fail to
					// insert.
					if (place > 0 && value > 0) {
						ContentValues cv = new ContentValues();
						
						cv.put("type",	type);
						cv.put("tableCode", tableCode);
						cv.put("place", place);
						cv.put("value",	value);
						
						if (player != null)
							cv.put("player", player);
						
						if (country != null)
							cv.put("country", country);
						
						if (city != null)
							cv.put("city", city);
						
						// A missing or zero date is left out, so the column stays NULL.
						if (datetime > 0)
							cv.put("datetime", datetime);
						
						db.insert("thighscore", null, cv);
						
					}
					
				}
				
				closeDatabase();
				
				
			}
			
		}
		
	}
	
	public String lastPlayer(String table) {
		String ret = null;
		
		if (isScoreTable(table) && openDatabase()) {
			// Picks the most recent entry by datetime; the result stays null when the table is
			// empty or its player is NULL.
			String sql = "SELECT player FROM " + table + " ORDER BY datetime DESC LIMIT 1";
			
			try {
				Cursor cursor = db.rawQuery(sql,  null);
				
				if (cursor.getCount() == 1 && cursor.moveToFirst()) {
					if (!cursor.isNull(0))
						ret = cursor.getString(0);
					
				}
				
				cursor.close();
				
			} catch (Exception ex) {
				ex.printStackTrace();
				
			}
			
			closeDatabase();

		}
		
		return ret;
		
	}
	
	public boolean clearHighscores(int type, int code) {
		boolean ret = false;
		
		if (openDatabase()) {
			String whereClause = "type = " + type + " AND tableCode = " + code;
			
			try {
				db.delete("thighscore", whereClause, null);
				// True only when the delete ran without error; saveHighscores checks this before
				// inserting.
				ret = true;
				
			} catch (Exception ex) {
				ex.printStackTrace();
				
			}
			
			closeDatabase();
			
		}
		
		return ret;
		
	}
	
}
