package com.zennomex.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.pluginlibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user tick up to MAX_IMAGES pictures of the gallery. The result (MULTIPLEFILENAMES)
 * holds their file:// paths; pictures larger than WIDTH x HEIGHT or with QUALITY under 100 are
 * handed back as scaled JPEG copies. A failure comes back as RESULT_CANCELED with ERRORMESSAGE.
 */
public class MultiImageChooserActivity extends Activity {

    /**
     * Same order and length as the names shown, so list position i is paths.get(i).
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private int maxImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 20 picks when the caller gives no MAX_IMAGES.
        maxImages = getIntent().getIntExtra("MAX_IMAGES", 20);
        ArrayList<String> names = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor; query may return null, which the loop checks.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves both lists empty and the list shows no rows.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a file that no longer exists are skipped for both
                // lists, keeping them aligned.
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                    names.add(new File(path).getName());
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        // Width 0 with weight 1 on each button splits the bar evenly between Cancel and OK.
        bar.addView(button(Utils.getString(R.string.base_cancel), v -> cancel(null)),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView done = button(Utils.getString(R.string.base_ok), v -> done());
        done.setId(R.id.tv_ok);
        bar.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        listView = new ListView(this);
        listView.setId(R.id.lv_images);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The click has already toggled the row, so going over the cap means this row was just
            // ticked. With max 3, a fourth tick makes the count 4, so it is unticked and the toast
            // shows. Unticking lowers the count and never hits this branch.
            if (listView.getCheckedItemCount() > maxImages) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, getString(R.string.base_max_images, maxImages), Toast.LENGTH_SHORT).show();
            }
        });
        // Height 0 with weight 1 lets the list fill the space under the bar.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private TextView button(String text, android.view.View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 32, 0, 32);
        button.setOnClickListener(listener);
        return button;
    }

    private void done() {
        // 0 means no limit in that dimension, since resize only scales for a width or height above
        // 0.
        int width = getIntent().getIntExtra("WIDTH", 0);
        int height = getIntent().getIntExtra("HEIGHT", 0);
        // 100 by default, so a picture that fits is returned as is with no re-encoding.
        int quality = getIntent().getIntExtra("QUALITY", 100);
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        try {
            for (int i = 0; i < paths.size(); i++) {
                // Positions never toggled read as false from the SparseBooleanArray.
                if (checked.get(i)) {
                    result.add("file://" + resize(paths.get(i), width, height, quality));
                }
            }
        } catch (Exception e) {
            cancel(e.getMessage());
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("MULTIPLEFILENAMES", result));
        finish();
    }

    private void cancel(String error) {
        // Without an error message the result carries no data at all.
        setResult(RESULT_CANCELED, error == null ? null : new Intent().putExtra("ERRORMESSAGE", error));
        finish();
    }

    /**
     * The picture itself when it fits and keeps full quality, else a scaled JPEG copy in the cache.
     */
    private String resize(String path, int width, int height, int quality) throws Exception {
        // Reads only the dimensions, without loading pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        float scale = 1f;
        // Fit the width first: a 4000 px wide picture with WIDTH 1000 gets scale 0.25.
        if (width > 0 && bounds.outWidth > width) {
            scale = (float) width / bounds.outWidth;
        }
        // The already scaled height is tested. For 4000x3000 with WIDTH 2000 and HEIGHT 1000, the
        // scale 0.5 gives 1500 > 1000, so the scale becomes 1000/3000, about 0.333, and the output
        // is 1333x1000.
        if (height > 0 && bounds.outHeight * scale > height) {
            scale = (float) height / bounds.outHeight;
        }
        // The original file is returned only when no scaling is needed and quality is 100 or more;
        // quality below 100 re-encodes even at scale 1.
        if (scale == 1f && quality >= 100) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that BitmapFactory cannot decode aborts done through the exception.
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        // Rounded and at least 1 px on each side, so a tiny scale never gives a zero-size bitmap.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File dir = new File(getCacheDir(), "imagepicker");
        dir.mkdirs();
        // The time prefix keeps names apart; the regex drops the last extension, so IMG_1.png
        // becomes <millis>_IMG_1.jpg.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            // quality goes straight to JPEG compression, where 0 to 100 is the valid range.
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return out.getAbsolutePath();
    }
}
