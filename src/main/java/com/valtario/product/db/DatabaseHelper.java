/*
 * Defines the local SQLite schema and creates it through SQLiteOpenHelper. It has three tables:
 * image paths under a string key, pending data rows with an action and JSON text, and pay account
 * records. The create statements are public so other code can rebuild a table after dropping it.
 * Each constructor also opens the shared preferences file named product_sp.
 */
package com.valtario.product.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public  final static  String DB_NAME="product.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened.
     */
    public  final static  int VERSION=1;

    private Context context ;
    SharedPreferences sp ;
    //数据上传
    public  static  final  String IMAGE_UPLOAD="image_tab";  //表名
    public  static  final  String IMAGE_UPLOAD_SQL="create table IF NOT EXISTS " +IMAGE_UPLOAD+" (key VARCHAR(100),image_path VARCHAR(200))";

    public  static  final  String DATA_UPLOAD="data_tab";
    public  static  final  String DATA_UPLOAD_SQL="create table IF NOT EXISTS " +DATA_UPLOAD+" (key TEXT,action TEXT,jsonData TEXT)";

    public  static  final  String PAY_ACCOUNT_UPLOAD="pay_account_tab";
    public  static  final  String PAY_ACCOUNT_SQL="create table IF NOT EXISTS " +PAY_ACCOUNT_UPLOAD+" (id TEXT,accountUser TEXT,bankName TEXT,bankAccount TEXT)";

    public DatabaseHelper(Context context){
        super(context,DB_NAME,null,VERSION);
        sp = context.getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
        this.context=context;
    }


    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
        this.context=context;
        sp = context.getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(IMAGE_UPLOAD_SQL);
        db.execSQL(DATA_UPLOAD_SQL);
        db.execSQL(PAY_ACCOUNT_SQL);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every create statement uses IF NOT EXISTS, so an upgrade only adds missing tables;
        // existing tables keep their rows and their old columns.
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
