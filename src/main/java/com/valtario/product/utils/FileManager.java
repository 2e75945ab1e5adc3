/*
 * Builds and resolves folder paths under an application folder at the root of external storage,
 * creating folders on demand, and derives dated upload paths from file paths. Every static creator
 * goes through createBaseDir, which returns null when storage is not writable, so each creator
 * passes that null on and callers must check it. The instance getters getBaseDir, getFilesDir and
 * getSalesReportDir only compute paths and create nothing. getFillSuffix, getFileDir,
 * getUploadPath and getUploadPathNotCOS stamp the current year and month into their result.
 * createApkFile stores its folder and file in the public static fields, so those fields reflect
 * only its last successful run.
 */
package com.valtario.product.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description:文件管理类，所有目录都建在外部存储的应用基础目录下
 */
public class FileManager {
	private static FileManager fileManager = null;
	private FileManager() {}
	
	private static final String FILES_DIR = "/files";
	public static final String PRODUCT_DIR = "/product";
	public static final String PRODUCT_ALBUM_DIR = "album";
	public static final String PRODUCT_ACCESSORY_DIR = "accessory";
	private static final String IMG_DIR = "/img";
	private static final String ORDER_REPORT_DIR = "/orderReport";
	private static final String APK_DIR="/apk";
	public static final String COMMON="common";
	public static final String CRM="crm";
	public static final String SCM="scm";
	public static final String OA="oa";
	public static final String COST="cost";
	public static final String HR="hr";
	public static final String SERVICE ="service";
	public static final String PAY ="pay";
    public static final String LEARNING ="learning";
	public static final String CLOUDDISK="cloudDisk";
	public static final String EXCHANGE = "exchange";
	public static final String APP_PAGE_NAME ="com.valtario.product";
	/**
	 * Both stay null until createApkFile runs with writable storage, and each later run replaces
	 * them.
	 */
	public static File updateDir = null;
	public static File updateFile = null;


	/**
	 * The instance methods read no instance fields, so a cached or a fresh instance gives the same
	 * results.
	 */
	public static FileManager getFileManager() {
		if(fileManager == null) {
			return new FileManager();
		}
		return fileManager;
	}
	
	/**
	 * Returns null for an empty or nonexistent path, or one that cannot be listed. Otherwise
	 * returns the names of plain files only, and subdirectories are skipped.
	 */
	public static List<String> getFileNamesOfDir(String dir) {
		if(TextUtils.isEmpty(dir)) {return null;}
		File f = new File(dir);
		if(!f.exists()) {return null;}
		File[] files = f.listFiles();
		if(files == null) {return null;}
		List<String> fileNames = new ArrayList<String>();
		for (File file : files) {
			if(file.isFile()) {
				fileNames.add(file.getName());
			}
		}
		return fileNames;
	}
	
	/**
	 * @description:返回产品图片或附件存放目录信息，不存在则创建
	 */
	public static final String getProductResourceDir(String subDir) {
		// commonCreateDir already ends in "/", so subDir goes without a leading slash, as
		// PRODUCT_ALBUM_DIR does. That gives ".../com.valtario.product/product/album/".
		String dir = commonCreateDir(PRODUCT_DIR);
		if(dir == null) {return null;}
		// commonCreateDir already returns a path ending in "/", so the subfolder goes straight
		// after it.
		File f = new File(dir + subDir);
		// Callers get the path whether or not mkdirs managed to create the folder.
		if(!f.exists() && !f.isDirectory()) {f.mkdirs();}
		return f.getAbsolutePath() + "/";
	}
	
	/**
	 * @description:返回创建基本文件夹,获取应用基础路径（存在返回，不存在则创建）
	 */
	private static final String createBaseDir() {

		if(Utils.isSdcardWritable()) {
			// The result has no trailing slash, for example "<external
			// root>/com.valtario.product", so callers append paths that begin with "/".
			String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			baseDir += APP_PAGE_NAME;
			File f = new File(baseDir);
			if(!f.exists() && !f.isDirectory()) {f.mkdirs();}
			return f.getAbsolutePath();
		}
		return null;
	}
		
	/**
	 * @description:返回保存销售报告的文件夹，位于应用基础目录下的orderReport
	 */
	public final String createSaleReportDir() {
		// Unlike getSalesReportDir, this creates the folder and ends the path with "/".
		String baseDir = createBaseDir();
		if(baseDir == null) {return null;}
		baseDir += ORDER_REPORT_DIR;
		File f = new File(baseDir);
		if(!f.exists() && !f.isDirectory()) {f.mkdirs();}
		return f.getAbsolutePath() + "/";
	}
	
	/**
	 * @description:返回销售报告文件夹的路径，位于应用基础目录下的orderReport
	 */
	public final String getSalesReportDir() {
		String baseDir = getBaseDir();
		if(baseDir == null) {return null;}
		// Gives the same folder as createSaleReportDir, but with no trailing slash and without
		// creating it.
		return baseDir + ORDER_REPORT_DIR;
	}
	
	/**
	 * @description:返回保存产品图片的文件夹，位于应用基础目录下的img
	 */
	public final String createImgDir() {
		String baseDir = createBaseDir();
		if(baseDir == null) {return null;}
		baseDir += IMG_DIR;
		File f = new File(baseDir);
		if(!f.exists() && !f.isDirectory()) {f.mkdirs();}
		return f.getAbsolutePath() + "/";
	}
	
