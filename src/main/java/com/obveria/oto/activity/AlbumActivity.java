/*
 * Lets the user pick up to nine JPEG or PNG images from device storage and returns the chosen
 * paths to the caller. getImages scans the media store on a worker thread and groups paths by
 * parent folder name into mGruopMap. The Handler then builds one ImageBeanEntity per folder for
 * the album grid, and tapping an album swaps in the picture grid for that folder. selectList,
 * passed in as "dataList" and also handed to PicGridAdapter, is the single record of the
 * selection. Every add or remove also updates a bottom strip of thumbnails and the "完成(n/9)"
 * button, and the OK button sends the list back as "dataList".
 */
package com.obveria.oto.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.oto.R;
import com.obveria.oto.adapter.AlbumGridAdapter;
import com.obveria.oto.adapter.PicGridAdapter;
import com.obveria.oto.entity.ImageBeanEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends Activity {

	/**
	 * Maps each selected path to its thumbnail in the bottom strip, so removePath can find and
	 * remove the matching view.
	 */
	private HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>();
	
	private AlbumGridAdapter adapter;

	// 全部图片
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

	// 全部分类专辑
	private List<ImageBeanEntity> Albumlist = new ArrayList<ImageBeanEntity>();

	private Context context = this;

	/**
	 * Paths of the folder currently shown in the picture grid; it is replaced on each album tap
	 * and stays empty until the first one.
	 */
	private List<String> picList = new ArrayList<String>();
	/**
	 * Taken straight from the launching intent and changed in place; the same list object goes to
	 * PicGridAdapter and back out in the result.
	 */
	private List<String> selectList;

	/**
	 * Upper bound on selectList size; the picture click listener enforces it and the button text
	 * shows it.
	 */
	public static final int MAX_IMG_SIZE = 9;
	
	/**
	 * Shared by every thumbnail in the strip; RGB_565 and IN_SAMPLE_INT lower the memory used by
	 * each decoded image.
	 */
	DisplayImageOptions options;

	/**
	 * ====================View初始化=====================
	 */
	private TextView window_head_name;
	private ImageView window_head_left_image;
	private GridView alubm_gridview;
	private GridView album_pics_gridview;
	private PicGridAdapter picAdapter;
	private LinearLayout album_selected_image_layout;
	private Button aubum_ok_button;
	private HorizontalScrollView alubm_selected_scrollview;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		window_head_left_image = (ImageView) findViewById(R.id.window_head_left_image);
		alubm_gridview = (GridView) findViewById(R.id.alubm_gridview);
		album_pics_gridview = (GridView) findViewById(R.id.album_pics_gridview);
		album_selected_image_layout = (LinearLayout) findViewById(R.id.album_selected_image_layout);
		aubum_ok_button = (Button) findViewById(R.id.aubum_ok_button);
		alubm_selected_scrollview = (HorizontalScrollView) findViewById(R.id.alubm_selected_scrollview);
	}

	private void initInfo() {
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub) // resource
		// or
		// drawable
		.showImageForEmptyUri(R.drawable.ic_empty) // resource or
													// drawable
		.showImageOnFail(R.drawable.ic_error) // resource or drawable
		.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		window_head_name.setText(getString(R.string.select_pic));
		window_head_left_image.setImageDrawable(getResources().getDrawable(
				R.drawable.head_return_btn));

		Intent intent = getIntent();
		// The caller must put an ArrayList of paths under "dataList"; an empty list means nothing
		// is preselected.
		selectList = (ArrayList<String>) intent.getExtras().getSerializable(
				"dataList");
		// Only starts the asynchronous scan; picList is still empty here, so the picture grid
		// shows nothing until an album is tapped.
		getImages();
		picAdapter = new PicGridAdapter(context, picList,album_pics_gridview,selectList);
		album_pics_gridview.setAdapter(picAdapter);
		aubum_ok_button.setText("完成(" + selectList.size() + "/" + MAX_IMG_SIZE
				+ ")");
		// Rebuilds the thumbnail strip for preselected paths with a null checkbox, since their
		// grid cells are not known; tapping such a thumbnail refreshes the adapter instead of
		// unchecking a box.
		if (selectList != null && selectList.size() > 0) {
			for (String path : selectList) {
				addSelectImg(path, null);
			}
		}
	}

	private void initLis() {
		window_head_left_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (album_pics_gridview.getVisibility() == View.VISIBLE) {
					returnAlbumList();
				} else {
					finish();
				}

			}
		});

		alubm_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes Albumlist, whose order comes from HashMap iteration in
				// subGroupOfImage, which is the same list AlbumGridAdapter was given.
				picList = mGruopMap.get(Albumlist.get(position).getFolderName());
				album_pics_gridview.setVisibility(View.VISIBLE);
				alubm_gridview.setVisibility(View.GONE);
				// picList was reassigned rather than changed, so the adapter has to be handed the
				// new list explicitly.
				picAdapter.notifyDataChanged(picList);
			}
		});

		aubum_ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The cast holds because selectList is the ArrayList read from the intent.
				bundle.putStringArrayList("dataList",
						(ArrayList<String>) selectList);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		picAdapter.setOnItemClickListener(new PicGridAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(CheckBox checkbox, int position,
					String Path, boolean isCheck) {
				// At the limit every tap leaves the box unchecked. If the path was already
				// selected, the tap deselects it; otherwise the nine-image message appears.
				// Example: with 9 selected, tapping a selected image drops the count to 8, and
				// tapping an unselected one shows the toast.
				if (selectList.size() >= MAX_IMG_SIZE) {
					checkbox.setChecked(false);
					if (!removePath(Path)) {
						Toast.makeText(AlbumActivity.this, "只能选择"
								+ MAX_IMG_SIZE + "张图片", 200).show();
					}
				} else if (isCheck) {
					// Stops the same path from being added twice if its box reports checked again.
					if (!selectList.contains(Path)) {
						selectList.add(Path);
						addSelectImg(Path, checkbox);
						aubum_ok_button.setText("完成(" + selectList.size() + "/"
								+ MAX_IMG_SIZE + ")");
					}
				} else {
					// removePath ignores paths that are not selected, so unchecking an unselected
					// image changes nothing.
					removePath(Path);
				}
			}
		});
	}

	/**
	 * Adds one thumbnail to the strip, loads it from the local file and makes a tap on it deselect
	 * the path; checkbox is the grid cell's box when known, or null for preselected paths.
	 */
	private void addSelectImg(final String path, final CheckBox checkbox) {
		ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.album_bottom_choose_imageview,
				album_selected_image_layout, false);
		album_selected_image_layout.addView(imageView);
		// Deferred 100 ms so the layout has measured the new child. The scroll target is the
		// content width minus the viewport width. Example: five 80px thumbnails in a 300px view
		// give 400-300=100, so the view scrolls 100px to show the newest one. If the content fits,
		// distance is 0 or less and nothing scrolls.
		imageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				int distance = album_selected_image_layout.getMeasuredWidth()
						- alubm_selected_scrollview.getWidth();
				if (distance > 0) {
					alubm_selected_scrollview.smoothScrollTo(distance, 0);
				}
			}
		}, 100);
		hashMap.put(path, imageView);
		ImageLoader.getInstance().displayImage("file://"+path, imageView, options);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removePath(path);
				// Without a checkbox there is no cell to uncheck, so the current grid is redrawn
				// from picList instead.
				if (checkbox != null) {
					checkbox.setChecked(false);
				} else {
					picAdapter.notifyDataChanged(picList);
				} 
			}
		});
	}

	/**
	 * Only toggles visibility; picList keeps the last folder until another album is tapped.
	 */
	private void returnAlbumList() {
		album_pics_gridview.setVisibility(View.GONE);
		alubm_gridview.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while a folder is shown returns to the album grid and consumes the key; any other
		// key, or Back on the album grid, gets the default handling.
		boolean r = false;
		// 判断back键是否按下
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& album_pics_gridview.getVisibility() == View.VISIBLE) {
			returnAlbumList();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/**
	 * 移除已选择的图片
	 * 
	 * @param path
	 *            图片路径
	 * @return 是否删除成功
	 */
	private boolean removePath(String path) {
		boolean result = false;
		// 移除已选择图片
		if (selectList.contains(path)) {
			// The view is looked up in hashMap before the path leaves selectList; the hashMap
			// entry itself stays and is overwritten if the path is selected again.
			album_selected_image_layout.removeView(hashMap.get(path));
			selectList.remove(path);
			aubum_ok_button.setText("完成(" + selectList.size() + "/"
					+ MAX_IMG_SIZE + ")");
			result = true;
		}
		return result;
	}

	// 获取全部图片
	private void getImages() {

		// 判断存储卡的挂载，进行存储卡扫描并且展示
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is dismissed only in the Handler's SCAN_OK case; when storage is not mounted
		// the method returns before showing it.
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		// Runs the query off the main thread and writes only mGruopMap; the main thread reads it
		// after SCAN_OK arrives through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = AlbumActivity.this
						.getContentResolver();

				// Ordered by DATE_MODIFIED with no direction given, which SQL treats as ascending,
				// so older images come first.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));

					// 根据父路径名将图片放入到mGruopMap中
					String parentName = new File(path).getParentFile()
							.getName();
					// Groups by folder name only, so folders with the same name in different
					// places share one album. The first path is appended and later ones go to the
					// front, so each list ends newest first. Example: a, b, c in date order give
					// [a], then [b, a], then [c, b, a].
					if (!mGruopMap.containsKey(parentName)) {
						List<String> chileList = new ArrayList<String>();
						chileList.add(path);

						mGruopMap.put(parentName, chileList);
					} else {
						mGruopMap.get(parentName).add(0, path);
					}
				}
				mCursor.close();
				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}

	private static final int SCAN_OK = 1;

	/**
	 * Built with the activity on the main thread, so handleMessage runs on the UI thread where
	 * views may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:

				// Builds the album list once the scan ends; for an empty scan subGroupOfImage
				// returns null and the adapter receives that null.
				Albumlist = subGroupOfImage(mGruopMap);
				mProgressDialog.dismiss();
				adapter = new AlbumGridAdapter(context, Albumlist);
				alubm_gridview.setAdapter(adapter);
				break;
			}
		}
	};

	/**
	 * 根据图片目录结构分组放到list中
	 * 
	 * @param mGruopMap
	 * @return list
	 */
	private List<ImageBeanEntity> subGroupOfImage(
			HashMap<String, List<String>> mGruopMap) {
		// An empty map yields null rather than an empty list.
		if (mGruopMap.size() == 0) {
			return null;
		}
		List<ImageBeanEntity> list = new ArrayList<ImageBeanEntity>();
		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			ImageBeanEntity mImageBean = new ImageBeanEntity();
			String key = entry.getKey();
			List<String> value = entry.getValue();

			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			// The cover is the first list entry, which by the insertion order in getImages is the
			// most recently modified image in that folder.
			mImageBean.setTopImagePath(value.get(0));
			list.add(mImageBean);
		}
		return list;
	}
}
