/*
 * Creates and versions the SQLite file used by HighscoreStore: four score tables with the same
 * columns, a user table and the thighscore table. The schema version is 2. A new database runs
 * onCreate for all six tables, while an existing one is handed to onUpgrade.
 */
package com.evmeno.timestamp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreDatabaseHelper extends SQLiteOpenHelper {
	private final String createHitster1Sql, createHitster2Sql, createHitster3Sql,
						 createHitster4Sql, createUserDataSql, createHighscoreSql;
	
	public ScoreDatabaseHelper(Context context) {
		// Raising this version number makes SQLiteOpenHelper call onUpgrade the next time an
		// existing database is opened.
		super(context, "hitster.db", null, 2);
		createHitster1Sql =	"CREATE TABLE thitster1(" +
									"id INTEGER PRIMARY KEY AUTOINCREMENT," +
									"datetime INTEGER NOT NULL DEFAULT 0," +
									"value INTEGER NOT NULL DEFAULT 0," +
									"player STRING DEFAULT NULL" +
									");";
		createHitster2Sql =	"CREATE TABLE thitster2(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"datetime INTEGER NOT NULL DEFAULT 0," +
				"value INTEGER NOT NULL DEFAULT 0," +
				"player STRING DEFAULT NULL" +
				");";
		createHitster3Sql =	"CREATE TABLE thitster3(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"datetime INTEGER NOT NULL DEFAULT 0," +
				"value INTEGER NOT NULL DEFAULT 0," +
				"player STRING DEFAULT NULL" +
				");";
		createHitster4Sql =	"CREATE TABLE thitster4(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"datetime INTEGER NOT NULL DEFAULT 0," +
				"value INTEGER NOT NULL DEFAULT 0," +
				"player STRING DEFAULT NULL" +
				");";
		// The id has no AUTOINCREMENT; HighscoreStore assigns ids itself as MAX(id) plus 1.
		createUserDataSql =	"CREATE TABLE tuserdata(" +
									"id INTEGER PRIMARY KEY," +
									"player TEXT NOT NULL DEFAULT 'player1'," + //playerName
									"country STRING DEFAULT NULL," +
									"city STRING DEFAULT NULL," +
									"mail STRING DEFAULT NULL" +
									");";
		
		// Column order matters because HighscoreStore reads this table with SELECT * by column
		// index. The composite key allows one row per place for each type and tableCode pair.
		createHighscoreSql = "CREATE TABLE thighscore(" +
									"type INTEGER, " +
									"tableCode INTEGER, " +
									"place INTEGER, " +
									"value INTEGER NOT NULL DEFAULT 0, " +
									"player TEXT DEFAULT NULL, " +
									"country STRING DEFAULT NULL, " +
									"city STRING DEFAULT NULL, " +
									"datetime INTEGER DEFAULT NULL, " +
									"PRIMARY KEY (type, tableCode, place)" +
								")";
	
	}
	
	private void execSql(SQLiteDatabase db, String sql) {
		AppUtils.logMessage(sql);
		db.execSQL(sql);
		
	}
	
	private void runSql(SQLiteDatabase db, String sql) {
		execSql(db, sql);
	}

	/**
	 * Runs only when the database file does not exist yet, and creates all six tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		runSql(db, createHitster1Sql);
		runSql(db, createHitster2Sql);
		runSql(db, createHitster3Sql);
		runSql(db, createHitster4Sql);
		runSql(db, createUserDataSql);
		runSql(db, createHighscoreSql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade from version 1 does any work, and it adds thighscore alone; any other
		// old version leaves the schema as it is.
		if (oldVersion == 1) {
			runSql(db, createHighscoreSql);
		}

	}

}
