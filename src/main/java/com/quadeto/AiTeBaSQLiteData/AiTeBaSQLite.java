/*
 * Defines the SQLite helper that creates the app's local cache schema: an address table plus the
 * profile, technician, service, order, photo-wall and favourite tables. SQLiteOpenHelper calls
 * onCreate when the database file is first made, and onCreate runs the table creators one after
 * another on the database it is given. Each table has an autoincrement id followed by text-like
 * columns. ActivitySQLSave inserts and reads those columns by position, so their declared order is
 * part of the contract. getID searches the address table for an id and tabbleIsExist asks
 * sqlite_master whether a table exists.
 */
package com.quadeto.AiTeBaSQLiteData;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadeto.aiteba.model.Appdb;

@SuppressLint("NewApi")
public class AiTeBaSQLite extends SQLiteOpenHelper {

	SQLiteDatabase database;

	private static final int VERSION = 1;

	public AiTeBaSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory,
						int version) {
		// Name, cursor factory and version go straight to SQLiteOpenHelper, which compares the
		// version with the stored one to decide whether onCreate or onUpgrade runs.
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase date) {

//		地址
		String spl1 = "CREATE TABLE  use_address" + " (" + "id "
				+ "integer PRIMARY KEY AUTOINCREMENT," + "useraddress text"
				+ ")";
		// use_address holds only id and useraddress, which getID reads as columns 0 and 1. Of the
		// creators below, the first three swallow their own exceptions, while the later ones let
		// an exception leave onCreate before the remaining tables are made.
		date.execSQL(spl1);
//		个人主页数据缓存
		SaveMeUiData(date);
//		个人主页数据缓存to无个人宣言
		SaveMeUiDataMain(date);
//		个人主页数据缓存MeJISHI
		SaveJiShiDate(date);
//		服务缓存
		SaveService(date);
//		正在进行中订单缓存
		SaveOrderIng(date);
//		已完成订单缓存
		SaveOrderEnd(date);
//		照片墙缓存
		SaveMeuiPhotoWall(date);
//		服务收藏缓存
		SaveServiceCollect(date);
	}

	/**
	 * Nothing runs here, so when the version rises the existing tables stay as they are and
	 * onCreate is not called again. Schema changes in this class therefore only appear in newly
	 * created databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

//    照片墙缓存
	public void SaveMeuiPhotoWall(SQLiteDatabase data) {
		StringBuffer buffer = new StringBuffer();
		// A single text column after id; each photo-wall insert stores one value per row.
		buffer.append("CREATE TABLE aimeui_aitebaphotowall (");
		buffer.append("id " + "integer PRIMARY KEY AUTOINCREMENT,");
		buffer.append("photowall " + "text)");
		data.execSQL(buffer.toString());
	}

//    个人主页数据缓存
	public void SaveMeUiData(SQLiteDatabase date) {
		// A failure while building or creating this table is swallowed, so onCreate still goes on
		// to the next creator.
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("CREATE TABLE  aimeui_aitebadate (");
			buffer.append("id " + "integer PRIMARY KEY AUTOINCREMENT,");
			// The tab is only whitespace in SQL, so the column is named pk1 like in the other
			// tables.
			buffer.append("pk1 \t" + "varchar(60),");//电话号码
			buffer.append("usemename " + "varchar(60),");//name
			buffer.append("usemesex " + "varchar(60),");//性别
			buffer.append("usemeage " + "varchar(60),");//age
			buffer.append("usexinhao " + "varchar(60),");//性星
			buffer.append("usemeXZ " + "varchar(60),");//星座
			buffer.append("usemexinq " + "text,");//个人宣言
			buffer.append("usemeadress " + "varchar(60),");//地址
			buffer.append("usegex " + "text,");//个签
			buffer.append("useimg " + "varchar(1000))");//头像
			date.execSQL(buffer.toString());
		}catch ( Exception e){

		}

	}

//    个人主页数据缓存to无个人宣言
	public void SaveMeUiDataMain(SQLiteDatabase date) {
		try {
			StringBuffer buffer = new StringBuffer();
			// Same layout as aimeui_aitebadate without usemexinq, which is why readers take the
			// address from index 7 here instead of 8.
			buffer.append("CREATE TABLE  aimeui_aitebamain (");
			buffer.append("id " + "integer PRIMARY KEY AUTOINCREMENT,");
			buffer.append("pk1 \t" + "varchar(60),");//电话号码
			buffer.append("usemename " + "varchar(60),");//name
			buffer.append("usemesex " + "varchar(60),");//性别
			buffer.append("usemeage " + "varchar(60),");//age
			buffer.append("usexinhao " + "varchar(60),");//性星
			buffer.append("usemeXZ " + "varchar(60),");//星座
			buffer.append("usemeadress " + "varchar(60),");//地址
			buffer.append("usegex " + "text,");//个签
			buffer.append("useimg " + "varchar(1000))");//头像
			date.execSQL(buffer.toString());
		}catch ( Exception e){

		}

	}

//    个人主页数据缓存MeJishi
	public void SaveJiShiDate(SQLiteDatabase date) {
		try {
			StringBuffer buffer = new StringBuffer();
			// Seven value columns whose order sets indexes 1 to 7 for both the technician insert
			// and its reader.
			buffer.append("CREATE TABLE  aimeui_aitebjishi (");
			buffer.append("id " + "integer PRIMARY KEY AUTOINCREMENT,");//自增ID
			buffer.append("pk1 \t" + "varchar(10000),");//pk
			buffer.append("rubbername " + "varchar(60),");//技师姓名
			buffer.append("rubberimg " + "varchar(1000),");//头像
			buffer.append("rubberplace " + "varchar(90),");//地点
			buffer.append("servicedate " + "varchar(200),");//服务日期
			buffer.append("score " + "varchar(60),");//评分
			buffer.append("consecmon " + "varchar(60))");//消费金额
			date.execSQL(buffer.toString());
		}catch ( Exception e){

		}

	}

//    服务缓存
    public void SaveService(SQLiteDatabase date) {
		StringBuffer buffer = new StringBuffer();
		// Declared order after id is pk1, sname, simg, sprice, sdiscounprice, sscore, collection,
		// sfjrxb, count. The nine-value service insert binds against this order by position.
		buffer.append("CREATE TABLE aiservice_aiteba (");
		buffer.append("id " + "integer PRIMARY KEY AUTOINCREMENT,");//自增primary
		buffer.append("pk1 " + "varchar(10000),");//服务内容pk1
		buffer.append("sname " + "varchar(100),");//服务内容name
		buffer.append("simg " + "varchar(1000),");//服务内容img
		buffer.append("sprice " + "varchar(100),");//服务内容currentprice
		buffer.append("sdiscounprice " + "varchar(100),");//服务内容discounprice
		buffer.append("sscore " + "varchar(100),");//服务内容score
		buffer.append("collection " + "varchar(100),");//服务内容collection
		buffer.append("sfjrxb " + "varchar(100),");//服务内容sfjrxb
		buffer.append("count " + "varchar(100))");//服务内容count
		date.execSQL(buffer.toString());
	}

//    服务缓存BANNAR
	public void SaveServiceImgBanner(SQLiteDatabase date) {
		// Five image columns after id, the shape that SaveServiceImg writes and SelectCusorBannar
		// reads.
		StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE aiservice_aitebabannar (");
		buffer.append("id " + "integer PRIMARY KEY AUTOINCREMENT,");//自增primary
		buffer.append("image1 " + "varchar(1000),");//服务内容Img1
		buffer.append("image2 " + "varchar(1000),");//服务内容
		buffer.append("image3 " + "varchar(1000),");//服务内容
		buffer.append("image4 " + "varchar(1000),");//服务内容
		buffer.append("image5 " + "varchar(1000))");//服务内容

		date.execSQL(buffer.toString());
	}

//    进行中订单缓存
	public void SaveOrderIng(SQLiteDatabase date) {
		StringBuffer buffer = new StringBuffer();
		// Thirteen value columns after id. number is declared before idtype, which is why order
		// inserts put number in slot 11 and idtype in slot 12.
		buffer.append("CREATE TABLE aiorder_aitebaing (");
		buffer.append("id " + "integer PRIMARY KEY AUTOINCREMENT,");//自增ID
		buffer.append("type " + "varchar(10),");
		buffer.append("pk1 " + "varchar(1000),");//订单电话号码
		buffer.append("idNumber " + "varchar(1000),");
		buffer.append("rname " + "varchar(100),");//订单技师名字
		buffer.append("sadd " + "varchar(1000),");//订单地址
		buffer.append("sname " + "varchar(1000),");//订单服务内容
		buffer.append("simg " + "varchar(1000),");
		buffer.append("bprice " + "varchar(1000),");
		buffer.append("sprice " + "varchar(1000),");
		buffer.append("sdate " + "varchar(1000),");//服务日期
		buffer.append("lcontact " + "varchar(1000),");
		buffer.append("number " + "varchar(1000),");
		buffer.append("idtype " + "varchar(100))");
		date.execSQL(buffer.toString());
	}

//    已完成订单缓存
	public void SaveOrderEnd(SQLiteDatabase date) {
		StringBuffer buffer = new StringBuffer();
		// Declared in exactly the same order as aiorder_aitebaing, so both order inserts can share
		// one slot layout.
		buffer.append("CREATE TABLE aiorder_aitebaend (");
		buffer.append("id " + "integer PRIMARY KEY AUTOINCREMENT,");
		buffer.append("type " + "varchar(10),");
		buffer.append("pk1 " + "varchar(1000),");
		buffer.append("idNumber " + "varchar(1000),");
		buffer.append("rname " + "varchar(100),");
		buffer.append("sadd " + "varchar(1000),");
		buffer.append("sname " + "varchar(1000),");
		buffer.append("simg " + "varchar(1000),");
		buffer.append("bprice " + "varchar(1000),");
		buffer.append("sprice " + "varchar(1000),");
		buffer.append("sdate " + "varchar(1000),");
		buffer.append("lcontact " + "varchar(1000),");
		buffer.append("number " + "varchar(1000),");
		buffer.append("idtype " + "varchar(100))");
		date.execSQL(buffer.toString());

	}
//    服务收藏缓存
    public void SaveServiceCollect(SQLiteDatabase date) {
        StringBuffer buffer = new StringBuffer();
        // Unlike aiservice_aiteba, this table has no sfjrxb column and declares count before
        // collection, giving eight value columns.
        buffer.append("CREATE TABLE aiservicecollect_aiteba (");
        buffer.append("id " + "integer PRIMARY KEY AUTOINCREMENT,");//自增primary
        buffer.append("pk1 " + "varchar(10000),");//服务内容pk1
        buffer.append("sname " + "varchar(100),");//服务内容name
        buffer.append("simg " + "varchar(1000),");//服务内容img
        buffer.append("sprice " + "varchar(100),");//服务内容currentprice
        buffer.append("sdiscounprice " + "varchar(100),");//服务内容discounprice
        buffer.append("sscore " + "varchar(100),");//服务内容score
        buffer.append("count " + "varchar(100),");//服务内容count
        buffer.append("collection " + "varchar(100))");//服务内容collection
        date.execSQL(buffer.toString());
    }

	public int getID(String useaddress) {

		// Scans every address row and returns the id of the first whose text equals the argument.
		// Because AUTOINCREMENT ids start at 1, the 0 returned on no match cannot be a real id.
		// For rows (1,'A') and (2,'B'), the argument 'B' gives 2 and 'C' gives 0.
		String slectsql = "SELECT * FROM use_address ";

		int indexadd = 0;

		// The query goes through the helper held by Appdb, not through this instance.
		Cursor cursor = Appdb.getApplication().aitebaSQL.getReadableDatabase()
				.rawQuery(slectsql, null);
		while (cursor.moveToNext()) {
			String editaddress = cursor.getString(1);
			if (editaddress.equals(useaddress)) {
				indexadd = cursor.getInt(0);
				break;
			}
		}
		cursor.close();
		return indexadd;

	}

	//判断表是否存在
	public boolean tabbleIsExist(String tableName) {
		boolean result = false;
		// A null name returns false without opening the database.
		if (tableName == null) {
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Any failure opening or querying is swallowed and reported as false. The finally closes
		// the cursor but leaves the database open for the helper to reuse.
		try {
			db = this.getReadableDatabase();
			// count(*) always yields exactly one row, holding 1 when sqlite_master lists a table
			// of that name and 0 otherwise. The name is trimmed and bound as a parameter, so "
			// aiorder_aitebaend " is still found.
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
			cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);

				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
