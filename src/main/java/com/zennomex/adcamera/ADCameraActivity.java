/*
 * Runs a camera screen that shows a live preview, takes JPEG pictures, rotates them for the sensor
 * and the way the device is held, and can stamp the time and location on them. Each picture is
 * saved under a per-user folder with a running number, can be compressed with Luban, and its path
 * is collected for the caller. onBindView reads the launch extras and sets up the surface
 * callbacks and a background HandlerThread, and onResume and surfaceCreated open the camera and
 * start the preview. A shutter press reaches mJpeg, which decodes, rotates, stamps and saves the
 * picture on a worker pool. BitmapHandler then records the path and updates the thumbnail on the
 * main thread, and the back dialog, the done button or an OK result from the pager ends the
 * screen.
 */
package com.zennomex.adcamera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.BadgeView;
import com.zennomex.baselibrary.widget.TipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import top.zibin.luban.Luban;

public class ADCameraActivity extends BaseImageActivity implements SurfaceHolder.Callback {
    /**
     * Values for mode: a single-finger press sets FOCUS, a second finger more than 10 px away sets
     * ZOOM, and lifting any finger sets FOCUS again.
     */
    static final int FOCUS = 1;            // 聚焦
    static final int ZOOM = 2;            // 缩放
    private static final String TAG = "ADCameraActivity";
    /**
     * Shared by pointFocus and showPoint: pointFocus loads it from the camera, showPoint edits it,
     * and pointFocus writes it back, so showPoint is only valid inside pointFocus.
     */
    Camera.Parameters parameters;
    @BindView(R2.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R2.id.rlt_image)
    RelativeLayout rltImage;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.btn_done)
    TextView btnDone;
    @BindView(R2.id.tvLocation)
    TextView tvLocation;
    @BindView(R2.id.tvTime)
    TextView tvTime;
    @BindView(R2.id.ivWatermark)
    ImageView ivWatermark;
    @BindView(R2.id.open_light)
    ImageView openLight;
    @BindView(R2.id.focusIndex)
    View focusIndex;
    /**
     * readIntent fills these settings and the compression ones below from the launch extras before
     * init runs; string extras that are missing stay null.
     */
    private String preFileName;
    private String saveDir;
    private int minWidth;
    private int maxCount;
    private boolean isSaveToAlbum;
    private String location;
    /**
     * Created in init, so results from the worker pool reach the thread that ran init through it.
     */
    private BitmapHandler bitmapHandler;
    private SurfaceHolder holder;
    private Camera mCamera;
    /**
     * Also picks the sensor rotation in mJpeg: 0 turns the picture +90 degrees, 1 turns it -90,
     * and any other id leaves it unrotated.
     */
    private int cameraPosition = 0;//摄像头id
    private BadgeView badgeView;
    /**
     * Zoom index built up by addZoomIn, which clamps it to 0..getMaxZoom() before applying it.
     */
    int curZoomValue = 0;
    private Timer timer;
    /**
     * Handler on the thread that builds the activity; used only to hide the focus marker after a
     * delay.
     */
    private Handler handler = new Handler();
    /**
     * Allows one capture at a time: cleared when takePicture is called and set again at the end of
     * the worker task in mJpeg.
     */
    boolean safeToTakePicture = true;
    private MyOrientationListener mOrientationListener;
    /**
     * Device rotation snapped to 0, 90, 180 or 270 by MyOrientationListener and read by
     * addTimeWatermark on the worker pool.
     */
    private int angle = 0;
    /**
     * Position of the last single-finger press in view pixels; the click listener uses it for
     * tap-to-focus.
     */
    private float pointX;
    private float pointY;
    private int mode;// 1是聚焦 2是缩放
    /**
     * Base distance for pinch zoom, set when the second finger goes down and moved forward after
     * each applied zoom step.
     */
    private float dist;// 两触点距离

    private boolean enableCompress = true;//是否开启压缩
    private int originQuality = 100;//不启动压缩情况下图片质量，范围0-100
    private int ignoredCompressSize = 400;//压缩大小の阈值（大于此值则压缩），值为：kb
    private boolean enableWatermark = true;
    /**
     * Used by the timer's UI update and by addTimeWatermark on a worker thread, and
     * SimpleDateFormat keeps internal state, so both lock on it. The hh and a fields give a
     * 12-hour clock with an AM/PM marker.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
    /**
     * Worker pool that decodes and saves pictures; onDestroy shuts it down.
     */
    private ExecutorService sThreadService = Executors.newCachedThreadPool();
    /**
     * Absolute paths of the pictures saved in this session, oldest first; only BitmapHandler adds
     * to it. Its size drives the badge, the done button and the maxCount limit.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Handler on its own HandlerThread; its only shown message (what 1) installs the preview's
     * touch and click listeners, and onDestroy quits its looper.
     */
    private Handler mHandler = null;

    @OnClick(R2.id.iv_action_bar_back)
    public void onBack() {
        onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        // With saved pictures, asks whether to keep them: cancel deletes every file and returns
        // RESULT_CANCELED, OK hands the list to onResult.
        if (mPaths != null && mPaths.size() > 0) {
            new TipDialog.Builder()
                    .setContent("你已经拍摄了" + mPaths.size() + "个图片，是否保存并退出？")
                    .setCancelText("直接退出")
                    .setTitle("温馨提示")
                    .setOkText("保存并退出")
                    .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            for (String mPath : mPaths) {
                                deleteFileNow(mPath);
                            }
                            // Drops a still-queued listener-setup message before the screen
                            // closes.
                            mHandler.removeMessages(1);
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mHandler.removeMessages(1);
                            onResult(mPaths, saveDir);
                        }
                    }).build(this).show();
        } else {
            // Reached only with an empty list, so the loop deletes nothing and the screen closes
            // as canceled.
            for (String mPath : mPaths) {
                deleteFileNow(mPath);
            }
            mHandler.removeMessages(1);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Skips paths that no longer exist; the result of delete is not checked.
     */
    private void deleteFileNow(String filePath) {
        File file1 = new File(filePath);
        if(file1.exists()) {
            file1.delete();
        }
    }
    //add the time and location((optional) in the left bottom corner.
    private Bitmap addTimeWatermark(Bitmap src, Matrix matrix){
        Bitmap rotatedBitmap = adjustPhotoRotation(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true), angle);
        if (enableWatermark) {
            Canvas canvas = new Canvas(rotatedBitmap);
            Paint paint = new Paint();
            String text;
            synchronized (format) {
                text = format.format(new Date());
            }
            paint.setColor(Color.WHITE);
            paint.setTextSize(100);
            if (!StringUtils.isEmpty(location)) {
                canvas.drawText(text, 100, rotatedBitmap.getHeight() - 300, paint);
                canvas.drawText(location, 100, rotatedBitmap.getHeight() - 200, paint);
            } else {
                canvas.drawText(text, 100, rotatedBitmap.getHeight() - 200, paint);
            }
            canvas.save();
            canvas.restore();
        }
        // The input is recycled here, so callers must drop src and use the returned bitmap, as
        // mJpeg does by reassigning its variable.
        src.recycle();
        return rotatedBitmap;
    }

    @Override
    protected void onDestroy() {
        com.dynatrace.android.callback.Callback.onDestroy(this);
        super.onDestroy();
        dismissLoading();
        // Removes queued save results so BitmapHandler does not update a closed screen, interrupts
        // running saves, and ends the listener-setup thread.
        bitmapHandler.removeMessages(100);
        sThreadService.shutdownNow();
        mHandler.getLooper().quit();
    }

    /**
     * 开启Timer来刷新时间
     */
    private void startTimer() {
        // Cancelling first means repeated calls from onResume and toggleWatermark never leave two
        // timers running.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the label update is posted to the
                // UI thread; it fires at once and then every 1000 ms.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvTime != null) {
                            synchronized (format) {
                                tvTime.setText(format.format(new Date()));
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //缩略图上显示已拍摄的图片张数
    private void updateCount() {
        // The badge is created once and reattached to the thumbnail on each call, showing the
        // number of saved pictures.
        if (badgeView == null) {
            badgeView = new BadgeView(this);
        }
        badgeView.setTargetView(rltImage);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setBadgeCount(mPaths.size());
    }

    //Locate the camera angle in place after taking the picture.
    Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree) {
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
                (float) bm.getHeight() / 2);
        try {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), m, true);
        } catch (OutOfMemoryError ex) {
            return null;
        }
    }

    /**
     * Picks the folder, names the file from a timestamp and a per-user counter kept in SPConfig,
     * writes the JPEG at originQuality, then may replace it with Luban's compressed copy. Returns
     * null if the JPEG write fails; a failed compression still returns the uncompressed file.
     */
    public File saveImageToGallery(Bitmap bmp) {
        // 根文件夹，优先获取传进来的文件夹，若没有则指定Hippius文件夹
        File appDir;
        if (!StringUtils.isEmpty(saveDir)) {
            // With isSaveToAlbum the given saveDir sits under the external root, otherwise under
            // the app's own root folder.
            appDir = new File(isSaveToAlbum ? new File(FileUtil.getExternalRootDir()) : new File(FileUtil.getRootDir(this)), saveDir);
        } else {
            appDir = new File(FileUtil.getRootDir(this), "Hippius");
        }
        // 加入当前用户作为二级目录
        appDir = new File(appDir, FileUtil.getCurrentUser());
        // If mkdirs fails, opening the FileOutputStream below throws, and the method returns null.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // 根据sp的记录，决定文件夹中文件的序号
        String spCaptureCountKey = "sp_capture_count_" + FileUtil.getCurrentUser();
        // The key contains the current user, so each user has their own counter.
        int count = SPConfig.getInt(spCaptureCountKey, 0);
        // 拼接当前文件名
        String timeStr = FileUtil.finalFileFormat.format(new Date());
        // Slots are folder, timestamp and the counter padded to five digits: count 42 gives
        // <folder>/<timestamp>-00042.jpg.
        String fileName = "%s" + File.separator + "%s-%05d.jpg";
        // Percent signs in the prefix are doubled so String.format prints them as text rather than
        // reading them as format specifiers.
        if (!StringUtils.isEmpty(preFileName)) {
            // The prefix leads the name, e.g. "IMG_<timeStr>-00042.jpg".
            fileName = "%s" + File.separator + preFileName.replace("%", "%%") + "%s-%05d.jpg";
        }
        fileName = String.format(fileName, appDir.getAbsolutePath(), timeStr, count);
        // 将下一个序号存入SP中
        SPConfig.putInt(spCaptureCountKey, ++count > 99999 ? 0 : count);
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        Log.d(TAG, "saveImageToGallery: " + file);
        // try-with-resources closes the stream again after the explicit close, which
        // FileOutputStream allows.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, originQuality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 先保存未压缩的原图，再压缩并用压缩结果替换原图
        try {
            // Luban writes into the same folder; ignoreBy passes ignoredCompressSize, the KB
            // threshold from the extras.
            if(enableCompress) {
                List<File> compressFileList = Luban.with(this)
                        .load(file)
                        .putGear(1)
                        .setTargetDir(appDir.getAbsolutePath())
                        .ignoreBy(ignoredCompressSize)
                        .get();
                File compressFile = compressFileList.get(0);
                // When Luban returns the original path no rename is needed; otherwise the original
                // is deleted and the compressed file takes its name, so callers get the same path
                // in both cases.
                if (!compressFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                    if (file.exists()) {
                        file.delete();
                    }
                    compressFile.renameTo(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
        return file;
    }

    /**
     * Base-activity hooks: status bar view id, layout and light status bar text; no presenter or
     * view contract is supplied, so the activity drives everything itself.
     */
    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.adcamera_activity;
    }

    @Override
    protected boolean getStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Extras must be read before init, which uses isSaveToAlbum and location. The orientation
        // listener is only created here; onResume enables it.
        readIntent(getIntent());
        CameraUtil.init(this);
        init();
        mOrientationListener = new MyOrientationListener(this, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @OnClick(R2.id.btn_take_photo)
    void onTakePhotoClick(View view) {
        // With the default maxCount of 10, the eleventh press only shows a toast; mPaths grows
        // only after a save finishes, and safeToTakePicture blocks a second shot in the meantime.
        if (mPaths.size() >= maxCount) {
            Toast.makeText(this, "一次性上传不能超出" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if(safeToTakePicture) {
            safeToTakePicture = false;
            // Only the JPEG callback is passed; the shutter and raw callbacks are null.
            mCamera.takePicture(null, null, mJpeg);
        }
    }

    @OnClick(R2.id.iv_image)
    void onImageClick() {
        if (mPaths != null && mPaths.size() > 0) {
            // Passes a reversed copy, so mPaths keeps its own order.
            ArrayList<String> reversedPaths = new ArrayList<>(mPaths);
            Collections.reverse(reversedPaths);
            // Request code 101 is the one onActivityResult checks to close this screen.
            ImagePagerActivity.startActivityForResult(this, reversedPaths, saveDir, 101);
        }
    }

    @OnClick(R2.id.ll_open_light)
    void openLight(View view) {
        if (mCamera != null && mCamera.getParameters() != null && mCamera.getParameters().getSupportedFlashModes() != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            String curFlashMode = mCamera.getParameters().getFlashMode();
            List<String> supportFlashModeList = mCamera.getParameters().getSupportedFlashModes();
            if (Camera.Parameters.FLASH_MODE_OFF.equals(curFlashMode) && supportFlashModeList.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                mCamera.setParameters(parameters);
                openLight.setImageResource(R.drawable.ic_adc_flash_on);
            } else if (Camera.Parameters.FLASH_MODE_ON.equals(curFlashMode)) {
                if (supportFlashModeList.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    openLight.setImageResource(R.drawable.ic_adc_flash_auto);
                    mCamera.setParameters(parameters);
                } else if (supportFlashModeList.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    openLight.setImageResource(R.drawable.ic_adc_flash_off);
                    mCamera.setParameters(parameters);
                }
            } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(curFlashMode) && supportFlashModeList.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                openLight.setImageResource(R.drawable.ic_adc_flash_off);
            }
        }
    }

    @OnClick(R2.id.ll_watermark)
    public void toggleWatermark(View view) {
        // addTimeWatermark reads the flag when it runs on the worker pool, so a picture gets text
        // only if the flag is on at that moment. The on-screen clock runs only while the flag is
        // on, and the location label is shown only when a location was given.
        enableWatermark = !enableWatermark;
        ivWatermark.setImageResource(enableWatermark ? R.drawable.ic_adc_watermark_on : R.drawable.ic_adc_watermark_off);
        if (enableWatermark) {
            startTimer();
            tvTime.setVisibility(View.VISIBLE);
            tvLocation.setVisibility(StringUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
        } else {
            stopTimer();
            tvTime.setVisibility(View.GONE);
            tvLocation.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.btn_done)
    void onFinishClick() {
        // Does nothing until at least one picture is saved; BitmapHandler makes the button visible
        // after the first save.
        if (mPaths != null && mPaths.size() > 0) {
            mHandler.removeMessages(1);
            onResult(mPaths, saveDir);
        }
    }

    @Override
    protected void onResume() {
        com.dynatrace.android.callback.Callback.onResume(this);
        super.onResume();
        // onPause already releases the camera, so this usually finds it null; any camera still
        // held is released and a fresh one opened. If opening fails, or there is no holder, the
        // screen shows a toast and finishes.
        if (mCamera != null) {
            releaseCamera();
        }
        if (mCamera == null) {
            mCamera = getCamera(cameraPosition);
            if (mCamera != null) {
                if (holder != null) {
                    startPreview(mCamera, holder);
                } else {
                    Toast("获取相机失败，请重试！");
                    finish();
                }
            } else {
                Toast("获取相机失败，请重试！");
                finish();
            }
        }
        // Orientation tracking and the clock restart here because onPause stops them.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
        if (enableWatermark) {
            startTimer();
        }
    }

    /**
     * Numbers and flags fall back to the same values as the field initializers: minWidth 3000,
     * maxCount 10, compression on, 400 KB threshold and quality 100; isSaveToAlbum defaults to
     * false.
     */
    private void readIntent(Intent intent) {
        preFileName = intent.getStringExtra("fileNamePre");
        saveDir = intent.getStringExtra("saveDir");
        location = intent.getStringExtra("location");
        minWidth = intent.getIntExtra("minWidth", 3000);
        maxCount = intent.getIntExtra("maxCount", 10);
        isSaveToAlbum = intent.getBooleanExtra("isSaveToAlbum", false);
        enableCompress = intent.getBooleanExtra("enableCompress", true);
        ignoredCompressSize = intent.getIntExtra("ignoredCompressSize", 400);
        originQuality = intent.getIntExtra("originQuality", 100);
    }

    private void init() {
        // Created here rather than in a field initializer so it holds a weak reference to this
        // activity.
        bitmapHandler = new BitmapHandler(this);
        holder = mSurfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
        // Stores the album flag in SPConfig, where other screens can read it.
        SPConfig.putBoolean("IsSaveToAlbum", isSaveToAlbum);
        if (StringUtils.isEmpty(location)) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setText(location);
        }
        // The thread is started only once; the message sent below makes handleMessage run on it
        // and install the preview's listeners.
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("HandlerThread");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper()) {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    mSurfaceView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Masking drops the pointer index, so a second finger's press or lift
                            // matches ACTION_POINTER_DOWN or ACTION_POINTER_UP.
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_DOWN://单指按下是聚焦
                                    // Kept for the click listener, which runs after ACTION_UP of
                                    // the same tap.
                                    pointX = event.getX();
                                    pointY = event.getY();
                                    mode = FOCUS;
                                    break;
                                case MotionEvent.ACTION_POINTER_DOWN://双指按下时是缩放
                                    dist = spacing(event);
                                    // 如果连续两点距离大于10，则判定为多点模式
                                    if (spacing(event) > 10f) {
                                        mode = ZOOM;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                // Lifting any finger ends zoom; later moves do not zoom until
                                // another finger goes down.
                                case MotionEvent.ACTION_POINTER_UP:
                                    mode = FOCUS;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (mode == ZOOM) {
                                        float newDist = spacing(event);
                                        if (newDist > 10f) {
                                            // The scale is measured against the distance saved at
                                            // the second finger's press or at the last applied
                                            // step, which then becomes the new base. A
                                            // pinch from 200 px to 500 px gives 1.5, cast to 1
                                            // step; any growth under 100% casts to 0.
                                            float tScale = (newDist - dist) / dist;
                                            // Shrinking is boosted tenfold so pinching in can zoom
                                            // out: 500 px to 400 px gives -0.2, times 10 is -2,
                                            // two steps out.
                                            if (tScale < 0) {
                                                tScale = tScale * 10;
                                            }
                                            int step = (int) tScale;
                                            if (step != 0) {
                                                addZoomIn(step);
                                                dist = newDist;
                                            }
                                        }
                                    }
                                    break;
                            }
                            // Returning false leaves the event to the view, so its click handling
                            // still fires and runs tap-to-focus after a tap.
                            return false;
                        }
                    });

                    // 定点对焦的代码
                    mSurfaceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.dynatrace.android.callback.Callback.onClick_ENTER(v);
                            try {
                                try {
                                    // A focus failure is only logged; the marker is shown anyway.
                                    pointFocus((int) pointX, (int) pointY);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(focusIndex.getLayoutParams());
                                // Puts the marker's top-left corner 60 px up and to the left of
                                // the touch point.
                                layoutParams.setMargins((int) pointX - 60, (int) pointY - 60, 0, 0);

                                focusIndex.setLayoutParams(layoutParams);
                                focusIndex.setVisibility(View.VISIBLE);

                                // Shrinks from three times to normal size about its center over
                                // 800 ms; the marker is hidden after 700 ms, before the animation
                                // ends.
                                ScaleAnimation sa = new ScaleAnimation(3f, 1f, 3f, 1f,
                                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                                sa.setDuration(800);
                                focusIndex.startAnimation(sa);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        focusIndex.setVisibility(View.INVISIBLE);
                                    }
                                }, 700);
                            } finally {
                                com.dynatrace.android.callback.Callback.onClick_EXIT();
                            }
                        }
                    });
                }
            };
        }
        // Zero delay: the listeners are installed as soon as the background looper handles the
        // message.
        mHandler.sendEmptyMessageDelayed(1, 0);
    }

    /**
     * Applies the size and focus parameters, attaches the surface, sets the display orientation
     * and starts the preview; an IOException from setPreviewDisplay is logged, and the preview is
     * not started.
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            setupCamera(camera);
            camera.setPreviewDisplay(holder);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, cameraPosition, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置相机参数
     */
    private void setupCamera(Camera camera) {
        // Chooses auto focus when it is offered, a preview size from CameraUtil and a picture size
        // picked by CameraUtil for minWidth, then writes them all in one setParameters call.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        //设置聚焦
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        Camera.Size previewSize = CameraUtil.findBestPreviewResolution(camera);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        List<Camera.Size> pSize = parameters.getSupportedPictureSizes();
        Camera.Size pictureSize = CameraUtil.getInstance().getPropPictureSize(pSize, minWidth);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        camera.setParameters(parameters);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A failed open leaves mCamera null, which startPreview and autoFocus both handle; an
        // existing camera has its preview stopped and restarted on the new surface.
        if (mCamera == null) {
            mCamera = getCamera(cameraPosition);
            if (surfaceHolder != null) {
                startPreview(mCamera, surfaceHolder);
            }
        } else {
            mCamera.stopPreview();
            startPreview(mCamera, surfaceHolder);
        }
        autoFocus();
    }

    /**
     * 自动聚焦
     */
    private void autoFocus() {
        // A new thread waits 100 ms, then asks for one focus pass; it returns if the camera was
        // released during the wait. On success setupCamera applies the parameters again.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mCamera == null) {
                    return;
                }
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            setupCamera(camera);//实现相机的参数初始化
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 获取摄像头
     */
    private Camera getCamera(int id) {
        // Camera.open throws when the camera is in use or cannot be reached; the error is
        // swallowed and null returned, which callers check.
        Camera camera = null;
        try {
            camera = Camera.open(id);
        } catch (Exception e) {

        }
        return camera;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Applies the parameters again and starts the preview on every size or format change of
        // the surface.
        startPreview(mCamera, surfaceHolder);
        Log.e(TAG, "surfaceCreated......");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e(TAG, "surfaceDestroyed......");
        // Frees the camera with the surface; onResume or the next surfaceCreated opens it again.
        releaseCamera();
    }

    private Camera.PictureCallback mJpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The loading indicator stays up until BitmapHandler or a failure path on the UI
            // thread dismisses it.
            showLoading();
            sThreadService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);//data是字节数据，将其解析成位图
                        Matrix matrix = new Matrix();
                        // Sensor rotation by camera id: the back camera (0) turns +90 degrees, the
                        // front camera (1) turns -90.
                        switch (cameraPosition) {
                            case 0:
                                matrix.preRotate(90);
                                break;
                            case 1:
                                matrix.preRotate(-90);
                                break;
                        }
                        bitmap = addTimeWatermark(bitmap, matrix);
                        File file = saveImageToGallery(bitmap);
                        if (file != null && file.exists()) {
                            Message msg = Message.obtain();
                            msg.what = 100;
                            // The bitmap goes along in msg.obj so the thumbnail can show it
                            // without reading the file back.
                            msg.obj = bitmap;
                            Bundle bundle = new Bundle();
                            bundle.putString("path", file.getAbsolutePath());
                            msg.setData(bundle);
                            bitmapHandler.sendMessage(msg);
                            //重新浏览
                            mCamera.stopPreview();
                            Thread.sleep(100);
                            mCamera.startPreview();
                        } else {
                            // A failed save frees the bitmap, restarts the preview and reports the
                            // error on the UI thread.
                            bitmap.recycle();
                            mCamera.stopPreview();
                            mCamera.startPreview();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    Toast("图片保存失败");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                Toast("图片保存失败");
                            }
                        });
                    }
                    // Reached after success, failure or exception, so the shutter works again in
                    // every case.
                    safeToTakePicture = true;
                }
            });
        }
    };

    /**
     * Snaps the 0..359 device orientation to the nearest quarter turn. The exact boundaries 45,
     * 135, 225 and 315, and the unknown value -1, leave angle unchanged: 100 sets 90, while 45
     * keeps the previous value.
     */
    class MyOrientationListener extends OrientationEventListener {

        public MyOrientationListener(Context context) {
            super(context);
        }

        public MyOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (((orientation >= 0) && (orientation < 45)) || (orientation > 315)) {
                angle = 0;
            } else if ((orientation > 45) && (orientation < 135)) {
                angle = 90;
            } else if ((orientation > 135) && (orientation < 225)) {
                angle = 180;
            } else if ((orientation > 225) && (orientation < 315)) {
                angle = 270;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onPause() {
        com.dynatrace.android.callback.Callback.onPause(this);
        super.onPause();
        // Stops orientation tracking and the clock and frees the camera; onResume reverses each
        // step.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        stopTimer();
        releaseCamera();
    }

    /**
     * Straight-line distance between the first two pointers: an offset of 300 by 400 px gives 500.
     * Callers reach it only while at least two fingers are down.
     */
    private float spacing(MotionEvent event) {
        float x;
        float y;
        if (event == null) {
            return 0;
        }
        x = event.getX(0) - event.getX(1);
        y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Cancels any running focus, loads fresh parameters into the shared field, has showPoint set
     * the areas, then applies them. Metering and focus areas exist from API 14, hence the version
     * check.
     */
    private void pointFocus(int x, int y) {
        mCamera.cancelAutoFocus();
        parameters = mCamera.getParameters();
        if (Build.VERSION.SDK_INT >= 14) {
            showPoint(x, y);
        }
        mCamera.setParameters(parameters);
    }

    /**
     * Maps the tap from view pixels to the camera's -1000..1000 area space with the axes swapped:
     * view x runs inverted along the area's y axis, view y along its x axis. With a screenWidth of
     * 1080 and screenHeight of 1920, a tap at (540, 960) gives rectX 0 and rectY 0, a box from
     * -100 to 100. Near an edge that side is pinned: y 1900 gives rectX 979, left 879 and right
     * 1000.
     */
    private void showPoint(int x, int y) {

        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<>();

            int rectY = -x * 2000 / CameraUtil.screenWidth + 1000;
            int rectX = y * 2000 / CameraUtil.screenHeight - 1000;

            int left = rectX < -900 ? -1000 : rectX - 100;
            int top = rectY < -900 ? -1000 : rectY - 100;
            int right = rectX > 900 ? 1000 : rectX + 100;
            int bottom = rectY > 900 ? 1000 : rectY + 100;
            Rect area1 = new Rect(left, top, right, bottom);
            // Weight 800 within the camera's 1..1000 weight range; the area is used for metering
            // and, where supported, for focus.
            areas.add(new Camera.Area(area1, 800));
            parameters.setMeteringAreas(areas);
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
        }
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    /**
     * Adds delta to the running index and clamps it: 3 plus 2 on a camera with a maximum of 4
     * applies 4. Cameras without zoom are left as they are, and any error is only logged.
     */
    private void addZoomIn(int delta) {
        try {
            Camera.Parameters params = mCamera.getParameters();
            Log.d("Camera", "Is support Zoom " + params.isZoomSupported());
            if (!params.isZoomSupported()) {
                return;
            }
            curZoomValue += delta;
            if (curZoomValue < 0) {
                curZoomValue = 0;
            } else if (curZoomValue > params.getMaxZoom()) {
                curZoomValue = params.getMaxZoom();
            }
            params.setZoom(curZoomValue);
            mCamera.setParameters(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 释放摄像头资源
     */
    private void releaseCamera() {
        if (mCamera != null) {
            handler.removeMessages(1);
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * These lifecycle overrides only report the event to the monitoring callback and then call
     * super.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.dynatrace.android.callback.Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        com.dynatrace.android.callback.Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        com.dynatrace.android.callback.Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        com.dynatrace.android.callback.Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        com.dynatrace.android.callback.Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        com.dynatrace.android.callback.Callback.onStop(this);
        super.onStop();
    }

    /**
     * Static, with a weak reference, so queued results do not keep a closed activity alive. It is
     * bound to the looper of the thread that runs init. For each message it hides the loading
     * indicator, records the path, shows the bitmap as the thumbnail, reveals the done button and
     * updates the badge.
     */
    private static class BitmapHandler extends Handler {

        private WeakReference<ADCameraActivity> activityWeakReference;

        BitmapHandler(ADCameraActivity activity) {
            activityWeakReference = new WeakReference<ADCameraActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ADCameraActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            activity.dismissLoading();
            String filePath = msg.getData().getString("path");
            // Paths are added only here, in the order the saves finish, which gives mPaths its
            // oldest-first order.
            activity.mPaths.add(filePath);
            activity.ivImage.setImageBitmap((Bitmap) msg.obj);
            activity.btnDone.setVisibility((activity.mPaths != null && activity.mPaths.size() > 0) ? View.VISIBLE : View.INVISIBLE);
            activity.updateCount();
        }
    }
}
