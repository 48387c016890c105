/*
 * Runs a screen where the user stretches part of an image using three draggable lines. onCreate
 * builds the views, creates the sharing dialog, and calls resetStretch, which reuses handleBitmap
 * or loads the file named by the intent's "image_path" extra through AppConfig with a
 * StretchImageLoadCallback. Each DragLine carries an Integer position in its tag, and applyStretch
 * passes the three sorted values to StretchImageView.initStretch before switching the UI into
 * stretch mode. setStretchMode switches the UI back. The public static get, set and call methods
 * let other classes read and change the private fields (stretching, selectedMenu, dragLines,
 * handleBitmap, progressDialog) and run the private steps.
 */
package com.zenravio.spring.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravio.spring.R;
import com.zenravio.spring.widget.DragLine;
import com.zenravio.spring.widget.StretchImageView;
import com.zenravio.spring.widget.VerticalSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActionReporter;
import unnamed.AppConfig;
import unnamed.DragLineComparator;
import unnamed.DragLineSetupRunnable;
import unnamed.HideAnimationListener;
import unnamed.ImageSize;
import unnamed.InitDragLinesListener;
import unnamed.Logger;
import unnamed.PrefsStore;
import unnamed.ProgressHandler;
import unnamed.ResetDragLinesListener;
import unnamed.SharingDialog;
import unnamed.ShowHintRunnable;
import unnamed.StretchImageLoadCallback;
import unnamed.StretchSeekListener;
import unnamed.StretchToolbarListener;
import unnamed.StretchTouchListener;
import unnamed.ToolTag;

/**
 * 图片局部伸缩页面
 */
public class StretchActivity extends FragmentActivity {

	/**
	 * Shared through getLogTag so that other classes log under the same tag as this activity.
	 */
	private static final String TAG = StretchActivity.class.getSimpleName();

	private RelativeLayout container; // 操作区域

	private StretchImageView stretchImage; // 局部伸缩的图片

	private View backButton; // 标题返回按钮
	private View doneButton; // 标题保存操作按钮
	private View cancelButton; // 标题取消按钮
	private View editButton;

	private Bitmap handleBitmap;
	private SharingDialog shareDialog;

	private String imagePath; // 图片路径
	private int rotateDegree; // 图片被旋转的角度

	/**
	 * Set to 0 in onCreate and read only through getMode; this class writes no other value.
	 */
	private int mode = 0; // 当前模式

	/**
	 * initMenu fills this with four entries. Each entry's id is the view id of its menu button,
	 * which updateMenuItems and bindMenuItems use to find the view.
	 */
	private List<ToolTag> menuItems = new ArrayList<ToolTag>(); // 伸缩菜单
	/**
	 * A single listener serves every button and menu item, so it has to tell them apart by view id
	 * or by the ToolTag stored as the view's tag.
	 */
	private View.OnClickListener clickListener = new StretchToolbarListener(this);

	/**
	 * True from enterStretchMode until the next setStretchMode call.
	 */
	private boolean stretching = false; // 是否在拉伸操作模式
	/**
	 * Holds a view id rather than a list index; -1 means nothing has been selected yet.
	 */
	private int selectedMenu = -1; // 当前选中菜单的视图 id

	private View menuBar; // 底部菜单区域
	private View touchArea; // 触摸区域

	/**
	 * Used by applyStretch. assignLineImages builds its own comparator instead of using this one.
	 */
	private DragLineComparator lineComparator = new DragLineComparator(this);
	/**
	 * Kept in the order the lines were added until one of the sorting methods runs. Both
	 * applyStretch and assignLineImages do nothing unless it holds exactly three lines.
	 */
	private List<DragLine> dragLines = new ArrayList<DragLine>();
	private int currentDegree = 0;

	private ImageView stretchButton; // 调整按钮

	private View toolbarButtons;

	private VerticalSeekBar strengthSeekBar; // 拉伸强度调整

