/*
 * Lets the user draw on an image whose path comes from the launching intent, using brush, mosaic
 * and text pens, and writes the result to a second path from the same intent. onBindView reads the
 * paths, decodes the image and calls initDoodle, which builds a DoodleView and its touch detector
 * inside mFrameLayout. Toolbar taps reach onClick, which either switches the pen or records a
 * purpose in saveBitmapFor and calls mDoodle.save(). The view then hands its bitmap to saveBitmap,
 * which writes the file off the main thread. onSavedBitmapSuccess either finishes with RESULT_OK
 * or opens the system crop screen, and onActivityResult rebuilds the DoodleView from the cropped
 * or saved file.
 */
package com.zennomex.baselibrary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.LogUtil;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePath;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.dialog.DialogController;

import com.dynatrace.android.callback.Callback;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.ColorSelector;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DoodleActivity extends BaseActivity {
    private static final String TAG = "DoodleActivity";
    /**
     * Intent extra keys. IMAGE_PATH_ORIGINAL is the image to edit, and readIntent requires it to
     * be present. IMAGE_PATH_AFTER_CROP is where every save is written, and it is the file
     * reloaded when cropping is cancelled.
     */
    public static final String IMAGE_PATH_ORIGINAL = "image_path_original";
    public static final String IMAGE_PATH_AFTER_CROP = "image_path_after_crop";
    public static final int SAVE_BITMAP_FOR_FINISH = 0;//保存涂鸦的图片为返回
    public static final int SAVE_BITMAP_FOR_CROP = 1;//保存涂鸦的图片为裁剪
    @BindView(R2.id.iv_doodle)
    ImageView ivDoodle;
    @BindView(R2.id.iv_mosaic)
    ImageView ivMosaic;
    @BindView(R2.id.iv_abc)
    ImageView ivText;
    @BindView(R2.id.iv_crop)
    ImageView ivCrop;
    @BindView(R2.id.frame_layout)
    public FrameLayout mFrameLayout;
    @BindView(R2.id.color_selector)
    public ColorSelector colorSelector;
    /**
     * Bitmap shown by the current DoodleView. It is replaced by the cropped or saved image each
     * time onActivityResult rebuilds the view.
     */
    private Bitmap mBitmap;
    private String mImagePath;
    private String mDestPath;
    /**
     * Each crop request gets a new file under the external cache directory, named <current time in
     * millis>.jpg. The crop screen is asked to write there, and onActivityResult reads it back.
     */
    private String mCropPath;
    private DoodleView mDoodleView;
    private DoodleParams mDoodleParams;
    /**
     * mDoodle and mDoodleView always refer to the same DoodleView, since initDoodle assigns them
     * together. mDoodle is that view seen as an IDoodle, and it is used for pens, colours, undo
     * and saving.
     */
    private IDoodle mDoodle;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private TextView mItemScaleTextView;
    /**
     * onClick sets this right before mDoodle.save(), and onSavedBitmapSuccess reads it to choose
     * between finishing and cropping. It starts at 0, which is SAVE_BITMAP_FOR_FINISH.
     */
    private int saveBitmapFor;


    @Override
    protected Object setLayout() {
        return R.layout.base_activity_doodle;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run first, because the decode below needs mImagePath. If decoding fails,
        // the activity closes without setting a result and no DoodleView is built.
        readIntent(getIntent());
        mBitmap = ImageUtils.createBitmapFromPath(mImagePath, this);
        if (mBitmap == null) {
            LogUtil.e("TAG", "bitmap is null!");
            finish();
        } else {
            initDoodle();
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        // Utils.bitmapToFile runs on an io thread. Its boolean result and any thrown error are
        // delivered on the main thread, where the Toast and activity calls in the handlers must
        // run. Every save overwrites mDestPath.
        Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        emitter.onNext(Utils.bitmapToFile(DoodleActivity.this,
                                bitmap, mDestPath));
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onSavedBitmapSuccess(result)
                        , e -> onSavedBitmapError(e));
    }

    private void onSavedBitmapError(Throwable e) {
        LogUtils.e(TAG, "save bitmap failed: " + e);
        Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
    }

    private void onSavedBitmapSuccess(boolean result) {
        // A false result and a thrown error both show the same toast. In either case saveBitmapFor
        // is left as it was and the screen stays open.
        if (!result) {
            Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (saveBitmapFor == SAVE_BITMAP_FOR_FINISH) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (saveBitmapFor == SAVE_BITMAP_FOR_CROP) {
            // For example, <external cache dir>/<millis>.jpg. Using a new name for each crop keeps
            // the crop output separate from mDestPath, which is the crop input.
            mCropPath = Utils.getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            //创建file对象
            File file = new File(mDestPath);
            //打开系统剪切功能
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri intentUri;
            // Up to API 23 a plain file URI is handed to the crop app. From API 24 the platform
            // rejects file URIs passed to other apps, so a FileProvider content URI is used
            // instead. Its authority, <package>.provider, must match a provider declared in the
            // manifest.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                intentUri = Uri.fromFile(file);
            } else {
                intentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            }
            intent.setDataAndType(intentUri, "image/*");
            // These flags let the crop app read and write the content URI created above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("output", Uri.fromFile(new File(mCropPath)));
            LogUtils.e(TAG, mCropPath);
            // 120 is the request code that onActivityResult matches.
            startActivityForResult(intent, 120);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches remove the old DoodleView before initDoodle adds a new one, so only one
        // view sits in the frame. On success the cropped image is loaded. On cancel the saved
        // doodled image at mDestPath is reloaded, so strokes made before the crop remain,
        // flattened into the bitmap. Any other request code or result changes nothing.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            LogUtils.e(TAG, "已裁剪");
            mFrameLayout.removeView(mDoodleView);
            mBitmap = ImageUtils.createBitmapFromPath(mCropPath, this);
            initDoodle();
        } else if (requestCode == 120 && resultCode == RESULT_CANCELED) {
            mFrameLayout.removeView(mDoodleView);
            mBitmap = ImageUtils.createBitmapFromPath(mDestPath, this);
            initDoodle();
        }
    }

    private void initDoodle() {
        // These params are built fresh on each call, so the min and max scale and the draw-outside
        // setting always come from the DoodleParams defaults.
        mDoodleParams = new DoodleParams();
        mDoodle = mDoodleView = new DoodleView(this, mBitmap, true, new IDoodleListener() {
            @Override
            public void onSaved(final IDoodle doodle, final Bitmap bitmap, final Runnable callback) {
                // Only the bitmap is used here; the doodle and callback arguments are not passed
                // on.
                saveBitmap(bitmap);
            }

            @Override
            public void onReady(IDoodle doodle) {

            }
        });

        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            IDoodlePen mLastPen = null;
            IDoodleColor mLastColor = null;
            Float mSize = null;
            IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {
                @Override
                public void onPropertyChanged(int property) {
                }
            };

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                LogUtils.e(TAG, x + "======" + y);
                if (mDoodle.getPen() == DoodlePen.TEXT) {
                    DoodleActivity.this.createDoodleText(null, x, y);
                }
            }
        }) {
            @Override
            public void setSupportScaleItem(boolean support) {
                super.setSupportScaleItem(support);
            }
        };
        // Each colour picked becomes the current colour of mDoodle.
        colorSelector.setColorSelectedListener(color -> mDoodle.setColor(new DoodleColor(color)));
        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);
        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);
        mFrameLayout.addView(mDoodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);
        // The click is posted so that it runs after mDoodleView has been added to the frame. When
        // it reaches onClick, it selects the brush pen and highlights its icon.
        mDoodleView.post(() -> {
            ivDoodle.performClick();
        });
    }

    private void createDoodleText(DoodleText doodleText, float x, float y) {
        // Skips the dialog when the activity is already closing, for example when a touch arrives
        // after a save has called finish().
        if (isFinishing()) {
            return;
        }
        DialogController.showInputTextDialog(this, doodleText == null ? null : doodleText.getText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ENTER and EXIT are paired through try/finally, so EXIT still runs on the early
                // return for empty text.
                Callback.onClick_ENTER(v);
                try {
                    // The dialog reports the entered text through the clicked view's tag.
                    // Surrounding spaces are trimmed, and text that is empty after trimming adds
                    // nothing.
                    String text = ("" + v.getTag()).trim();

                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    if (doodleText == null) { // 新建
                        // A new item takes the current pen size and a copy of the current colour,
                        // is placed at the touch point, and becomes the selected item in the
                        // gesture listener. Passing an existing item only replaces its text.
                        DoodleText item = new DoodleText(mDoodle, text, mDoodle.getSize(), mDoodle.getColor().copy(), x, y);
                        mDoodle.addItem(item);
                        mTouchGestureListener.setSelectedItem(item);
                    } else {
                        doodleText.setText(text);
                    }
                    mDoodle.refresh();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        }, null);
    }

    private void resetButtonStatus() {
        // Puts all four tool icons back to their unselected images, so onClick can then highlight
        // just the chosen one.
        ivDoodle.setImageResource(R.drawable.base_doodle);
        ivMosaic.setImageResource(R.drawable.base_mosaic);
        ivText.setImageResource(R.drawable.base_abc);
        ivCrop.setImageResource(R.drawable.base_crop);
    }

    /**
     * Each tool branch sets the pen and colour first, then updates the icons and the colour
     * selector. The save branches set saveBitmapFor before save(), because the asynchronous save
     * reads it later. A second tap before that save completes overwrites the flag.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.iv_doodle) {
            mDoodle.setPen(DoodlePen.BRUSH);
            mDoodle.setColor(new DoodleColor(colorSelector.getSelectedColor()));
            resetButtonStatus();
            ivDoodle.setImageResource(R.drawable.base_doodle_select);
            colorSelector.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.iv_mosaic) {
            // Mosaic uses a fixed size and a colour taken from DoodlePath.getMosaicColor rather
            // than from the palette, so the colour selector is hidden.
            mDoodle.setPen(DoodlePen.MOSAIC);
            mDoodle.setSize(80);
            mDoodle.setColor(DoodlePath.getMosaicColor(mDoodle, 50));
            resetButtonStatus();
            ivMosaic.setImageResource(R.drawable.base_mosaic_select);
            colorSelector.setVisibility(View.GONE);
        } else if (view.getId() == R.id.iv_abc) {
            // While the TEXT pen is active, creating a selectable item opens the text dialog
            // through onCreateSelectableItem.
            mDoodle.setPen(DoodlePen.TEXT);
            mDoodle.setColor(new DoodleColor(colorSelector.getSelectedColor()));
            resetButtonStatus();
            ivText.setImageResource(R.drawable.base_abc_select);
            colorSelector.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.iv_crop) {
            resetButtonStatus();
            ivCrop.setImageResource(R.drawable.base_crop_select);
            saveBitmapFor = SAVE_BITMAP_FOR_CROP;
            mDoodle.save();
        } else if (view.getId() == R.id.iv_revert) {
            mDoodle.undo();
        } else if (view.getId() == R.id.tv_ok) {
            saveBitmapFor = SAVE_BITMAP_FOR_FINISH;
            mDoodle.save();
        }
    }

    private void readIntent(Intent intent) {
        mImagePath = intent.getStringExtra(IMAGE_PATH_ORIGINAL);
        if (mImagePath.startsWith("hippiusFile://")) {
            mImagePath = mImagePath.replace("hippiusFile://", "");
        } else if (mImagePath.startsWith("hippiusfile://")) {
            mImagePath = mImagePath.replace("hippiusfile://", "");
        } else if (mImagePath.startsWith("file://")) {
            mImagePath = mImagePath.replace("file://", "");
        }
        mDestPath = intent.getStringExtra(IMAGE_PATH_AFTER_CROP);
        LogUtils.e(TAG, mImagePath + "-----" + mDestPath);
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
    protected void initImmersionBar() {
        // statusBarDarkFont(false) keeps the status bar icons and text light.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    /**
     * This override and the ones below report each lifecycle event to Callback before running the
     * base class code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
