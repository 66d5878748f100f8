/*
 * Reads and writes favourite rows in the t_favor table of the per-user database. A row is keyed by
 * type plus modelId and holds a JSON string and a save time. Each public method opens the
 * database, runs one statement and closes it in finally. It reports failure as false, or as null
 * for reads, and never throws to the caller.
 */
package com.zalrorix.b2b.menhu3.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.b2b.menhu3.service.db.constant.FavorSqlDBConstant;

import java.util.ArrayList;
import java.util.List;

public class FavorDBUtil extends BaseFavorDBUtil implements FavorSqlDBConstant{
	
	
	/**
	 * Private, so newInstance is the only way in; each call builds a new helper on the user's
	 * database file.
	 */
	private FavorDBUtil(Context context, String user) {
		super(context,user);
	}
	public static FavorDBUtil newInstance(Context context,String user){
		return new FavorDBUtil(context,user);
	}
	
	/**
	 * Works as an upsert on (type, modelId): an existing row is updated in place, otherwise a new
	 * row is inserted. It returns true on success and false if any step throws.
	 */
	public boolean saveList(int type, long modelId, String json){
        try{
        	openWriteableDB();
            ContentValues cValues = new ContentValues();
            cValues.put(DATA_TYPE, type);
            cValues.put(DATA_MODEL_ID, modelId);
            cValues.put(DATA_JSON_STR, json);
            // The time is rewritten on every save, so re-saving an existing favourite moves it to
            // the front of getList's newest-first order.
            cValues.put(DATA_TIME, System.currentTimeMillis());
            // The existence check and the write are two separate statements on the same open
            // writable connection.
            if (!isRowExisted(writableDatabase, T_DATA, DATA_WHERE, new String[] { type + "", modelId + "" })) {
        		LogUtil.i("",type+"insert key="+json);
                writableDatabase.insertOrThrow(T_DATA, null, cValues);
            }else{
            	writableDatabase.update(T_DATA, cValues, DATA_WHERE, new String[] { type + "", modelId + "" });
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
	        closeWriteableDB();
		}
        return false;
    }
    public boolean isExist(int type, long modelId){
        try{
        	openWriteableDB();
            // This is a read, but it goes through the writable connection; the finally block still
            // closes it after the return value is computed.
            return isRowExisted(writableDatabase, T_DATA, DATA_WHERE, new String[] { type + "", modelId + "" });
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
	        closeWriteableDB();
		}
        return false;
    }
    public boolean cleanList(){
        // Deletes every row of every type through the BaseDBUtil helper, unlike removeList, which
        // keeps other types.
        return removeAllEntries(T_DATA);
    }
    public boolean removeList(int type){
        try{
        	openWriteableDB();
        	// Deletes every row whose type matches; zero matching rows still counts as success.
        	writableDatabase.delete(T_DATA, DATA_CLEAR_WHERE, new String[] { type + "" });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeWriteableDB();
        }
        return false;
    }
    public boolean remove(int type, long modelId){
        try{
        	openWriteableDB();
        	// Deleting a pair that does not exist affects no rows and still returns true.
        	writableDatabase.delete(T_DATA, DATA_WHERE, new String[] { type + "", modelId + "" });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeWriteableDB();
        }
        return false;
    }
    public List<String> getList(int type){
    	Cursor c = null;
        try{
        	openReadableDB();
        	LogUtil.i("","query the key="+type);
        	// DATA_GET_WHERE carries "ORDER BY time DESC" inside the selection, so rows come back
        	// newest first.
        	c = readableDatabase.query(T_DATA, null, DATA_GET_WHERE, new String[] { type + "" }, null, null, null);
        	List<String> result = new ArrayList<String>();
            while(c.moveToNext()){
            	LogUtil.i("","query the result="+c.getString(3));
            	// With a null projection, columns follow the CREATE TABLE order (id, type,
            	// modelId, jsonStr, time), so index 3 is jsonStr.
            	result.add(c.getString(3));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(c != null){
                c.close();
            }
            closeReadableDB();
        }
        // Reached only when the query throws. No matching rows gives an empty list instead.
        return null;
    }
}
