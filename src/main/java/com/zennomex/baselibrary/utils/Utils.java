/*
 * Static helpers shared across the library. Some take a Context; others use the application
 * context from Hippius through context(). They cover resources and theme attributes, server error
 * decoding, id encoding, ARouter navigation, version comparison, file and media store paths,
 * network and configuration checks, text highlighting, and readable sizes and times.
 * getError(Throwable) hands HTTP bodies to getError(ResponseBody), and getPath hands its lookups
 * to getDataColumn.
 */
package com.zennomex.baselibrary.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.RxBus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

public class Utils {

    /**
     * ARouter path of the home screen, shared by openHomePage and restartHomeActivity.
     */
    private static final String HOME_ROUTE = "/home/homeactivity";

    private static Context context() {
        return Hippius.getApplicationContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    /**
     * A string looked up by its resource name; null when there is none.
     */
    public static String getString(String resName, Context context) {
        // getIdentifier searches by name at run time and returns 0 when the package has no string
        // of that name.
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static int getDimen(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    public static int dp2px(int dp) {
        // applyDimension multiplies by the display density, and the cast drops the fraction: 10 dp
        // at density 2.75 gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context().getResources().getDisplayMetrics());
    }

    public static int getDrawableResId(String resName, Context context) {
        // 0 when the package has no drawable of that name.
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    /**
     * A drawable looked up by its resource name; null when there is none.
     */
    public static Drawable getDrawable(String resName, Context context) {
        int id = getDrawableResId(resName, context);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    public static RequestBody getRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * {code, message}: the HTTP status and the server's message for an answered request, -1 and
     * the connection message when the server could not be reached, -2 otherwise.
     */
    public static String[] getError(Throwable e) {
        // For an HTTP error, code and message first come from the error body, and then the code is
        // replaced by the HTTP status. A 401 whose body is {"code":"x","message":"expired"} gives
        // {"401", "expired"}.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // A missing response passes a null body, which keeps the generic message.
            String[] error = getError(httpException.response() == null ? null : httpException.response().errorBody());
            error[0] = String.valueOf(httpException.code());
            return error;
        }
        // OkHttp reports timeouts and failed connections as IOException.
        if (e instanceof IOException) {
            return new String[]{"-1", getString(R.string.base_connect_error)};
        }
        return new String[]{"-2", getString(R.string.base_error_service)};
    }

    /**
     * Defaults are code "-2" and the generic service message. Each one is replaced only by a field
     * that is present and not JSON null.
     */
    public static String[] getError(ResponseBody body) {
        String message = getString(R.string.base_error_service);
        String code = "-2";
        try {
            if (body != null) {
                // body.string() reads the whole body and closes it, so it can be read only once.
                JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                if (json.has("message") && !json.get("message").isJsonNull()) {
                    message = json.get("message").getAsString();
                }
                if (json.has("code") && !json.get("code").isJsonNull()) {
                    code = json.get("code").getAsString();
                }
            }
        } catch (Exception ignored) {
            // not a JSON body: the generic message stays
        }
        return new String[]{code, message};
    }

    /**
     * Encodes an id for the service named by key, when the server asked for encoded ids
     * ("encrypt_primary_key"); otherwise the id goes as it is. An encoded id starts with "=".
     */
    public static String en(String value, String key) {
        // Anything but Boolean.TRUE for the config value, including null, leaves ids unchanged.
        if (value == null || !Boolean.TRUE.equals(Hippius.getConfig("encrypt_primary_key"))) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, idKey(key));
            // URL-safe Base64 with no padding or line breaks keeps the result usable in paths and
            // query strings. The leading "=" is the mark that de looks for.
            return "=" + Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            // If the cipher fails, the error is logged and the plain id is returned.
            LogUtils.e("Utils", "en: " + e);
            return value;
        }
    }

    public static String de(String value, String key) {
        // Values without the "=" mark pass through unchanged, so ids that were never encoded can
        // safely go through de.
        if (value == null || !value.startsWith("=")
                || !Boolean.TRUE.equals(Hippius.getConfig("encrypt_primary_key"))) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, idKey(key));
            // substring(1) drops the mark before decoding. A value that fails to decode or decrypt
            // is logged and returned as given.
            return new String(cipher.doFinal(Base64.decode(value.substring(1), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("Utils", "de: " + e);
            return value;
        }
    }

    private static SecretKeySpec idKey(String key) throws Exception {
        // The AES-128 key is the 16-byte MD5 digest of key in UTF-8, so the same key string always
        // gives the same AES key.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(md5, 16), "AES");
    }

    public static String getLanguage() {
        // A language chosen in the app and stored under "sp_lang" wins over the system locale.
        String lang = SPConfig.getString("sp_lang", null);
        if (!StringUtils.isEmpty(lang)) {
            return lang;
        }
        Locale locale = context().getResources().getConfiguration().locale;
        // Any system language other than Chinese gives English.
        return Constants.Language.ZH.equals(locale.getLanguage()) ? Constants.Language.ZH_CN : Constants.Language.EN;
    }

    /**
     * The login page, as the only task of the app.
     */
    public static void login(Activity activity) {
        // NEW_TASK with CLEAR_TASK ends every activity of the task before the login page opens, so
        // Back cannot return to a signed-in screen. The NEW_TASK flag also allows the application
        // context when activity is null.
        ARouter.getInstance().build(Constants.LOGIN_ROUTE)
                .withInt(Constants.LoginPage.TYPE, Constants.LoginPage.TYPE_DEFAULT)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity == null ? context() : activity);
    }

    public static void logout() {
        // The token is cleared first, so LogoutEvent listeners and the login page see the
        // signed-out state.
        Hippius.clearAccessToken();
        RxBus.get().post(new LogoutEvent());
        login(null);
    }

    public static void openHomePage(Activity activity) {
        ARouter.getInstance().build(HOME_ROUTE).navigation(activity);
    }

    /**
     * Home starts anew with what changed: the user's records are read again, not from the cache.
     */
    public static void restartHomeActivity() {
        HttpCache.getInstance().clear();
        // Started from the application context, which NEW_TASK permits; CLEAR_TASK ends the
        // activities that were open.
        ARouter.getInstance().build(HOME_ROUTE)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context());
    }

    /**
     * True when version a is higher than version b, compared number by number ("5.10" > "5.9").
     */
    public static boolean versionBigThan(String a, String b) {
        // An empty a is never higher; a non-empty a is always higher than an empty b.
        if (StringUtils.isEmpty(a)) return false;
        if (StringUtils.isEmpty(b)) return true;
        String[] as = a.split("\\."), bs = b.split("\\.");
        // Missing parts count as 0, so "5.1" equals "5.1.0". For "2.0.1" against "2.0", the third
        // part gives 1 against 0, so the result is true.
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? parse(as[i]) : 0;
            int y = i < bs.length ? parse(bs[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int parse(String s) {
        try {
            // Non-digits are dropped, so "1-beta" reads as 1. A part with no digits, such as "rc",
            // becomes "" and parseInt throws, giving 0; so does a part beyond int range.
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isFingerprintEnable() {
        android.hardware.fingerprint.FingerprintManager fm = (android.hardware.fingerprint.FingerprintManager)
                context().getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            // True only with fingerprint hardware and at least one enrolled finger. Without the
            // fingerprint permission these calls throw SecurityException, which is read as false.
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isDarkModeStatus(Context context) {
        // Only the night bits of uiMode are compared, so an undefined night mode counts as not
        // dark.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void deleteFile(File file) {
        // A null or missing file is ignored.
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            // Children are deleted first because File.delete removes only empty folders. listFiles
            // gives null for a folder that cannot be read, and then only the folder's own delete
            // is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) deleteFile(child);
            }
        }
        // The result of delete is not checked, so a file that cannot be removed stays there
        // without any error.
        file.delete();
    }

    /**
     * The resource id a theme attribute points to, e.g. a drawable; 0 when the theme has none.
     */
    public static int getResIdAttr(Context context, int attr, boolean resolveRefs) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, resolveRefs)) {
            return 0;
        }
        // An unresolved reference (resolveRefs false) holds the target id in data; a resolved
        // value reports its source in resourceId.
        return value.type == TypedValue.TYPE_REFERENCE ? value.data : value.resourceId;
    }

    /**
     * The colour a theme attribute gives; 0 when the theme has none.
     */
    public static int getColorAttr(Context context, int attr, boolean resolveRefs) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, resolveRefs)) {
            return 0;
        }
        // An unresolved reference is looked up as a colour resource. A literal colour is data
        // itself, so #FF0000 gives 0xFFFF0000. Otherwise resourceId, for example a colour state
        // list, is looked up, and 0 is returned when there is none.
        if (value.type == TypedValue.TYPE_REFERENCE) {
            return ContextCompat.getColor(context, value.data);
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : 0;
    }

