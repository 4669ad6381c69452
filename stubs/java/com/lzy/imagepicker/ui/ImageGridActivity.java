// Stand-in for the ImagePicker library (com.lzy.imagepicker): a small working replacement.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Lists the device's pictures (MediaStore) in a 3-column grid; a tap ticks or unticks one (at most
 * 9), and "完成" returns the ticked ones as "extra_result_items" (ArrayList of ImageItem).
 */
public class ImageGridActivity extends Activity {
    /**
     * The limit is fixed at 9 here; the library reads it from its ImagePicker settings, where 9 is
     * the default.
     */
    private static final int LIMIT = 9;
    private final ArrayList<ImageItem> items = new ArrayList<>();
    private final ArrayList<ImageItem> picked = new ArrayList<>();
    private TextView done;
    private int cell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();
        float density = getResources().getDisplayMetrics().density;
        cell = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xff333333);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        TextView back = barText("返回", pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(back);
        TextView title = barText("选择图片", pad);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = barText("", pad);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stub answers RESULT_OK, whereas the library answers with its own result
                // code, ImagePicker.RESULT_CODE_ITEMS.
                setResult(RESULT_OK, new Intent().putExtra("extra_result_items", picked));
                finish();
            }
        });
        bar.addView(done);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout view = (FrameLayout) convertView;
                if (view == null) {
                    view = new FrameLayout(ImageGridActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                    ImageView image = new ImageView(ImageGridActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    TextView tick = new TextView(ImageGridActivity.this);
                    tick.setText("✓");
                    tick.setTextColor(0xffffffff);
                    tick.setBackgroundColor(0xff33b5e5);
                    tick.setGravity(Gravity.CENTER);
                    int s = cell / 4;
                    view.addView(tick, new FrameLayout.LayoutParams(s, s, Gravity.TOP | Gravity.RIGHT));
                }
                ImageItem item = items.get(position);
                ImageView image = (ImageView) view.getChildAt(0);
                image.setImageBitmap(thumbnail(item.path));
                image.setAlpha(picked.contains(item) ? 0.6f : 1f);
                view.getChildAt(1).setVisibility(picked.contains(item) ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = items.get(position);
                if (picked.contains(item)) {
                    picked.remove(item);
                } else if (picked.size() < LIMIT) {
                    picked.add(item);
                } else {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + LIMIT + "张图片", Toast.LENGTH_SHORT).show();
                }
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        showCount();
        setContentView(root);
    }

    private TextView barText(String text, int pad) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(0xffffffff);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private void showCount() {
        done.setText("完成(" + picked.size() + "/" + LIMIT + ")");
    }

    private void loadImages() {
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = c.getString(0);
                items.add(item);
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Thumbnails are decoded here directly on the calling thread, not through the ImageLoader set
     * on the library.
     */
    private Bitmap thumbnail(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= cell && o.outHeight / (o.inSampleSize * 2) >= cell) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }
}
