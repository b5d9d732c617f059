/*
 * Base ORMLite SQLite helper that fixes the constructor and leaves table creation and schema
 * upgrades to subclasses; CommonDAO obtains its DAOs from an instance of it.
 */
package com.zalvotor.android.common.core.localstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public DatabaseHelper(Context context, String databaseName,
			int databaseVersion) {

		// Passing null selects the default cursor factory.
		super(context, databaseName, null, databaseVersion);

	}

	@Override
	public abstract void onCreate(SQLiteDatabase sqliteDatabse,
			ConnectionSource connectionSource);

	@Override
	public abstract void onUpgrade(SQLiteDatabase sqliteDatabse,
			ConnectionSource connectionSource, int oldVersion, int newVersion);

}