    /**
     * Writes the picture to path as a JPEG (PNG when the name ends in .png), making its folder;
     * false when it cannot be written.
     */
    public static boolean bitmapToFile(Context context, android.graphics.Bitmap bitmap, String path) {
        if (bitmap == null || StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // getParentFile is null for a bare file name, which is then written as given.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The check ignores case, so "a.PNG" is written as PNG; any other name, such as "a.webp",
        // is written as JPEG.
        android.graphics.Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // compress returns false when the encoder fails; PNG ignores the quality of 95.
            return bitmap.compress(format, 95, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static File getExternalCacheDir() {
        File dir = context().getExternalCacheDir();
        // The external cache is null when shared storage is not available, and the internal cache
        // is used instead.
        return dir != null ? dir : context().getCacheDir();
    }

    public static boolean isAllPermissionGranted(int[] grantResults) {
        // An empty array, as sent when a permission request is interrupted, counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPad(Context context) {
        // The large and xlarge size classes count as a tablet; normal and small do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The media store address of the picture file at path, adding it to the store when it is not
     * there yet.
     */
    public static Uri getImageContentUri(Context context, String path) {
        ContentResolver resolver = context.getContentResolver();
        // First looks for an existing row whose DATA column equals path exactly, and appends its
        // id to the external images URI.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            LogUtils.e("Utils", "getImageContentUri: " + e);
        }
        // Only a file that exists is added, as a new row holding just its path.
        if (path != null && new File(path).exists()) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    return uri;
                }
            } catch (Exception e) {
                LogUtils.e("Utils", "getImageContentUri: " + e);
            }
        }
        // When neither the query nor the insert gives an address, the file URI of path is
        // returned; a null path gives null.
        return path == null ? null : Uri.fromFile(new File(path));
    }

