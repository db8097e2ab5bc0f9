/*
 * Face capture screen that waits until one face stays inside an on-screen target area, then
 * returns a cropped, JPEG-compressed, Base64 picture of it. After a 1.5 s delay it starts the
 * camera's own face detection; each callback maps the first face into screen coordinates and
 * counts consecutive in-target frames, and at five it grabs the preview picture. If that detection
 * cannot start, a timer posts message 259 every 2 s, and the handler checks a captured frame with
 * FaceDetector instead. Both paths end in postImage, which sets result code 4098 with the image
 * under "IMAGE_DATA".
 */
package com.zennomex.face.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.face.R;
import com.zennomex.face.util.DisplayUtil;
import com.zennomex.face.util.FileUtil;
import com.zennomex.face.util.NotifyMessageManager;
import com.zennomex.face.util.Utils;
import com.zennomex.face.view.CameraInterface;
import com.zennomex.face.view.CameraSurfaceView;
import com.zennomex.face.view.FaceView;
import com.zennomex.face.view.MaskView;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class FaceCompareActivity extends BaseActivity implements Camera.FaceDetectionListener {

    private static final String TAG = "FaceCompareActivity";
    private static final int MAX_FACE_NUM = 1;      //最大的检测到的人脸数目
    private static final int CAMERA_PERMISSION_REQUEST = 1;
    CameraSurfaceView surfaceView;
    FaceView faceView;
    MaskView mask;
    TextView textv_face_info;
    ImageView iv;
    private int w_screen;

    float previewRate = -1f;

    /**
     * Consecutive detection callbacks with a face inside the target area; any miss resets it to 0.
     */
    private int times = 0;

    private MyHandler handler;
    private Timer timer;
    private NotifyMessageManager notify;

    /**
     * Maps camera face rectangles into screen pixels; it is set up once in initWH.
     */
    private Matrix mMatrix = new Matrix();
    private RectF mRect = new RectF();
    /**
     * Target area in screen pixels, computed by initWH; onFaceDetection allows 20 px of slack at
     * the sides and 40 px at the top and bottom.
     */
    private int faceLeft = 0;
    private int faceRight = 0;
    private int faceTop = 0;
    private int faceBottom = 0;
    /**
     * True only on the timer path, where detect must confirm a face itself before posting; the
     * camera path sets it false because the face is already confirmed.
     */
    private boolean needReDetect = false;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.dynatrace.android.callback.Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_face;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        surfaceView = findViewById(R.id.camera_surfaceview);
        faceView = findViewById(R.id.face_view);
        mask = findViewById(R.id.mask);
        textv_face_info = findViewById(R.id.textv_face_info);
        iv = findViewById(R.id.iv);
        init();
    }

    private void init() {
        initViewParams();
        initWH();
        notify = NotifyMessageManager.getInstance();
        handler = new MyHandler(this);
        timer = new Timer(true);
        // 延时1500ms后启动人脸检测
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startGoogleFaceDetect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);
    }

    private void initWH() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;

        // Worked example for a 1080x1920 screen: 9*1080/20 = 486 is half the target height,
        // faceLeft = 486*2/10 = 97 and faceRight = 983, faceTop = 960-486+20 = 494 and faceBottom
        // = 960+486+20 = 1466. Integer division runs left to right, so reordering these operations
        // changes the result.
        faceLeft = 9 * w_screen / 20 * 2 / 10;
        faceRight = w_screen - faceLeft;
        faceTop = h_screen / 2 - 9 * w_screen / 20 + 20;
        faceBottom = h_screen / 2 + 9 * w_screen / 20 + 20;

        int id = CameraInterface.getInstance().getCameraId();
        boolean mirror = false;

        // Camera id 1 gets a mirrored mapping and id 0 a plain one; any other id keeps mirror
        // false.
        if (id == 0) {
            mirror = false;
        } else if (id == 1) {
            mirror = true;
        }

        Utils.prepareMatrix(mMatrix, mirror, 90, w_screen, h_screen);
        mMatrix.postRotate(0);
    }

    private void initViewParams() {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(this);
        params.width = p.x;
        params.height = p.y;
        previewRate = DisplayUtil.getScreenRate(this);
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // Any callback from the camera detector cancels the timer; a cancelled Timer cannot be
        // scheduled again.
        if (timer != null) {
            timer.cancel();
        }
        if (faces.length > 0) {
            // Only the first reported face is checked; its rect is in the camera's own coordinate
            // space, and mMatrix brings it into screen pixels before the comparison.
            mRect.set(faces[0].rect);
            mMatrix.mapRect(mRect);

            Log.e(TAG, "mRect.left = " + mRect.left);
            Log.e(TAG, "faceLeft - 20 = " + (faceLeft - 20));
            Log.e(TAG, "mRect.right = " + mRect.right);
            Log.e(TAG, "faceRight + 20 = " + (faceRight + 20));
            Log.e(TAG, "mRect.top = " + mRect.top);
            Log.e(TAG, "faceTop - 40 = " + (faceTop - 40));
            Log.e(TAG, "mRect.bottom = " + mRect.bottom);
            Log.e(TAG, "faceBottom + 40 = " + (faceBottom + 40));

            // With the 1080x1920 bounds above, a mapped rect from left 80 to right 1000 passes (80
            // >= 77, 1000 <= 1003), while left 70 fails and resets the count.
            if (mRect.left < faceLeft - 20 || mRect.right > faceRight + 20
                    || mRect.top < faceTop - 40 || mRect.bottom > faceBottom + 40) {
                times = 0;
                textv_face_info.setText("请将人脸放入圆圈内");
            } else {
                textv_face_info.setText("请保持不动");
                times++;
            }
        } else {
            times = 0;
            textv_face_info.setText("未检测到人脸");
        }

        if (times >= 5) {
            Log.e(TAG, "人脸检测成功");
            try {
                needReDetect = false;
                detect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Grabs the current preview picture. On the timer path it shows the frame and runs
     * FaceDetector on it, posting only when a face is found; otherwise it stops the camera
     * detector and posts straight away.
     */
    private void detect() {
        Bitmap cameraBitmap = surfaceView.getPicture();
        if (needReDetect) {
            iv.setImageBitmap(cameraBitmap);
            FaceDetector faceDetector = new FaceDetector(cameraBitmap.getWidth(), cameraBitmap.getHeight(), MAX_FACE_NUM);
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACE_NUM];
            int faceCount = faceDetector.findFaces(cameraBitmap, faces);
            if (faceCount > 0) {
                Log.e(TAG, "检测到人脸");
                if (timer != null) {
                    timer.cancel();
                }
                textv_face_info.setText("人脸获取成功,正在智能分析中,请稍后...");
                postImage(cameraBitmap);
            } else {
                textv_face_info.setText("请将人脸放入圆圈内");
                Log.e(TAG, "未检测到人脸");
            }
        } else {
            Log.e(TAG, "检测到人脸");
            textv_face_info.setText("人脸获取成功,正在智能分析中,请稍后...");
            stopGoogleFaceDetect();
            postImage(cameraBitmap);
        }
    }

    private void postImage(Bitmap bitmap) {
        // The crop side is the target width scaled from screen to bitmap pixels, plus 20. With
        // faceLeft 97, faceRight 983, a 720-pixel-wide bitmap and a 1080 screen, 886*720/1080 =
        // 590, so 610 is passed.
        Bitmap faceBitmap = FileUtil.centerSquareScaleBitmap(bitmap, (faceRight - faceLeft) * bitmap.getWidth() / w_screen + 20);
        String image = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50; if compress returns false, image keeps its initial value and the result is
        // still sent.
        if (faceBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)) {
            byte[] bytes = android.util.Base64.encode(baos.toByteArray(), android.util.Base64.NO_WRAP);
            image = new String(bytes);
            Log.e(TAG, "image length = " + image.length());
        }
        // The result reuses the intent that started this screen, so its original extras travel
        // back along with IMAGE_DATA.
        Intent intent = getIntent();
        intent.putExtra("IMAGE_DATA", image);
// 设置结果，并进行传送
        this.setResult(4098, intent);
        finish();
    }

    /**
     * Created in init and bound to that thread's Looper, it turns message 259 from the timer
     * thread into a detect call there, so the views are touched only on that thread. The
     * WeakReference lets the activity be collected while messages are still queued.
     */
    static class MyHandler extends Handler {
        WeakReference<FaceCompareActivity> myActivity;

        public MyHandler(FaceCompareActivity activity) {
            myActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FaceCompareActivity activity = myActivity.get();
            if (msg.what == 259) {
                try {
                    activity.needReDetect = true;
                    activity.detect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void startGoogleFaceDetect() {
        CameraInterface.getInstance().getCameraParams();
        String model = Build.MODEL;
        try {
            if (faceView != null) {
                faceView.clearFaces();
                faceView.setVisibility(View.VISIBLE);
            }
            CameraInterface.getInstance().getCameraDevice().setFaceDetectionListener(this);
            CameraInterface.getInstance().getCameraDevice().startFaceDetection();
            Log.e(TAG, "人脸检测引擎成功");
        } catch (Exception e) {
            Log.e(TAG, "人脸检测引擎失败");
            e.printStackTrace();
            textv_face_info.setText("请将人脸放入圆圈内");
            // 检测引擎不可用时，每隔2秒改用截图检测
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 259;
                    handler.sendMessage(msg);
                }
            };
            if (timer != null) {
                timer.schedule(timerTask, 2000, 2000);
            }
        }
    }

    /**
     * Touches the camera only when parameters are available and the device reports that it can
     * detect at least one face.
     */
    private void stopGoogleFaceDetect() {
        Camera.Parameters parameters = CameraInterface.getInstance().getCameraParams();
        if (parameters != null && parameters.getMaxNumDetectedFaces() > 0) {
            CameraInterface.getInstance().getCameraDevice().setFaceDetectionListener(null);
            CameraInterface.getInstance().getCameraDevice().stopFaceDetection();
            faceView.clearFaces();
        }
    }

    @Override
    protected void onDestroy() {
        com.dynatrace.android.callback.Callback.onDestroy(this);
        // Pending messages and delayed runnables are dropped first, so no detect or start runs
        // against a stopped camera; the detector is then stopped before the camera itself.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopGoogleFaceDetect();
        CameraInterface.getInstance().doStopCamera();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 重写按键方法
     * 按键时取消计时器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press cancels the timer, ending the frame checks even if that key does not close
        // the screen.
        if (timer != null) {
            timer.cancel();
        }
        return super.onKeyDown(keyCode, event);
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
    protected void onPause() {
        com.dynatrace.android.callback.Callback.onPause(this);
        super.onPause();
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
    protected void onResume() {
        com.dynatrace.android.callback.Callback.onResume(this);
        super.onResume();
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
}
