package com.zalvotor.android.common.core.localstorage;

import com.j256.ormlite.a.s;
import com.j256.ormlite.f.f;
import com.j256.ormlite.f.i;

import java.util.List;

/**
 * Thin wrapper over one cached DAO for entity type T with String ids. Each boolean result is true
 * only when the returned row count is above zero.
 */
public class CommonDAO<T> {

	private Class<T> type;

	private s<T, String> runtimeDao = null;

	private DatabaseHelper helper;

	public CommonDAO(Class<T> type, DatabaseHelper helper) {
		this.type = type;
		this.helper = helper;
	}

	public s<T, String> getRuntimeDao() {

		if (null == runtimeDao) {

			// The DAO is fetched lazily and reused until one of the close methods clears it.
			runtimeDao = helper.getRuntimeExceptionDao(type);
		}

		return runtimeDao;
	}

	/**
	 * This only drops the cached reference, so the next call fetches a new DAO from the helper.
	 */
	public void closeSimpleRuntimeDao() {

		runtimeDao = null;
	}

	public void closeSimpleDataDao() {

		runtimeDao = null;
	}

	public boolean addObject(T objectToAdd) {

		int count = getRuntimeDao().b(objectToAdd);
		return count > 0 ? true : false;
	}

	public T getObject(String objectId) {
		return getRuntimeDao().a(objectId);
	}

	public boolean updateObject(T objectToUpdate) {
		int count = getRuntimeDao().c(objectToUpdate);
		return count > 0 ? true : false;
	}

	/**
	 * A null query returns null, not an empty list.
	 */
	public List<T> executeQuarry(f<T> quarry) {
		List<T> records = null;

		s<T, String> runtimeDao = getRuntimeDao();
		if (null != quarry)
			records = runtimeDao.a(quarry);

		return records;
	}

	public List<T> getObjectList() {

		List<T> allObjects = null;
		s<T, String> runtimeDao = getRuntimeDao();

		if (null != runtimeDao)
			allObjects = runtimeDao.a();

		return allObjects;
	}

	public boolean deleteAll() {

		boolean retVal = false;
		s<T, String> runtimeDao = getRuntimeDao();
		int count = runtimeDao.a(runtimeDao.a());

		if (count > 0) {

			retVal = true;
		}
		return retVal;
	}

	public boolean delete(T obj) {
		boolean retVal = false;

		int count = getRuntimeDao().d(obj);
		if (count > 0)
			retVal = true;

		return retVal;

	}

	public i getQueryBuilder() {
		return getRuntimeDao().b();
	}

	/**
	 * This closes the helper itself, not just this DAO. It is skipped when the helper is null or
	 * already closed.
	 */
	public void closeConnection() {

		if (null != helper && helper.isOpen()) {

			helper.close();
		}
	}

}