    /**
     * The file path behind a file, document or media address; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String[] parts = documentId.split(":");
            // External storage document ids are "volume:relative path", and only the primary
            // volume is mapped. For example "primary:DCIM/a.jpg" gives the external storage root +
            // "/DCIM/a.jpg".
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return "primary".equalsIgnoreCase(parts[0]) && parts.length > 1
                        ? Environment.getExternalStorageDirectory() + "/" + parts[1] : null;
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // An id of "raw:" followed by a path holds the full file path.
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                try {
                    // Other download ids must be numeric and are looked up in public downloads; a
                    // non-numeric id gives null.
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId)), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && parts.length > 1) {
                // Media document ids are "type:id". image and video pick their own tables, and any
                // other type uses audio.
                Uri contentUri = "image".equals(parts[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content URIs are asked directly for their _data column.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // A provider that has no _data column gives index < 0 or throws; both give null, and an
        // exception is logged.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            LogUtils.e("Utils", "getPath: " + e);
        }
        return null;
    }

    /**
     * text as HTML with every case-insensitive occurrence of key in the colour hexColor.
     */
    public static String highlightedText(String text, String key, String hexColor) {
        if (text == null) {
            return "";
        }
        if (StringUtils.isEmpty(key)) {
            return android.text.TextUtils.htmlEncode(text);
        }
        StringBuilder html = new StringBuilder();
        // Matches are found in lower-cased copies, while the output cuts the original text at the
        // same positions, so matched text keeps its case. Text "Foo foo" with key "FOO" and colour
        // "#f00" gives <font color='#f00'>Foo</font> <font color='#f00'>foo</font>.
        String lower = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int from = 0;
        int at;
        while ((at = lower.indexOf(lowerKey, from)) >= 0) {
            // Each piece of text is HTML-escaped, so < or & in it cannot break the markup;
            // hexColor is inserted as given.
            html.append(android.text.TextUtils.htmlEncode(text.substring(from, at)))
                    .append("<font color='").append(hexColor).append("'>")
                    .append(android.text.TextUtils.htmlEncode(text.substring(at, at + key.length())))
                    .append("</font>");
            // The search resumes after the match, so matches never overlap: "aaa" with key "aa"
            // highlights only the first two letters.
            from = at + key.length();
        }
        // The text after the last match is appended too; with no match, the whole text comes back
        // escaped.
        return html.append(android.text.TextUtils.htmlEncode(text.substring(from))).toString();
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, android.net.ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, android.net.ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager manager =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only the active network is checked: while Wi-Fi is active, isMobileConnected is false
        // even if mobile data is on.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        // A null context, or any orientation other than portrait, gives false.
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Whether the text is a date of the form yyyy-MM-dd.
     */
    public static boolean matchDate(String text) {
        // Only the shape is checked: four digits and then one or two digits twice, so out-of-range
        // months or days still match. matches needs the whole string, so trailing text such as a
        // time fails.
        return text != null && text.matches("\\d{4}-\\d{1,2}-\\d{1,2}");
    }

    public static boolean isInteger(String text) {
        // An optional minus and then digits; a plus sign, spaces or a decimal point fail. Length
        // is not limited, so numbers beyond int range still pass.
        return text != null && text.matches("-?\\d+");
    }

    /**
     * text with every case-insensitive occurrence of key in the colour color (a colour value).
     */
    public static android.text.Spannable highlightedSpanned(String text, String key, int color) {
        android.text.SpannableString spannable = new android.text.SpannableString(text == null ? "" : text);
        // A null text gives an empty spannable, and an empty key leaves the text without spans.
        if (text == null || StringUtils.isEmpty(key)) {
            return spannable;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int at = lower.indexOf(lowerKey);
        while (at >= 0) {
            // Each match gets its own span object, because one span instance can cover only one
            // range.
            spannable.setSpan(new android.text.style.ForegroundColorSpan(color), at, at + key.length(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // As in highlightedText, the search resumes after the match, so matches do not
            // overlap.
            at = lower.indexOf(lowerKey, at + key.length());
        }
        return spannable;
    }

    /**
     * The icon of a file by the extension of its name.
     */
    public static int getFileIconByFileName(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        // The extension is the text after the last dot, lower-cased, so "Plan.DOCX" gives the doc
        // icon. No dot, or an extension not listed, gives base_file_other.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return R.drawable.base_file_image;
            case "pdf":
                return R.drawable.base_file_pdf;
            case "doc":
            case "docx":
                return R.drawable.base_file_doc;
            case "xls":
            case "xlsx":
                return R.drawable.base_file_xls;
            case "ppt":
            case "pptx":
                return R.drawable.base_file_ppt;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.base_file_zip;
            case "txt":
                return R.drawable.base_file_txt;
            default:
                return R.drawable.base_file_other;
        }
    }

    /**
     * A byte count as B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5 KB".
     */
    public static String convertFileSize(long size) {
        // Below 1024 the exact count is shown with no decimals: 500 gives "500 B".
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 at least once and stops at GB: 1536 gives 1.5 KB and 5 * 1024^3 gives
        // 5.0 GB, while 2048 * 1024^3 stays "2048.0 GB".
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * A time as a list shows it: "Just now" within a minute, the time of day for today,
     * "Yesterday" and the time, month and day this year, the full date before.
     */
    public static String getTimeRecentDescribe(long millis) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(millis);
        long ago = now.getTimeInMillis() - millis;
        // Only a time up to a minute in the past counts as just now.
        if (ago >= 0 && ago < 60 * 1000L) {
            return getString(R.string.base_just_now);
        }
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("HH:mm", Locale.getDefault());
        if (now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)) {
            // Calendar days are compared by day of year within the same year, so 23:59 yesterday
            // shows as "Yesterday" even a few minutes later.
            int days = now.get(java.util.Calendar.DAY_OF_YEAR) - then.get(java.util.Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return time.format(then.getTime());
            }
            if (days == 1) {
                return getString(R.string.base_yesterday) + " " + time.format(then.getTime());
            }
            return new java.text.SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(then.getTime());
        }
        return new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(then.getTime());
    }

    /**
     * The same for a date written in pattern; a date that does not parse is shown as it is.
     */
    public static String getTimeRecentDescribe(String date, String pattern) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }
        try {
            // The text is parsed in the device's time zone with pattern, and the result goes
            // through the millisecond version above.
            return getTimeRecentDescribe(new java.text.SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime());
        } catch (java.text.ParseException e) {
            return date;
        }
    }
}
