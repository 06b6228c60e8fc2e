/*
 * Provides one shared handle to a bundled SQLite area database kept at Ehome/ht_area_2.sqlite on
 * external storage, and runs lookups against it. On first use the file is copied from a raw
 * resource. The double-checked getInstance builds the object once, and the constructor opens the
 * database at once; every query method then reads the shared database field. HT_Area rows are
 * mapped to AreaInfo through named columns, and t_area rows are mapped to AreaInfo2 by position
 * from SELECT *. Queries return null when no database is open. If a query throws, they return an
 * empty or partial list, because exceptions are only printed.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据库逻辑.
 * 
 */
public class AreaDatabase {
	public static final String TAG = AreaDatabase.class.getSimpleName();

	/**
	 * Single shared instance, assigned only inside the synchronized block of getInstance.
	 */
	private static AreaDatabase instance = null;
	private String dbName;
	private String dbDirectory;
	/**
	 * Copy chunk size: 1024 * 1024 = 1,048,576 bytes, so the raw resource is streamed in reads of
	 * up to 1 MiB.
	 */
	private final int bufferSize = 1024 * 1024;
	private Context context;
	private SQLiteDatabase database;

	private AreaDatabase(Context context) {
		this.context = context;
		this.dbName = "ht_area_2.sqlite";
		// The file sits in an Ehome folder at the root of external storage rather than in
		// app-private storage, so later runs find it there and skip the copy.
		this.dbDirectory = Environment.getExternalStorageDirectory().getPath() + "/Ehome";
		// Opening here means the first getInstance call does the file copy if one is needed, on
		// whichever thread makes that call.
		openDatabase();
	}

