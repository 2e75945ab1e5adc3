/*
 * Static helpers shared across the app. They cover null-safe string and number formatting, phone
 * and URL text, date arithmetic with Calendar and a new SimpleDateFormat per call, a global
 * one-second click throttle, and small dialogs and toasts. They also load server images through
 * Universal Image Loader, shrink and crop bitmaps, copy files, start the camera and check the
 * device. backUrl turns server paths into full addresses, and showImage relies on it.
 * lastClickTime is the only mutable static field. setLanguage changes the default locale, which
 * the date formatters here then use.
 */
package com.valtario.product.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtario.product.MyApplication;
import com.valtario.product.net.MarketAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 公用静态工具方法
 */
public class Utils {

    /** 日期格式 */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Month-only format used by getBeforeMonth.
     */
    private static final String MONTH_PATTERN = "yyyy-MM";

    /** 两次点击的最短间隔(毫秒) */
    private static final long FAST_CLICK_TIME = 1000;
    /**
     * Time of the last accepted click, shared by every caller of isFastClick on every screen; it
     * starts at 0, so the first call is accepted.
     */
    private static long lastClickTime;

    /** 压缩后图片的最长边 */
    private static final int COMPRESS_MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0-100 scale that compreeFileAndBitmap passes to Bitmap.compress.
     */
    private static final int COMPRESS_QUALITY = 80;

    /**
     * No instances; every member is static.
     */
    private Utils() {
    }

    // -----------------------------字符串-------------------------------------------

