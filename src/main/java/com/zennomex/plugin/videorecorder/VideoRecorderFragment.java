/*
 * Runs a camera recording screen. Once the preview TextureView has a surface, it builds a
 * VideoRecorder with a watermark overlay, starts and stops preview as the surface and the
 * fragment's visibility change, and turns recording on and off from the capture checkbox. When a
 * recording's muxer stops, the file is renamed and opened in VideoPlayerFragment; each clip
 * confirmed there is added to videoList and shown as a thumbnail and a count. On exit the list
 * goes back to the host activity under "data" with RESULT_OK, or, if the user chooses to discard,
 * each clip and its thumbnail are deleted and the RESULT_CANCELED set at bind time stands.
 */
package com.zennomex.plugin.videorecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.erlei.videorecorder.camera.Camera;
import com.erlei.videorecorder.camera.Size;
import com.erlei.videorecorder.effects.CanvasOverlayEffect;
import com.erlei.videorecorder.effects.EffectsManager;
import com.erlei.videorecorder.recorder.CameraController;
import com.erlei.videorecorder.recorder.DefaultCameraPreview;
import com.erlei.videorecorder.recorder.VideoRecorder;
import com.erlei.videorecorder.recorder.VideoRecorderHandler;
import com.erlei.videorecorder.util.MediaUtil;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.TipDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoRecorderFragment extends BaseFragment {
    private static final String TAG = "VideoRecorderActivity";
    /**
     * Built by initRecorder on the first startPreview call and never reset in this class, so it is
     * null until a surface has been available.
     */
    private VideoRecorder mRecorder;
    /**
     * Taken from mRecorder in initRecorder; facing, flash and touch focus/metering/zoom all go
     * through it.
     */
    CameraController mCameraController;
    @BindView(R2.id.tv_preview)
    TextureView mTextureView;
    @BindView(R2.id.fl_preview)
    FrameLayout flPreview;

    @BindView(R2.id.iv_flash)
    ImageView ivFlash;
    @BindView(R2.id.iv_watermark)
    ImageView ivWatermark;
    @BindView(R2.id.cb_toggle_facing)
    CheckBox cbFacing;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.tv_ok)
    TextView tvOK;

    private EffectsManager mEffectsManager;
    private static final int REQUEST_PREVIEW = 2;
    /**
     * Cycled auto → torch → off → auto by onToggleFlash; starts at "auto" to match the flash mode
     * given to the camera builder in initRecorder.
     */
    private String flashMode = "auto";
    /**
     * Read by the overlay's drawCanvas each time it draws, so a toggle shows or hides the text at
     * once; onToggleWatermark will not change it while recording.
     */
    private boolean enableWatermark = true;
    private String location;
    private String facing;
    /**
     * Clips confirmed in the player, in the order they came back; its size drives the count badge
     * and the back-press dialog, and it is the payload postResult returns.
     */
    private ArrayList<MediaUtil.MediaInfo> videoList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    /**
     * 新建实例
     *
     * @param location 地址
     * @param facing   摄像头模式
     * @return VideoRecorderFragment
     */
    public static VideoRecorderFragment newInstance(String location, String facing) {
        Bundle args = new Bundle();
        args.putString("location", location);
        args.putString("facing", facing);
        VideoRecorderFragment fragment = new VideoRecorderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_video_recorder;
    }

    @OnCheckedChanged(R2.id.cb_toggle_facing)
    public void onToggleFacingChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            mCameraController.setFacing(1);
        } else {
            mCameraController.setFacing(0);
        }
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Set first so that any exit that skips postResult, such as back with no clips or the
        // discard choice, reports cancellation to the caller.
        getActivity().setResult(Activity.RESULT_CANCELED);
        location = getArguments().getString("location");
        facing = getArguments().getString("facing");

        // Only the "auto" argument lets the user switch cameras; any other value keeps the camera
        // chosen in initRecorder.
        if ("auto".equals(facing)) {
            cbFacing.setVisibility(View.VISIBLE);
        } else {
            cbFacing.setVisibility(View.GONE);
        }

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The recorder needs a live surface, so this is where it is first built
                // (startPreview calls initRecorder while mRecorder is null).
                startPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                mRecorder.onSizeChanged(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Preview is stopped before the texture is released; returning true tells
                // TextureView that nothing will render into this SurfaceTexture again.
                stopPreview();
                surface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // Every touch is passed to focus, metering and zoom handling and consumed, so the view
        // gets no other touch processing.
        mTextureView.setOnTouchListener((v, event) -> {
            mCameraController.setFocusAreaOnTouch(event);
            mCameraController.setMeteringAreaOnTouch(event);
            mCameraController.setZoomOnTouch(event);
            return true;
        });
    }

    /**
     * Both record helpers do nothing without a recorder and change the flag only when it differs,
     * so repeated calls cannot start or stop twice.
     */
    private void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        if (mRecorder.isRecordEnable()) {
            mRecorder.setRecordEnabled(false);
        }
    }

    private void startRecord() {
        if (mRecorder == null) {
            return;
        }
        if (!mRecorder.isRecordEnable()) {
            mRecorder.setRecordEnabled(true);
        }
    }

    private void stopPreview() {
        // the recorder is only created once the surface is available
        if (mRecorder == null) {
            return;
        }
        mRecorder.stopPreview();
    }

    /**
     * Called from the surface callback and from onSupportVisible, which calls it only once a
     * SurfaceTexture exists, so the recorder is built only when a surface is there.
     */
    private void startPreview() {
        if (mRecorder == null) {
            initRecorder();
        }
        mRecorder.startPreview();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // If the texture still exists, preview restarts at once; otherwise
        // onSurfaceTextureAvailable starts it later.
        if (mTextureView.getSurfaceTexture() != null) {
            startPreview();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Only preview stops here; the recorder object is kept for the next startPreview.
        stopPreview();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @OnClick(R2.id.cb_capture)
    public void onCapture(CheckBox captureView) {
        if (mRecorder != null) {
            if (mRecorder.isRecordEnable()) {
                stopRecord();
                captureView.setChecked(false);
            } else {
                startRecord();
                captureView.setChecked(true);
            }
        }
    }

    private void initRecorder() {
        DefaultCameraPreview cameraPreview = new DefaultCameraPreview(mTextureView);
        int cameraFacing;
        // Only "front" selects facing 1; null, "auto" or any other value starts on 0, and with
        // "auto" the checkbox can switch it later.
        if ("front".equals(facing)) {
            cameraFacing = 1;
        } else {
            cameraFacing = 0;
        }
        // Flash starts at "auto", matching the initial flashMode field, so the first onToggleFlash
        // tap moves to "torch".
        Camera.CameraBuilder builder = new Camera.CameraBuilder(getContext())
                .setPreviewSize(new Size(1920, 1080))
                .setSceneMode("auto")
                .setFocusMode("continuous-video")
                .setFlashMode("auto")
                .setPictureSize(new Size(6016, 4512))
                .setFacing(cameraFacing)
                .setPictureFormat(ImageFormat.JPEG)
                .setRecordingHint(false);

        mEffectsManager = new EffectsManager();
        // The overlay is registered with the effects manager, which the recorder receives as its
        // draw-texture listener below.
        mEffectsManager.addEffect(new CanvasOverlayEffect() {
            Paint mPaint;
            boolean hasLocation = false;
            // The pattern is formatted with the device's default locale; it pairs a 24-hour HH
            // field with an am/pm marker.
            private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");

            @Override
            public void prepare(Size size) {
                super.prepare(size);
                mPaint = new Paint();
                mPaint.setColor(Color.WHITE);
                int textSize = 40;
                mPaint.setTextSize(textSize);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
                // Whether a location exists is fixed at prepare time from the location argument,
                // not re-checked on each draw.
                hasLocation = !StringUtils.isEmpty(location);
            }

            @Override
            protected void drawCanvas(Canvas canvas) {
                // Text starts 30 px from the left, with baselines measured from the bottom: on a
                // 1080-high canvas the date sits at y 980 and the location at 1030; without a
                // location the date alone uses y 1030.
                if (enableWatermark) {
                    String date = format.format(new Date());
                    if (hasLocation) {
                        canvas.drawText(date, 30, canvas.getHeight() - 100, mPaint);
                        canvas.drawText(location, 30, canvas.getHeight() - 50, mPaint);
                    } else {
                        canvas.drawText(date, 30, canvas.getHeight() - 50, mPaint);
                    }
                }
            }
        });
        // Events go to CallbackHandler, with a video bit rate of 1024*1024*4 = 4,194,304, 30
        // frames per second and one channel; output goes to the per-user directory that
        // onFragmentResult and the discard path also use for thumbnails.
        VideoRecorder.Builder recorderBuilder = new VideoRecorder.Builder(cameraPreview)
                .setCallbackHandler(new CallbackHandler())
                .setLogFPSEnable(false)
                .setCameraBuilder(builder)
                .setDrawTextureListener(mEffectsManager)
                .setOutPutPath(VideoRecorderUtil.getDir(getContext(), VideoRecorderUtil.getCurrentUser()))
                .setFrameRate(30)
                .setVideoBitRate(1024 * 1024 * 4)
                .setChannelCount(1);
        mRecorder = recorderBuilder.build();
        // Facing, flash and touch handlers depend on this controller, so they take effect only
        // after this point.
        mCameraController = mRecorder.getCameraController();
        mCameraController.getCameraSize();
    }

    @OnClick(R2.id.iv_back)
    public void onBack() {
        onBackPressedSupport();
    }

    /**
     * 删除文件
     *
     * @param fileName fileName
     */
    private void deleteFile(String fileName) {
        // A path that does not exist is skipped without error.
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed (returns true); with clips recorded it asks whether to save,
        // otherwise it finishes with the cancelled result set in onBindView.
        if (videoList.size() > 0) {
            new TipDialog.Builder()
                    .setContent("你已经拍摄了" + videoList.size() + "个视频，是否保存并退出？")
                    .setCancelText("直接退出")
                    .setTitle("温馨提示")
                    .setOkText("保存并退出")
                    .setOnCancelClickListener((dialog, which) -> {
                        dialog.dismiss();
                        // Discard deletes each clip file and its thumbnail, which is looked up by
                        // name in the same per-user directory, then finishes with the cancelled
                        // result.
                        for (MediaUtil.MediaInfo info : videoList) {
                            deleteFile(info.getPath());
                            deleteFile(new File(VideoRecorderUtil.getDir(getContext(), VideoRecorderUtil.getCurrentUser()), info.getThumbnail()).getAbsolutePath());
                        }
                        getActivity().finish();
                    })
                    .setOnOkClickListener((dialog, which) -> {
                        dialog.dismiss();
                        // Save returns the whole list as the RESULT_OK payload.
                        postResult();
                    })
                    .build(getContext())
                    .show();
        } else {
            getActivity().finish();
        }


        return true;
    }

    @OnClick(R2.id.ll_flash)
    public void onToggleFlash() {
        if (mCameraController != null) {
            // A mode other than these three matches no branch, so the cycle moves on only from
            // values it set itself.
            if ("auto".equals(flashMode)) {
                mCameraController.setFlashMode("torch");
                flashMode = "torch";
                ivFlash.setImageResource(R.drawable.ic_flash_on);
            } else if ("torch".equals(flashMode)) {
                mCameraController.setFlashMode("off");
                flashMode = "off";
                ivFlash.setImageResource(R.drawable.ic_flash_off);
            } else if ("off".equals(flashMode)) {
                mCameraController.setFlashMode("auto");
                flashMode = "auto";
                ivFlash.setImageResource(R.drawable.ic_flash_auto);
            }
        }
    }

    @OnClick(R2.id.ll_watermark)
    public void onToggleWatermark() {
        // Toggling is blocked only during recording; with no recorder yet it is allowed, and
        // drawCanvas picks up the value once frames are drawn.
        if (mRecorder != null && mRecorder.isRecordEnable()) {
            return;
        }

        enableWatermark = !enableWatermark;
        ivWatermark.setImageResource(enableWatermark ? R.drawable.ic_watermark_on : R.drawable.ic_watermark_off);
    }

    @OnClick(R2.id.tv_ok)
    public void onOKClick(View v) {
        postResult();
    }

    private void postResult() {
        // The list goes back under the key "data" with RESULT_OK, replacing the cancelled result
        // set in onBindView, and then the activity finishes.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("data", videoList);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @OnClick(R2.id.fl_preview)
    public void onPreviewClick() {
        postResult();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        //对预览的返回做出合适的交互
        if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK) {
            MediaUtil.MediaInfo info = data.getParcelable("data");
            videoList.add(info);
            // The thumbnail name from MediaInfo is resolved against the per-user directory the
            // recorder writes to, then decoded and shown as the latest clip's preview.
            String thumbnailPath = VideoRecorderUtil.getDir(getContext(), VideoRecorderUtil.getCurrentUser());
            File file = new File(thumbnailPath, info.getThumbnail());
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ivImage.setImageBitmap(bitmap);
            tvCount.setVisibility(View.VISIBLE);
            flPreview.setVisibility(View.VISIBLE);
            // The badge shows the running total, for example 3 after the third confirmed clip.
            int count = videoList.size();
            tvCount.setText(String.valueOf(count));
            if (count > 0) {
                tvOK.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives recorder events; the FPS callback is empty, and FPS logging is also off in the
     * builder.
     */
    private class CallbackHandler extends VideoRecorderHandler {

        @Override
        protected void handleUpdateFPS(final float fps) {

        }

        @Override
        protected void handleVideoMuxerStopped(String path) {
            if (StringUtils.isEmpty(path)) {
                Toast("视频录制失败，请重试");
            } else {
                String newPath = VideoRecorderUtil.renameFileToFormat(path);
                Log.d(TAG, "handleVideoMuxerStopped: " + newPath);
                startForResult(VideoPlayerFragment.newInstance(newPath), REQUEST_PREVIEW);
            }
        }
    }
}
