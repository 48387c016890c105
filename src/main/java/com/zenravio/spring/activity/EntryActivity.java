/*
 * Launch screen that shows a load-image button and starts an app update check when it is created.
 * A click opens the system content picker for any image. The returned Uri goes through getPath to
 * become a file path, and through getRotateDegree to give its EXIF rotation. Both go to
 * StretchActivity as the extras "image_path" and "rotate_degree". A cancelled pick, a missing Uri
 * or a Uri with no resolvable path starts nothing.
 */
package com.zenravio.spring.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.zenravio.spring.R;

import java.io.IOException;

import unnamed.Logger;
import unnamed.UpdateChecker;

/**
 * 启动页面：选择图片
 */
public class EntryActivity extends FragmentActivity implements View.OnClickListener {

	private static final String TAG = EntryActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		findViewById(R.id.load_image).setOnClickListener(this);

		new UpdateChecker(this).checkUpdate(true);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The request code 0 is never checked on return, so every result that reaches
		// onActivityResult is handled as this pick.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = getPath(data.getData());
		if (path == null) {
			return;
		}
		Intent intent = new Intent(this, StretchActivity.class);
		intent.putExtra("image_path", path);
		intent.putExtra("rotate_degree", getRotateDegree(path));
		startActivity(intent);
	}

	/** the file path of a file Uri, or the one MediaStore gives for a content Uri */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// A content Uri is resolved through the DATA column. A null cursor or a query with no rows
		// leaves path null, and onActivityResult then returns without starting the editor.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** the photo's EXIF orientation in degrees, 0 when none */
	private int getRotateDegree(String path) {
		try {
			// Mirrored or transposed orientations fall through to 0, and so does a file whose EXIF
			// cannot be read, after the error is logged.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			Logger.logError(TAG, e);
		}
		return 0;
	}
}
