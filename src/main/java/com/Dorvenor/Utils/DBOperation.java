package com.Dorvenor.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.model.httpModel.SportRecordDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBOperation {
	private DBHelper dbHelper;
	private  final String DATABASE_NAME = "AndyDBSqlite.db";

	private class DBHelper extends SQLiteOpenHelper {
		 public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}

		public void onCreate(SQLiteDatabase db) {
			Log.i("TAG","onCreate");
		    this.deleteAllTables(db);
			String startTime = "startTime long not null,";
			String endTime = "endTime long not null,";
			
			String count = "count integer not null,";
			String base = "_id integer primary key autoincrement,";
			String strength = "strength integer DEFAULT 0,";
			String speed = "speed integer DEFAULT 0,";
			String calory = "calory double ";// 能量消耗
			String sleepType = "sleepType integer not null";
			String equipType = "equipType integer not null,";

			// 运动记录表
			String sql_sports = "create table if not exists " + SPORTS_TABLE_NAME
					+ "(" + base + equipType + count + startTime + endTime
					+ strength + speed + calory + ")";
			// 睡眠记录表
			String sql_sleep = "create table if not exists " + SLEEP_TABLE_NAME
					+ "(" + base + startTime + endTime + sleepType + ")";
			//网球运动表
			String tennis = "create table if not exists "+TENNIS_TABLE_NAME+
					"("+base+equipType+startTime+"tdYear varchar(30) not null,"+"tdMonth varchar(30) not null,"+"tdDate varchar(30) not null,"+"tdDetailTime varchar(30) not null,"
					+"tdIndex integer not null,"
					+"tdRound integer not null,"
					+"tdCoinspeed varchar(30) not null,"
					+"tdCoinDirect varchar(30) not null,"
					+"tdType integer not null,"  
					+"tdSpeed varchar(30) not null,"  
					+"calory varchar(30) not null,"
					+"tdNetFlag integer not null default 0)";
			//跳绳纪录表
			String rope_Record = "create table if not exists "+ROPE_RECORD_TABLE_NAME+
					"("+base+equipType+count+"time integer not null,"+"RrType integer not null,"+"RrYear varchar(30) not null,"+"RrMonth varchar(30) not null,"+
					"RrDate varchar(30) not null,"+"RrDetailTime varchar(30) not null,"+"RrNetFlag integer not null default 0)";
			db.execSQL(sql_sports);
			db.execSQL(sql_sleep);
			db.execSQL(tennis);
			db.execSQL(rope_Record);
			Log.i("TAG","table create ok!" );
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			int version = oldVersion;
			if(version == 1){
				onCreate(db);
				version = newVersion;
			}
			if(version == 2){
				//先查询出表原有的所有列
				String[] columns = getColumnNames(db, TENNIS_TABLE_NAME);
				//将所有列名拼起来
				StringBuilder sb = new StringBuilder();
				for(int i = 0;i < columns.length;i ++){
					String column = columns[i];
					sb.append(column);
					if(i < columns.length - 1){
						sb.append(",");
					}
				}
				String columnNames = sb.toString();
				//开始升级数据
				upgradeTables(db, TENNIS_TABLE_NAME, columnNames);
				version = 3;
			}
			if(version==3){
				String rope_Record = "create table if not exists "+ROPE_RECORD_TABLE_NAME+
						"("+"_id integer primary key autoincrement,"+"equipType integer not null,"+"count integer not null,"+"time integer not null,"+"RrType integer not null,"+"RrYear varchar(30) not null,"+"RrMonth varchar(30) not null,"+
						"RrDate varchar(30) not null,"+"RrDetailTime varchar(30) not null,"+"RrNetFlag integer not null default 0)";
				db.execSQL(rope_Record);
				version = 4;
			}
			if(version != newVersion){
				onCreate(db);
			}
		}  
		
       /**
        * 删除所有的表
        * @param db 
        */
		private void deleteAllTables(SQLiteDatabase db){
			db.execSQL("DROP TABLE IF EXISTS "+SLEEP_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS "+SPORTS_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS "+TENNIS_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS "+ROPE_RECORD_TABLE_NAME);
		}
		/**
		 * 创建网球运动表
		 * @param db
		 */
		private void createTennisSportTable(SQLiteDatabase db){
			String tennis = "create table if not exists "+TENNIS_TABLE_NAME+
					"("+"_id integer primary key autoincrement,"+"equipType integer not null,"+"startTime long not null,"+"tdYear varchar(30) not null,"+"tdMonth varchar(30) not null,"+"tdDate varchar(30) not null,"+"tdDetailTime varchar(30) not null,"
					+"tdIndex integer not null,"
					+"tdRound integer not null,"
					+"tdCoinspeed varchar(30) not null,"
					+"tdCoinDirect varchar(30) not null,"
					+"tdType integer not null,"  
					+"tdSpeed varchar(30) not null,"  
					+"calory varchar(30) not null,"
					+"tdNetFlag integer not null default 0)";
			db.execSQL(tennis);			
		}
		
		/**
		 * 网球数据的变更的语句
		 * @param db  数据库
		 * @param tableName  要变更的表名
		 * @param columnNames 想要保留的字段(列）
		 */
		protected void upgradeTables(SQLiteDatabase db,String tableName,String columnNames){
				try{
					db.beginTransaction();
					String tempTableName = tableName + "_temp";// 给原来表名一个临时表名
					// 1,将原来的表名改变成临时表名
					String alterSql = "ALTER TABLE " + tableName + " RENAME TO "+ tempTableName;
					db.execSQL(alterSql);
					//2,创建一张新表，只对网球运动表做处理
					if(tableName.equals(TENNIS_TABLE_NAME)){
						createTennisSportTable(db);
					}
					//3，将临时表中的原来有用的数据插入到新表中
					String insertSql = "INSERT INTO " + tableName
							+ " ("+columnNames+")  SELECT "
							+ columnNames + " FROM " + tempTableName;
					db.execSQL(insertSql);
					//4,删除临时表
					String dropSql = "DROP TABLE IF EXISTS " + tempTableName;
					db.execSQL(dropSql);
					db.setTransactionSuccessful();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
		}
		
		/**
		 * 查询指定表中的所有列
		 * @param db  数据库
		 * @param tableName  指定表
		 * @return  列名集合
		 */
		private String[] getColumnNames(SQLiteDatabase db,String tableName){
			String[] columnNames = null;
			Cursor cursor = null;
			try {
				cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
				if (null != cursor) {// 从结果集中获得字段名称
					int columnIndex = cursor.getColumnIndex("name");//取列名的index值
					if (-1 != columnIndex) {
						columnNames = new String[cursor.getCount()];
						cursor.moveToFirst();
						int i = 0;
						while (!cursor.isAfterLast()) {
							columnNames[i] = cursor.getString(columnIndex);
							i++;
							cursor.moveToNext();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			return columnNames;
		}
	}
	        

		public DBOperation(Context c) {
			dbHelper = new DBHelper(c, DATABASE_NAME, null, 4);
		}

		/**向数据库中添加一条数据
		 * @param tableName  表名
		 * @param cv 
		 */
		public void insert(String tableName, ContentValues cv) {
			synchronized (DBOperation.class) {
				if (tableName.equals(SPORTS_TABLE_NAME)) {//如果插入到的是运动表
					
					int equipType = cv.getAsInteger("equipType");//拿到运动类型
					long startTime = cv.getAsLong("startTime");//拿到开始时间
					long endTime = cv.getAsLong("endTime");//拿到结束时间
					if (queryEqual(tableName, equipType, startTime, endTime) != 0) {//运动校验(开始、 结束、 类型)如果存在相同数据
						return;
					}
					Integer strength = cv.getAsInteger("strength");//从cv中读出强度
					Integer speed = cv.getAsInteger("speed");//从cv中读出速度
					if (null == strength) {//如果没有强度
						cv.put("strength", 0);//那么往cv中添加一条数据
					}
					if (null == speed) {//如果没有速度
						cv.put("speed", 0);//那么往cv中添加一条数据
					}

				} else if (tableName.equals(SLEEP_TABLE_NAME)) {//如果插入到的是睡眠表
					
					long startTime = cv.getAsLong("startTime");
					long endTime = cv.getAsLong("endTime");
					// 睡眠校验，校验成功代表这条数据不存在
					if (queryEqual(tableName, 5, startTime, endTime) != 0) {
						return;
					}
				}else if(tableName.equals(TENNIS_TABLE_NAME)){//如果插入到的是网球表
					int equipType = cv.getAsInteger("equipType");//拿到运动类型
					long startTime = cv.getAsLong("startTime");//拿到开始时间
					//网球数据允许相同运动类型的多条数据，不做重复校验
				}
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.insert(tableName, null, cv);// 执行插入操作
				db.close();
			}
		}
		/*
		 * 跳绳记录表
		 */
		public List<Map<String,Object>> queryRopeRecord(String tableName,int equipType,int RrType,String sort){
			synchronized (DBOperation.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				if(ROPE_RECORD_TABLE_NAME.equals(tableName)){
					String sql = "select equipType,count,time,RrType from "+tableName+
							" where equipType = ? and RrType = ? "+
							"order by "+sort+" limit 0,199";
					Cursor c = db.rawQuery(sql, new String[]{equipType+"",RrType+""});
					while(c.moveToNext()){
						Map<String, Object> map = new HashMap<String, Object>();
						
						map.put("equipType", c.getInt(0));
						map.put("count", c.getInt(1));
						map.put("time", c.getInt(2));
						map.put("RrType", c.getInt(3));
						list.add(map);
					}
					c.close();
					db.close();
					return list;
				}else {
					return null;
				}
			}
		}
		/*
		 * 跳绳记录表
		 */
		public List<Map<String,Object>> queryRopeRecordDaojishi(String tableName,int equipType,int RrType,int time,String sort){
			synchronized (DBOperation.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				if(ROPE_RECORD_TABLE_NAME.equals(tableName)){
					String sql = "select equipType,count,time,RrType from "+tableName+
							" where equipType = ? and RrType = ? and time = ?"+
							" order by "+sort+" limit 0,199";
					Cursor c = db.rawQuery(sql, new String[]{equipType+"",RrType+"",time+""});
					while(c.moveToNext()){
						Map<String, Object> map = new HashMap<String, Object>();
						
						map.put("equipType", c.getInt(0));
						map.put("count", c.getInt(1));
						map.put("time", c.getInt(2));
						map.put("RrType", c.getInt(3));
						list.add(map);
					}
					c.close();
					db.close();
					return list;
				}else {
					return null;
				}
			}
		}
		/**
		 * 返回指定的集合,开始时间到结束时间范围内
		 * 
		 * @param tableName 表名称，可以为sports或sleep
		 * @param equipType 设备类型，只有在tableName=sports的情况下有用
		 * @param startTime long型起始时间
		 * @param endTime  long型结束时间
		 * @return List<Map<String,Object> 对应集合
		 */
		public List<Map<String, Object>> query(String tableName, int equipType,long startTime, long endTime) {
			synchronized (DBOperation.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

				if (tableName.equals(SPORTS_TABLE_NAME)) {//如果查询的是运动表
					
					String sql = "select _id,startTime,endTime,count,equipType,calory,strength,speed from "
							+ tableName
							+ " where startTime >= ? and endTime <= ? and equipType = ?";
					Cursor c = db.rawQuery(
							sql,
							new String[] { startTime + "", endTime + "",equipType + "" });
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("count", c.getInt(3));
						map.put("equipType", c.getInt(4));
						map.put("calory", c.getDouble(5));
						map.put("strength", c.getInt(6));
						map.put("speed", c.getInt(7));
						list.add(map);
					}
					c.close();

				} else {//如果查询的是睡眠表

					String sql = "select _id,startTime,endTime,sleepType from "
							+ tableName
							+ " where startTime >= ? and endTime <= ?";

					Cursor c = db.rawQuery(sql, new String[] { startTime + "",
							endTime + "" });
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("sleepType", c.getInt(3));
						list.add(map);
					}
					c.close();
				}
				db.close();
				return list;
			}
		}
		
		/**
		 * 返回指定的集合,运动表中开始时间在起止时间范围内
		 * 
		 * @param tableName 表名称，可以为sports或sleep
		 * @param equipType 设备类型，只有在tableName=sports的情况下有用
		 * @param startTime long型起始时间
		 * @param endTime  long型结束时间  
		 * @return List<Map<String,Object> 对应集合
		 */
		public List<Map<String, Object>> queryBetweenHour(String tableName, int equipType,long startTime, long endTime) {
			synchronized (DBOperation.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				if (tableName.equals(SPORTS_TABLE_NAME)) {//如果查询的是运动表
					
					String sql = "select _id,startTime,endTime,count,equipType,calory,strength,speed from "
							+ tableName
							+ " where startTime >= ? and startTime <= ? and equipType = ?";
					Cursor c = db.rawQuery(
							sql,
							new String[] { startTime + "", endTime + "",equipType + "" });
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("count", c.getInt(3));
						map.put("equipType", c.getInt(4));
						map.put("calory", c.getDouble(5));
						map.put("strength", c.getInt(6));
						map.put("speed", c.getInt(7));
						list.add(map);
					}
					c.close();

				} else {//如果查询的是睡眠表

					String sql = "select _id,startTime,endTime,sleepType from "
							+ tableName
							+ " where startTime >= ? and endTime <= ?";

					Cursor c = db.rawQuery(sql, new String[] { startTime + "",
							endTime + "" });
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("sleepType", c.getInt(3));
						list.add(map);
					}
					c.close();
				}
				db.close();
				return list;
			}
		}

		
		
		
		/**按天和类型统计次数及消耗能量的总数
		 * @return
		 */
		public List<Map<String,Object>> queryTennisDayPeriod(String tabelName,int equipType,String beDate ,String enDate){
			synchronized (DBOperation.class) {
				String sql = "select count(tdIndex) as counts,sum(calory) as calories,tdDate,tdType,max(startTime) as startTimeMax from "+tabelName+
						" where  equipType = ? and tdDate >= ? and tdDate <= ? group by tdDate,tdType";
				String [] selectionArgs = {equipType+"",beDate,enDate};
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = getCursor(db, sql, selectionArgs);
				List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
				while(c.moveToNext()){
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("counts", c.getInt(0));
					map.put("calories", c.getDouble(1));
					map.put("tdDate", c.getString(2));
					map.put("tdType", c.getInt(3));
					map.put("startTimeMax",c.getLong(4));
					list.add(map);
				}
				c.close();
				db.close();
				return list;
			}
		}
		
		
		/**
		 * 按月和类型统计次数及消耗能量的总数
		 * @return
		 */
		public List<Map<String,Object>> queryTennisMonth(String tabelName,int equipType,String beMonth ,String enMonth){
			synchronized (DBOperation.class) {
				String sql = "select count(tdIndex) as counts,sum(calory) as calories,tdMonth,tdType from "+tabelName+
						" where  equipType = ? and tdMonth >= ? and tdMonth <= ? group by tdMonth,tdType";
				String [] selectionArgs = {equipType+"",beMonth,enMonth};
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = getCursor(db, sql, selectionArgs);
				List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
				while(c.moveToNext()){
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("counts", c.getInt(0));
					map.put("calories", c.getDouble(1));
					map.put("tdMonth", c.getString(2));
					map.put("tdType", c.getInt(3));
					list.add(map);
				}
				c.close();
				db.close();
				return list;
			}
		}
		
		
		/**
		 * 获得指定时间后的数据
		 */
		public List<SportRecordDetail> queryTennisAfter(String tabelName,int equipType,String lastTime){
			synchronized (DBOperation.class) {
				String sql = "select tdSpeed,tdType,tdCoinspeed,tdYear,tdMonth,tdDate,equipType,tdDetailTime,tdIndex,tdRound,calory,tdCoinDirect from "
						+ tabelName+ " where equipType= ? and tdDetailTime >= ? order by  tdYear asc,tdMonth asc,tdDate asc,tdRound asc,tdIndex asc";
				String[] selectionArgs = {String.valueOf(equipType),lastTime};
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = getCursor(db, sql, selectionArgs);
				List<SportRecordDetail> list = new ArrayList<SportRecordDetail>();
				while(c.moveToNext()){
					SportRecordDetail srd = new SportRecordDetail();
					srd.setTdSpeed(c.getDouble(0));
					srd.setTdType(c.getInt(1));
					srd.setTdCoinspeed(c.getDouble(2)); 
					srd.setTdYear(c.getString(3));
					srd.setTdMonth(c.getString(4));
					srd.setTdDate(c.getString(5));
					srd.setTdEType(c.getString(6));
					srd.setTdBetime(c.getString(7));
					srd.setTdIndex(c.getInt(8));
					srd.setTdRound(c.getInt(9));
					srd.setTdEnergy(c.getDouble(10));
					srd.setTdCoinDirect(c.getInt(11));
					list.add(srd);
				}
				c.close();
				db.close();
				return list;
			}
		}

		/**
		 * 获得需要上传到网络[或者不需要上传到网络的]的Sportrecord
		 * @return
		 */
		public List<SportRecordDetail> queryTennisByFlag(String tabelName,int equipType,int tdNetFlag){
			synchronized (DBOperation.class) {
				String sql = "select tdSpeed,tdType,tdCoinspeed,tdYear,tdMonth,tdDate,equipType,tdDetailTime,tdIndex,tdRound,calory,tdCoinDirect,_id from "
						+ tabelName+ " where equipType= ? and tdNetFlag = ? order by  tdYear asc,tdMonth asc,tdDate asc,tdRound asc,tdIndex asc";
				String[] selectionArgs = {String.valueOf(equipType),String.valueOf(tdNetFlag)};
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = getCursor(db, sql, selectionArgs);
				List<SportRecordDetail> list = new ArrayList<SportRecordDetail>();
				while(c.moveToNext()){
					SportRecordDetail srd = new SportRecordDetail();
					srd.setTdSpeed(c.getDouble(0));
					srd.setTdType(c.getInt(1));
					srd.setTdCoinspeed(c.getDouble(2)); 
					srd.setTdYear(c.getString(3));
					srd.setTdMonth(c.getString(4));
					srd.setTdDate(c.getString(5));
					srd.setTdEType(c.getString(6));
					srd.setTdBetime(c.getString(7));
					srd.setTdIndex(c.getInt(8));
					srd.setTdRound(c.getInt(9));
					srd.setTdEnergy(c.getDouble(10));
					srd.setTdCoinDirect(c.getInt(11));
					srd.set_id(c.getInt(12));
					list.add(srd);
				}
				c.close();
				db.close();
				return list;
			}
		}
		/**
		 * 改变网球表中某个字段（这里是上传标志）
		 * @param tableName 要改变的表名
		 * @param ids 要修改的数据行的ID，以逗号分隔
		 * @param tdNetFlag 标志
		 */
		public void updateTennisTdFlagById(String tableName,String ids,int tdNetFlag){
			synchronized (DBOperation.class) {
				String sql = "update "+tableName+" set  tdNetFlag = "+tdNetFlag+" where _id in ( "+ids+" )";
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.execSQL(sql);
			}
		}
		
		
		/**
		 * 按年和类型统计次数及消耗能量的总数
		 * @param beYear
		 * @param enYear
		 * @return
		 */
		public List<Map<String,Object>> queryTennisYear(String tabelName,int equipType,String beYear , String enYear){
			synchronized (DBOperation.class) {
				String sql = "select count(tdIndex) as counts,sum(calory) as calories,tdYear,tdType from "+tabelName+
						" where  equipType = ? and tdYear >= ? and tdYear <= ? group by tdYear,tdType";
				String [] selectionArgs = {equipType+"",beYear,enYear};
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = getCursor(db, sql, selectionArgs);
				List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
				while(c.moveToNext()){
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("counts", c.getInt(0));
					map.put("calories", c.getDouble(1));
					map.put("tdYear", c.getString(2));
					map.put("tdType", c.getInt(3));
					list.add(map);
				}
				c.close();
				db.close();
				return list;
			}
		}
		
		
		public List<Map<String,Object>> queryTennisDay(String tabelname,int equipType,String tdDate){
			synchronized (DBOperation.class) {
				String sql = "select tdDate,tdRound,count(tdIndex) as counts,tdType,sum(calory) as calories from "+tabelname+
						" where equipType = ? and tdDate= ? group by  tdRound,tdType";
				String [] selectionArgs = {equipType+"",tdDate};
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = getCursor(db, sql, selectionArgs);
				List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
				while(c.moveToNext()){
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("tdDate", c.getString(0));
					map.put("tdRound", c.getInt(1));
					map.put("counts", c.getInt(2));
					map.put("tdType", c.getInt(3));
					map.put("calories", c.getDouble(4));
					list.add(map);
				}
				c.close();
				db.close();
				return list;
			}
			
		}

 
		public List<Map<String,Object>> queryTennisRoundCount(String tabelname,int equipType,String tdDate){
			synchronized (DBOperation.class) {
				String sql = "select tdDate,tdRound,count(tdIndex)as counts,tdType,sum(calory) as calories from "+tabelname+
						" where equipType = ? and tdDate= ? group by tdRound";
				String [] selectionArgs = {equipType+"",tdDate};
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = getCursor(db, sql, selectionArgs);
				List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
				while(c.moveToNext()){
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("tdDate", c.getString(0));
					map.put("tdRound", c.getInt(1));
					map.put("counts", c.getInt(2));
					map.put("calories", c.getDouble(4));
					list.add(map);
				}
				c.close();
				db.close();
				return list;
			}
		}
		
		
 
		public List<Map<String,Object>> queryTennisRoundDetail(String tabelName,int equipType,String tdDate,String tdRound){
			synchronized (DBOperation.class) {
				String sql = "select _id,equipType,startTime,tdIndex,tdRound,tdCoinspeed,tdCoinDirect,tdType,tdSpeed,calory from "
						+tabelName+" where equipType = ? and tdDate = ? and tdRound = ? ";
				String [] selectionArgs = {equipType+"",tdDate,tdRound};
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = getCursor(db, sql, selectionArgs);		
				List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
				while(c.moveToNext()){
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("_id", c.getInt(0));
					map.put("equipType", c.getInt(1));
					map.put("startTime", c.getLong(2));
					map.put("tdIndex", c.getInt(3));
					map.put("tdRound", c.getInt(4));
					map.put("tdCoinspeed", c.getString(5));
					map.put("tdCoinDirect", c.getString(6));
					map.put("tdType", c.getInt(7));
					Log.i("dboperationTdType", c.getInt(7)+"");
					map.put("tdSpeed", c.getString(8));
					map.put("calory", c.getString(9));
					list.add(map);
				}
				c.close();
				db.close();
				return list;
			}
		}
		/**
		 * 此方法用于拿到游标
		 * @return
		 */
		public Cursor getCursor(SQLiteDatabase db,String sql,String ... selectionArgs){
			Cursor cursor = db.rawQuery(sql, selectionArgs) ;
			return cursor;
			
		}
		
 
		
		public List<Map<String, Object>> queryOnedaySleep(int equipType,long startTime, long endTime)
		{
			synchronized (DBOperation.class) {
				String tableName = DBOperation.SLEEP_TABLE_NAME;
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

				
					String sql = "select _id,startTime,endTime,sleepType from "
							+ tableName
							+ " where startTime >= ? and startTime < ?";

					Cursor c = db.rawQuery(sql, new String[] { startTime + "",
							endTime + "" });
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("sleepType", c.getInt(3));
						list.add(map);
					}
					c.close();
				
				db.close();
				return list;
			}
		}
		
		/**
		 * 得到运动表中的数据
		 * 
		 * @param tableName 表名称，可以为sports
		 * @param startTime long型起始时间
		 * @param endTime  long型结束时间
		 * @return List<Map<String,Object> 对应集合
		 */
		public List<Map<String, Object>> queryCalories(String tableName, long startTime, long endTime)
		{
			
			synchronized (DBOperation.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

				if (tableName.equals(SPORTS_TABLE_NAME)) {

					String sql = "select _id,startTime,endTime,count,equipType,calory,strength,speed from "
							+ tableName
							+ " where startTime >= ? and endTime <= ? ";

					Cursor c = db.rawQuery(sql, new String[] { startTime + "",
							endTime + "" });
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("count", c.getInt(3));
						map.put("equipType", c.getInt(4));
						map.put("calory", c.getDouble(5));
						map.put("strength", c.getInt(6));
						map.put("speed", c.getInt(7));
						list.add(map);
					}
					c.close();

				} else {

					String sql = "select _id,startTime,endTime,sleepType from "
							+ tableName
							+ " where startTime >= ? and endTime <= ?";

					Cursor c = db.rawQuery(sql, new String[] { startTime + "",
							endTime + "" });
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("sleepType", c.getInt(3));
						list.add(map);
					}
					c.close();
				}
				db.close();
				return list;
			}
		}
		
		public List<Map<String, Object>> queryAll(String tableName)
		{
			
			synchronized (DBOperation.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

				if (tableName.equals(SPORTS_TABLE_NAME)) {
					String sql = "select _id,startTime,endTime,count,equipType,calory,strength,speed from "
							+ tableName;
					Cursor c = db.rawQuery(sql,null);
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("count", c.getInt(3));
						map.put("equipType", c.getInt(4));
						map.put("calory", c.getDouble(5));
						map.put("strength", c.getInt(6));
						map.put("speed", c.getInt(7));
						list.add(map);
					}
					c.close();

				} else {
					String sql = "select _id,startTime,endTime,sleepType from "
							+ tableName;
					Cursor c = db.rawQuery(sql,null);
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("sleepType", c.getInt(3));
						list.add(map);
					}
					c.close();
				}
				db.close();
				Log.i("拿到的历史数据的条数", list.size()+"");
				return list;
			}
		}

		/**
		 * 存储到数据库之前,进行校验
		 * 根据开始时间，结束时间和数据存放的位置进行验证
		 * 
		 * @param tableName 表名称，可以为sports、sleep或tennis
		 * @param equipType 设备类型，只有在tableName=sports或tennis的情况下有用
		 * @param startTime long型起始时间
		 * @param endTime  long型结束时间
		 * @return 开始,结束时间一样的记录数目;没有时为0
		 */
		public int queryEqual(String tableName, int equipType, long startTime,
				long endTime) {
			synchronized (DBOperation.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				int count = 0;
				if (tableName.equals(SPORTS_TABLE_NAME)) {
					String sql = "select _id,startTime,endTime,count,equipType,calory from "
							+ tableName
							+ " where startTime = ? and endTime = ? and equipType = ?";
					Cursor c = db.rawQuery(
							sql,
							new String[] { startTime + "", endTime + "",
									equipType + "" });
					count = c.getCount();
					c.close();

				} else if (tableName.equals(SLEEP_TABLE_NAME)) {
					String sql = "select _id,startTime,endTime,sleepType from "
							+ tableName
							+ " where startTime = ? and endTime = ?";

					Cursor c = db
							.rawQuery(
									sql,
									new String[] { startTime + "", endTime + "" });
					count = c.getCount();
					c.close();
				} else if (tableName.equals(TENNIS_TABLE_NAME)) {
					String sql = "select count(_id) from "+tableName+""+" where startTime = ? and equipType = ?";
					Cursor c = db.rawQuery(sql, new String[]{startTime+"",equipType+""});
					c.moveToFirst();
					count = c.getInt(0);
					c.close();
				}
				db.close();
				return count;
			}
		}

		/**
		 * 查询表中最大的开始时间，没有数据时为0
		 * @param tableName
		 * @param equipType
		 * @return
		 */
		public long QuerylastInsertTime(String tableName,String equipType){
			synchronized (DBOperation.class) {
				long time = 0;
				if(SLEEP_TABLE_NAME.equals(tableName)){
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String sql = "select ifnull(max(startTime),0) from "+SLEEP_TABLE_NAME;
					Cursor cursor = db.rawQuery(sql, new String[0]);
					cursor.moveToNext();
					time = cursor.getLong(0);
					cursor.close();
					db.close();
				}else if(SPORTS_TABLE_NAME.equals(tableName)){
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String sql = "select ifnull(max(startTime),0) from "+SPORTS_TABLE_NAME +" where equipType = ?";
					Cursor cursor = db.rawQuery(sql, new String[]{equipType});
					cursor.moveToNext();
					time = cursor.getLong(0);
					cursor.close();	
					db.close();
				}else if(TENNIS_TABLE_NAME.equals(tableName)){
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					String sql = "select ifnull(max(startTime),0) from "+TENNIS_TABLE_NAME +" where equipType = ?";
					Cursor cursor = db.rawQuery(sql, new String[]{equipType});
					cursor.moveToNext();
					time = cursor.getLong(0);
					cursor.close();	
					db.close();
				}
				return time;
			}
		}
		/**
		 * 返回指定的集合,开始时间之后的记录
		 * 
		 * @param tableName 表名称，可以为sports或sleep
		 * @param equipType 设备类型，只有在tableName=sports的情况下有用
		 * @param startTime long型起始时间
		 * @return List<Map<String,Object> 对应集合
		 */
		public List<Map<String, Object>> queryAfter(String tableName, int equipType,long startTime) {
			synchronized (DBOperation.class) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

				if (tableName.equals(SPORTS_TABLE_NAME)) {
					String sql = "select _id,startTime,endTime,count,equipType,calory,strength,speed from "
							+ tableName
							+ " where startTime > ? and  equipType = ? ";
					Cursor c = db.rawQuery(sql,
							new String[] { startTime + "", equipType + "" });
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("count", c.getInt(3));
						map.put("equipType", c.getInt(4));
						map.put("calory", c.getDouble(5));
						map.put("strength", c.getInt(6));
						map.put("speed", c.getInt(7));
						list.add(map);
					}
					c.close();

				} else {

					String sql = "select _id,startTime,endTime,sleepType from "
							+ tableName
							+ " where startTime > ? ";

					Cursor c = db.rawQuery(sql,
							new String[] { startTime + "" });
					while (c.moveToNext()) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("_id", c.getInt(0));
						map.put("startTime", c.getLong(1));
						map.put("endTime", c.getLong(2));
						map.put("sleepType", c.getInt(3));
						list.add(map);
					}
					c.close();
				}
				db.close();
				return list;
			}
		}
		
		public List<Map<String, Object>> findTennisRoundsBetweenDate(String tableName,int equipType,String beDate,String enDate){
			synchronized (DBOperation.class) {
				String sql = "SELECT GROUP_CONCAT(tdRound) AS tdRound,tdDate FROM ( SELECT tdRound,tdDate FROM "+tableName+" where equipType = ? AND tdDate >= ? AND tdDate <=? GROUP BY tdDate,tdRound ORDER BY tdDate ASC,tdRound ASC) AS subQuery GROUP BY  subQuery.tdDate";
				String[] selectionArgs = {String.valueOf(equipType),beDate,enDate};
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = getCursor(db, sql, selectionArgs);
				List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
				while(c.moveToNext()){
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("rounds", c.getString(0));
					map.put("tdDate", c.getString(1));
					list.add(map);
				}
				c.close();
				db.close();
				return list;
			}
		}
		public static final int FLAG_NEED_UP_TO_NET = 0;
		public static final int FLAG_NOT_NEED_TO_NET = 1;
		/**
		 * 睡眠数据表
		 */
		public static final String SLEEP_TABLE_NAME = "sleep";
		/**
		 * 运动数据表
		 */
		public static final String SPORTS_TABLE_NAME = "sports";
		/**
		 * 网球数据表
		 */
		public static final String TENNIS_TABLE_NAME = "tennis";

		/**
		 * 跳绳数据表
		 */
		public static final String ROPE_RECORD_TABLE_NAME = "ropeRecord";
		
		public static final String ROPE_RECORD_TABLE_KEY_ID = "_id";
		
		public static final String ROPE_RECORD_TABLE_KEY_COUNT = "count";
		
		
}