	/**
	 * @description:返回应用基础文件夹，位于外部存储的com.posun.product
	 */
	public final static File getPosunDir() {
		// Called only to create the folder; its return value is dropped, and the existence check
		// below decides the result.
		createBaseDir();
		if(Utils.isSdcardWritable()) {
			// The folder name is written out literally here, so it must stay equal to
			// APP_PAGE_NAME or this method will test a different folder.
			String tempDir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"com.valtario.product";
			File dir = new File(tempDir);
			if(dir.exists()) return dir;
		}
		return null;
	}

	/**
	 * @description:返回files文件夹，位于应用基础目录下的files
	 */
	public final String getFilesDir() {
		String baseDir = getBaseDir();
		if(baseDir == null) {return null;}
		return baseDir + FILES_DIR;
	}
	
	/**
	 * @description:返回应用基础目录路径，外部存储不可写时返回null
	 */
	public final String getBaseDir() {
		if(Utils.isSdcardWritable()) {
			String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			baseDir += APP_PAGE_NAME;
			return baseDir;
		}
		return null;
	}

	/**
	 * relativePath needs a leading "/": "/product" gives "<base>/product/".
	 */
	public static final String commonCreateDir(String relativePath) {
		String baseDir = createBaseDir();
		if(baseDir == null) {return null;}
		String completePath = baseDir + relativePath;
		File f = new File(completePath);
		if(!f.exists() && !f.isDirectory()) {f.mkdirs();}
		return f.getAbsolutePath() + "/";
	}

	public static final String commonCreateDir(String relativePath,boolean needSplit) {
		String baseDir = createBaseDir();
		if(baseDir == null) {return null;}
		String completePath = baseDir + relativePath;
		File f = new File(completePath);
		if(!f.exists() && !f.isDirectory()) {f.mkdirs();}
		if (needSplit){
			return f.getAbsolutePath() + "/";
		}else {
			// With needSplit false, the result has no trailing slash, which suits callers that
			// append "/name" themselves.
			return f.getAbsolutePath() ;
		}
	}

	public final String getFillSuffix(String filePath) {
		int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
		// Parsing to int drops the leading zero, so month 03 becomes 3 in every path built here.
		int currentMonth  = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));
		if (TextUtils.isEmpty(filePath))return "";
		int start1 = 0;
		int end1 = 0;
		// The lookbehind is zero-width, so each match sits just after an occurrence of "ctcrm" and
		// has start equal to end.
		Pattern p= Pattern.compile("(?<=ctcrm)");
		Matcher m=p.matcher(filePath);
		// The loop keeps the last occurrence only.
		while(m.find()){
			start1 = m.start();
			end1 = m.end();
		}
		// No match can sit at index 0, because five characters must come before it, so 0 and 0
		// means "ctcrm" was not found.
		if (start1 == 0 && end1 == 0){

			// The path must contain "/", since the substring keeps the last segment together with
			// its leading slash, as in "/img/<year>/<month>/p.jpg".
			return "/img/"+currentYear+"/"+currentMonth+filePath.substring(filePath.lastIndexOf("/"),filePath.length());
		}else {
			return "/"+getFileDir(filePath)+"/"+getFileName(filePath);
		}
	}
	public final String getFileDir(String filePath){
		int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
		int currentMonth  = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));
		if (TextUtils.isEmpty(filePath))return "";
		int start1 = 0;
		int end1 = 0;
		Pattern p= Pattern.compile("(?<=ctcrm)");
		Matcher m=p.matcher(filePath);
		while(m.find()){
			start1 = m.start();
			end1 = m.end();
		}
		if (start1 == 0 && end1 == 0){
			return "img/"+currentYear+"/"+currentMonth;
		}else {
			// start1 points to the character after "ctcrm", and +1 skips it. For
			// "x/ctcrm/goods/p.jpg", start1 is 7, the last "/" is at 13, and substring(8,14) gives
			// "goods/", so the result is "goods/<year>/<month>".
			return filePath.substring(start1+1,filePath.lastIndexOf("/")+1)+currentYear+"/"+currentMonth;
		}
	}
	public final String getFileName(String filePath){
		if (TextUtils.isEmpty(filePath))return "";
		// A path with no "/" is returned whole, because -1+1 is 0; a path ending in "/" gives "".
		return filePath.substring(filePath.lastIndexOf("/")+1,filePath.length());
	}
	
	public static final void createApkFile(String saveFileName) {
		String apkDir = createBaseDir();
		if(apkDir == null) {
			return;
		}
		// When storage is not writable the method returned above, leaving both fields as they
		// were.
		apkDir = apkDir+APK_DIR;
		updateDir = new File(apkDir);
		if(!updateDir.exists() && !updateDir.isDirectory()) {updateDir.mkdirs();}
		updateFile = new File(updateDir + "/" + saveFileName + ".apk");
		if (!updateFile.exists()) {
			try {
				// Creates an empty placeholder file. An IOException is only printed, and the
				// static fields still point at the file.
				updateFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public final String getUploadPath(String module,String fileName,String bucket){
		int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
		int currentMonth  = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));
		String model=module;
		if (TextUtils.isEmpty(module)){
			model=COMMON;
		}
		// An empty or null module falls back to COMMON; for example "crm", "a/b.png" and "bk" give
		// "/cos/bk/crm/<year>/<month>/b.png".
		return "/cos/"+bucket+"/"+model+"/"+currentYear+"/"+currentMonth+"/"+getFileName(fileName);
	}
	public final String getUploadPathNotCOS(String module,String fileName,String bucket){
		int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
		int currentMonth  = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));
		String model=module;
		if (TextUtils.isEmpty(module)){
			model=COMMON;
		}
		// Same layout as getUploadPath, but without the "/cos" prefix.
		return "/"+bucket+"/"+model+"/"+currentYear+"/"+currentMonth+"/"+getFileName(fileName);
	}
}
