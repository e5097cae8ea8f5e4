/*
 * Shows the files saved in the Face_Suit folder on external storage as a grid of thumbnails, and
 * opens a preview screen for the one tapped. onCreate sets up the shared ImageLoader first, then
 * builds filePaths from the folder listing and hands that same list to the adapter, so a grid
 * position is also an index into filePaths. Tapping an item or pressing back starts another
 * activity and finishes this one. A separate helper reads matching video rows from MediaStore into
 * videoList.
 */
package com.peltalia.photosuit.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peltalia.photosuit.R;

import java.io.File;
import java.util.ArrayList;

public class Woman_Saree_MyWorkActivity extends Activity {

	GridView GridViewPhoto;
	Woman_Saree_MyGridAdapter adapter; 
	
	ImageView imageViewBack;
	TextView textViewTitle;
	
	File[] listFile;
	ImageLoader imgLoader;

	ArrayList<Woman_Saree_CustomVideoData> videoList = new ArrayList<Woman_Saree_CustomVideoData>();
	ArrayList<String> filePaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_photo_activity_mywork);
		
		// Must run before the adapter is built, because imgLoader is passed to its constructor and
		// would otherwise be null.
		initImageLoader();

		GridViewPhoto = (GridView) findViewById(R.id.GridViewImage);
		imageViewBack=(ImageView)findViewById(R.id.imageViewBack);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		
		// "abc" is not "sticker", so the adapter loads each entry as a local file through a file
		// URI.
		adapter=new Woman_Saree_MyGridAdapter(Woman_Saree_MyWorkActivity.this,getFromSdcard(),imgLoader,"abc");
		GridViewPhoto.setAdapter(adapter);
		GridViewPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		GridViewPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				Intent i_preview=new Intent(getApplicationContext(), Woman_Saree_PreviewActivity.class);
				// Safe to index by position because the adapter shows this same filePaths list.
				i_preview.putExtra("path", filePaths.get(position));
				i_preview.putExtra("from_my_creation", true);
				startActivity(i_preview);
				finish();
			}
		});
	}

	// Collects the saved files, newest listing entry first
	public ArrayList<String> getFromSdcard()
	{
		String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();
		// Example: with a storage root of "/storage/emulated/0" the folder is
		// "/storage/emulated/0/Face_Suit".
		File targetDirector=new File(ExternalStorageDirectoryPath + "/Face_Suit");

		// If the folder is missing or is not a directory, the returned list stays empty and the
		// grid shows nothing.
		if (targetDirector.isDirectory())
		{
			// listFiles can return null even for a directory, for example on an I/O error; the
			// list then stays empty.
			listFile = targetDirector.listFiles();
			if (listFile == null)
				return filePaths;

			// Walks the listing backwards and appends to the filePaths field: a listing [a, b, c]
			// gives [c, b, a].
			for (int i=listFile.length-1;i>=0;i--)
			{
				filePaths.add(listFile[i].getAbsolutePath());
			}
		}
		return filePaths;
	}
	/**
	 * Queries videos whose path contains the folder_name string, newest id first, and fills
	 * videoList. Returns false when none match.
	 */
	private boolean getVideoList() {
		// The LIKE pattern wraps the folder_name string in %, so it matches rows whose path
		// contains it anywhere.
		Cursor videoCursor = managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
						MediaStore.Video.Media.DISPLAY_NAME }, "_data like ? ",
						new String[] { "%"
								+ getResources().getString(R.string.folder_name) + "%" },
						" _id DESC");
		int videoCount = videoCursor.getCount();
		if (videoCount > 0) {
			int videoIndex = videoCursor
					.getColumnIndex(MediaStore.Video.Media._ID);
			// The cursor is moved to the first row here and advanced once at the end of each pass,
			// so the loop reads every row exactly once.
			videoCursor.moveToFirst();
			for (int i = 0; i < videoCount; i++) {
				Woman_Saree_CustomVideoData data = new Woman_Saree_CustomVideoData();

				data.videoId = videoCursor.getLong(videoIndex);
				data.videoName = videoCursor
						.getString(videoCursor
								.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
				data.videoPath = videoCursor
						.getString(videoCursor
								.getColumnIndex(MediaStore.Video.Media.DATA));
				// Asks the media scanner to scan each video path; no completion callback is given.
				MediaScannerConnection.scanFile(this, new String[] { new File(
						data.videoPath).getAbsolutePath() },
						new String[] { "jpg" }, null);

				BitmapFactory.Options op = new BitmapFactory.Options();
				// A sample size of 1 means the thumbnail is decoded without downscaling.
				op.inSampleSize = 1;

				// Fetches the MINI_KIND thumbnail for this row's id and stores it in bmp.
				data.bmp = MediaStore.Images.Thumbnails
						.getThumbnail(getContentResolver(), data.videoId,
								MediaStore.Images.Thumbnails.MINI_KIND, op);

				videoList.add(data);
				videoCursor.moveToNext();
			}
			return true;
		} else {
			return false;
		}
	}
	private void initImageLoader() {
		imgLoader = ImageLoader.getInstance();
		// These defaults cache images in memory and on disk, and clear the view before each load
		// so a cell does not show an old image while its new one loads.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions).build();

		imgLoader.init(config);
	}
	@Override
	public void onBackPressed() {
		// Back goes to Woman_Saree_AppFirstActivity, and this screen is finished.
		Intent i=new Intent(this, Woman_Saree_AppFirstActivity.class);
		startActivity(i);
		finish();
		super.onBackPressed();
	}
}
