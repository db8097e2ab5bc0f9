/*
 * Runs as a foreground service that listens for phone call state and, while a call rings, shows an
 * overlay dialog naming the caller and their positions. On ringing, it wakes the screen and looks
 * the number up in the local contacts table. If there is no row, it fetches the contact from the
 * server and caches any named result before showing it. Three fields are shared between the
 * ringing, idle and destroy paths: the wake lock, the pending lookup and the dialog. When the call
 * goes idle or the service is destroyed, each of them is released.
 */
package com.lorreno.contact.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.lorreno.contact.R;
import com.lorreno.contact.bean.ContactInfo;
import com.lorreno.contact.dbhelper.ContactsDBHelper;
import com.lorreno.contact.net.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneStateListenService extends Service {

    private static final String TAG = "PhoneStateListenService";

    private PowerManager.WakeLock mWakelock;

    private Disposable mLookupDisposable;

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // hang up
                case TelephonyManager.CALL_STATE_IDLE:
                    releaseWakeLock();
                    LogUtils.d(TAG, "电话挂断...");
                    // Disposing the pending server lookup keeps a response that arrives after
                    // hang-up from opening a dialog.
                    if (mLookupDisposable != null) mLookupDisposable.dispose();
                    dismissCallRingingDialog();
                    break;
                // ringing
                case TelephonyManager.CALL_STATE_RINGING:
                    acquireWakeLock();
                    LogUtils.d(TAG, "电话响铃...");
                    // The organization id is stored as a string and must parse as an integer.
                    // While it is empty, no lookup happens and only the wake lock is taken.
                    String organization = (String) Hippius.getConfig("sp_organization_id");
                    if (!StringUtils.isEmpty(organization)) {
                        getContactInfo(incomingNumber, Integer.parseInt(organization));
                    }
                    break;
                // On the phone
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtils.d(TAG, "正在通话...");
                    break;
            }
        }
    };
    private AlertDialog dialog;

    private TelephonyManager mTelephonyManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.contact_dial)
                .setContentTitle(Utils.getString(R.string.contact_setting_continued_title))
                .setContentText(Utils.getString(R.string.contact_setting_continued_call_listener));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("PhoneStateListenId",
                    "PhoneStateListenService",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            builder.setChannelId("PhoneStateListenId");
        }
        // Notification id 1 is passed to startForeground, which must happen soon after
        // startForegroundService on Android O and later.
        startForeground(1, builder.build());
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registering with LISTEN_CALL_STATE is what makes onCallStateChanged fire. The
        // registration lasts until onDestroy passes LISTEN_NONE.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Takes the caller's number to get the contact's info;
     * queries the server if it is not found in the database
     */
    private void getContactInfo(String mobileNumber, int organizationId) {
        // Numbers of five characters or fewer are ignored, so "12345" is skipped while "123456" is
        // looked up.
        if (!StringUtils.isEmpty(mobileNumber) && mobileNumber.length() > 5) {
            Map<String, Object> contactInfoFromDb = queryDB(mobileNumber);
            if (contactInfoFromDb != null && !contactInfoFromDb.isEmpty()) {
                showCallRingingDialog(contactInfoFromDb);
            } else {
                try {
                    // The number is URL-encoded before going into the request, so a leading "+" is
                    // sent as "%2B".
                    String encodedNumber = URLEncoder.encode(mobileNumber, "UTF-8");
                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, where the dialog is built and shown. The Disposable is kept so that
                    // hang-up or destroy can cancel it.
                    mLookupDisposable = RetrofitClient.getInstance()
                            .getService(ApiService.class)
                            .getContactInfo(encodedNumber, organizationId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onContactInfoAccept, this::onError);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onContactInfoAccept(ContactInfo contactInfo) {
        // An empty name is treated as no match, so nothing is cached or shown.
        if (StringUtils.isEmpty(contactInfo.getName())) {
            return;
        }
        // Caching the contact lets the next call from the same number be answered by queryDB
        // without a server request.
        insertDB(contactInfo);
        showCallRingingDialog(contactInfo);
    }

    private void onError(Throwable e) {
        Log.e("Setting", "////////////onError: " + e);
    }

    /**
     * The caller is either a ContactInfo from the server or the Map built by queryDB, and
     * getMessage formats both.
     */
    private void showCallRingingDialog(Object caller) {
        // A new dialog replaces the field each time, so any dialog still showing is dismissed
        // first.
        dismissCallRingingDialog();
        createDialog(caller);
        dialog.show();
    }

    private void dismissCallRingingDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing LISTEN_NONE unregisters the listener so call events stop reaching this service.
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListener = null;
        mTelephonyManager = null;
        if (mLookupDisposable != null) mLookupDisposable.dispose();
        dismissCallRingingDialog();
        releaseWakeLock();
    }

    private void acquireWakeLock() {
        // The lock is only created when none exists, so repeated ringing events never stack
        // acquisitions.
        if (mWakelock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // Combining a screen-dim lock with ACQUIRE_CAUSES_WAKEUP turns the screen on as the
            // call rings, rather than only keeping it on.
            mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getCanonicalName());
            mWakelock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
            // The field is cleared after release so that the next ringing event creates and
            // acquires a fresh lock.
            mWakelock = null;
        }
    }

    /**
     * Writes one row to the contacts table. The positions are stored as a JSON array of maps with
     * unitName and positionName, which is the shape queryDB reads back.
     */
    private void insertDB(ContactInfo info) {
        if (info == null)
            return;

        SQLiteDatabase db = new ContactsDBHelper(getApplicationContext()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", info.getName());
        values.put("mobile", info.getMobile());
        values.put("email", info.getEmail());
        values.put("employeeId", Long.valueOf(info.getEmployeeId()));
        List list = new ArrayList<>();
        Gson gson = new Gson();
        if (info.getList() != null && info.getList().size() > 0) {
            for (ContactInfo.Position position : info.getList()) {
                Map map = new HashMap<>();
                map.put("positionName", position.getPositionName());
                map.put("unitName", position.getUnitName());
                list.add(map);
            }
        }
        // With no positions, this stores "[]". One position with unit "U" and name "P" stores
        // [{"positionName":"P","unitName":"U"}] (key order may vary).
        values.put("position", gson.toJson(list));

        db.insert("contacts", null, values);
        db.close();
    }

    /**
     * Returns an empty map when no row matches the number. When several rows match, each one
     * overwrites the same keys, so the map holds the values of the last row read.
     */
    private Map<String, Object> queryDB(String mobileNumeber) {
        SQLiteDatabase db = new ContactsDBHelper(getApplicationContext()).getWritableDatabase();

        String sql = "select name,mobile,email,employeeId,position from contacts where mobile=?";
        Cursor cursor = db.rawQuery(sql, new String[]{mobileNumeber});
        if (cursor == null) {
            return null;
        }

        Map<String, Object> result = new HashMap<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String email = cursor.getString(cursor.getColumnIndex("email"));
                String employeeId = cursor.getString(cursor.getColumnIndex("employeeId"));
                Type type = new TypeToken<ArrayList<Map<String, Object>>>() {
                }.getType();
                // Gson reads the JSON text back into a list of maps with the same keys that
                // insertDB wrote.
                ArrayList<Map<String, Object>> list = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("position")), type);

                result.put("mobile", mobile);
                result.put("name", name);
                result.put("email", email);
                result.put("employeeId", employeeId);
                result.put("position", list);

            }
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * The service has no activity window, so the dialog must use a system overlay window type,
     * which needs the draw-overlay permission that CallHelper checks and requests. A null caller
     * leaves the dialog field unchanged.
     */
    private void createDialog(Object caller) {
        if (caller == null)
            return;

        String message = getMessage(caller);
        dialog = new AlertDialog.Builder(this)
                .setTitle(Utils.getString(R.string.contact_setting_call_colleague_call))
                .setMessage(message)
                .setPositiveButton(Utils.getString(R.string.contact_setting_call_close), new DialogInterface.OnClickListener() {
                    // The click handler is empty because an AlertDialog button dismisses the
                    // dialog on its own after the click.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.drawable.contact_dial)
                .create();
        //使不能被点击外部取消
        dialog.setCancelable(false);

        //设置为悬浮窗，可显示在其他应用之上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is the only overlay type apps may use from Android O.
            // Earlier versions use TYPE_SYSTEM_ALERT.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Assigning the flags outright replaces the window's default flags, and FLAG_NOT_FOCUSABLE
        // stops the dialog from taking input focus from the call screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // These flags let the dialog appear over the lock screen and turn the screen on.
        params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;

        //设置背景和透明度
        dialog.getWindow().setBackgroundDrawableResource(R.color.grayWhite);
        // A dim amount of zero leaves whatever is behind the dialog undimmed.
        dialog.getWindow().setDimAmount(0.0f);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Each value goes on its own line. A ContactInfo with name "N" and one position with unit "U"
     * and name "P" gives "\nN\nU\nP", and the Map form gives "\nN\n\nU\nP" because of the newline
     * added after the name. Returns null if a null value or a wrong type is hit.
     */
    private String getMessage(Object caller) {
        try {
            String message = "";
            if (caller instanceof ContactInfo) {
                ContactInfo info = (ContactInfo) caller;
                message += "\n" + info.getName();
                List<ContactInfo.Position> list = info.getList();
                if (list != null && list.size() > 0) {
                    for (ContactInfo.Position position : list) {
                        message += "\n" + position.getUnitName() + "\n" + position.getPositionName();
                    }
                }
            } else if (caller instanceof Map) {
                Map map = (Map) caller;
                message += "\n" + map.get("name") + "\n";
                List<Map> list = (List<Map>) map.get("position");
                if (list != null && list.size() > 0) {
                    for (Map one : list) {
                        message += "\n" + one.get("unitName") + "\n" + one.get("positionName");
                    }
                }
            }
            return message;
        } catch (NullPointerException | ClassCastException e) {
            e.printStackTrace();
        }

        return null;
    }
}