	/**
	 * Double-checked locking: the outer null test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from building two instances. The application
	 * context is used, so the singleton holds no caller's context.
	 */
	public static AreaDatabase getInstance() {
		if (instance == null) {
			synchronized (AreaDatabase.class) {
				if (instance == null) {
					instance = new AreaDatabase(EhomeApplication.getAppContext());
				}
			}
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Can be called again after closeDatabase to reopen the same file; on failure the field
	 * becomes null, which every query except getTAreaById tests for.
	 */
	public void openDatabase() {
		Log.d(TAG, this.dbDirectory + "/" + this.dbName);
		this.database = this.openOrCopyDatabase(this.dbDirectory + "/" + this.dbName);
	}

	/**
	 * Returns the opened database, or null when copying or opening throws; failures are logged and
	 * never rethrown.
	 */
	private SQLiteDatabase openOrCopyDatabase(String dbFile) {
		SQLiteDatabase tempDb = null;
		try {
			// 数据库文件不存在时从raw资源复制
			if (!new File(dbFile).exists()) {
				InputStream is = context.getResources().openRawResource(R.raw.ht_area_2);
				if(is!=null)
					Log.e("cc", "is null");
				// Creates the Ehome folder on first run; the result of mkdirs is ignored, so a
				// folder that can't be made shows up as a FileNotFoundException from the output
				// stream below.
				new File(dbFile).getParentFile().mkdirs();
				// The copy is written to a .tmp sibling and renamed into place only once complete,
				// so an interrupted copy never leaves a partial file at dbFile that the exists()
				// check would accept on the next run.
				File tmpFile = new File(dbFile + ".tmp");
				FileOutputStream fos = null;
				boolean copied = false;
				try {
					fos = new FileOutputStream(tmpFile);
					if(is!=null)
						Log.e("cc", "fosnull");
					byte[] buffer = new byte[bufferSize];
					int count = 0;
					// read returns -1 at end of stream, which ends the loop; each chunk is flushed
					// as it is written.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
						Log.e("cc", "while");
						fos.flush();
					}
					fos.close();
					// Setting fos to null tells the finally block the stream is already closed, so
					// it is not closed a second time.
					fos = null;
					// renameTo reports failure by returning false rather than throwing, so that
					// case is turned into an IOException; copied stays false and the finally block
					// deletes the temp file.
					copied = tmpFile.renameTo(new File(dbFile));
					if (!copied) {
						throw new IOException("rename failed");
					}
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Only a failed copy removes the temp file; after a successful rename the .tmp
					// path no longer exists.
					if (!copied) {
						tmpFile.delete();
					}
				}
			}
			tempDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			this.database = tempDb;
		} catch (FileNotFoundException e) {
			Log.e("cc", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cc", "IO exception");
			e.printStackTrace();
		}catch(Exception e){
			Log.e("cc", "exception "+e.toString());
		}

		return tempDb;
	}

	/**
	 * 关闭数据库，释放资源
	 */
	public void closeDatabase() {
		// Guards against a null field from a failed open and against closing twice. The field is
		// kept, so later queries run against a closed database and end in their exception
		// handlers.
		if (this.database != null && this.database.isOpen()) {
			this.database.close();
		}

	}

	/**
	 * 根据地区名查找地区
	 * 
	 * @param name
	 * @return AreaInfo 地区数据
	 */
	public AreaInfo findAreaByName(String name) {
		// The result object is created before the query, so with an open database this never
		// returns null. No match gives an empty AreaInfo; when several rows share the name, each
		// row overwrites the fields and the last one is kept.
		AreaInfo result = null;
		if (this.database != null) {
			AreaInfo info = new AreaInfo();
			result = info;
			try {
				Cursor cursor = this.database.rawQuery(
						"select area_id ,area_name,area_parent_id,area_sort,area_deep,area_region from HT_Area where area_name = ?",
						new String[] {name});
				// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
				// is skipped.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					info.setAreaId(cursor.getString(0));
					info.setAreaName(cursor.getString(1));
					info.setAreaParentId(cursor.getString(2));
					info.setAreaSort(cursor.getString(3));
					info.setAreaDeep(cursor.getString(4));
					info.setAreaRegion(cursor.getString(5));
					Log.d(TAG, info.toString());
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取所有省级地区信息
	 * 
	 * @return List 省级地区列表
	 */
	public List<AreaInfo> getProvinces() {
		List<AreaInfo> list = null;
		if (this.database != null) {
			list = new ArrayList<AreaInfo>();
			try {
				// Provinces are HT_Area rows with area_deep 1; there is no ORDER BY, so the list
				// follows SQLite's row order.
				Cursor cursor = this.database.rawQuery(
						"SELECT area_id ,area_name,area_parent_id,area_sort,area_deep,area_region from HT_Area where area_deep = ?",
						new String[] { "1" });
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AreaInfo info = new AreaInfo();
					info.setAreaId(cursor.getString(0));
					info.setAreaName(cursor.getString(1));
					info.setAreaParentId(cursor.getString(2));
					info.setAreaSort(cursor.getString(3));
					info.setAreaDeep(cursor.getString(4));
					info.setAreaRegion(cursor.getString(5));
					Log.d(TAG, info.toString());
					list.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 根据省份id获取城市信息
	 * 
	 * @param pid  省份id
	 * @return List 城市列表
	 */
	public List<AreaInfo> getCitiesByProvince(String pid) {
		List<AreaInfo> list = null;
		if (this.database != null) {
			list = new ArrayList<AreaInfo>();
			try {
				Cursor cursor = this.database.rawQuery(
						"SELECT area_id ,area_name,area_parent_id,area_sort,area_deep,area_region from HT_Area where area_deep = ? and area_parent_id = ?",
						new String[] { "2",String.valueOf(pid)});
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AreaInfo info = new AreaInfo();
					info.setAreaId(cursor.getString(0));
					info.setAreaName(cursor.getString(1));
					info.setAreaParentId(cursor.getString(2));
					info.setAreaSort(cursor.getString(3));
					info.setAreaDeep(cursor.getString(4));
					info.setAreaRegion(cursor.getString(5));
					Log.d(TAG, info.toString());
					list.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 根据地区级别获取相应地区信息
	 * 
	 * @param level  级别
	 * @return List 地区列表
	 */
	public List<AreaInfo2> getAreasByLevel(String level) {
		// The positional reads depend on t_area's column order: positions 0 to 4 fill id, name,
		// parent id, deep and sort, and positions 5 to 7 fill column5 to column7. Deep comes
		// before sort here, which is the reverse of the HT_Area mapping.
		List<AreaInfo2> list = null;
		if (this.database != null) {
			list = new ArrayList<AreaInfo2>();
			try {
				Cursor cursor = this.database.rawQuery(
						"SELECT * FROM t_area WHERE level = ?",
						new String[] {level});
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AreaInfo2 info = new AreaInfo2();
					info.setAreaId(cursor.getString(0));
					info.setAreaName(cursor.getString(1));
					info.setAreaParentId(cursor.getString(2));
					info.setAreaDeep(cursor.getString(3));
					info.setAreaSort(cursor.getString(4));
					info.setColumn5(cursor.getString(5));
					info.setColumn6(cursor.getString(6));
					info.setColumn7(cursor.getString(7));
					Log.d(TAG, info.toString());
					list.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 根据关键词及地区级别搜索地区信息
	 * 
	 * @param name  关键词
	 * @param level  地区级别
	 * @return List 地区列表
	 */
	public List<AreaInfo2> searchAreasByName(String name, String level) {
		List<AreaInfo2> list = null;
		if (database != null) {
			list = new ArrayList<AreaInfo2>();
			try {
				Cursor cursor = database.rawQuery("SELECT * from t_area where area_name like ? and level = ?",
						new String[] { "%" + name + "%" ,level });
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AreaInfo2 info = new AreaInfo2();
					info.setAreaId(cursor.getString(0));
					info.setAreaName(cursor.getString(1));
					info.setAreaParentId(cursor.getString(2));
					info.setAreaDeep(cursor.getString(3));
					info.setAreaSort(cursor.getString(4));
					info.setColumn5(cursor.getString(5));
					info.setColumn6(cursor.getString(6));
					info.setColumn7(cursor.getString(7));
					list.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 根据父级地区id获取相应地区信息
	 * 
	 * @param pid  父级地区id
	 * @param level  地区级别
	 * @return List 地区信息
	 */
	public List<AreaInfo2> getAreasByParent(String pid, String level) {
		List<AreaInfo2> list = null;
		if (database != null) {
			list = new ArrayList<AreaInfo2>();
			try {
				// pid and level are bound as given; a null in either makes the argument binding
				// throw, which the catch turns into an empty list.
				Cursor cursor = database.rawQuery("SELECT * from t_area where pid = ? and level = ?",
						new String[] { pid ,level });
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AreaInfo2 info = new AreaInfo2();
					info.setAreaId(cursor.getString(0));
					info.setAreaName(cursor.getString(1));
					info.setAreaParentId(cursor.getString(2));
					info.setAreaDeep(cursor.getString(3));
					info.setAreaSort(cursor.getString(4));
					info.setColumn5(cursor.getString(5));
					info.setColumn6(cursor.getString(6));
					info.setColumn7(cursor.getString(7));
					list.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 根据地区id获取地区信息
	 * 
	 * @param id  地区id
	 * @return AreaInfo2 地区信息
	 */
	public AreaInfo2 getTAreaById(String id) {
		// Collects every matching row but returns only the first, or null when none match. It also
		// returns null when the query throws, which includes the case where no database is open,
		// since the field is not tested first.
		List<AreaInfo2> list = new ArrayList<AreaInfo2>();
		try {
			Cursor cursor = database.rawQuery("SELECT * from t_area where id = ?",
					new String[] { id });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AreaInfo2 info = new AreaInfo2();
				info.setAreaId(cursor.getString(0));
				info.setAreaName(cursor.getString(1));
				info.setAreaParentId(cursor.getString(2));
				info.setAreaDeep(cursor.getString(3));
				info.setAreaSort(cursor.getString(4));
				info.setColumn5(cursor.getString(5));
				info.setColumn6(cursor.getString(6));
				info.setColumn7(cursor.getString(7));
				list.add(info);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list.isEmpty() ? null : list.get(0);
	}
	
	/**
	 * 根据一级地区区域id获取省份信息
	 * 
	 * @param id  地区id
	 * @return List 地区列表
	 */
	public List<AreaInfo2> getLevelOneArea(String id) {
		List<AreaInfo2> list = null;
		if (database != null) {
			list = new ArrayList<AreaInfo2>();
			try {
				Cursor cursor = database.rawQuery("SELECT * from t_area where id = ? and level = ?",
						new String[] { String.valueOf(id) ,"1"});
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AreaInfo2 info = new AreaInfo2();
					info.setAreaId(cursor.getString(0));
					info.setAreaName(cursor.getString(1));
					info.setAreaParentId(cursor.getString(2));
					info.setAreaDeep(cursor.getString(3));
					info.setAreaSort(cursor.getString(4));
					info.setColumn5(cursor.getString(5));
					info.setColumn6(cursor.getString(6));
					info.setColumn7(cursor.getString(7));
					list.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 根据地区id获取地区信息
	 * 
	 * @param id  地区id
	 * @return List 地区信息
	 */
	public List<AreaInfo> getHtAreasById(String id) {
		List<AreaInfo> list = null;
		if (this.database != null) {
			list = new ArrayList<AreaInfo>();
			try {
				// Uses the same HT_Area column mapping as findAreaByName but is keyed on area_id
				// and returns every match as a list.
				Cursor cursor = this.database.rawQuery(
						"SELECT area_id ,area_name,area_parent_id,area_sort,area_deep,area_region from HT_Area where area_id = ?",
						new String[] { String.valueOf(id)});
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AreaInfo info = new AreaInfo();
					info.setAreaId(cursor.getString(0));
					info.setAreaName(cursor.getString(1));
					info.setAreaParentId(cursor.getString(2));
					info.setAreaSort(cursor.getString(3));
					info.setAreaDeep(cursor.getString(4));
					info.setAreaRegion(cursor.getString(5));
					Log.d(TAG, info.toString());
					list.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 获取城市的区域信息
	 * 
	 * @param pid  城市id
	 * @return List 地区信息
	 */
	public List<AreaInfo> getDistrictsByCity(String pid) {
		List<AreaInfo> list = null;
		if (this.database != null) {
			list = new ArrayList<AreaInfo>();
			try {
				Cursor cursor = this.database.rawQuery(
						"SELECT area_id ,area_name,area_parent_id,area_sort,area_deep,area_region from HT_Area where area_deep = ? and area_parent_id = ?",
						new String[] { "3",String.valueOf(pid)});
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AreaInfo info = new AreaInfo();
					info.setAreaId(cursor.getString(0));
					info.setAreaName(cursor.getString(1));
					info.setAreaParentId(cursor.getString(2));
					info.setAreaSort(cursor.getString(3));
					info.setAreaDeep(cursor.getString(4));
					info.setAreaRegion(cursor.getString(5));
					Log.d(TAG, info.toString());
					list.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
