// Replacement for the album library's ImagePagerActivity, written for this app's calls: a full-screen picture pager.
package com.android.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.example.universalimageloader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shows the pictures of the "dataList" extra (URLs or local paths) one a page, starting at
 * "position". With "canDelete" the pictures are the caller's picks: a delete button removes
 * the current one and leaving returns RESULT_OK with the remaining "dataList". Without it a
 * save button stores the current picture in DEFAULT_ALBUM_DOWN_FOLDER.
 */
public class ImagePagerActivity extends Activity implements View.OnClickListener {

    /** Where saved pictures go. */
    public static final String DEFAULT_ALBUM_DOWN_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "album" + File.separator;

    private ArrayList<String> dataList;
    private boolean canDelete;
    private ViewPager pager;
    private TextView indicator;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        dataList = extras.getStringArrayList("dataList");
        if (dataList == null) {
            dataList = new ArrayList<String>();
        }
        canDelete = extras.getBoolean("canDelete", false);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        findViewById(R.id.back_btn).setOnClickListener(this);
        View down = findViewById(R.id.down_btn);
        View delete = findViewById(R.id.delete_btn);
        down.setVisibility(canDelete ? View.GONE : View.VISIBLE);
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        down.setOnClickListener(this);
        delete.setOnClickListener(this);

        pager.setAdapter(new ImageAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        int position = extras.getInt("position", 0);
        if (position > 0 && position < dataList.size()) {
            pager.setCurrentItem(position);
        }
        showIndicator();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            back();
        } else if (id == R.id.delete_btn) {
            delete();
        } else if (id == R.id.down_btn) {
            save();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Closes the pager; with canDelete the remaining list goes back as "dataList". */
    private void back() {
        if (canDelete) {
            Intent data = new Intent();
            data.putExtra("dataList", dataList);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void delete() {
        if (dataList.isEmpty()) {
            back();
            return;
        }
        int current = pager.getCurrentItem();
        dataList.remove(current);
        if (dataList.isEmpty()) {
            back();
            return;
        }
        pager.setAdapter(new ImageAdapter());
        pager.setCurrentItem(Math.min(current, dataList.size() - 1));
        showIndicator();
    }

    /** Loads the current picture and writes it as a JPEG into DEFAULT_ALBUM_DOWN_FOLDER. */
    private void save() {
        if (dataList.isEmpty()) {
            return;
        }
        final String url = dataList.get(pager.getCurrentItem());
        ImageLoader.getInstance().loadImage(uri(url), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                File dir = new File(DEFAULT_ALBUM_DOWN_FOLDER);
                dir.mkdirs();
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    out.close();
                    Toast.makeText(ImagePagerActivity.this, "已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(ImagePagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Toast.makeText(ImagePagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showIndicator() {
        indicator.setText(dataList.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + dataList.size());
    }

    /** A local path becomes a file:// URI for the image loader. */
    private static String uri(String path) {
        return path.contains("://") ? path : "file://" + path;
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_pager_image, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.image);
            final ProgressBar loading = (ProgressBar) page.findViewById(R.id.loading);
            ImageLoader.getInstance().displayImage(uri(dataList.get(position)), image, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            loading.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            loading.setVisibility(View.GONE);
                        }
                    });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
