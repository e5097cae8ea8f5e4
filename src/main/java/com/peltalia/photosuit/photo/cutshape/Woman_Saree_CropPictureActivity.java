/*
 * Lets the user cut a region out of the photo held in Woman_Saree_Constant.bitmap, in one of two
 * modes, and writes the cut result back to that same field before finishing with RESULT_OK. In
 * shape mode, which is the default, the photo is panned, scaled and rotated under a fixed template
 * image, and a background thread passes both views' drawing caches to
 * Woman_Saree_ImageProcessing.cropImageVer2. In draw mode, a Woman_Saree_DrawingView is laid over
 * the container. A snapshot of the container is then masked with the paths in
 * Woman_Saree_Containers.paths and cut to the bounding box xs..xl, ys..yl. The gesture listeners
 * and onTouch share the focus, scale and rotation fields. A two-step tutorial runs until the
 * preference "crop_functionality" is set to false.
 */
package com.peltalia.photosuit.photo.cutshape;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.peltalia.photosuit.R;

import java.lang.ref.WeakReference;

public class Woman_Saree_CropPictureActivity extends AppCompatActivity implements
        View.OnTouchListener {
	/**
	 * Request codes and a message code. TEMPLATE_SELECTION is matched in onActivityResult, and
	 * DISPLAY_IMAGE is the message what that ClsCropHelper sends to CropHandler.
	 */
	public final static int MEDIA_GALLERY = 1;
	public final static int TEMPLATE_SELECTION = 2;
	public final static int DISPLAY_IMAGE = 3;

	/**
	 * The crop handler dismisses the dialog shown in onCropImageButton; it holds the dialog from
	 * the most recent crop.
	 */
	private ProgressDialog mProgressDialog;
	private ScaleGestureDetector mScaleDetector;
	private PeltaLia_RotateGesture mRotateDetector;
	private PeltaLia_MoveGesture mMoveDetector;

	private Toolbar toolbar;

	/**
	 * init sets this from main's height, and drawCropPath then replaces it with the height of the
	 * fitted image; width1 follows the same pattern.
	 */
	int height1 = 0;

	private CropHandler mCropHandler;

	/**
	 * The point in the image view where the centre of the scaled photo is placed; MoveListener
	 * shifts it by each drag delta.
	 */
	private float mFocusX = 0F;
	private float mFocusY = 0F;
	private Matrix mMatrix = new Matrix();
	private float mRotationDegrees = 0.f;
	/**
	 * Starts at 0.8 and is kept between 0.1 and 10 by ScaleListener.
	 */
	private float mScaleFactor = .8f;
	private ImageView mImg, mTemplateImg;
	/**
	 * The template size that is passed to cropImageVer2; on a 320x480 screen it is forced to
	 * 218x300.
	 */
	private int mTemplateWidth, mTemplateHeight;
	private int mImageWidth, mImageHeight;
	private int mScreenHeight, mScreenWidth;

	Typeface font;
	SharedPreferences pref_crop_tutorial;
	TextView tv_shape_crop, tv_draw_crop;
	ImageView iv_draw_crop, iv_shape_crop;
	LinearLayout ll_draw_crop, ll_shape_crop;
	TapTargetSequence sequence1;

	LinearLayout done;
	ImageView zoom;
	ImageView ib;
	/**
	 * The size handed to the drawing view, which is the fitted size of the snapshot computed in
	 * drawCropPath.
	 */
	int to_h, to_w;
	int width1 = 0;
	/**
	 * isdraw decides which crop CropClickListener runs. isres is set once request 101 returns OK,
	 * so that onBackPressed then reports RESULT_OK.
	 */
	boolean isdraw = true, isres = false;

	Drawable drawable_view;
	FrameLayout compositeImageView, main;

	Woman_Saree_DrawingView drawingView;

	/**
	 * Read from "crop_functionality", which defaults to true, so the tutorial shows until the
	 * draw-step target is tapped.
	 */
	boolean is_tutorial_not_loaded = true;

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_photo_activity_crop_picture);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		tv_shape_crop = findViewById(R.id.tv_shape_crop);
		tv_draw_crop = findViewById(R.id.tv_draw_crop);
		iv_draw_crop = findViewById(R.id.iv_draw_crop);
		iv_shape_crop = findViewById(R.id.iv_shape_crop);
		ll_shape_crop = findViewById(R.id.ll_shape_crop);
		ll_draw_crop = findViewById(R.id.ll_draw_crop);

		zoom = findViewById(R.id.zoom);
		mImg = findViewById(R.id.cp_img);
		main = findViewById(R.id.main);
		mTemplateImg = findViewById(R.id.cp_face_template);
		done = findViewById(R.id.done);

		pref_crop_tutorial = PreferenceManager.getDefaultSharedPreferences(this);

		is_tutorial_not_loaded = pref_crop_tutorial.getBoolean("crop_functionality", true);

		// Any exception in this block is swallowed, which leaves the image view empty and the size
		// and focus fields at zero.
		try {
			Woman_Saree_Containers.startBmp = Woman_Saree_Constant.bitmap;
			final Bitmap bmp = Woman_Saree_Containers.startBmp;
			Log.e("cro bit wi", bmp.getWidth() + "-");
			Log.e("cro bit hei", bmp.getHeight() + "-");

			if (bmp != null) {
				mImageHeight = bmp.getHeight();
				mImageWidth = bmp.getWidth();
				// The first touch keeps the photo's centre where the identity matrix shows it.
				mFocusX = mImageWidth / 2f;
				mFocusY = mImageHeight / 2f;
				mImg.setImageBitmap(bmp);
				mImg.setImageMatrix(mMatrix);
			}
		} catch (Exception e) {
		}
		// Every touch on the photo goes to onTouch, which feeds all three detectors.
		mImg.setOnTouchListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenHeight = metrics.heightPixels;
		mScreenWidth = metrics.widthPixels;

		mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		mRotateDetector = new PeltaLia_RotateGesture(getApplicationContext(), new RotateListener());
		mMoveDetector = new PeltaLia_MoveGesture(getApplicationContext(), new MoveListener());
		// Created on the UI thread, so messages from the crop thread are handled on it.
		mCropHandler = new CropHandler(this);

		done.setOnClickListener(new CropClickListener());

		font = Typeface.createFromAsset(getAssets(), "poppins_regular.ttf");

		// Starts in shape mode; the same steps run in the iv_shape_crop click and in
		// clickondocrop.
		load_default_view();

		iv_shape_crop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				tv_shape_crop.setTextColor(getResources().getColor(R.color.colorAccent));
				tv_draw_crop.setTextColor(getResources().getColor(R.color.crop_btn_color));

				iv_shape_crop.setImageResource(R.drawable.shape_selected_crop);
				iv_draw_crop.setImageResource(R.drawable.draw_unselected_crop);

				isdraw = false;
				main.removeView(drawingView);
				findViewById(R.id.cp_face_template).setVisibility(View.VISIBLE);
				findViewById(R.id.cropout).setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
				findViewById(R.id.imageButton2).setEnabled(false);
				findViewById(R.id.cropimage).setVisibility(View.VISIBLE);
				findViewById(R.id.fcp_info_text).setVisibility(View.GONE);
				Bitmap templateImage = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);

				mTemplateWidth = templateImage.getWidth();
				mTemplateHeight = templateImage.getHeight();
				// Only an exact 320x480 screen gets the template scaled down to 218x300; every
				// other screen uses the decoded size.
				if (mScreenWidth == 320 && mScreenHeight == 480) {
					mTemplateWidth = 218;
					mTemplateHeight = 300;
					templateImage = Bitmap.createScaledBitmap(templateImage, mTemplateWidth, mTemplateHeight, true);
				}
				mTemplateImg.setImageBitmap(templateImage);
			}
		});

		// Switches to draw mode by hiding the template and building a fresh drawing overlay
		// through drawCropPath.
		iv_draw_crop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done.setVisibility(View.VISIBLE);
				tv_shape_crop.setTextColor(getResources().getColor(R.color.crop_btn_color));
				tv_draw_crop.setTextColor(getResources().getColor(R.color.colorAccent));

				iv_shape_crop.setImageResource(R.drawable.shape_unselected_crop);
				iv_draw_crop.setImageResource(R.drawable.draw_selected_crop);

				isdraw = true;
				findViewById(R.id.cropimage).setVisibility(View.VISIBLE);
				findViewById(R.id.cropout).setVisibility(View.GONE);

				mTemplateImg.setVisibility(View.GONE);

				drawCropPath();
			}
		});

		Log.e("in_crop", "is_tutorial_not_loaded " + is_tutorial_not_loaded);
		// The shape step runs first, and tapping its target starts the draw step.
		if (is_tutorial_not_loaded) {

			for_shape();

		}
	}

	/**
	 * The second tutorial step, which highlights the draw-crop button. Its title span runs from
	 * length minus length, which is 0, to the end, so the whole title is underlined. Each
	 * description span starts and ends at the string length, so it covers no characters.
	 */
	public void for_draw() {
		String draw_title = getResources().getString(R.string.tutorial_draw_crop);
		SpannableString ss_title = new SpannableString(draw_title);
		ss_title.setSpan(new UnderlineSpan(), ss_title.length() - draw_title.length(),
				ss_title.length(), 0);

		String draw_desc = getResources().getString(R.string.tutorial_desc_draw_crop);
		SpannableString ss_desc = new SpannableString(draw_desc);
		ss_desc.setSpan(new UnderlineSpan(), ss_desc.length(), ss_desc.length(), 0);

		String shape_title = getResources().getString(R.string.tutorial_shape_crop);
		SpannableString ss_shape_title = new SpannableString(shape_title);
		ss_shape_title.setSpan(new UnderlineSpan(), ss_shape_title.length() - shape_title.length(),
				ss_shape_title.length(), 0);

		String shape_desc = getResources().getString(R.string.tutorial_desc_shape_crop);
		SpannableString ss_shape_desc = new SpannableString(shape_desc);
		ss_shape_desc.setSpan(new UnderlineSpan(), ss_shape_desc.length(), ss_shape_desc.length(), 0);

		TapTargetView.showFor(this,                 // `this` is an Activity
				TapTarget.forView(findViewById(R.id.ll_draw_crop), ss_title, ss_desc)
						.outerCircleColor(R.color.bg_seekbar_editor_activity).outerCircleAlpha(0.85f)
						.targetCircleColor(R.color.white)
						.titleTextSize(20).titleTypeface(font).textTypeface(font).titleTextColor(R.color.white)
						.descriptionTextSize(14).descriptionTextColor(R.color.white)
						.textColor(R.color.white)
						.dimColor(R.color.transparent_color)
						.drawShadow(true)
						.cancelable(false)
						.tintTarget(false)
						.transparentTarget(true)
						.targetRadius(30),      // customize the style of the view
				new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
					@Override
					public void onTargetClick(TapTargetView view) {
						super.onTargetClick(view);
						// remember that the crop tutorial has been shown
						pref_crop_tutorial.edit().putBoolean("crop_functionality", false).apply();

					}

					@Override
					public void onOuterCircleClick(TapTargetView view) {
						super.onOuterCircleClick(view);      // This call is optional
					}

					@Override
					public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
					}
				});
	}

	/**
	 * The first tutorial step. Its target tap chains into for_draw, so the preference is written
	 * only after both steps have been tapped.
	 */
	public void for_shape() {

		String shape_title = getResources().getString(R.string.tutorial_shape_crop);
		SpannableString ss_shape_title = new SpannableString(shape_title);
		ss_shape_title.setSpan(new UnderlineSpan(), ss_shape_title.length() - shape_title.length(),
				ss_shape_title.length(), 0);

		String shape_desc = getResources().getString(R.string.tutorial_desc_shape_crop);
		SpannableString ss_shape_desc = new SpannableString(shape_desc);
		ss_shape_desc.setSpan(new UnderlineSpan(), ss_shape_desc.length(), ss_shape_desc.length(), 0);

		TapTargetView.showFor(this,                 // `this` is an Activity
				TapTarget.forView(findViewById(R.id.ll_shape_crop), ss_shape_title, ss_shape_desc)
						.outerCircleColor(R.color.bg_seekbar_editor_activity).outerCircleAlpha(0.85f)
						.targetCircleColor(R.color.white)
						.titleTextSize(20).titleTypeface(font).textTypeface(font).titleTextColor(R.color.white)
						.descriptionTextSize(14).descriptionTextColor(R.color.white)
						.textColor(R.color.white)
						.dimColor(R.color.transparent_color)
						.drawShadow(true)
						.cancelable(false)
						.tintTarget(false)
						.transparentTarget(true)
						.targetRadius(30),      // customize the style of the view
				new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
					@Override
					public void onTargetClick(TapTargetView view) {
						super.onTargetClick(view);
						// continue with the draw crop tutorial
						for_draw();
					}

					@Override
					public void onOuterCircleClick(TapTargetView view) {
						super.onOuterCircleClick(view);      // This call is optional
					}

					@Override
					public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
					}
				});
	}

	@SuppressLint("WrongConstant")
	private void load_default_view() {
		try {
			tv_shape_crop.setTextColor(getResources().getColor(R.color.colorAccent));
			tv_draw_crop.setTextColor(getResources().getColor(R.color.crop_btn_color));

			iv_shape_crop.setImageResource(R.drawable.shape_selected_crop);
			iv_draw_crop.setImageResource(R.drawable.draw_unselected_crop);

			isdraw = false;

			main.removeView(drawingView);
			findViewById(R.id.cp_face_template).setVisibility(View.VISIBLE);
			findViewById(R.id.cropout).setVisibility(View.GONE);
			done.setVisibility(View.VISIBLE);
			findViewById(R.id.imageButton2).setEnabled(false);
			findViewById(R.id.cropimage).setVisibility(View.VISIBLE);
			findViewById(R.id.fcp_info_text).setVisibility(View.GONE);
			Bitmap templateImage = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);

			mTemplateWidth = templateImage.getWidth();
			mTemplateHeight = templateImage.getHeight();
			if (mScreenWidth == 320 && mScreenHeight == 480) {
				mTemplateWidth = 218;
				mTemplateHeight = 300;
				templateImage = Bitmap.createScaledBitmap(templateImage, mTemplateWidth, mTemplateHeight, true);
			}
			mTemplateImg.setImageBitmap(templateImage);
		} catch (Exception e) {
		}
	}

	/**
	 * Takes main's current size, which is 0 before the first layout pass, so it is only meaningful
	 * once the views have been measured.
	 */
	protected void init() {
		height1 = main.getHeight();
		width1 = main.getWidth();
	}

	/**
	 * The dialog cannot be cancelled. It is dismissed either by CropHandler on success or by the
	 * catch in ClsCropHelper. The drawing caches are turned on here because the worker thread
	 * reads them.
	 */
	public void onCropImageButton() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage("Cropping Image...");
		mProgressDialog.show();

		mImg.buildDrawingCache(true);
		mImg.setDrawingCacheEnabled(true);

		mTemplateImg.buildDrawingCache(true);
		mTemplateImg.setDrawingCacheEnabled(true);

		new Thread(new ClsCropHelper()).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch is on the constant 0, so it always takes case 0 and decodes face_oval.
		if (resultCode == RESULT_OK && requestCode == TEMPLATE_SELECTION) {
			Bitmap templateImage = null;
			switch (0) {
			case 0:
				templateImage = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);
				break;
			case 1:
				templateImage = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);
				break;
			case 2:
				templateImage = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);
				break;
			case 3:
				templateImage = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);
				break;
			case 4:
				templateImage = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);
				break;
			}
			if (templateImage != null) {
				mTemplateWidth = templateImage.getWidth();
				mTemplateHeight = templateImage.getHeight();
			}
			if (mScreenWidth == 320 && mScreenHeight == 480) {
				mTemplateWidth = 218;
				mTemplateHeight = 300;
				templateImage = Bitmap.createScaledBitmap(templateImage, mTemplateWidth, mTemplateHeight, true);
			}
			mTemplateImg.setImageBitmap(templateImage);

		} else if (resultCode == RESULT_OK && requestCode == 101) {

			isres = true;
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		mRotateDetector.onTouchEvent(ev);
		mMoveDetector.onTouchEvent(ev);
		float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
		float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;
		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postRotate(mRotationDegrees, scaledImageCenterX, scaledImageCenterY);
		mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);

		((ImageView) view).setImageMatrix(mMatrix);

		return true;
	}

	/**
	 * Takes a snapshot of main and resizes the photo view to fit main while keeping the snapshot's
	 * aspect ratio, then replaces the drawing overlay with one of that size.
	 */
	public void drawCropPath() {
		init();
		drawable_view = new BitmapDrawable(this.getResources(), loadBitmapFromView(this.main));

		// A portrait snapshot keeps the height and scales the width. For example, an intrinsic
		// size of 600x900 with height1 of 1500 gives a width of 1500*600/900 = 1000, using integer
		// division.
		if (drawable_view.getIntrinsicHeight() > drawable_view.getIntrinsicWidth()) {
			FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
					(height1 * drawable_view.getIntrinsicWidth()) / drawable_view.getIntrinsicHeight(), height1);
			imgParams.gravity = Gravity.CENTER;
			mImg.setLayoutParams(imgParams);

			width1 = (height1 * drawable_view.getIntrinsicWidth()) / drawable_view.getIntrinsicHeight();

			to_w = (height1 * drawable_view.getIntrinsicWidth()) / drawable_view.getIntrinsicHeight();
			to_h = height1;
		} else {

			FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(width1,

					(width1 * drawable_view.getIntrinsicHeight()) / drawable_view.getIntrinsicWidth());
			imgParams.gravity = Gravity.CENTER;
			mImg.setLayoutParams(imgParams);

			height1 = (width1 * drawable_view.getIntrinsicHeight()) / drawable_view.getIntrinsicWidth();

			to_w = width1;
			to_h = (width1 * drawable_view.getIntrinsicHeight()) / drawable_view.getIntrinsicWidth();
		}

		compositeImageView = findViewById(R.id.main);

		ib = findViewById(R.id.imageButton2);

		// Drops the previous overlay, so repeated calls replace it rather than stacking a new one
		// on top.
		compositeImageView.removeView(drawingView);
		drawingView = new Woman_Saree_DrawingView(getApplicationContext(), to_w, to_h);

		// The overlay gets the button, the zoom view and the container.
		drawingView.setIb(ib);
		drawingView.setZoom(zoom);
		drawingView.setMain(main);

		compositeImageView.addView(drawingView);

		Log.e("in_crop", "Woman_Saree_Containers.draw_path " + Woman_Saree_Containers.draw_path.size());
		Log.e("in_crop", "Woman_Saree_Containers.paths " + Woman_Saree_Containers.paths);

	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap of the view's size. Bitmap.createBitmap throws if
	 * the view has not been laid out and its width or height is 0.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	@SuppressLint("WrongConstant")
	public void clickonowncrop(View v) {
		isdraw = true;
		done.setVisibility(View.VISIBLE);
		findViewById(R.id.cropimage).setVisibility(View.VISIBLE);
		findViewById(R.id.cropout).setVisibility(View.GONE);

		mTemplateImg.setVisibility(View.GONE);

		drawCropPath();
	}

	@SuppressLint("WrongConstant")
	public void clickondocrop(View v) {
		isdraw = false;
		main.removeView(drawingView);
		findViewById(R.id.cp_face_template).setVisibility(View.VISIBLE);
		findViewById(R.id.cropout).setVisibility(View.GONE);
		done.setVisibility(View.VISIBLE);
		findViewById(R.id.imageButton2).setEnabled(false);
		findViewById(R.id.cropimage).setVisibility(View.VISIBLE);
		findViewById(R.id.fcp_info_text).setVisibility(View.GONE);
		Bitmap templateImage = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);

		mTemplateWidth = templateImage.getWidth();
		mTemplateHeight = templateImage.getHeight();
		if (mScreenWidth == 320 && mScreenHeight == 480) {
			mTemplateWidth = 218;
			mTemplateHeight = 300;
			templateImage = Bitmap.createScaledBitmap(templateImage, mTemplateWidth, mTemplateHeight, true);
		}
		mTemplateImg.setImageBitmap(templateImage);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle arrow click here
		int id = item.getItemId();

		if (id == android.R.id.home) {

			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onBackPressed() {
		isdraw = true;
		findViewById(R.id.fcp_info_text).setVisibility(View.GONE);
		main.removeView(drawingView);
		findViewById(R.id.cp_face_template).setVisibility(View.GONE);
		if (findViewById(R.id.cropout).getVisibility() == View.VISIBLE) {

			findViewById(R.id.cropimage).setVisibility(View.VISIBLE);
			findViewById(R.id.cropout).setVisibility(View.GONE);

		} else if (findViewById(R.id.cropimage).getVisibility() == View.VISIBLE) {
			if (!isres)
				setResult(RESULT_CANCELED);
			else
				setResult(RESULT_OK);
			super.onBackPressed();
		}
	}

	/**
	 * Scale is multiplicative. For example, 0.8 times a pinch of 1.5 gives 1.2, and a result of 12
	 * is clamped to 10.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.

			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

			return true;
		}
	}

	private class RotateListener extends PeltaLia_RotateGesture.SimpleOnRotateGestureListener {
		@Override
		public boolean onRotate(PeltaLia_RotateGesture detector) {
			// The delta is subtracted, so the stored angle moves opposite to the sign that the
			// detector reports.
			mRotationDegrees -= detector.getRotationDegreesDelta();
			return true;
		}
	}

	private class MoveListener extends PeltaLia_MoveGesture.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(PeltaLia_MoveGesture detector) {
			PointF d = detector.getFocusDelta();
			mFocusX += d.x;
			mFocusY += d.y;

			return true;
		}
	}

	public void onChangeTemplateButton(View v) {

	}

	/**
	 * Runs its work on the UI thread: it dismisses the dialog, stores msg.obj, which is the crop
	 * result, as the shared bitmap, and finishes with RESULT_OK.
	 */
	private class CropHandler extends Handler {
		WeakReference<Woman_Saree_CropPictureActivity> mThisCA;

		CropHandler(Woman_Saree_CropPictureActivity ca) {
			mThisCA = new WeakReference<Woman_Saree_CropPictureActivity>(ca);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			Log.e("in_cropper", "msg " + msg);
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
						Woman_Saree_Constant.bitmap = (Bitmap) msg.obj;
						setResult(RESULT_OK);
						finish();
					}
				});

			} catch (Exception e) {
			}
		}
	}

	/**
	 * In draw mode this crops synchronously on the UI thread; in shape mode it starts the threaded
	 * crop.
	 */
	public class CropClickListener implements View.OnClickListener {
		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View v) {
			Log.e("isdraw", isdraw + "-");
			if (isdraw) {
				try {
					// m_Paint is static and shared, and it is made transparent before main is
					// drawn into the snapshot.
					Woman_Saree_DrawingView.m_Paint.setColor(Color.TRANSPARENT);
					drawingView.invalidate();
					Bitmap bitmap = loadBitmapFromView(main);

					Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
					Canvas canvas = new Canvas(output);

					Paint paint = new Paint();
					paint.setAntiAlias(true);

					// The paths are drawn with a default fill paint as an opaque mask. With
					// SRC_IN, the snapshot drawn next keeps its pixels only where the mask has
					// alpha.
					for (Pair<Path, Paint> p : Woman_Saree_Containers.paths)
						canvas.drawPath(p.first, paint);

					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(bitmap, 0, 0, paint);

					Matrix matrix = new Matrix();

					// Clamps the box to the output bitmap. For example, xs of -12 becomes 0, and
					// xl of 1100 on a 1080-wide bitmap becomes 1080.
					if (Woman_Saree_Containers.xs < 0)
						Woman_Saree_Containers.xs = 0;
					if (Woman_Saree_Containers.ys < 0)
						Woman_Saree_Containers.ys = 0;
					if (Woman_Saree_Containers.yl > output.getHeight())
						Woman_Saree_Containers.yl = output.getHeight();
					if (Woman_Saree_Containers.xl > output.getWidth())
						Woman_Saree_Containers.xl = output.getWidth();

					// A selection 5 px wide or less, or with no height, is refused, the user is
					// told, and a new drawing view is laid down.
					if (Woman_Saree_Containers.xl - Woman_Saree_Containers.xs > 5
							&& Woman_Saree_Containers.yl > Woman_Saree_Containers.ys) {

						// With an identity matrix, this copies just the box from the masked
						// output.
						Woman_Saree_Containers.passed = Bitmap.createBitmap(output, Woman_Saree_Containers.xs,
								Woman_Saree_Containers.ys, Woman_Saree_Containers.xl - Woman_Saree_Containers.xs,
								Woman_Saree_Containers.yl - Woman_Saree_Containers.ys, matrix, true);
						Woman_Saree_Containers.cropBmp = Woman_Saree_Containers.passed;
						compositeImageView.removeView(drawingView);

						Woman_Saree_Constant.bitmap = Woman_Saree_Containers.cropBmp;

						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "CROP BIGGER", Toast.LENGTH_LONG).show();
						// Rebuilds the overlay so the user can draw again.
						drawCropPath();
					}

				} catch (Exception e) {

				}
			} else {
				// Shape mode crops against the template on a worker thread.
				onCropImageButton();
			}

		}
	}

	/**
	 * Runs off the UI thread; it depends on the drawing caches built in onCropImageButton and
	 * reports back through the handler. If it throws, no message is sent and the progress dialog
	 * is dismissed, leaving the screen open.
	 */
	public class ClsCropHelper implements Runnable {

		@Override
		public void run() {
			try {
				// Both drawing caches and the template size go to the crop routine. The result is
				// stored in cropBmp and sent as the message object with what DISPLAY_IMAGE and
				// both args set to -1.
				Woman_Saree_Containers.cropBmp = Woman_Saree_ImageProcessing.cropImageVer2(mImg.getDrawingCache(true),
						mTemplateImg.getDrawingCache(true), mTemplateWidth, mTemplateHeight);
				// The caches are turned off again once the crop routine has returned.
				mImg.setDrawingCacheEnabled(false);
				mTemplateImg.setDrawingCacheEnabled(false);
				Message doneMsg = mCropHandler.obtainMessage(DISPLAY_IMAGE, -1, -1, Woman_Saree_Containers.cropBmp);
				doneMsg.sendToTarget();

			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
					}
				});
			}
		}
	}

}
