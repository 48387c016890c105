/*
 * Shows the image whose file path arrives in the "share_image_path" extra and offers three
 * actions: share it through SharingDialog, or finish with one of two distinct result codes that
 * the launching activity reads to tell the other two buttons apart. Activity results reaching this
 * screen are passed on to the dialog.
 */
package com.zenravio.spring.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zenravio.spring.R;

import java.io.File;

import unnamed.AppConfig;
import unnamed.ImageSize;
import unnamed.ImageViewTarget;
import unnamed.ShareContent;
import unnamed.SharingDialog;

/**
 * 分享页面：显示保存的图片
 */
public class ShareActivity extends FragmentActivity implements View.OnClickListener {

	private String imagePath;
	private SharingDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);

		imagePath = getIntent().getStringExtra("share_image_path");
		shareDialog = new SharingDialog(this);

		ImageView picture = (ImageView) findViewById(R.id.first_release_pic);
		// The picture is loaded from the file through AppConfig's shared loader, with default
		// sizes for both sides and flags 0.
		AppConfig.getInstance().loadImage(Uri.fromFile(new File(imagePath)), new ImageViewTarget(picture, 0, R.drawable.fail), ImageSize.DEFAULT, ImageSize.DEFAULT, 0);

		findViewById(R.id.share_title).setOnClickListener(this);
		findViewById(R.id.stretch_again).setOnClickListener(this);
		findViewById(R.id.forward_to).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_title:
			// The bitmap is decoded from the file again on every click; the app name serves as
			// both text and title, and no url is passed.
			shareDialog.share(new ShareContent(getString(R.string.app_name), null, getString(R.string.app_name), BitmapFactory.decodeFile(imagePath)));
			break;
		case R.id.stretch_again: // 回到编辑
			// 1048576 and 1048577 differ only in their lowest bit, so the caller must compare the
			// exact values.
			setResult(1048576);
			finish();
			break;
		case R.id.forward_to: // 完成
			setResult(1048577);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The dialog only logs these values.
		shareDialog.onActivityResult(requestCode, resultCode, data);
	}
}
