/*
 * Wraps an ORMLite runtime-exception DAO for entity type T with String ids, giving simple create,
 * read, update, delete and query calls that return booleans or lists. Every data method goes
 * through getRuntimeDao, which fetches the DAO from the shared DatabaseHelper once and caches it
 * until one of the two close methods clears it. closeConnection closes the helper itself, not just
 * the cached DAO.
 */
package com.zalvotor.android.common.core.localstorage;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class CommonDAO<T> {

	private Class<T> type;

	private RuntimeExceptionDao<T, String> runtimeDao = null;

	private DatabaseHelper helper;

	public CommonDAO(Class<T> type, DatabaseHelper helper) {
		this.type = type;
		this.helper = helper;
	}

	/**
	 * Fetches the DAO lazily on first use; after a close method sets it back to null, the next
	 * call fetches it again from the helper.
	 */
	public RuntimeExceptionDao<T, String> getRuntimeDao() {

		if (null == runtimeDao) {

			runtimeDao = helper.getRuntimeExceptionDao(type);
		}

		return runtimeDao;
	}

	public void closeSimpleRuntimeDao() {

		runtimeDao = null;
	}

	public void closeSimpleDataDao() {

		runtimeDao = null;
	}

	public boolean addObject(T objectToAdd) {

		int count = getRuntimeDao().create(objectToAdd);
		// ORMLite's create returns the number of rows inserted, so one inserted row gives true and
		// zero gives false.
		return count > 0 ? true : false;
	}

	public T getObject(String objectId) {
		return getRuntimeDao().queryForId(objectId);
	}

	public boolean updateObject(T objectToUpdate) {
		int count = getRuntimeDao().update(objectToUpdate);
		return count > 0 ? true : false;
	}

	public List<T> executeQuarry(PreparedQuery<T> quarry) {
		List<T> records = null;

		RuntimeExceptionDao<T, String> runtimeDao = getRuntimeDao();
		// With a null query the result stays null rather than an empty list, so callers must check
		// for null.
		if (null != quarry)
			records = runtimeDao.query(quarry);

		return records;
	}

	public List<T> getObjectList() {

		List<T> allObjects = null;
		RuntimeExceptionDao<T, String> runtimeDao = getRuntimeDao();

		if (null != runtimeDao)
			allObjects = runtimeDao.queryForAll();

		return allObjects;
	}

	public boolean deleteAll() {

		boolean retVal = false;
		RuntimeExceptionDao<T, String> runtimeDao = getRuntimeDao();
		// Loads every row and then deletes that collection; an empty table gives a count of 0 and
		// so returns false.
		int count = runtimeDao.delete(runtimeDao.queryForAll());

		if (count > 0) {

			retVal = true;
		}
		return retVal;
	}

	public boolean delete(T obj) {
		boolean retVal = false;

		int count = getRuntimeDao().delete(obj);
		if (count > 0)
			retVal = true;

		return retVal;

	}

	public QueryBuilder getQueryBuilder() {
		return getRuntimeDao().queryBuilder();
	}

	public void closeConnection() {

		if (null != helper && helper.isOpen()) {

			helper.close();
		}
	}

}