	private View overlayView;
	private View loadingView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stretch);

		// Must run before resetStretch, which uses stretchImage.
		initViews();

		// onActivityResult forwards every result to this dialog, so it must exist before any
		// result arrives.
		shareDialog = new SharingDialog(this);

		mode = 0;

		// On a fresh start handleBitmap is still null, so this loads the image named in the
		// intent.
		resetStretch();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		shareDialog.onActivityResult(requestCode, resultCode, data);

		// Only request code 0 is handled here. Result codes 1048577 and 1048578 both close the
		// activity, while 1048576 and any other code leave it open.
		if (requestCode == 0 && resultCode != 1048576) {
			if (resultCode == 1048577) {
				finish();
			} else if (resultCode == 1048578) {
				finish();
			}
		}
		// 其他不处理
	}

	private void loadIntentImage() {
		Intent intent = getIntent();
		// The path is required. A missing or empty extra is only logged, and no image is loaded. A
		// missing "rotate_degree" extra defaults to 0.
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("image_path"))) {
			imagePath = intent.getStringExtra("image_path");
			rotateDegree = intent.getIntExtra("rotate_degree", 0);
			loadImage(rotateDegree);
		} else {
			Logger.debug(TAG, "init with args, no image path.");
		}
	}

	/**
	 * position is compared against view ids. Only the item whose id equals it gets the pressed
	 * background and text colour. A value that matches no id, such as the initial -1, shows every
	 * item as normal.
	 */
	private void updateMenuItems(int position) {
		for (ToolTag item : menuItems) {
			View view = findViewById(item.id);
			view.setBackgroundResource(position == item.id ? R.color.bg_stretch_level_pressed : R.color.bg_stretch_level_normal);
			TextView textView = ((TextView) view.findViewById(R.id.stretch_level_txt));
			textView.setText(item.textRes);
			textView.setTextColor(getResources().getColor(position == item.id ? R.color.stretch_level_text_pressed : R.color.stretch_level_text_normal));
			applyMenuStyle(textView, item);
		}
	}

	private void applyMenuStyle(TextView target, ToolTag item) {
		// A locked item shows a fixed drawable until PrefsStore.isUnlocked returns true; any other
		// item shows its own icon. The drawable is placed above the text.
		target.setCompoundDrawablesWithIntrinsicBounds(null, (item.locked && !PrefsStore.isUnlocked(this)) ? getResources().getDrawable(2130837561) : getResources().getDrawable(item.iconRes), null, null);
	}

	private void selectMenu(int which) {
		// The id is stored before performClick, because performClick runs the view's click
		// listener synchronously and that listener may read the new selection.
		selectedMenu = which;
		findViewById(which).performClick();
	}

	private void addDragLine(int color, int colorAlpha, int margin, int w) {
		// The line starts invisible. Its setup runs through DragLineSetupRunnable, posted on the
		// container about 100 ms later rather than immediately.
		final DragLine line = new DragLine(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		container.addView(line, lp);
		dragLines.add(line);
		line.setVisibility(View.INVISIBLE);

		container.postDelayed(new DragLineSetupRunnable(this, line, colorAlpha, margin, w), 100);
	}

	private void applyStretch() {
		// Any count other than three leaves the image and the UI unchanged.
		if (dragLines == null || dragLines.size() != 3) { return; }

		// Sorting fixes which tag becomes the first, second and third argument of initStretch.
		Collections.sort(dragLines, lineComparator);

		int[] ys = new int[dragLines.size()];
		for (int i = 0; i < ys.length; i++) {
			// A missing tag aborts the whole step. Lines already handled stay GONE: with a null
			// tag on the third line, the first two are hidden and stretch mode is not entered.
			if (dragLines.get(i).getTag() == null) { return; }
			ys[i] = (Integer) dragLines.get(i).getTag();
			Logger.debug(TAG, "ys[" + i + "]:" + ys[i]);
			dragLines.get(i).setVisibility(View.GONE);
		}

		stretchImage.initStretch(ys[0], ys[1], ys[2]);

		enterStretchMode();
	}

	private void enterStretchMode() {
		// The flag is raised before the UI changes, so isStretching reports true from here on.
		stretching = true;
		stretchButton.setVisibility(View.GONE);
		doneButton.setVisibility(View.INVISIBLE);
		touchArea.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.INVISIBLE);
		menuBar.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		toolbarButtons.setVisibility(View.INVISIBLE);

		showOverlay();
	}

	/**
	 * Starts the twinkle animation on the overlay with a HideAnimationListener and posts a
	 * ShowHintRunnable after 200 ms. It then clears the image background, hides the strength bar
	 * and starts a ProgressHandler.
	 */
	private void showOverlay() {
		overlayView.setVisibility(View.VISIBLE);
		overlayView.setBackgroundResource(R.drawable.bg_animate_twinkle);

		final Animation ani = AnimationUtils.loadAnimation(StretchActivity.this, R.anim.twinkle_in);
		ani.setAnimationListener(new HideAnimationListener(this));
		overlayView.startAnimation(ani);

		loadingView.postDelayed(new ShowHintRunnable(this), 200);

		stretchImage.clearBg();
		strengthSeekBar.setVisibility(View.INVISIBLE);

		ProgressHandler.start(new ProgressHandler(this));
	}

	private void saveStretchImage() {
		// Saving is handed to the image view, with a ResetDragLinesListener passed along as its
		// listener.
		stretchImage.saveStretch(new ResetDragLinesListener(this));
	}

	private void scanFile(String path) {
		// Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the file so the system media scanner picks
		// it up.
		File file = new File(path);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	/**
	 * canConfirm chooses the title button. true shows the done button and hides the edit button;
	 * false removes the done button (GONE) and shows the edit button.
	 */
	private void setStretchMode(boolean canConfirm) {
		stretching = false;
		menuBar.setVisibility(View.INVISIBLE);
		stretchButton.setVisibility(View.VISIBLE);
		if (canConfirm) {
			doneButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.INVISIBLE);
		} else {
			doneButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
		}
		cancelButton.setVisibility(View.INVISIBLE);
		touchArea.setVisibility(View.INVISIBLE);
		strengthSeekBar.setVisibility(View.GONE);

		toolbarButtons.setVisibility(View.VISIBLE);
	}

	private void resetStretch() {
		// The view leaves any stretch state before a bitmap is given to it again.
		stretchImage.exitStretch();

		// A recycled bitmap cannot be drawn, so only a live one is reused; otherwise the image is
		// reloaded from the intent.
		if (handleBitmap != null && !handleBitmap.isRecycled()) {
			Logger.debug(TAG, "use last handle bitmap");
			initStretchImage(handleBitmap);
		} else {
			loadIntentImage();
		}
	}

	private void initViews() {
		container = (RelativeLayout) findViewById(R.id.stretch_container);
		stretchImage = (StretchImageView) findViewById(R.id.stretch_image);
		stretchButton = (ImageView) findViewById(R.id.stretch_btn);
		stretchButton.setOnClickListener(clickListener);

		backButton = findViewById(R.id.back_btn);
		backButton.setOnClickListener(clickListener);

		doneButton = findViewById(R.id.save_and_share_btn);
		doneButton.setOnClickListener(clickListener);
		doneButton.setVisibility(View.INVISIBLE);

		cancelButton = findViewById(R.id.confirm_btn);
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setVisibility(View.INVISIBLE);

		touchArea = findViewById(R.id.compare_btn);
		touchArea.setOnTouchListener(new StretchTouchListener(this));

		editButton = findViewById(R.id.rotate_btn);
		editButton.setOnClickListener(clickListener);

		// initSeekBar and initMenu must run before setStretchMode below, because setStretchMode
		// uses strengthSeekBar and menuBar, which they assign.
		initSeekBar();

		initMenu();

		toolbarButtons = findViewById(R.id.help);
		toolbarButtons.setOnClickListener(clickListener);

		overlayView = findViewById(R.id.animate_twinkle);
		overlayView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.animate_light);
		loadingView.setVisibility(View.GONE);

		setStretchMode(false);
	}

	private void initSeekBar() {
		strengthSeekBar = (VerticalSeekBar) findViewById(R.id.vertical_seekbar);
		// The strength value therefore ranges from 0 to 100.
		strengthSeekBar.setMax(100);
		strengthSeekBar.setOnSeekBarChangeListener(new StretchSeekListener(this));
	}

	private void initMenu() {
		menuBar = findViewById(R.id.control_panel);
		// Clearing keeps the list at four entries if this method runs again.
		menuItems.clear();
		menuItems.add(new ToolTag(this, R.id.child_free, 2131230813, 2130837539, 2f, "menu_1"));
		menuItems.add(new ToolTag(this, R.id.golden_ratio, 2131230814, 2130837548, 0.33f, "menu_2"));
		menuItems.add(new ToolTag(this, R.id.super_model, 2131230815, 2130837585, 0.001f, "menu_3"));
		menuItems.add(new ToolTag(this, R.id.short_foot_cat, 2131230816, 2130837573, 100, true, "menu_4"));

		for (ToolTag item : menuItems) {
			View view = findViewById(item.id);
			TextView textView = (TextView) view.findViewById(R.id.stretch_level_txt);
			textView.setText(item.textRes);
			applyMenuStyle(textView, item);
			view.setOnClickListener(clickListener);
			// The ToolTag is stored as the view's tag so the shared click listener can get it back
			// from the clicked view.
			view.setTag(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies each item's text and icon on every resume, so a change in
		// PrefsStore.isUnlocked shows up when the user returns.
		bindMenuItems();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is set to null so that resetStretch and later checks cannot reuse a recycled
		// bitmap.
		if (handleBitmap != null && !handleBitmap.isRecycled()) {
			handleBitmap.recycle();
			handleBitmap = null;
		}
	}

	private void bindMenuItems() {
		for (ToolTag item : menuItems) {
			View view = findViewById(item.id);
			((TextView) view.findViewById(R.id.stretch_level_txt)).setText(item.textRes);
			applyMenuStyle(((TextView) view.findViewById(R.id.stretch_level_txt)), item);
			view.setOnClickListener(clickListener);
			view.setTag(item);
		}
	}

	private void loadImage(int degree) {
		File file = new File(imagePath);
		ActionReporter.report(this, R.string.loading_image);
		// The file is loaded as a file URI at the default size. The rotation degree travels inside
		// the callback, not as a loader argument.
		AppConfig.getInstance().loadImage(Uri.fromFile(file), new StretchImageLoadCallback(this, degree), ImageSize.DEFAULT, ImageSize.DEFAULT, 1);
	}

	private void initStretchImage(Bitmap bitmap) {
		// Hands the stored handleBitmap to the view, together with an InitDragLinesListener.
		stretchImage.init(handleBitmap, true, new InitDragLinesListener(this));
	}

	private void assignLineImages() {
		// After sorting, the first line gets the shoulder icons, the second the hip icons and the
		// third the ankle icons. Each pair lists the pressed image first and the normal image
		// second.
		if (dragLines.size() == 3) {
			Collections.sort(dragLines, new DragLineComparator(this));
			dragLines.get(0).setImage(new int[] { R.drawable.ic_shoulder_pressed, R.drawable.ic_shoulder_normal });
			dragLines.get(1).setImage(new int[] { R.drawable.ic_hip_pressed, R.drawable.ic_hip_normal });
			dragLines.get(2).setImage(new int[] { R.drawable.ic_ankle_pressed, R.drawable.ic_ankle_normal });
		}
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated;
		// An OutOfMemoryError during the copy is logged and turns the result into null.
		try {
			rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			Logger.logError(TAG, e);
			rotated = null;
		}
		// 结果不是原图时回收原图
		if (bitmap != null && rotated != bitmap) {
			Logger.debug(TAG, "bm to recycle:" + bitmap);
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * This and the static methods below give other classes access to private state and private
	 * steps. Each setter returns the value it stored.
	 */
	public static String getLogTag() {
		return TAG;
	}

	public static ProgressDialog setProgressDialog(StretchActivity activity, ProgressDialog dialog) {
		activity.progressDialog = dialog;
		return dialog;
	}

	public static ProgressDialog getProgressDialog(StretchActivity activity) {
		return activity.progressDialog;
	}

	public static Bitmap setHandleBitmap(StretchActivity activity, Bitmap bitmap) {
		activity.handleBitmap = bitmap;
		return bitmap;
	}

	public static StretchImageView getStretchImage(StretchActivity activity) {
		return activity.stretchImage;
	}

	public static void callLoadImage(StretchActivity activity, int degree) {
		activity.loadImage(degree);
	}

	public static void callAddDragLine(StretchActivity activity, int color, int colorAlpha, int margin, int w) {
		activity.addDragLine(color, colorAlpha, margin, w);
	}

	public static void callScanFile(StretchActivity activity, String path) {
		activity.scanFile(path);
	}

	public static void callSetStretchMode(StretchActivity activity, boolean canConfirm) {
		activity.setStretchMode(canConfirm);
	}

	public static int setSelectedMenu(StretchActivity activity, int which) {
		activity.selectedMenu = which;
		return which;
	}

	public static int getSelectedMenu(StretchActivity activity) {
		return activity.selectedMenu;
	}

	public static void callApplyStretch(StretchActivity activity) {
		activity.applyStretch();
	}

	public static void callInitStretchImage(StretchActivity activity, Bitmap bitmap) {
		activity.initStretchImage(bitmap);
	}

	public static int getCurrentDegree(StretchActivity activity) {
		return activity.currentDegree;
	}

	public static int setCurrentDegree(StretchActivity activity, int degree) {
		activity.currentDegree = degree;
		return degree;
	}

	public static void callUpdateMenuItems(StretchActivity activity, int position) {
		activity.updateMenuItems(position);
	}

	public static void callSelectMenu(StretchActivity activity, int which) {
		activity.selectMenu(which);
	}

	public static boolean isStretching(StretchActivity activity) {
		return activity.stretching;
	}

	public static void callResetStretch(StretchActivity activity) {
		activity.resetStretch();
	}

	public static View getDoneButton(StretchActivity activity) {
		return activity.doneButton;
	}

	public static View getCancelButton(StretchActivity activity) {
		return activity.cancelButton;
	}

	public static void callSaveStretchImage(StretchActivity activity) {
		activity.saveStretchImage();
	}

	public static SharingDialog getShareDialog(StretchActivity activity) {
		return activity.shareDialog;
	}

	public static View getOverlayView(StretchActivity activity) {
		return activity.overlayView;
	}

	public static View getLoadingView(StretchActivity activity) {
		return activity.loadingView;
	}

	public static VerticalSeekBar getStrengthSeekBar(StretchActivity activity) {
		return activity.strengthSeekBar;
	}

	public static void callAssignLineImages(StretchActivity activity) {
		activity.assignLineImages();
	}

	public static List<DragLine> getDragLines(StretchActivity activity) {
		return activity.dragLines;
	}

	public static int getMode(StretchActivity activity) {
		return activity.mode;
	}

	public static RelativeLayout getContainer(StretchActivity activity) {
		return activity.container;
	}
}
