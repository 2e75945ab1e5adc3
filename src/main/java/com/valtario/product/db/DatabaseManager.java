/*
 * Wraps one shared writable SQLite connection in a process-wide singleton, with helpers for the
 * image, upload-data and pay account tables plus a few generic SQL calls. initializeInstance must
 * run before getInstance, which otherwise throws. Each helper brackets its work with openDatabase
 * and closeDatabase. Their counter keeps the connection open while any caller still holds it, so
 * helpers can call each other in the middle of a query. The read methods also delete rows they
 * find invalid while building their results.
 */
package com.valtario.product.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
	private static Context context;

	// 在DatabaseManager类中定义一个静态成员变量
	private static DatabaseManager instance;
	/**
	 * Built as "tenant_" plus the empId preference, so empId 42 gives tenant_42 and a missing
	 * value gives tenant_; getSysTime matches loginEmpId against it.
	 */
	private static String TENANTID_EMPID;
	// 将该SQLiteOpenHelper类转变为成员变量。
	private static SQLiteOpenHelper mDatabaseHelper;

	private static SharedPreferences sp;
	// 创建一个打开连接数计数器器AtomicInteger类，
	private AtomicInteger mOpenCounter = new AtomicInteger();
	// 以及一个SQLiteDatabase类成员
	private SQLiteDatabase mDatabase;

	// 该初始化方法必须在所有数据库操作之前调用，最好放在程序入口点完成
	public static synchronized void initializeInstance(SQLiteOpenHelper helper, Context context) {
		// Context, preferences and the tenant key are refreshed on every call, but the helper is
		// taken only on the first call, when the instance is created.
		DatabaseManager.context = context;
		sp = DatabaseManager.context.getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
		TENANTID_EMPID = "tenant_" + sp.getString("empId", "");
		if (instance == null) {
			instance = new DatabaseManager();
			mDatabaseHelper = helper;
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
		}

		return instance;
	}

	// -----------------------------公用-------------------------------------------
	/**
	 * 打开Database
	 * 
	 * @return 可写的SQLiteDatabase
	 */
	public synchronized SQLiteDatabase openDatabase() {

		// Only the first opener fetches the connection. For example, two open calls raise the
		// count to 2; the first close drops it to 1 and leaves the connection open, and only the
		// second close reaches 0 and closes it.
		if (mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			mDatabase = mDatabaseHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	/**
	 * 关闭SQLiteDatabase
	 */
	public synchronized void closeDatabase() {
		if (mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			mDatabase.close();
		}
	}

	/**
	 * 删除表数据
	 */
	public void deleteDatabase() {
		openDatabase();
		try {
			// Drops the table and creates it again empty, so later inserts still find it.
			mDatabase.execSQL("DROP  TABLE IF EXISTS " + DatabaseHelper.DATA_UPLOAD);// 如果表存在，则删除表。
			mDatabase.execSQL(DatabaseHelper.DATA_UPLOAD_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * 执行sql语句时使用
	 * 
	 * @param sql
	 */
	public void table(String sql) {
		openDatabase();
		mDatabase.execSQL(sql);
		closeDatabase();
	}

	/**
	 * 对数据库的insert, update,delelte sql操作
	 * 
	 * @param sql
	 *            执行的sql语句
	 * @param param
	 *            sql语句的？参数
	 */
	public void execIUD(String sql, Object[] param) {
		openDatabase();
		// Each value in param binds to the matching ? placeholder, in order.
		mDatabase.execSQL(sql, param);
		closeDatabase();
	}

	// -----------------------------table image_tab-------------------------------------------

	/**
	 * 查询保存的图片信息
	 */
	public HashMap<String, String> findImageAllRecoder() {
		openDatabase();
		HashMap<String, String> map = null;

		Cursor cursor = null;
		try {
			cursor = mDatabase.query(DatabaseHelper.IMAGE_UPLOAD, new String[] { "key", "image_path" }, null, null, null, null, null);
			if (cursor != null) {
				map = new HashMap<String, String>();
				// Rows with an empty path are removed by key alone, which also removes any other
				// row with that key; rows whose file is gone are removed by key and path. Both
				// deletes reopen the connection while the cursor is live, and the open counter
				// keeps it from being closed under the cursor.
				while (cursor.moveToNext()) {
					String key = cursor.getString(cursor.getColumnIndex("key"));
					String path = cursor.getString(cursor.getColumnIndex("image_path"));
					if (TextUtils.isEmpty(path)) { // 图片数据对应的图片地址为空时，删除这条数据
						deleteImageDate(key);
						continue;
					}
					File file = new File(path);
					if (!file.exists() && !file.isFile()) {// 图片不存在，删除这条数据
						deleteImageDate(key, path);
						continue;
					}
					map.put(key, path);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		// The map is null only when the query returns no cursor; otherwise it may be empty.
		return map;
	}

	/**
	 * 删除图片表中保存的数据
	 * 
	 * @param key
	 */
	public void deleteImageDate(String key) {
		openDatabase();
		mDatabase.delete(DatabaseHelper.IMAGE_UPLOAD, "key=? ", new String[] { key });
		closeDatabase();
	}

	/**
	 * 删除所有图片表中保存的数据
	 */
	public void deleteAllImage() {
		openDatabase();

		Cursor cursor = null;
		try {
			cursor = mDatabase.query(DatabaseHelper.IMAGE_UPLOAD, new String[] { "key", "image_path" }, null, null, null, null, null);
			if (cursor != null) {
				HashMap<String, String> tMap = new HashMap<String, String>();
				while (cursor.moveToNext()) {
					String key = cursor.getString(cursor.getColumnIndex("key"));
					String path = cursor.getString(cursor.getColumnIndex("image_path"));
					// A row with a null path is deleted by key alone, which also removes any other
					// rows sharing that key.
					if (path == null) {
						deleteImageDate(key);
					} else {
						deleteImageDate(key, path);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
	}

	/**
	 * 删除图片表中保存的数据
	 * 
	 * @param key
	 */
	public void deleteImageDate(String key, String path) {
		openDatabase();
		mDatabase.delete(DatabaseHelper.IMAGE_UPLOAD, "key=? and image_path=? ", new String[] { key, path });
		closeDatabase();
	}

	/**
	 * 查询保存的没有上传的数据信息
	 */
	public ArrayList<HashMap<String, Object>> findDataAllRecoder() {
		openDatabase();
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		// Rows come in descending text order of key; rows with empty jsonData are deleted instead
		// of returned.
		Cursor cursor = mDatabase.query(DatabaseHelper.DATA_UPLOAD, new String[] { "key", "action", "jsonData" }, null, null, null, null, "key desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				String key = cursor.getString(cursor.getColumnIndex("key"));
				String jsonData = cursor.getString(cursor.getColumnIndex("jsonData"));
				String action = cursor.getString(cursor.getColumnIndex("action"));
				if (TextUtils.isEmpty(jsonData)) { // jsonData为空时，删除这条数据
					deleteData(key);
					continue;
				}
				map.put("key", key);
				map.put("action", action);
				map.put("jsonData", jsonData);
				list.add(map);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		closeDatabase();
		return list;
	}

	/**
	 * 删除数据表中保存的数据
	 * 
	 * @param key
	 */
	public void deleteData(String key) {
		openDatabase();
		// Removes every row with this key from the data table.
		mDatabase.delete(DatabaseHelper.DATA_UPLOAD, "key=? ", new String[] { key });
		closeDatabase();
	}

	// ---------------------------- table system sysTime
	// -----------------------------------

	/**
	 * 获取 table的sysTime，取第一条数据。
	 * 
	 * @return sysTime，没有时为null
	 */
	public String getSysTime(String table) {
		openDatabase();
		Cursor cursor = null;
		String TenantIds = null;
		try {
			// The table name is placed straight into the SQL, so it must name a table that has
			// sysTime and loginEmpId columns; any error, including a missing table, makes the
			// method return null.
			cursor = mDatabase.rawQuery("SELECT sysTime FROM " + table + " where loginEmpId = ? ", new String[] { TENANTID_EMPID });
			// Only the first matching row is read.
			if (cursor.moveToNext()) {
				if (cursor.getPosition() == 0) {
					TenantIds = cursor.getString(0);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return TenantIds;
	}


	/**
	 * 判断表是否存在
	 * 
	 * @param table
	 * @return
	 */
	public boolean tableIsExist(String table) {
		if (table == null) {
			return false;
		}
		boolean mark = false;
		openDatabase();
		Cursor cursor = null;
		try {
			// Counts sqlite_master entries of type table with the trimmed name, so a count above
			// zero means the table exists; any error yields false.
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			cursor = mDatabase.rawQuery(sql, new String[] { table.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					mark = true;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return mark;
	}

	/**
	 * 新加记录图片表中保存的数据
	 */
	public void insertImageTable(ContentValues values) {
		openDatabase();
		// The ContentValues are written as given; this table's columns are key and image_path.
		mDatabase.insert(DatabaseHelper.IMAGE_UPLOAD, "", values);
		closeDatabase();
	}


	/**
	 * 新加记录data数据表中保存的数据
	 */
	public void insertDataTable(ContentValues values) {
		openDatabase();
		mDatabase.insert(DatabaseHelper.DATA_UPLOAD, "", values);
		closeDatabase();
	}

	// ------------------------------- pay_account_tab---------------------------------
	/**
	 * 新加记录payaccount表中保存的数据
	 */
	public void insertPayAccountTable(ContentValues values) {
		openDatabase();
		mDatabase.insert(DatabaseHelper.PAY_ACCOUNT_UPLOAD, "", values);
		closeDatabase();
	}

	/**
	 * 删除账户付款账户中保存的账户信息
	 *
	 * @param key
	 */
	public void deletePayAccount(String key) {
		openDatabase();
		mDatabase.delete(DatabaseHelper.PAY_ACCOUNT_UPLOAD, "id=? ", new String[] { key });
		closeDatabase();
	}

	/**
	 * 删除账户付款账户中保存的所有账户信息
	 */
	public void deletePayAccountAll() {
		openDatabase();
		// Clears every row but keeps the table, unlike deleteDatabase, which drops and recreates
		// the data table.
		mDatabase.execSQL("delete from " + DatabaseHelper.PAY_ACCOUNT_UPLOAD);
		closeDatabase();
	}

	/**
	 * 查询账户付款账户中保存的账户信息record
	 */
	public ArrayList<HashMap<String, Object>> findPayAccount() {
		// Returns null, not an empty list, when the pay account table does not exist.
		if (!tableIsExist(DatabaseHelper.PAY_ACCOUNT_UPLOAD))
			return null;

		openDatabase();
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		// Rows are ordered by id descending as text, and rows with an empty bankAccount are
		// deleted through deletePayAccount and left out of the result.
		Cursor cursor = mDatabase.query(DatabaseHelper.PAY_ACCOUNT_UPLOAD, new String[] { "id", "accountUser", "bankName", "bankAccount" }, null, null, null, null, "id desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				String id = cursor.getString(cursor.getColumnIndex("id"));
				String accountUser = cursor.getString(cursor.getColumnIndex("accountUser"));

				String bankName = cursor.getString(cursor.getColumnIndex("bankName"));

				String bankAccount = cursor.getString(cursor.getColumnIndex("bankAccount"));
				if (TextUtils.isEmpty(bankAccount)) { // 银行账号为空时，删除这条数据
					deletePayAccount(id);
					continue;
				}
				map.put("id", id);
				map.put("accountUser", accountUser);
				map.put("bankName", bankName);
				map.put("bankAccount", bankAccount);
				list.add(map);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		closeDatabase();
		return list;
	}
}