    /**
     * null 转为空串
     */
    public static String IsNullString(String str) {
        // Same result as getSafeString(String).
        return str == null ? "" : str;
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, e.g. "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    public static String getSafeString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 为空时返回默认值
     */
    public static String getSafeString(String str, String def) {
        // Goes through isEmpty, so blank text such as "  " also yields def; the one-argument form
        // replaces only null.
        return isEmpty(str) ? def : str;
    }

    public static String getSafeString(int value) {
        return String.valueOf(value);
    }

    /**
     * 无法解析的数字按 0 处理
     */
    public static double getSafeDouble(String str) {
        // Blank and unparsable input both give 0, so "abc" and " " map to 0, while " 3.5 " parses
        // as 3.5 after trimming.
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 去掉数字末尾多余的0，如 "12.500" 显示为 "12.5"，"3.0" 显示为 "3"
     */
    public static String doDouble(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            // toPlainString keeps whole numbers out of exponent form: "100.00" strips to 1E+2 but
            // prints as "100". Unparsable text is returned as given, untrimmed.
            return new BigDecimal(str.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    /**
     * 小数位数，如 "12.345" 返回 3，没有小数点返回 0
     */
    public static int hasDecimal(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        int index = str.trim().indexOf(".");
        if (index < 0) {
            return 0;
        }
        // Counts every character after the first dot: "12.345" trims to length 6 with the dot at
        // index 2, giving 6 - 2 - 1 = 3; "5." gives 0.
        return str.trim().length() - index - 1;
    }

    public static boolean hasDigit(String str) {
        // matches() must cover the whole string, so the surrounding .* let the class match at any
        // position; the same holds for the three checks below.
        return str != null && str.matches(".*[0-9].*");
    }

    public static boolean hasLowerCase(String str) {
        return str != null && str.matches(".*[a-z].*");
    }

    public static boolean hasUpperCase(String str) {
        return str != null && str.matches(".*[A-Z].*");
    }

    /**
     * 含有字母和数字以外的字符
     */
    public static boolean hasSpecialChar(String str) {
        // Spaces, punctuation and Chinese characters all count as special; an empty string gives
        // false.
        return str != null && str.matches(".*[^a-zA-Z0-9].*");
    }

    /**
     * 手机号码或固定电话(可带区号和分机号)
     */
    public static boolean checkPhoneNumber(String phone) {
        if (isEmpty(phone)) {
            return false;
        }
        String str = phone.trim();
        // The second pattern accepts a landline with four parts. The first is an optional area
        // code, 0 plus 2 or 3 digits, with an optional hyphen. Then come a 7 or 8 digit number and
        // an optional extension of a hyphen plus 1 to 6 digits, e.g. "010-12345678-123".
        return str.matches("^1[3-9]\\d{9}$")
                || str.matches("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    }

    /**
     * 把输入的文字编码为查询参数的值（UTF-8 表单编码，空格、&、#、+ 都编码）
     */
    public static String encodeQueryValue(String value) {
        try {
            // Every Java runtime must support UTF-8, so the catch only wraps the checked
            // exception. In this form encoding a space becomes "+".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 对 URL 中的中文和空格进行编码，其余字符不变
     */
    public static String urlEncode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // A space becomes %20 rather than the "+" that URLEncoder gives. ASCII characters such
            // as ?, & and % stay unchanged, so an existing query string keeps its structure; e.g.
            // "a 中" becomes "a%20%E4%B8%AD".
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 127) {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // -----------------------------数字-------------------------------------------

    /**
     * 去掉末尾多余的0，如 87.500 显示为 "87.5"，5.00 显示为 "5"
     */
    public static String getBigDecimalToString(BigDecimal value) {
        if (value == null) {
            return "";
        }
        // Zero is answered directly as "0" whatever its scale, e.g. for 0.00.
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 数量显示为整数
     */
    public static String getBigDecimalToString1(BigDecimal value) {
        if (value == null) {
            return "";
        }
        // HALF_UP rounds halves away from zero: 2.5 gives "3", -2.5 gives "-3", and 2.4 gives "2".
        return value.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 金额保留两位小数，如 12.5 显示为 "12.50"
     */
    public static String getBigDecimalToString2(BigDecimal value) {
        if (value == null) {
            return "";
        }
        // 12.345 rounds to "12.35", and 12 becomes "12.00".
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 保留两位小数的 Double，null 为 0
     */
    public static Double getBigDecimalToDouble2(BigDecimal value) {
        if (value == null) {
            return 0d;
        }
        // Rounds before converting, e.g. 3.14159 gives 3.14; the result is a boxed Double.
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // -----------------------------日期-------------------------------------------

    public static String getDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter per call, since SimpleDateFormat holds mutable state and is not
        // thread-safe to share; it uses the default locale, which setLanguage can change.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getFormatDate(Date date, String pattern) {
        // Same as getDate.
        return getDate(date, pattern);
    }

    /**
     * 文件名使用的时间戳，如 "20240305143001"
     */
    public static String formatDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_PATTERN).format(new Date());
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries into the month and year, so Dec 31 gives Jan 1 of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(DATE_PATTERN).format(calendar.getTime());
    }

    public static String getFirstdayofThisMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(DATE_PATTERN).format(calendar.getTime());
    }

    /**
     * n 天前的日期 yyyy-MM-dd，0 为今天
     */
    public static String getBeforeDay(int n) {
        Calendar calendar = Calendar.getInstance();
        // A negative n moves forward, e.g. -1 gives the same day as getTomorrowDate.
        calendar.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat(DATE_PATTERN).format(calendar.getTime());
    }

    /**
     * n 个月前的月份 yyyy-MM，0 为本月
     */
    public static String getBeforeMonth(int n) {
        Calendar calendar = Calendar.getInstance();
        // Starting from day 1, which exists in every month, keeps the month shift independent of
        // today's day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -n);
        return new SimpleDateFormat(MONTH_PATTERN).format(calendar.getTime());
    }

    /**
     * n 个月前那个月的第一天 yyyy-MM-dd
     */
    public static String getBeforeMonthFirstDay(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -n);
        return new SimpleDateFormat(DATE_PATTERN).format(calendar.getTime());
    }

    /**
     * n 个月前那个月的最后一天 yyyy-MM-dd
     */
    public static String getBeforeMonthLastDay(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -n);
        // getActualMaximum gives the length of the shifted month, e.g. n = 1 in March 2024 gives
        // 2024-02-29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat(DATE_PATTERN).format(calendar.getTime());
    }

    /**
     * date2 比 date1 晚多少个周期：格式含 "dd" 时按天计算，否则按月计算。
     * 如 subtractionDate("2024-01", "2024-03", "yyyy-MM") 返回 2。无法解析时返回 0。
     */
    public static int subtractionDate(String date1, String date2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(format.parse(date1));
            Calendar c2 = Calendar.getInstance();
            c2.setTime(format.parse(date2));
            // The test is case-sensitive, so a pattern with "DD" but no "dd" is counted in months.
            if (pattern.contains("dd")) {
                long day = 24L * 60 * 60 * 1000;
                // Divides the millisecond difference by one day and rounds it, so a 23 or 25 hour
                // daylight-saving day still counts as one; "2024-01-31" to "2024-03-01" gives 30.
                return (int) Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / (double) day);
            }
            // The day of month is ignored, and Calendar months count from 0. So "2023-11" to
            // "2024-02" gives 1 * 12 + 1 - 10 = 3, and an earlier date2 gives a negative count.
            return (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12
                    + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        } catch (Exception e) {
            // A null or unparsable date gives 0, the same as equal dates.
            return 0;
        }
    }

    /**
     * 日期 yyyy-MM-dd：date1 不早于 date2 时返回 true，无法解析时返回 false
     */
    public static boolean compareDate(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            // Equal dates are not earlier, so the same day gives true.
            return !d1.before(d2);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 防止重复点击：距上一次不足1秒时返回 true
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime, so after a click accepted at t, one at t +
        // 500 ms is rejected and one at t + 1200 ms is accepted.
        if (time - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // -----------------------------界面-------------------------------------------

    public static void makeEventToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载中对话框
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // An untitled dialog with a spinner above a loading label, padded 20 dp on each side.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dip2px(20);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setPadding(0, dip2px(10), 0, 0);
        layout.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout);
        // Touches outside do not close it; the back key still does, as cancelability is left at
        // the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static int dip2px(int dp) {
        // Uses system display metrics, so no Context is needed; the cast truncates, e.g. 20 dp at
        // density 2.625 is 52.5 and gives 52.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 屏幕宽度(像素)
     */
    public static int getWidthDpi(Context context) {
        // Width in pixels for the current orientation, read from the context's resources.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 应用使用简体中文
     */
    public static void setLanguage() {
        // Also changes the JVM default locale, which each SimpleDateFormat built in this class
        // then uses; MyApplication.myApp must already be set when this runs.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Resources resources = MyApplication.myApp.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = Locale.SIMPLIFIED_CHINESE;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 服务器相对路径补全为完整地址：
     * "/cos/..." 在文件服务器 MarketAPI.API_CHECK_FILE 上(去掉 "/cos")，其余在 MarketAPI.API_BASE_URL 上
     */
    public static String backUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.contains("://")) {
            return path;
        }
        // "/cos/img/a.png" becomes MarketAPI.API_CHECK_FILE + "/img/a.png"; "cos/img/a.png",
        // without the leading slash, goes to the base URL instead.
        if (path.startsWith("/cos/")) {
            return MarketAPI.API_CHECK_FILE + path.substring("/cos".length());
        }
        // Adds the leading slash, so "img/a.png" gives API_BASE_URL + "/img/a.png".
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return MarketAPI.API_BASE_URL + path;
    }

    /**
     * 异步加载网络图片
     *
     * @param url         图片地址，可为服务器相对路径
     * @param imageView   显示的控件
     * @param defaultRes  地址为空或加载失败时的图片
     * @param context     上下文
     * @param keepCurrent true: 加载中保留控件当前的图片(大图、轮播图)；false: 加载中显示 defaultRes
     */
    public static void showImage(String url, ImageView imageView, int defaultRes, Context context, boolean keepCurrent) {
        // Images are cached in memory and on disk. An empty path, which backUrl returns as "",
        // shows defaultRes through showImageForEmptyUri.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Without keepCurrent, the placeholder replaces the old picture while loading. Images also
        // decode as RGB_565, which uses two bytes per pixel instead of four and drops
        // transparency.
        if (!keepCurrent) {
            builder.showImageOnLoading(defaultRes)
                    .bitmapConfig(Bitmap.Config.RGB_565);
        }
        ImageLoader.getInstance().displayImage(backUrl(url), imageView, builder.build());
    }

    /**
     * 圆形图片
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Takes the centered square: a 200 x 300 bitmap gives size 200, left 0 and top 50.
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect src = new Rect(left, top, left + size, top + size);
        Rect dst = new Rect(0, 0, size, size);
        // Clears to transparent and paints an opaque circle. SRC_IN then keeps bitmap pixels only
        // where the circle was drawn, so the corners stay transparent. The input bitmap is not
        // modified.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawOval(new RectF(dst), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    // -----------------------------图片文件-------------------------------------------

    /**
     * 按所需大小采样读取图片，文件无法读取时返回 null
     */
    public static Bitmap compressBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight, without allocating
        // pixels. The second pass decodes with the computed sample size. An unreadable path leaves
        // the size unknown, the sample size stays 1, and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩图片文件并覆盖原文件：最长边缩到 1280 左右，JPEG 质量 80
     */
    public static void compreeFileAndBitmap(String path) {
        // The whole bitmap is decoded before the FileOutputStream opens, because opening it
        // truncates the source file.
        Bitmap bitmap = compressBitmap(path, COMPRESS_MAX_SIDE, COMPRESS_MAX_SIDE);
        if (bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The output is always JPEG, so a PNG source is overwritten with JPEG data under the
            // same name and loses its transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycled after the stream is closed, whether the write succeeded or failed.
            bitmap.recycle();
        }
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // A non-positive request means no subsampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Finds the largest power-of-two factor that keeps both sides at or above the request,
        // comparing long side with long side so orientation does not matter. For 4000 x 3000
        // against 1280 x 1280, halving gives 2000 x 1500, which is still large enough. Quartering
        // gives 1000 x 750, which is too small. So the result is 2, and the image decodes to 2000
        // x 1500, above the requested 1280.
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        int reqLong = Math.max(reqWidth, reqHeight);
        int reqShort = Math.min(reqWidth, reqHeight);
        while (longSide / (inSampleSize * 2) >= reqLong && shortSide / (inSampleSize * 2) >= reqShort) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 复制文件
     *
     * @param fromFile 源文件
     * @param toFile   目标文件
     * @param rewrite  目标已存在时是否覆盖
     */
    public static void copyfile(File fromFile, File toFile, boolean rewrite) {
        // A missing, non-file or unreadable source makes the method return without copying; being
        // void, its only visible effect is the target file.
        if (fromFile == null || !fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        // An existing target is kept when rewrite is false; otherwise it is deleted before the
        // copy.
        if (toFile.exists()) {
            if (!rewrite) {
                return;
            }
            toFile.delete();
        }
        // Creates missing parent directories so the FileOutputStream can be opened.
        if (toFile.getParentFile() != null && !toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, which ends the loop; each 8 KB chunk is written as
            // it is read.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed copy, the partial target is deleted.
            toFile.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拍照，照片保存到 path
     */
    public static void takePicture(Activity activity, int requestCode, String path) {
        File file = new File(path);
        // Parent folders are created first so the camera app has a place to write the photo.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT points the camera at this file; the result comes back to onActivityResult
        // under requestCode, and the image is read from path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 按扩展名取文件的 MIME 类型，未知时为任意类型
     */
    public static String getMIMEType(File file) {
        String type = null;
        String name = file.getName();
        int index = name.lastIndexOf(".");
        if (index >= 0 && index < name.length() - 1) {
            // Lowercasing with Locale.US avoids locale-specific case rules such as the Turkish
            // dotless i.
            String ext = name.substring(index + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            // Fallback for jpg, jpeg and png when the platform map has no entry.
            if (type == null) {
                if ("jpg".equals(ext) || "jpeg".equals(ext)) {
                    type = "image/jpeg";
                } else if ("png".equals(ext)) {
                    type = "image/png";
                }
            }
        }
        return type == null ? "*/*" : type;
    }

    // -----------------------------设备-------------------------------------------

    public static boolean isSdcardWritable() {
        // Only the writable mounted state counts; MEDIA_MOUNTED_READ_ONLY is a different value and
        // gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储剩余空间是否够 size 字节
     */
    public static boolean isAvaiableSpace(int size) {
        if (!isSdcardWritable()) {
            return false;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The space must be strictly greater than size, and as an int, size cannot exceed about 2
        // GB.
        return statFs.getAvailableBytes() > size;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // No active network gives null and hence false; a network that is still connecting also
        // gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // -----------------------------网络-------------------------------------------

    /**
     * 以 UTF-8 读取返回内容，没有内容时为空串
     */
    public static String getStringResponse(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return "";
        }
        // UTF-8 is used only when the response's Content-Type names no charset, and this read
        // consumes the entity.
        return EntityUtils.toString(entity, "UTF-8");
    }
}
