package com.zalvotor.android.common.core.localstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.b_2;
import com.j256.ormlite.g.d_2;

/**
 * Subclasses must supply table creation and migrations. databaseVersion goes to the base
 * constructor, and onUpgrade gets the old and new numbers.
 */
public abstract class DatabaseHelper extends b_2 {

	public DatabaseHelper(Context context, String databaseName,
			int databaseVersion) {

		super(context, databaseName, null, databaseVersion);

	}

	@Override
	public abstract void onCreate(SQLiteDatabase sqliteDatabse,
			d_2 connectionSource);

	@Override
	public abstract void onUpgrade(SQLiteDatabase sqliteDatabse,
			d_2 connectionSource, int oldVersion, int newVersion);

}
