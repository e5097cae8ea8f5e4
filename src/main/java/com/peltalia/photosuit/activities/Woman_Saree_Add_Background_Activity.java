/*
 * Composes an edited picture from three stacked layers: a background in iv_background_main, the
 * user's photo in iv_bg_bitmap and a suit image from the assets in iv_front_bitmap_main, with
 * image and text stickers on top, and saves the result as a PNG. init_on_create reads the photo
 * URI, target size and suit asset path from the launching intent. The bottom toolbar switches
 * between panels for plain colour, asset backgrounds, gradients, skin tone, stickers and text;
 * each switch calls setLayout first so only one tab shows as selected. New backgrounds from
 * camera, gallery or assets go through the image cropper and return through onActivityResult.
 * Storage permission gates setup, saving and navigation, and the permission callbacks resume
 * whichever action needed it, chosen by request code.
 */
package com.peltalia.photosuit.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.Size;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.phonenix.sticker.BitmapStickerIcon;
import com.phonenix.sticker.DeleteIconEvent;
import com.phonenix.sticker.FlipHorizontallyEvent;
import com.phonenix.sticker.ImageSticker;
import com.phonenix.sticker.Sticker;
import com.phonenix.sticker.StickerIconEvent;
import com.phonenix.sticker.StickerView;
import com.phonenix.sticker.TextSticker;
import com.phonenix.sticker.ZoomIconEvent;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.peltalia.photosuit.R;
import com.peltalia.photosuit.adapters.Woman_Saree_Recycle_Adapter_Font_Selection;
import com.peltalia.photosuit.adapters.Woman_Saree_Recycle_Adapter_for_Skin_tone;
import com.peltalia.photosuit.adapters.Woman_Saree_Recycle_Adapter_for_Sticker_individual;
import com.peltalia.photosuit.adapters.Woman_Saree_Recycle_Adapter_for_background_in_bg;
import com.peltalia.photosuit.adapters.Woman_Saree_Recycle_Adapter_for_gradient_in_bg;
import com.peltalia.photosuit.adapters.Woman_Saree_Sticker_Selection_Adapter;
import com.peltalia.photosuit.fragments.Woman_Saree_BottomSheetFragment;
import com.peltalia.photosuit.fragments.Woman_Saree_FragmentGradient;
import com.peltalia.photosuit.fragments.Woman_Saree_TextEditorDialogFragment;
import com.peltalia.photosuit.interfaces.Woman_Saree_GetSnapListener;
import com.peltalia.photosuit.interfaces.Woman_Saree_OnGetImageOnTouch;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Background_Click_of_Bg;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Gradient_Clicked_of_Bg;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Selection_font_type;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Skin_Tone_Clicked;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Sticker_Title_Clicked;
import com.peltalia.photosuit.textselection.Woman_Saree_AutofitTextRel;
import com.peltalia.photosuit.textselection.Woman_Saree_TextInfo;
import com.peltalia.photosuit.views.Woman_Saree_ImageUtils;
import com.peltalia.photosuit.views.Woman_Saree_ResizableStickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own listener in several roles: touch callback for resizable sticker and autofit
 * text views, click listener for the toolbar tabs and background sub-tabs, pick listener for the
 * sticker bottom sheet, and target of the EasyPermissions callbacks. Many of the interface methods
 * below are deliberately empty, and only the touch down and touch up phases change any state.
 */
public class Woman_Saree_Add_Background_Activity extends AppCompatActivity implements Woman_Saree_ResizableStickerView.TouchEventListener, View.OnClickListener,
        Woman_Saree_AutofitTextRel.TouchEventListener, Woman_Saree_GetSnapListener, Woman_Saree_OnGetImageOnTouch, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for a result whose extras carry an image URI string under "imguri";
     * onActivityResult loads that file and sets it directly as the background, with no crop step.
     */
    public static int IMAGE = 108;
    /**
     * Measured size of rl_main, written once by the layout listener in init_on_create and passed
     * to every crop request as the aspect ratio, so a cropped background has the canvas's
     * proportions; e.g. a 1080 × 1320 canvas asks the cropper for 1080:1320. Both stay 0 until
     * that first layout pass completes.
     */
    public static int crop_image_width, crop_image_height;
    public static LinearLayout ll_backgrounds, ll_skin_tone, ll_stickers, ll_add_text;
    /**
     * Strip holding the up/down arrow that slides the bottom panel in and out; its visibility is
     * read by the tab handlers, the save dialog and the back handling to decide which panel state
     * the screen is in.
     */
    public static LinearLayout ll_indicator_bottom_up;
    /**
     * iv_background_main is the bottom layer that receives colours, gradients and cropped images
     * as its background; iv_bg_bitmap shows the user's photo and takes the skin tone filter; the
     * iv_border_* views mark which background sub-tab is selected.
     */
    ImageView iv_background, iv_background_main, iv_border_for_color_bg, iv_border_for_background_bg,
            iv_border_for_gradient_bg, iv_bg_bitmap, iv_bottom_up, iv_for_skin_tone, add_backgrounds;
    LinearLayout ll_for_background_bg, ll_for_color_bg, ll_bottom_above_footer, ll_for_gradient_bg, ll_gradient_custom;
    LinearLayout ll_fonts_for_text, ll_colors_for_text, ll_shadow_for_text, ll_bg_for_text;
    RelativeLayout rl_for_skin_tone, rl_for_text, rl_for_background, rl_for_stickers, sub_rl_for_color_bg, sub_rl_forbackground_bg, sub_rl_for_gradient_bg;
    FrameLayout main_fl;

    private ColorSeekBar sb_for_start_color, sb_for_end_color;
    private ImageView iv_result_color_gradient, iv_selected_end_color, iv_selected_start_color, iv_end_color_gradient, iv_start_color_gradient, iv_flip;
    private SeekBar seek_radial;
    private RadioButton radio_btn_linear, radio_btn_radial;
    LinearLayout close_gradient, lay_orientation, lay_radius;
    private LinearLayout ll_seekbar_end_color, ll_seekbar_start_color;
    /**
     * Orientation buttons in a fixed order: 0 top to bottom, 1 left to right, 2 top-left to
     * bottom-right, 3 top-right to bottom-left, matching the listeners attached in onCreate and
     * the ids tested in setOrientationImageSelection.
     */
    private ImageView[] imgArr_orientation_gradient = new ImageView[4];

    RelativeLayout rl_main;
    StickerView stickerView;
    private RecyclerView rv_sticker_categories, rv_sticker_images, rv_font_selection_for_text,
            rv_for_skin_tone, rv_for_background_bg, rv_for_gradient_bg;
    ImageView add_emojifinal, add_textfinal, add_skintone, add_background_from_gallery, add_gradient;
    private Woman_Saree_Recycle_Adapter_Font_Selection Woman_Saree_Recycle_Adapter_font_selection;
    TextView tv_bg_background_activity, tv_skintone_background_activity, tv_stickers_background_activity, tv_text_background_activity,
            tv_for_color_bg, tv_for_background_bg, tv_for_gradient_bg;
    private Woman_Saree_Recycle_Adapter_for_gradient_in_bg recycle_adapter_for_gradient;
    private Woman_Saree_Recycle_Adapter_for_background_in_bg recycle_adapter_for_background_bg;
    private Woman_Saree_Recycle_Adapter_for_Skin_tone Woman_Saree_Recycle_Adapter_for_skin_tone;
    private Woman_Saree_Recycle_Adapter_for_Sticker_individual Woman_Saree_Recycle_Adapter_for_sticker_individual;

    ImageView back_img_bottom_toolbar;
    /**
     * Shows the suit bitmap above the photo; the touch listener set in onCreate returns true for
     * every event, so this view takes all touches that land on it.
     */
    Woman_Saree_ZoomView iv_front_bitmap_main;
    Toolbar toolbar;

    InputMethodManager inputMethodManager;

    RelativeLayout txt_stkr_rel;
    TextView save_image_to_gallery;
    FrameLayout done_Go;

    /**
     * Hex strings for the skin tone choices, built by Skin_Tone_Colors_Selection; the adapter
     * reports positions into this list, and position 0 is treated as "no tint" by the skin tone
     * callback.
     */
    ArrayList<String> skin_tone_colors;
    ArrayList<String> sticker_title;
    ArrayList<Integer> gradient_backgrounds_list;

    /**
     * Asset paths shown in the sticker image strip; it is replaced by a new list, not cleared,
     * whenever a category is chosen, so the adapter built on the next layout pass reads the new
     * list.
     */
    private ArrayList<String> list_sticker;

    private Woman_Saree_FragmentGradient fragment_gradient;

    Woman_Saree_ErasePhotoActivity.EraserView photoeraseviewobj;
    private Bitmap suit_bitmap;
    String suit_name_background;
    Bitmap overlay_bitmap;
    Uri uri;
    File file;
    private File f;
    private Woman_Saree_FingerView sfv;

    private int bitmap_width, bitmap_height;
    private int view_width, view_height;
    /**
     * Colour stops for the plain colour seek bar, assigned in onCreate before the bar is given
     * them.
     */
    int[] mColorSeed;
    ColorSeekBar picker;

    /**
     * Kept in a field so setup, resume and save can dismiss the "No permission" bar once storage
     * access exists.
     */
    Snackbar snackbar;

    Woman_Saree_BottomSheetFragment bottomSheetFragment;

    /**
     * screenWidth is the display width in pixels and, less the handle width, bounds every new
     * sticker; screenHeight is the display height less 105 dp.
     */
    private float screenHeight, screenWidth;
    /**
     * Width of the delete handle, read in setUpStickerView; new stickers receive screenWidth minus
     * this value, e.g. 1080 − 60 = 1020 if the handle is 60 px wide.
     */
    private int stickerIconWidth;
    /**
     * Size of iv_bg_bitmap captured by a pre-draw listener in initialise_sticker_view and handed
     * to the sticker view as its working area.
     */
    private int stickerview_width, stickerview_height;
    /**
     * mDrawableName holds the last asset sticker picked; finalFileName is the save name without
     * extension, first set to Img_ plus the current time and then replaced by whatever the user
     * types in the name dialog.
     */
    private String finalFileName, mDrawableName = "", profile = "", hex = "", color_Type;
    /**
     * Asset paths under fonts/, each loaded into fontttf_arr in the same order by init_on_create.
     */
    private String[] fonts_list;
    /**
     * Reused for the scaled user photo, the save dialog thumbnail and the captured composition in
     * SavePhoto, so it always holds whichever of these was produced last.
     */
    private Bitmap bmp;

    /**
     * Default style for text created through Text_selection_Dialog: black text at alpha 100, a
     * black shadow at zero progress, and zero background colour and alpha.
     */
    int tAlpha = 100,
            tColor = Color.parseColor("#000000"),
            shadowColor = Color.parseColor("#000000"),
            shadowProg = 0,
            bgAlpha = 0,
            bgColor = 0;

    /**
     * Copied unchanged into every new text info created by Text_selection_Dialog; nothing in this
     * class alters them.
     */
    String txtGravity = "C", bgDrawable = "0";
    private String fontName = "Quick_sand_medium.ttf";
    /**
     * Typefaces loaded from assets in init_on_create; the text editor receives this list, and
     * editing a text sticker locates its font by the index found in this list.
     */
    public ArrayList<Typeface> fontttf_arr;
    /**
     * editMode switches Text_selection_Dialog between rewriting the last text view and adding a
     * new one. The two colour flags record which gradient stop the editor is changing, so
     * switching between linear and radial can show the matching colour seek bar again.
     */
    private boolean editMode = false, image_from_camera = false, touchChange = false,
            start_color_selected = false, end_color_selected = false;

    /**
     * Request code used only by the direct permission request in setUpStickerView.
     */
    private int PERM_RQST_CODE = 100;
    /**
     * Request codes for the camera and gallery pickers, matched in onActivityResult before the
     * image is sent to the cropper.
     */
    public int SELECT_PICTURE_FROM_CAMERA = 101, SELECT_PICTURE_FROM_Gallery = 102;

    /**
     * Start and end stops of the custom gradient; index 0 is the start and 1 the end, and the flip
     * button swaps them. The array object itself is replaced each time
     * womanLehengaOnGetImageOnTouch receives a gradient.
     */
    private int[] colors_gradient = {Color.parseColor("#09243d"), Color.parseColor("#FFA688")};
    /**
     * Last non-zero value of the radial seek bar, a percentage of width used as the radial radius;
     * starts at 50.
     */
    private int progress_on_radial_seekbar = 50;
    /**
     * Either LINEAR or RADIAL; every check compares against LINEAR with equals, so any other text
     * takes the radial path in both drawBackgroundImage and applyGradientBackground.
     */
    private String typeGradient = "LINEAR";
    /**
     * ortnIs is the orientation shown and edited in the gradient editor; orient is the copy stored
     * by the gradient callback and used by drawBackgroundImage for the full background.
     */
    private GradientDrawable.Orientation ortnIs, orient;
    private ArrayList<String> fontstylename;

    /**
     * Last tapped skin tone position, restored and scrolled to when the skin tone strip is
     * rebuilt; 0 means the photo has no tint.
     */
    public int selected_skin_tone_position = 0;

    /**
     * Shared by SavePhoto and Temp_photo, each of which replaces it with a new dialog in
     * onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog progress_dialog;

    InterstitialAd mInterstitialAd;


    /**
     * Binds every view, starts loading an ad, and either runs init_on_create or hides the bottom
     * panels and requests storage access. The click and touch listeners are attached whatever the
     * permission outcome, so the tabs respond even before setup has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_photo_add_background);

        // Starts loading one interstitial; the close listener loads the next one, so an ad may be
        // ready the next time a save finishes.
        MobileAds.initialize(this, getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });



        toolbar = findViewById(R.id.toolbar);
        main_fl = findViewById(R.id.main_fl);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Titles for the sticker category strip; the title callback handles positions 0 to 4 and
        // keeps the current list for any other position.
        sticker_title = new ArrayList<>(Arrays.asList(getResources().getString(R.string.sticker_category_one),
                getResources().getString(R.string.sticker_category_two),
                getResources().getString(R.string.sticker_category_five)));

        fontttf_arr = new ArrayList<>();

        // Stops for the plain colour seek bar; the leading stop is a fully transparent colour, the
        // rest are opaque.
        mColorSeed = new int[]{Color.TRANSPARENT, Color.BLACK, 0xFF9900FF, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, 0xFFFF6600, Color.YELLOW, Color.WHITE};

        // Display size in pixels; screenHeight subtracts 105 dp from the height, and screenWidth
        // later bounds sticker widths.
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels - Woman_Saree_ImageUtils.dpToPx(Woman_Saree_Add_Background_Activity.this, 105);


        // The skin tone list must exist before any skin tone adapter is created, so it is built
        // here, ahead of permissions and view setup.
        Skin_Tone_Colors_Selection();


        save_image_to_gallery = (TextView) findViewById(R.id.save_image_to_gallery);
        rl_main = findViewById(R.id.rl_main);
        iv_background_main = findViewById(R.id.iv_background_main);
        iv_bg_bitmap = findViewById(R.id.iv_only_bitmap);
        iv_front_bitmap_main = findViewById(R.id.iv_main);
        txt_stkr_rel = findViewById(R.id.txt_stkr_rel);
        ll_bottom_above_footer = findViewById(R.id.ll_bottom_above_footer);
        ll_gradient_custom = findViewById(R.id.ll_gradient_custom);
        stickerView = findViewById(R.id.sticker_view);
        back_img_bottom_toolbar = findViewById(R.id.back_img_bottom_toolbar);
        ll_indicator_bottom_up = findViewById(R.id.ll_indicator_bottom_up);
        iv_bottom_up = findViewById(R.id.iv_bottom_up);
        ll_skin_tone = findViewById(R.id.ll_skin_tone);
        add_skintone = findViewById(R.id.add_skintone);
        tv_skintone_background_activity = findViewById(R.id.tv_skintone_background_activity);
        rl_for_skin_tone = (RelativeLayout) findViewById(R.id.rl_for_skin_tone);
        rv_for_skin_tone = (RecyclerView) findViewById(R.id.rv_for_skin_tone);

        ll_add_text = findViewById(R.id.ll_add_text);
        add_textfinal = findViewById(R.id.addtext_final);
        tv_text_background_activity = findViewById(R.id.tv_text_background_activity);
        rl_for_text = findViewById(R.id.rl_for_text);

        ll_stickers = findViewById(R.id.ll_stickers);
        add_emojifinal = findViewById(R.id.addemoji_final);
        tv_stickers_background_activity = findViewById(R.id.tv_stickers_background_activity);
        rl_for_stickers = findViewById(R.id.rl_for_stickers);
        rv_sticker_categories = (RecyclerView) findViewById(R.id.rv_sticker_categories);
        rv_sticker_images = (RecyclerView) findViewById(R.id.rv_sticker_images);

        ll_backgrounds = (LinearLayout) findViewById(R.id.ll_backgrounds);
        add_backgrounds = (ImageView) findViewById(R.id.add_backgrounds);
        tv_bg_background_activity = (TextView) findViewById(R.id.tv_bg_background_activity);
        rl_for_background = findViewById(R.id.rl_for_background);

        sub_rl_for_color_bg = findViewById(R.id.sub_rl_for_color_bg);
        ll_for_color_bg = findViewById(R.id.ll_for_color_bg);
        iv_border_for_color_bg = findViewById(R.id.iv_border_for_color_bg);
        tv_for_color_bg = findViewById(R.id.tv_for_color_bg);

        sub_rl_forbackground_bg = findViewById(R.id.sub_rl_forbackground_bg);
        ll_for_background_bg = findViewById(R.id.ll_for_background_bg);
        iv_border_for_background_bg = findViewById(R.id.iv_border_for_background_bg);
        tv_for_background_bg = findViewById(R.id.tv_for_background_bg);

        sub_rl_for_gradient_bg = findViewById(R.id.sub_rl_for_gradient_bg);
        ll_for_gradient_bg = findViewById(R.id.ll_for_gradient_bg);
        iv_border_for_gradient_bg = (ImageView) findViewById(R.id.iv_border_for_gradient_bg);
        tv_for_gradient_bg = (TextView) findViewById(R.id.tv_for_gradient_bg);

        iv_end_color_gradient = findViewById(R.id.iv_end_color_gradient);
        iv_start_color_gradient = findViewById(R.id.iv_start_color_gradient);
        iv_result_color_gradient = findViewById(R.id.iv_result_color_gradient);
        iv_flip = findViewById(R.id.iv_flip);
        iv_selected_end_color = (ImageView) findViewById(R.id.iv_selected_end_color);
        iv_selected_start_color = findViewById(R.id.iv_selected_start_color);
        radio_btn_linear = (RadioButton) findViewById(R.id.radio_btn_linear);
        radio_btn_radial = (RadioButton) findViewById(R.id.radio_btn_radial);
        close_gradient = findViewById(R.id.close_gradient);
        lay_orientation = findViewById(R.id.lay_orientation);
        lay_radius = findViewById(R.id.lay_radius);
        imgArr_orientation_gradient[0] = (ImageView) findViewById(R.id.iv_gradient_orientation_down);
        imgArr_orientation_gradient[1] = (ImageView) findViewById(R.id.iv_gradient_orientation_right);
        imgArr_orientation_gradient[2] = (ImageView) findViewById(R.id.iv_gradient_orientation_right_bottom);
        imgArr_orientation_gradient[3] = (ImageView) findViewById(R.id.iv_gradient_orientation_bottom_left);
        ll_seekbar_end_color = (LinearLayout) findViewById(R.id.ll_seekbar_end_color);
        ll_seekbar_start_color = findViewById(R.id.ll_seekbar_start_color);
        sb_for_end_color = (ColorSeekBar) findViewById(R.id.sb_for_end_color);
        sb_for_start_color = findViewById(R.id.sb_for_start_color);
        seek_radial = (SeekBar) findViewById(R.id.seek_radial);
        picker = (ColorSeekBar) findViewById(R.id.picker);
        picker.setColorSeeds(mColorSeed);
        add_gradient = findViewById(R.id.add_gradient);
        rv_for_gradient_bg = (RecyclerView) findViewById(R.id.rv_for_gradient_bg);

        add_background_from_gallery = (ImageView) findViewById(R.id.add_background_from_gallery);
        rv_for_background_bg = (RecyclerView) findViewById(R.id.rv_for_background_bg);


        // With storage access, setup runs now and any leftover permission bar is dismissed;
        // without it, the bottom panels are hidden and a request is made under RC_ON_CREATE, whose
        // grant runs init_on_create from onPermissionsGranted.
        if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            init_on_create();
            if (snackbar != null) {
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        } else {
            ll_indicator_bottom_up.setVisibility(View.GONE);
            ll_bottom_above_footer.setVisibility(View.GONE);
            requestmyPermission(RC_ON_CREATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        ll_skin_tone.setOnClickListener(this);
        ll_add_text.setOnClickListener(this);
        ll_stickers.setOnClickListener(this);
        ll_backgrounds.setOnClickListener(this);
        sub_rl_for_color_bg.setOnClickListener(this);
        sub_rl_forbackground_bg.setOnClickListener(this);
        sub_rl_for_gradient_bg.setOnClickListener(this);
        radio_btn_linear.setOnClickListener(this);
        radio_btn_radial.setOnClickListener(this);

        // Consumes every touch so taps on the gradient editor never fall through to the canvas
        // views underneath it.
        ll_gradient_custom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Consumes touches on the bottom panel for the same reason; the log line marks each touch.
        ll_bottom_above_footer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("Main_activity", "ll_above_footer_touched");
                return true;
            }
        });

        // If the arrow strip is still visible, the background tab is highlighted and its panel
        // shown without animation; otherwise set_background_visibility makes the strip visible
        // again and slides the background panel in.
        if (ll_indicator_bottom_up.getVisibility() == View.VISIBLE) {
            setLayout();
            add_backgrounds.setImageResource(R.drawable.background_selected_background_activity);
            tv_bg_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
            rl_for_background.setVisibility(View.VISIBLE);
        } else {
            set_Background_layout();
            set_background_visibility();
        }

        // Returns true for every event so the suit image takes all touches.
        iv_front_bitmap_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        save_image_to_gallery.setOnClickListener(this);

        // Plain colour mode: each move of the picker paints iv_background_main with that colour,
        // replacing any image or gradient background set earlier.
        picker.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                iv_background_main.setBackgroundColor(color);
            }
        });

        // Opens the gradient editor from a fixed state: top-to-bottom orientation, start stop
        // selected, linear type. Because typeGradient is set to LINEAR just before
        // applyGradientBackground, and that call hands the same value back through the gradient
        // callback, the linear branch below is the one that runs here.
        add_gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_gradient_custom.setVisibility(View.VISIBLE);
                ll_bottom_above_footer.setVisibility(View.GONE);
                ll_indicator_bottom_up.setVisibility(View.GONE);
                ortnIs = GradientDrawable.Orientation.TOP_BOTTOM;

                Log.e("in_background", "colors_gradient[0]" + String.format("#%06X", (0xFFFFFF & colors_gradient[0])));
                // The 0xFFFFFF mask drops alpha and %06X pads to six hex digits, so the swatch
                // tint is always opaque; e.g. 0x80FF0000 becomes #FF0000.
                iv_start_color_gradient.setColorFilter(Color.parseColor(String.format("#%06X", (0xFFFFFF & colors_gradient[0]))));
                iv_end_color_gradient.setColorFilter(Color.parseColor(String.format("#%06X", (0xFFFFFF & colors_gradient[1]))));
                iv_selected_start_color.setVisibility(View.VISIBLE);
                ll_seekbar_start_color.setVisibility(View.VISIBLE);
                iv_selected_end_color.setVisibility(View.GONE);
                start_color_selected = true;
                end_color_selected = false;
                int color = colors_gradient[0];
                ll_seekbar_end_color.setVisibility(View.GONE);
                sb_for_start_color.setColor(color);
                typeGradient = "LINEAR";
                applyGradientBackground();
                // prog_radious was just set to progress_on_radial_seekbar by the callback inside
                // applyGradientBackground, so the bar shows the stored radius; if this changes the
                // progress, the seek bar listener reapplies the gradient once more.
                seek_radial.setProgress(prog_radious);

                if (typeGradient.equals("LINEAR")) {
                    radio_btn_linear.setChecked(true);
                    radio_btn_radial.setChecked(false);
                    lay_orientation.setVisibility(View.VISIBLE);
                    lay_radius.setVisibility(View.GONE);

                } else if (typeGradient.equals("RADIAL")) {
                    radio_btn_linear.setChecked(false);
                    radio_btn_radial.setChecked(true);
                    lay_orientation.setVisibility(View.GONE);
                    lay_radius.setVisibility(View.VISIBLE);

                }

                setOrientationImageSelection(ortnIs);

                ll_bottom_above_footer.setVisibility(View.GONE);

            }
        });

        // Closes the editor and restores the bottom panel and arrow strip; the gradient last
        // applied stays on the background.
        close_gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_gradient_custom.setVisibility(View.GONE);
                ll_bottom_above_footer.setVisibility(View.VISIBLE);
                ll_indicator_bottom_up.setVisibility(View.VISIBLE);
            }
        });

        // Progress 0 is ignored, so the stored radius percentage never drops to zero; every other
        // value is stored and the gradient reapplied, updating both the preview and the
        // background.
        seek_radial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (i > 0) {
                    progress_on_radial_seekbar = i;
                    applyGradientBackground();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Selecting a stop records it in the two flags, shows the colour seek bar for that stop
        // seeded with its current colour, and moves the selection marker to it.
        iv_start_color_gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_color_selected = true;
                end_color_selected = false;
                showColorPicker("start");
                iv_selected_start_color.setVisibility(View.VISIBLE);
                iv_selected_end_color.setVisibility(View.INVISIBLE);

            }
        });

        iv_end_color_gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_color_selected = false;
                end_color_selected = true;
                showColorPicker("end");
                iv_selected_start_color.setVisibility(View.INVISIBLE);
                iv_selected_end_color.setVisibility(View.VISIBLE);
            }
        });

        // Swaps the start and end stops in place, retints both swatches and redraws; a
        // top-to-bottom linear gradient then runs in reverse colour order.
        iv_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tempcolor = colors_gradient[0];
                colors_gradient[0] = colors_gradient[1];
                colors_gradient[1] = tempcolor;
                iv_start_color_gradient.setColorFilter(Color.parseColor(String.format("#%06X", (0xFFFFFF & colors_gradient[0]))));
                iv_end_color_gradient.setColorFilter(Color.parseColor(String.format("#%06X", (0xFFFFFF & colors_gradient[1]))));
                applyGradientBackground();

            }
        });

        // Both colour seek bars feed update_gradient_colors, which stores the colour in the
        // matching slot, retints the swatch and redraws.
        sb_for_start_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                update_gradient_colors(color, "start");
            }
        });

        sb_for_end_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                update_gradient_colors(color, "end");
            }
        });


        // Each orientation button sets ortnIs, tints itself as selected and reapplies the
        // gradient; a radial gradient is drawn around its centre, so the orientation changes only
        // linear results.
        imgArr_orientation_gradient[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ortnIs = GradientDrawable.Orientation.TOP_BOTTOM;
                setOrientationImageSelection(ortnIs);
                applyGradientBackground();
            }
        });
        imgArr_orientation_gradient[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ortnIs = GradientDrawable.Orientation.LEFT_RIGHT;
                setOrientationImageSelection(ortnIs);
                applyGradientBackground();
            }
        });
        imgArr_orientation_gradient[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ortnIs = GradientDrawable.Orientation.TL_BR;
                setOrientationImageSelection(ortnIs);
                applyGradientBackground();
            }
        });
        imgArr_orientation_gradient[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ortnIs = GradientDrawable.Orientation.TR_BL;
                setOrientationImageSelection(ortnIs);
                applyGradientBackground();
            }
        });

        // -1 clears the highlight in the asset background strip before camera or gallery are
        // offered.
        add_background_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycle_adapter_for_background_bg.setSelected(-1);
                showDialogPicker();
            }
        });


        // Toggles the bottom panel: when visible it slides out, when hidden it slides in.
        iv_bottom_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_bottom_above_footer.getVisibility() == View.VISIBLE) {
                    anim_top_to_bottom();
                } else {
                    anim_bottom_to_top();
                }
            }
        });

    }

    /**
     * Plays the out animation on the panel and arrow strip together; visibility is changed only in
     * onAnimationEnd, after clearAnimation, so both views stay drawn while sliding. The arrow
     * strip itself stays visible and switches to the up arrow.
     */
    public void anim_top_to_bottom() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);
        ll_bottom_above_footer.startAnimation(anim);
        ll_indicator_bottom_up.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_bottom_above_footer.clearAnimation();
                ll_indicator_bottom_up.clearAnimation();
                ll_bottom_above_footer.setVisibility(View.GONE);
                rl_for_background.setVisibility(View.GONE);
                iv_bottom_up.setImageResource(R.drawable.up_arrow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Makes the panel and background content visible before the animation starts, so they can be
     * drawn sliding in, then switches the arrow to point down when it ends.
     */
    public void anim_bottom_to_top() {
        ll_bottom_above_footer.setVisibility(View.VISIBLE);
        rl_for_background.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lefttoright);
        ll_bottom_above_footer.startAnimation(anim);
        ll_indicator_bottom_up.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_bottom_above_footer.clearAnimation();
                ll_indicator_bottom_up.clearAnimation();
                iv_bottom_up.setImageResource(R.drawable.down_arrow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Asks that the soft keyboard stay hidden when the window next gains focus, so it does not
     * reappear over the canvas on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Runs init_on_create again on every resume once storage access exists, so the photo and suit
     * are reloaded from the launching intent each time; super is called last, after that work.
     */
    @Override
    protected void onResume() {
        Log.e("in_background_activity", "on_Resume");
        if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            init_on_create();
            if (snackbar != null) {
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        }
        super.onResume();
    }

    /**
     * Reads the launching intent: "bitmap" is the photo's URI string, "width" and "height" its
     * target size (100 each if missing), and "suit_name" the suit's asset path. The photo is
     * scaled without filtering and shown in iv_bg_bitmap, the suit goes to iv_front_bitmap_main,
     * and a one-shot layout listener records rl_main's size for the crop aspect ratio.
     */
    private void init_on_create() {
        Intent i = getIntent();
        final String strMyImgUri = i.getStringExtra("bitmap");

        bitmap_width = i.getIntExtra("width", 100);
        bitmap_height = i.getIntExtra("height", 100);

        fontttf_arr.clear();
        fonts_list = getNames("fonts");
        // Each name from getNames already carries the fonts/ prefix, so it can be passed straight
        // to createFromAsset; typefaces are appended to fontttf_arr in asset-list order.
        for (String path : fonts_list) {
            Typeface tf = Typeface.createFromAsset(getAssets(), path);
            fontttf_arr.add(tf);
        }

        uri = Uri.parse(strMyImgUri);
        suit_name_background = getIntent().getStringExtra("suit_name");
        suit_bitmap = getBitmapFromAsset(suit_name_background);

        try {
            Log.e("in_home_activity ", "bitmap_width_height " + bitmap_width + "   " + bitmap_height);
            // If the URI can't be read, the IOException is logged and bmp, the photo view and
            // overlay_bitmap keep whatever they held before.
            bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            bmp = Bitmap.createScaledBitmap(bmp, bitmap_width, bitmap_height, false);
            iv_bg_bitmap.setImageBitmap(bmp);
            overlay_bitmap = bmp;

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Waits for the first layout pass that gives rl_main a non-zero height, then removes
        // itself, so the size is recorded once per call.
        rl_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rl_main.getMeasuredHeight() > 0) {
                    rl_main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final int width = rl_main.getMeasuredWidth();
                    final int height = rl_main.getMeasuredHeight();
                    crop_image_width = width;
                    crop_image_height = height;

                }
            }
        });

        iv_front_bitmap_main.setImageBitmap(suit_bitmap);
    }

    /**
     * Opens an asset by its path, decodes it and closes it; if opening fails, the exception is
     * only logged and decodeStream still runs with the null stream.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null)
                istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Resets the four tool tabs to their unselected icon and label colour and hides all four tool
     * panels; every caller that highlights a tab calls this first, so at most one tab looks
     * selected afterwards.
     */
    public void setLayout() {
        rl_for_text.setVisibility(View.GONE);
        rl_for_background.setVisibility(View.GONE);
        rl_for_skin_tone.setVisibility(View.GONE);
        rl_for_stickers.setVisibility(View.GONE);

        add_backgrounds.setImageResource(R.drawable.background_unselected_background_activity);
        add_emojifinal.setImageResource(R.drawable.sticker_unselected_background_activity);
        add_skintone.setImageResource(R.drawable.color_unselected_background_activity);
        add_textfinal.setImageResource(R.drawable.addtext_unselected_background_activity);

        tv_bg_background_activity.setTextColor(getResources().getColor(R.color.toolbar_title_color));
        tv_text_background_activity.setTextColor(getResources().getColor(R.color.toolbar_title_color));
        tv_skintone_background_activity.setTextColor(getResources().getColor(R.color.toolbar_title_color));
        tv_stickers_background_activity.setTextColor(getResources().getColor(R.color.toolbar_title_color));

    }

    public void Set_text_functionality_layout() {
        ll_fonts_for_text.setVisibility(View.GONE);
        ll_colors_for_text.setVisibility(View.GONE);
        ll_shadow_for_text.setVisibility(View.GONE);
        ll_bg_for_text.setVisibility(View.GONE);
    }

    /**
     * Lists one asset folder and returns full asset paths by prefixing the folder name, e.g.
     * "fonts" with "a.ttf" gives "fonts/a.ttf"; an empty folder yields an empty array. The array
     * returned by AssetManager.list is rewritten in place.
     */
    private String[] getNames(final String folder) {
        String[] names = null;
        try {
            AssetManager assets = getResources().getAssets();
            names = assets.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < names.length; ++i) {
            names[i] = folder + "/" + names[i];
        }

        return names;
    }

    /**
     * Fills skin_tone_colors with 42 six-digit hex strings in a fixed order, one per switch case;
     * the order is the position the adapter reports back, so index 0 must stay the entry that
     * clears the filter.
     */
    public void Skin_Tone_Colors_Selection() {
        skin_tone_colors = new ArrayList<String>();
        for (int i = 0; i < 42; i++) {
            String hex = "";
            switch (i) {
                case 0:
                    hex += "D8D8D8";
                    break;
                case 1:
                    hex += "FFDBAC";
                    break;
                case 2:
                    hex += "DBB399";
                    break;
                case 3:
                    hex += "F1C27D";
                    break;
                case 4:
                    hex += "E0AC69";
                    break;
                case 5:
                    hex += "E1AC88";
                    break;
                case 6:
                    hex += "FFDFC4";
                    break;
                case 7:
                    hex += "E5B08D";
                    break;
                case 8:
                    hex += "F0D5BE";
                    break;
                case 9:
                    hex += "FFC299";
                    break;
                case 10:
                    hex += "EECEB3";
                    break;
                case 11:
                    hex += "E1B899";
                    break;
                case 12:
                    hex += "FFD3B5";
                    break;
                case 13:
                    hex += "C1A692";
                    break;
                case 14:
                    hex += "DBCCC1";
                    break;
                case 15:
                    hex += "E5C298";
                    break;
                case 16:
                    hex += "FFDCB2";
                    break;
                case 17:
                    hex += "D7BFAE";
                    break;
                case 18:
                    hex += "EFD2BD";
                    break;
                case 19:
                    hex += "F4E1D4";
                    break;
                case 20:
                    hex += "E5B887";
                    break;
                case 21:
                    hex += "E7CEC9";
                    break;
                case 22:
                    hex += "F6E4DD";
                    break;
                case 23:
                    hex += "E7955A";
                    break;
                case 24:
                    hex += "F0DDD0";
                    break;
                case 25:
                    hex += "F0D0CA";
                    break;
                case 26:
                    hex += "E1BFBF";
                    break;
                case 27:
                    hex += "FCDDF2";
                    break;
                case 28:
                    hex += "FFE0BD";
                    break;
                case 29:
                    hex += "EAC086";
                    break;
                case 30:
                    hex += "E0AB8B";
                    break;
                case 31:
                    hex += "FFE39F";
                    break;
                case 32:
                    hex += "A3866A";
                    break;
                case 33:
                    hex += "efe0ce";
                    break;
                case 34:
                    hex += "FFE6DE";
                    break;
                case 35:
                    hex += "F0C8C9";
                    break;
                case 36:
                    hex += "FEB6B7";
                    break;
                case 37:
                    hex += "FCCABF";
                    break;
                case 38:
                    hex += "FAFAFA";
                    break;
                case 39:
                    hex += "F5F5F5";
                    break;
                case 40:
                    hex += "BDBDBD";
                    break;
                case 41:
                    hex += "E0E0E0";
                    break;
            }
            skin_tone_colors.add(hex);
        }
    }

    /**
     * Builds the skin tone strip once it has a height, passing that height so the adapter can size
     * its items, then marks the remembered tone and scrolls to it; both branches of the check take
     * these same steps.
     */
    public void recycler_view_skin_tone_selection() {
        rv_for_skin_tone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rv_for_skin_tone.getMeasuredHeight() > 0) {
                    rv_for_skin_tone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final int width = rv_for_skin_tone.getMeasuredWidth();
                    final int height = rv_for_skin_tone.getMeasuredHeight();
                    view_width = width;
                    view_height = height;
                    rv_for_skin_tone.setLayoutManager(new LinearLayoutManager(Woman_Saree_Add_Background_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                    Woman_Saree_Recycle_Adapter_for_skin_tone = new Woman_Saree_Recycle_Adapter_for_Skin_tone(Woman_Saree_Add_Background_Activity.this, skin_tone_colors, womanLehengaOn_skin_tone_clicked, view_height);
                    rv_for_skin_tone.setAdapter(Woman_Saree_Recycle_Adapter_for_skin_tone);
                    if (selected_skin_tone_position == 0) {
                        Woman_Saree_Recycle_Adapter_for_skin_tone.setSelected_skin(selected_skin_tone_position);
                        rv_for_skin_tone.scrollToPosition(selected_skin_tone_position);
                    } else {
                        Woman_Saree_Recycle_Adapter_for_skin_tone.setSelected_skin(selected_skin_tone_position);
                        rv_for_skin_tone.scrollToPosition(selected_skin_tone_position);
                    }


                }
            }
        });
    }

    /**
     * Wraps EasyPermissions; true only when every listed permission is granted.
     */
    private boolean hasStoragePermission(@NonNull @Size(min = 1) String... perm) {
        return EasyPermissions.hasPermissions(this, perm);
    }

    /**
     * Requests the permissions under the given code, with the fixed rationale text shown when one
     * is called for; the answer arrives in onRequestPermissionsResult.
     */
    public void requestmyPermission(int id, @NonNull @Size(min = 1) String... perm) {
        EasyPermissions.requestPermissions(this, "This needs permission to access", id, perm);
    }

    /**
     * Splits the requested permissions by their current state; any refusal hides the bottom panels
     * and shows the retry bar. If a refused permission is permanently denied, the app settings
     * dialog opens; otherwise the result goes to EasyPermissions, which then calls
     * onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> yes = new ArrayList<>();
        List<String> no = new ArrayList<>();
        for (String per : permissions) {
            if (EasyPermissions.hasPermissions(this, per)) {
                yes.add(per);
            } else {
                no.add(per);
            }
        }
        if (no.size() >= 1) {
            ll_bottom_above_footer.setVisibility(View.GONE);
            ll_indicator_bottom_up.setVisibility(View.GONE);
            showSnackBar();
        }


        if (EasyPermissions.somePermissionPermanentlyDenied(this, no)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Resumes the action that needed the permission, chosen by request code: camera capture,
     * gallery pick or the initial setup. Exceptions from those actions are caught and dropped.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        if (requestCode == RC_CAMERA_PERM) {
            try {
                onCameraButtonClick();
            } catch (Exception e) {
            }
        } else if (requestCode == Woman_Saree_HomeActivity.RC_STORAGE_PERM) {
            try {
                onGalleryButtonClick();
            } catch (Exception e) {

            }
        } else if (requestCode == RC_ON_CREATE) {
            try {
                init_on_create();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only a permanent refusal gets a response here, the app settings dialog; an ordinary refusal
     * leaves the retry bar as the way back.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Shows an indefinite bar with a RETRY action. A grant from that retry arrives under
     * RC_STORAGE_PERM, which onPermissionsGranted maps to the gallery picker.
     */
    public void showSnackBar() {
        snackbar = Snackbar
                .make(main_fl, "No permission!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        requestmyPermission(Woman_Saree_HomeActivity.RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.WHITE);

        // Changing message text color
        View sbView = snackbar.getView();
        // snackbar_text is the id of the bar's message view in the design support library layout.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);

        snackbar.show();
    }

    /**
     * Slides the panel out, then at the end swaps its content to the skin tone panel and shows it
     * again without animation, hiding the arrow strip and any open gradient editor. The strip
     * adapter is set up after the panel is visible, so its layout listener can see a measured
     * height.
     */
    public void anim_top_to_bottom_for_skintone() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);
        ll_bottom_above_footer.startAnimation(anim);
        ll_indicator_bottom_up.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_bottom_above_footer.clearAnimation();
                ll_indicator_bottom_up.clearAnimation();
                ll_bottom_above_footer.setVisibility(View.GONE);
                ll_indicator_bottom_up.setVisibility(View.GONE);
                iv_bottom_up.setImageResource(R.drawable.up_arrow);
                if (ll_gradient_custom.getVisibility() == View.VISIBLE) {
                    ll_gradient_custom.setVisibility(View.GONE);
                }
                setLayout();
                add_skintone.setImageResource(R.drawable.color_selected_background_activity);
                tv_skintone_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
                rl_for_skin_tone.setVisibility(View.VISIBLE);

                ll_bottom_above_footer.setVisibility(View.VISIBLE);
                ll_indicator_bottom_up.setVisibility(View.GONE);
                recycler_view_skin_tone_selection();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same slide-out as the skin tone version, but at the end it highlights the text tab and opens
     * the text editor through text_selection_module; the panel is left hidden.
     */
    public void anim_top_to_bottom_for_sticker_text() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);
        ll_bottom_above_footer.startAnimation(anim);
        ll_indicator_bottom_up.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_bottom_above_footer.clearAnimation();
                ll_indicator_bottom_up.clearAnimation();
                ll_bottom_above_footer.setVisibility(View.GONE);
                ll_indicator_bottom_up.setVisibility(View.GONE);
                iv_bottom_up.setImageResource(R.drawable.up_arrow);
                if (ll_gradient_custom.getVisibility() == View.VISIBLE) {
                    ll_gradient_custom.setVisibility(View.GONE);
                }
                setLayout();
                add_textfinal.setImageResource(R.drawable.color_selected_background_activity);
                tv_text_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
                text_selection_module();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Uptime of the last tap on the text or sticker tab; both tabs share it, so a tap on either
     * starts the 1500 ms window for both.
     */
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap within 1500 ms of the previous one is dropped, and the time is updated even
            // for dropped taps: with the last tap at 10000, a tap at 10800 sees 800 and returns,
            // and another at 12000 sees 1200 and also returns.
            case R.id.ll_add_text: {
                long currentClickTime = SystemClock.uptimeMillis();
                long elapsedTime = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;
                if (elapsedTime <= 1500) {
                    return;
                }
                text_selection_module();
                break;
            }

            // Each background sub-tab resets all three with set_Background_layout, highlights
            // itself and shows only its own content row; the asset and gradient strips are rebuilt
            // on every tap.
            case R.id.sub_rl_forbackground_bg: {
                set_Background_layout();
                tv_for_background_bg.setTextColor(getResources().getColor(R.color.white));
                iv_border_for_background_bg.setBackgroundResource(R.drawable.layout_btn);
                ll_for_background_bg.setVisibility(View.VISIBLE);
                ll_for_color_bg.setVisibility(View.GONE);
                ll_for_gradient_bg.setVisibility(View.GONE);
                recycler_view_for_background_bg();
                break;
            }

            case R.id.sub_rl_for_color_bg: {
                set_Background_layout();
                tv_for_color_bg.setTextColor(getResources().getColor(R.color.white));
                iv_border_for_color_bg.setBackgroundResource(R.drawable.layout_btn);
                ll_for_background_bg.setVisibility(View.GONE);
                ll_for_gradient_bg.setVisibility(View.GONE);
                ll_for_color_bg.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.sub_rl_for_gradient_bg: {
                set_Background_layout();
                tv_for_gradient_bg.setTextColor(getResources().getColor(R.color.white));
                iv_border_for_gradient_bg.setBackgroundResource(R.drawable.layout_btn);
                ll_for_background_bg.setVisibility(View.GONE);
                ll_for_color_bg.setVisibility(View.GONE);
                ll_for_gradient_bg.setVisibility(View.VISIBLE);
                recycler_view_for_gradient_bg();
                break;
            }

            case R.id.ll_stickers: {
                long currentClickTime = SystemClock.uptimeMillis();
                long elapsedTime = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;
                if (elapsedTime <= 1500) {
                    return;
                }
                sticker_selection_module();
                break;
            }

            // Does nothing while the gradient editor or the background panel is already showing.
            // With the arrow strip visible, the background panel is shown at once; otherwise
            // set_background_visibility slides it in.
            case R.id.ll_backgrounds: {

                if (ll_gradient_custom.getVisibility() == View.VISIBLE || rl_for_background.getVisibility() == View.VISIBLE) {

                } else {
                    if (ll_indicator_bottom_up.getVisibility() == View.VISIBLE) {
                        setLayout();
                        add_backgrounds.setImageResource(R.drawable.background_selected_background_activity);
                        tv_bg_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));

                        ll_bottom_above_footer.setVisibility(View.VISIBLE);
                        rl_for_background.setVisibility(View.VISIBLE);
                        iv_bottom_up.setImageResource(R.drawable.down_arrow);
                    } else {
                        set_background_visibility();
                    }
                }
                break;
            }

            // Ignored when the skin tone panel is already open; otherwise the tab is highlighted
            // now, and the panel swap happens at the end of the animation.
            case R.id.ll_skin_tone: {

                if (rl_for_skin_tone.getVisibility() == View.VISIBLE) {

                } else {
                    add_backgrounds.setImageResource(R.drawable.background_unselected_background_activity);
                    add_emojifinal.setImageResource(R.drawable.sticker_unselected_background_activity);
                    add_skintone.setImageResource(R.drawable.color_unselected_background_activity);
                    add_textfinal.setImageResource(R.drawable.addtext_unselected_background_activity);

                    tv_bg_background_activity.setTextColor(getResources().getColor(R.color.toolbar_title_color));
                    tv_text_background_activity.setTextColor(getResources().getColor(R.color.toolbar_title_color));
                    tv_skintone_background_activity.setTextColor(getResources().getColor(R.color.toolbar_title_color));
                    tv_stickers_background_activity.setTextColor(getResources().getColor(R.color.toolbar_title_color));
                    add_skintone.setImageResource(R.drawable.color_selected_background_activity);
                    tv_skintone_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
                    anim_top_to_bottom_for_skintone();
                }
                break;
            }

            // Saving needs storage access; a missing grant is requested under RC_ON_CREATE, so
            // granting it here runs init_on_create rather than the save.
            case R.id.save_image_to_gallery: {
                if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    save_file_in_gallery();
                    if (snackbar != null) {
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }
                } else {
                    requestmyPermission(RC_ON_CREATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                break;
            }

            // Switching the gradient type keeps the selected stop's seek bar visible, swaps which
            // option row is shown (orientation for linear, radius for radial) and redraws with the
            // new type; the radial case below does the same with the rows reversed.
            case R.id.radio_btn_linear: {
                radio_btn_linear.setChecked(true);
                radio_btn_radial.setChecked(false);
                typeGradient = "LINEAR";
                lay_orientation.setVisibility(View.VISIBLE);
                lay_radius.setVisibility(View.GONE);

                if (start_color_selected) {
                    ll_seekbar_start_color.setVisibility(View.VISIBLE);
                    ll_seekbar_end_color.setVisibility(View.GONE);
                    iv_selected_start_color.setVisibility(View.VISIBLE);
                    iv_selected_end_color.setVisibility(View.GONE);

                } else if (end_color_selected) {
                    ll_seekbar_start_color.setVisibility(View.GONE);
                    ll_seekbar_end_color.setVisibility(View.VISIBLE);
                    iv_selected_start_color.setVisibility(View.GONE);
                    iv_selected_end_color.setVisibility(View.VISIBLE);
                }
                applyGradientBackground();

                break;
            }

            case R.id.radio_btn_radial: {
                radio_btn_linear.setChecked(false);
                radio_btn_radial.setChecked(true);
                typeGradient = "RADIAL";
                lay_orientation.setVisibility(View.GONE);
                lay_radius.setVisibility(View.VISIBLE);

                if (start_color_selected) {
                    ll_seekbar_start_color.setVisibility(View.VISIBLE);
                    ll_seekbar_end_color.setVisibility(View.GONE);
                    iv_selected_start_color.setVisibility(View.VISIBLE);
                    iv_selected_end_color.setVisibility(View.GONE);

                } else if (end_color_selected) {
                    ll_seekbar_start_color.setVisibility(View.GONE);
                    ll_seekbar_end_color.setVisibility(View.VISIBLE);
                    iv_selected_start_color.setVisibility(View.GONE);
                    iv_selected_end_color.setVisibility(View.VISIBLE);
                }
                applyGradientBackground();

                break;
            }
        }
    }


    /**
     * Prepares the canvas for capture: clears the selected sticker, hides text and sticker
     * borders, and hides the bottom panel, arrow and gradient editor. The folder passed on is only
     * used to check for name clashes; SavePhoto creates it.
     */
    private void save_file_in_gallery() {
        stickerView.setCurrentSticker(null);
        stickerView.invalidate();
        remove_view();

        if (ll_bottom_above_footer.getVisibility() == View.VISIBLE) {
            ll_indicator_bottom_up.setVisibility(View.GONE);
            iv_bottom_up.setVisibility(View.GONE);
            ll_bottom_above_footer.setVisibility(View.GONE);
        }

        if (ll_gradient_custom.getVisibility() == View.VISIBLE) {
            ll_gradient_custom.setVisibility(View.GONE);
        }

        // The target folder is external storage, then project_folder, then images_folder from the
        // string resources; the default name is Img_ followed by System.currentTimeMillis().
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.project_folder) + "/" + getResources().getString(R.string.images_folder));
        finalFileName = "Img_" + System.currentTimeMillis();
        fileNameDialog(finalFileName, file);
    }

    /**
     * Twenty fixed gradient drawables in display order; the strip's adapter is created after
     * layout so it can use the measured height, and a tap reports back the drawable id to
     * womanLehengaOn_gradient_clicked_of_bg.
     */
    private void recycler_view_for_gradient_bg() {
        gradient_backgrounds_list = new ArrayList<>(Arrays.asList(R.drawable.gradient1, R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient4,
                R.drawable.gradient5, R.drawable.gradient6, R.drawable.gradient7, R.drawable.gradient8, R.drawable.gradient9, R.drawable.gradient10,
                R.drawable.gradient11, R.drawable.gradient12, R.drawable.gradient13, R.drawable.gradient14, R.drawable.gradient15, R.drawable.gradient16,
                R.drawable.gradient17, R.drawable.gradient18, R.drawable.gradient19, R.drawable.gradient20));

        rv_for_gradient_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rv_for_gradient_bg.getMeasuredHeight() > 0) {
                    rv_for_gradient_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final int width = rv_for_gradient_bg.getMeasuredWidth();
                    final int height = rv_for_gradient_bg.getMeasuredHeight();
                    view_width = width;
                    view_height = height;
                    recycle_adapter_for_gradient = new Woman_Saree_Recycle_Adapter_for_gradient_in_bg(Woman_Saree_Add_Background_Activity.this, gradient_backgrounds_list,
                            womanLehengaOn_gradient_clicked_of_bg, view_height);
                    rv_for_gradient_bg.setLayoutManager(new LinearLayoutManager(Woman_Saree_Add_Background_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                    rv_for_gradient_bg.setAdapter(recycle_adapter_for_gradient);
                    Log.e("in_background", "list_backgrounds " + gradient_backgrounds_list);
                }
            }
        });
    }

    /**
     * Asset backgrounds come from the background folder as full asset paths; the adapter gets the
     * list, the click callback and the measured strip height.
     */
    private void recycler_view_for_background_bg() {
        final ArrayList<String> list_backgrounds;

        list_backgrounds = new ArrayList<>();
        String[] backgrounds = getNames("background");

        for (String str : backgrounds) {
            list_backgrounds.add(str);
        }

        rv_for_background_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rv_for_background_bg.getMeasuredHeight() > 0) {
                    rv_for_background_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final int width = rv_for_background_bg.getMeasuredWidth();
                    final int height = rv_for_background_bg.getMeasuredHeight();
                    view_width = width;
                    view_height = height;
                    recycle_adapter_for_background_bg = new Woman_Saree_Recycle_Adapter_for_background_in_bg(Woman_Saree_Add_Background_Activity.this, list_backgrounds,
                            womanLehengaOn_background_click_of_bg, view_height);
                    rv_for_background_bg.setLayoutManager(new LinearLayoutManager(Woman_Saree_Add_Background_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                    rv_for_background_bg.setAdapter(recycle_adapter_for_background_bg);
                    Log.e("in_background", "list_backgrounds " + list_backgrounds);
                }
            }

        });
    }

    /**
     * Hides every panel and the arrow, prepares the sticker view, and opens the sticker bottom
     * sheet; a pick returns through onSnapFilter, which dismisses the sheet.
     */
    public void sticker_selection_module() {

        ll_bottom_above_footer.setVisibility(View.GONE);
        if (ll_gradient_custom.getVisibility() == View.VISIBLE) {
            ll_gradient_custom.setVisibility(View.GONE);
        }
        setLayout();
        initialise_sticker_view();
        rl_for_stickers.setVisibility(View.GONE);
        ll_indicator_bottom_up.setVisibility(View.GONE);
        iv_bottom_up.setVisibility(View.GONE);
        bottomSheetFragment = new Woman_Saree_BottomSheetFragment();
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());

    }

    /**
     * Two chained layout listeners: the category strip is built once it has a height, marking the
     * first sticker path and scrolling to the position the adapter returns; only then is a
     * listener put on the image strip, which builds the image adapter from the same list.
     */
    public void sticker_selection() {
        rv_sticker_categories.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rv_sticker_categories.getMeasuredHeight() > 0) {
                    rv_sticker_categories.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final int width = rv_sticker_categories.getMeasuredWidth();
                    final int height = rv_sticker_categories.getMeasuredHeight();
                    view_width = width;
                    view_height = height;
                    list_sticker = new ArrayList<>();
                    String[] stickers = getNames("stickers");
                    for (String str : stickers) {
                        list_sticker.add(str);
                    }
                    rv_sticker_categories.setLayoutManager(new LinearLayoutManager(Woman_Saree_Add_Background_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                    Woman_Saree_Sticker_Selection_Adapter woman_lehenga_sticker_selection_adapter = new Woman_Saree_Sticker_Selection_Adapter(Woman_Saree_Add_Background_Activity.this, sticker_title,
                            list_sticker, womanLehengaOn_sticker_title_clicked, view_height);
                    rv_sticker_categories.setAdapter(woman_lehenga_sticker_selection_adapter);

                    int position = woman_lehenga_sticker_selection_adapter.setSelected_sticker(list_sticker.get(0));
                    rv_sticker_categories.scrollToPosition(position);

                    rv_sticker_images.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (rv_sticker_images.getMeasuredHeight() > 0) {
                                rv_sticker_images.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                final int width = rv_sticker_images.getMeasuredWidth();
                                final int height = rv_sticker_images.getMeasuredHeight();
                                view_width = width;
                                view_height = height;
                                rv_sticker_images.setLayoutManager(new LinearLayoutManager(Woman_Saree_Add_Background_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                                Woman_Saree_Recycle_Adapter_for_sticker_individual = new Woman_Saree_Recycle_Adapter_for_Sticker_individual(Woman_Saree_Add_Background_Activity.this,
                                        list_sticker, onsnaplistener, view_height);
                                rv_sticker_images.setAdapter(Woman_Saree_Recycle_Adapter_for_sticker_individual);

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty path means an asset sticker named by stkrName, which goes through setDrawable;
     * otherwise the path is used and the colour type is set to "colored". Both branches dismiss
     * the bottom sheet and keep the panel hidden.
     */
    @Override
    public void onSnapFilter(String stkrName, String colorType, String path) {
        if (path.equals("")) {
            mDrawableName = stkrName;
            Log.e("in_background_activity", "stkrName " + mDrawableName);
            Log.e("in_background_activity", "colorType " + colorType);
            setDrawable(colorType);
            bottomSheetFragment.dismiss();
            ll_bottom_above_footer.setVisibility(View.GONE);
        } else {
            color_Type = "colored";
            addSticker("", path);
            bottomSheetFragment.dismiss();
            ll_bottom_above_footer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the colour type before addSticker reads mDrawableName, which onSnapFilter set just
     * before calling this.
     */
    private void setDrawable(final String colorType) {
        this.color_Type = colorType;
        addSticker(mDrawableName, "");
    }

    /**
     * Builds an image sticker from the asset name, passing screenWidth minus the handle width as
     * its last argument, e.g. 1080 − 60 = 1020, and adds it to the sticker view; assetUri and
     * str_path appear only in the log.
     */
    private void addSticker(final String stkrName, final String str_path) {

        String assetUri = "file:///android_asset/" + stkrName;
        Log.e("in_background_activity", "resId " + assetUri);
        Log.e("in_background_activity", "str_path " + str_path);
        ImageSticker sticker;
        sticker = new ImageSticker(this, 1, stkrName, 0, (int) (screenWidth - stickerIconWidth));
        stickerView.addSticker(sticker);

    }

    /**
     * Hides the panels and the arrow, prepares the sticker view, then opens an empty text editor.
     */
    public void text_selection_module() {
        ll_bottom_above_footer.setVisibility(View.GONE);
        if (ll_gradient_custom.getVisibility() == View.VISIBLE) {
            ll_gradient_custom.setVisibility(View.GONE);
        }
        setLayout();
        rl_for_text.setVisibility(View.GONE);
        ll_indicator_bottom_up.setVisibility(View.GONE);
        iv_bottom_up.setVisibility(View.GONE);
        initialise_sticker_view();
        shownewdialog(true);
    }

    /**
     * Registers a one-shot pre-draw listener that copies iv_bg_bitmap's measured size into the
     * sticker fields, then calls setUpStickerView straight away, before that listener fires, so
     * this call uses the sizes stored by an earlier pass (0 the first time).
     */
    private void initialise_sticker_view() {
        iv_bg_bitmap.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                                                    @Override
                                                                    public boolean onPreDraw() {
                                                                        iv_bg_bitmap.getViewTreeObserver().removeOnPreDrawListener(this);
                                                                        final int iv_bg_bitmap_height = iv_bg_bitmap.getMeasuredHeight();
                                                                        final int iv_bg_bitmap_width = iv_bg_bitmap.getMeasuredWidth();
                                                                        stickerview_height = iv_bg_bitmap_height;
                                                                        stickerview_width = iv_bg_bitmap_width;
                                                                        Log.e("in_sticker", "Height: " + iv_bg_bitmap_height + " Width: " + iv_bg_bitmap_width);
                                                                        return true;
                                                                    }
                                                                }

        );

        setUpStickerView(stickerview_width, stickerview_height);


        stickerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                                                   @Override
                                                                   public boolean onPreDraw() {
                                                                       iv_bg_bitmap.getViewTreeObserver().removeOnPreDrawListener(this);
                                                                       final int stickerview_height = stickerView.getMeasuredHeight();
                                                                       final int stickerview_width = stickerView.getMeasuredWidth();
                                                                       Log.e("in_sticker", "Height24234: " + stickerview_height + " Width234234: " + stickerview_width);
                                                                       return true;
                                                                   }
                                                               }

        );


    }

    /**
     * Gives image stickers delete, zoom and flip handles and text stickers zoom, delete and edit
     * handles; releasing the edit handle reopens the editor, as does double-tapping a text
     * sticker. The view is unlocked and constrained. If either storage permission is missing,
     * write access is requested under PERM_RQST_CODE.
     */
    private void setUpStickerView(int width, int height) {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.close_sticker_view),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        // Cached so new stickers can be sized to leave room for this handle.
        stickerIconWidth = deleteIcon.getWidth();

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_move), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_flip), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon editIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_edit), 1);
        editIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                shownewdialog(false);
            }
        });

        stickerView.setScreenWidthAndHeight(width, height);
        stickerView.setDrawableStickerIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setTextStickerIcons(Arrays.asList(zoomIcon, deleteIcon, editIcon));

        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.e("Main_activity", "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.e("Main_activity", "onStickerClicked");

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.e("Main_activity", "onStickerDeleted");

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.e("Main_activity", "onStickerDragFinished");

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.e("Main_activity", "onStickerTouchedDown");

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.e("Main_activity", "onStickerZoomFinished");

            }

            @Override
            public void onStickerZoomStart(@NonNull Sticker sticker) {
            }


            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.e("Main_activity", "onStickerFlipped");

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.e("Main_activity", "onDoubleTapped: double tap will be with two click");
                if (sticker instanceof TextSticker) {
                    shownewdialog(false);
                }
            }

            @Override
            public void onStickerNotClicked() {
                stickerView.invalidate();
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERM_RQST_CODE);
        }
    }

    /**
     * Adds two drawable-resource stickers, each given stickerview_width as its size argument.
     */
    private void loadSticker() {
        stickerView.addSticker(new ImageSticker(this, 0, "", R.drawable.haizewang_215, stickerview_width));
        stickerView.addSticker(new ImageSticker(this, 0, "", R.drawable.haizewang_23, stickerview_width));
    }


    /**
     * true opens an empty editor whose result becomes a new text sticker. false edits the selected
     * text sticker: its text, colour and font index prefill the editor, and on done the old
     * sticker is replaced by a new one that takes over its matrix. Both paths pass screenWidth
     * minus the handle width to the new sticker.
     */
    private void shownewdialog(boolean isFirst) {
        Log.e("Main_activity_come1", "found: " + isFirst);
        if (isFirst) {
            Log.e("Main_activity_come2", "found: " + isFirst);
            Woman_Saree_TextEditorDialogFragment textEditorDialogFragment = new Woman_Saree_TextEditorDialogFragment(this, fontttf_arr);
            textEditorDialogFragment.show(getSupportFragmentManager(), "Woman_Saree_TextEditorDialogFragment");
            textEditorDialogFragment.setOnTextEditorListener(new Woman_Saree_TextEditorDialogFragment.TextEditor() {
                @Override
                public void onDone(String inputText, int colorCode, Typeface font_ttf) {

                    TextSticker sticker = new TextSticker(Woman_Saree_Add_Background_Activity.this, inputText,
                            (int) (screenWidth - stickerIconWidth));

                    sticker.setTextColor(colorCode);
                    sticker.setTypeface(font_ttf);
                    sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                    sticker.setDrawableSticker(false);

                    Log.e("sticker_color", "" + sticker.getTextColor());
                    // Logs the RGB part of the colour: masking and %06X turn 0xFF09243D into
                    // #09243D.
                    Log.e("sticker_color", "" + String.format("#%06X", (0xFFFFFF & sticker.getTextColor())));

                    stickerView.addSticker(sticker);
                }
            });
        } else {
            Log.e("Main_activity_come3", "found: " + isFirst);
            // Only a selected text sticker can be edited; if the selection is an image sticker or
            // nothing, no editor opens and only the tabs are reset.
            Sticker editable = stickerView.getCurrentSticker();
            if (editable instanceof TextSticker) {
                TextSticker sticker = (TextSticker) editable;

                int color_code = sticker.getTextColor();
                Typeface font_ttf = sticker.getTypeface();
                String stickerText = sticker.getText();
                int fontIndex = 0;

                Log.e("Main_activity_come5", "fontttf_arr.size" + fontttf_arr.size());
                Log.e("Main_activity_come5", "font_ttf " + font_ttf);
                // Finds the font's position with equals; a later match overwrites an earlier one,
                // and 0 stays if nothing matches, so the editor then starts on the first font.
                for (int j = 0; j < fontttf_arr.size(); j++) {
                    Log.e("Main_activity_come5", "font_ttf " + String.valueOf(fontttf_arr.get(j)));
                    if (fontttf_arr.get(j).equals(font_ttf)) {
                        Log.e("Main_activity", "found: " + String.valueOf(fontttf_arr.get(j)));
                        Log.e("Main_activity", "found: " + j);
                        fontIndex = j;
                    }
                }
                Log.e("Main_activity_come5", "found: ");
                Log.e("Main_activity_come5", "final_font_ttf " + fontIndex);

                Woman_Saree_TextEditorDialogFragment textEditorDialogFragment = new Woman_Saree_TextEditorDialogFragment(this, stickerText, color_code, fontIndex, fontttf_arr);
                textEditorDialogFragment.show(getSupportFragmentManager(), "Woman_Saree_TextEditorDialogFragment");

                textEditorDialogFragment.setOnTextEditorListener(new Woman_Saree_TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode, Typeface font_ttf) {

                        TextSticker sticker = new TextSticker(Woman_Saree_Add_Background_Activity.this, inputText,
                                (int) (screenWidth - stickerIconWidth));

                        sticker.setTextColor(colorCode);

                        sticker.setTypeface(font_ttf);
                        sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                        sticker.setDrawableSticker(false);

                        Log.e("sticker_color", "" + sticker.getTextColor());
                        Log.e("sticker_color", "" + String.format("#%06X", (0xFFFFFF & sticker.getTextColor())));

                        // Remove, add, then copy the old matrix, so the replacement ends with the
                        // old sticker's position, scale and rotation; editable was captured before
                        // the dialog opened.
                        stickerView.remove(editable);
                        stickerView.addSticker(sticker);

                        sticker.setMatrix(editable.getMatrix());
                        stickerView.invalidate();
                    }
                });
            }
            setLayout();
        }
    }


    /**
     * Text path built on Woman_Saree_AutofitTextRel views inside txt_stkr_rel rather than on the
     * sticker view. In edit mode it reads the last child; on done it either rewrites that child's
     * info or adds a new child, then closes. Empty or whitespace-only text leaves the dialog open.
     */
    private void Text_selection_Dialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_text_dialog);

        final CardView cardView = (CardView) dialog.findViewById(R.id.trim_cardview);
        final EditText edittext = (EditText) dialog.findViewById(R.id.edittext);
        LinearLayout ll_text_add = (LinearLayout) dialog.findViewById(R.id.ll_text_add);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        TextView tv_header = (TextView) dialog.findViewById(R.id.tv_header);
        ImageView img_close_dialog = (ImageView) dialog.findViewById(R.id.img_close_dialog);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Quick_sand_medium.ttf");


        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The card is 85% of screen width by 35% of its height, e.g. 918 × 672 on a 1080 × 1920
        // display.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Double.valueOf(width * 0.85).intValue(), Double.valueOf(height * 0.35).intValue());

        cardView.setLayoutParams(params);

        tv_done.setTypeface(tf);
        tv_header.setTypeface(tf);
        edittext.setTypeface(tf);

        if (editMode) {

            // Edit mode always targets the last child of txt_stkr_rel, so the most recently added
            // text view is the one edited.
            int index = txt_stkr_rel.getChildCount() - 1;
            Woman_Saree_AutofitTextRel edited_txtSticker = (Woman_Saree_AutofitTextRel) txt_stkr_rel.getChildAt(index);
            Woman_Saree_TextInfo mTextInfo = edited_txtSticker.getTextInfo();

            edittext.setText(mTextInfo.getTEXT());
        }

        edittext.setSelection(edittext.getText().length());

        img_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    editMode = false;
                }
                dialog.dismiss();
            }
        });

        ll_text_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edittext.getText().toString().trim().length() > 0) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    Woman_Saree_TextInfo mTextInfo = new Woman_Saree_TextInfo();

                    // New text is a 200 dp square centred in txt_stkr_rel: each origin coordinate
                    // is half the container's size minus 100 dp.
                    mTextInfo.setPOS_X((txt_stkr_rel.getWidth() / 2) - Woman_Saree_ImageUtils.dpToPx(Woman_Saree_Add_Background_Activity.this, 100));
                    mTextInfo.setPOS_Y((txt_stkr_rel.getHeight() / 2) - Woman_Saree_ImageUtils.dpToPx(Woman_Saree_Add_Background_Activity.this, 100));
                    mTextInfo.setWIDTH(Woman_Saree_ImageUtils.dpToPx(Woman_Saree_Add_Background_Activity.this, 200));
                    mTextInfo.setHEIGHT(Woman_Saree_ImageUtils.dpToPx(Woman_Saree_Add_Background_Activity.this, 200));

                    // Trimmed, with line breaks turned into spaces, so the stored text is a single
                    // line.
                    mTextInfo.setTEXT(edittext.getText().toString().trim().replace("\n", " "));
                    mTextInfo.setFONT_NAME(fontName);

                    mTextInfo.setTEXT_COLOR(tColor);
                    mTextInfo.setTEXT_ALPHA(tAlpha);

                    mTextInfo.setSHADOW_COLOR(shadowColor);
                    mTextInfo.setSHADOW_PROG(shadowProg);

                    mTextInfo.setBG_COLOR(bgColor);
                    mTextInfo.setBG_DRAWABLE(bgDrawable);
                    mTextInfo.setBG_ALPHA(bgAlpha);

                    mTextInfo.setROTATION(0);
                    mTextInfo.setTEXT_GRAVITY(txtGravity);

                    // Editing keeps the last view's rotation and curve progress values; adding
                    // creates a view with rotation progress 45, 45 and 180 and curve 0, gives it a
                    // generated id, the main layout size and this activity as touch callback, then
                    // shows its border.
                    if (editMode) {
                        touchChange = false;

                        mTextInfo.setXRotateProg(((Woman_Saree_AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).getXRotateProg());
                        mTextInfo.setYRotateProg(((Woman_Saree_AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).getYRotateProg());
                        mTextInfo.setZRotateProg(((Woman_Saree_AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).getZRotateProg());
                        mTextInfo.setCurveRotateProg(((Woman_Saree_AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).getCurveRotateProg());

                        ((Woman_Saree_AutofitTextRel) txt_stkr_rel.getChildAt(txt_stkr_rel.getChildCount() - 1)).setTextInfo(mTextInfo, false);

                        // The last child's border is hidden and then shown again, so it ends
                        // visible.
                        final int index1 = txt_stkr_rel.getChildCount();
                        if (index1 != 0) {
                            final View view1 = txt_stkr_rel.getChildAt(index1 - 1);

                            if (view1 instanceof Woman_Saree_AutofitTextRel) {

                                final Woman_Saree_AutofitTextRel textSticker = (Woman_Saree_AutofitTextRel) view1;

                                textSticker.setBorderVisibility(false);


                                if (!textSticker.getBorderVisibility()) {
                                    textSticker.setBorderVisibility(true);
                                }

                            }
                        }

                        editMode = false;
                    } else {
                        touchChange = true;
                        mTextInfo.setXRotateProg(45);
                        mTextInfo.setYRotateProg(45);
                        mTextInfo.setZRotateProg(180);
                        mTextInfo.setCurveRotateProg(0);
                        Woman_Saree_AutofitTextRel textSticker = new Woman_Saree_AutofitTextRel(Woman_Saree_Add_Background_Activity.this);
                        txt_stkr_rel.addView(textSticker);
                        textSticker.setTextInfo(mTextInfo, false);
                        textSticker.setId(View.generateViewId());
                        textSticker.setMainLayoutWH(rl_main.getWidth(), rl_main.getHeight());
                        textSticker.setOnTouchCallbackListener(Woman_Saree_Add_Background_Activity.this);
                        textSticker.setBorderVisibility(false);
                        final int index1 = txt_stkr_rel.getChildCount();
                        if (index1 != 0) {
                            final View view1 = txt_stkr_rel.getChildAt(index1 - 1);

                            if (view1 instanceof Woman_Saree_AutofitTextRel) {
                                final Woman_Saree_AutofitTextRel textSticker1 = (Woman_Saree_AutofitTextRel) view1;
                                if (!textSticker1.getBorderVisibility()) {
                                    textSticker1.setBorderVisibility(true);
                                }
                            }
                        }
                    }
                    dialog.dismiss();

                }
            }
        });

        // Not cancelable: the close icon, or done with non-empty text, are the only ways out.
        dialog.setCancelable(false);
        // Alpha 0 makes the window background fully transparent, so only the card is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(00, 255, 255, 255)));
        dialog.show();
    }

    /**
     * Builds the font strip from the fonts_array resource once it has a height; a pick goes to
     * setTextFonts.
     */
    private void font_selection() {
        rv_font_selection_for_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rv_font_selection_for_text.getMeasuredHeight() > 0) {
                    rv_font_selection_for_text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final int width = rv_font_selection_for_text.getMeasuredWidth();
                    final int height = rv_font_selection_for_text.getMeasuredHeight();
                    view_width = width;
                    view_height = height;
                    Woman_Saree_Recycle_Adapter_font_selection = new Woman_Saree_Recycle_Adapter_Font_Selection(Woman_Saree_Add_Background_Activity.this, getResources().getStringArray(R.array.fonts_array), womanLehengaOn_selection_font_type,
                            view_height);
                    rv_font_selection_for_text.setLayoutManager(new LinearLayoutManager(Woman_Saree_Add_Background_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                    rv_font_selection_for_text.setAdapter(Woman_Saree_Recycle_Adapter_font_selection);
                }
            }
        });
    }

    /**
     * Positions map to asset folders: 0 stickers, 1 glasses, 2 caps, 3 hair, 4 mustache; any other
     * position keeps the current list. The image strip is rebuilt on its next layout pass with a
     * non-zero height, so the new list appears only once such a pass happens.
     */
    Woman_Saree_On_Sticker_Title_Clicked womanLehengaOn_sticker_title_clicked = new Woman_Saree_On_Sticker_Title_Clicked() {

        @Override
        public void on_title_sticker_clicked(final ArrayList<String> arrylist, final int position, String title) {
            switch (position) {
                case 0: {
                    list_sticker = new ArrayList<>();
                    String[] stickers = getNames("stickers");
                    for (String str : stickers) {
                        list_sticker.add(str);
                    }
                    break;
                }

                case 1: {
                    list_sticker = new ArrayList<>();
                    String[] stickers = getNames("glasses");
                    for (String str : stickers) {
                        list_sticker.add(str);
                    }
                    break;
                }

                case 2: {
                    list_sticker = new ArrayList<>();
                    String[] stickers = getNames("caps");
                    for (String str : stickers) {
                        list_sticker.add(str);
                    }
                    break;
                }

                case 3: {
                    list_sticker = new ArrayList<>();
                    String[] stickers = getNames("hair");
                    for (String str : stickers) {
                        list_sticker.add(str);
                    }
                    break;
                }
                case 4: {
                    list_sticker = new ArrayList<>();
                    String[] stickers = getNames("mustache");
                    for (String str : stickers) {
                        list_sticker.add(str);
                    }
                    break;
                }
            }
            rv_sticker_images.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (rv_sticker_images.getMeasuredHeight() > 0) {
                        rv_sticker_images.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        final int width = rv_sticker_images.getMeasuredWidth();
                        final int height = rv_sticker_images.getMeasuredHeight();
                        view_width = width;
                        view_height = height;
                        rv_sticker_images.setLayoutManager(new LinearLayoutManager(Woman_Saree_Add_Background_Activity.this, LinearLayoutManager.HORIZONTAL, false));
                        rv_sticker_images.setAdapter(new Woman_Saree_Recycle_Adapter_for_Sticker_individual(Woman_Saree_Add_Background_Activity.this, list_sticker,
                                onsnaplistener, view_height));
                    }
                }
            });
        }
    };

    /**
     * Handles picks from the image strip adapters the same way as the activity's onSnapFilter,
     * except that it leaves the bottom panel's visibility alone.
     */
    Woman_Saree_GetSnapListener onsnaplistener = new Woman_Saree_GetSnapListener() {
        @Override
        public void onSnapFilter(String stkrName, String colorType, String path) {
            if (path.equals("")) {
                mDrawableName = stkrName;
                Log.e("in_background_activity", "stkrName " + mDrawableName);
                Log.e("in_background_activity", "colorType " + colorType);
                setDrawable(colorType);
                bottomSheetFragment.dismiss();
            } else {
                color_Type = "colored";
                addSticker("", path);
                bottomSheetFragment.dismiss();

            }
        }
    };

    Woman_Saree_On_Selection_font_type womanLehengaOn_selection_font_type = new Woman_Saree_On_Selection_font_type() {
        @Override
        public void on_selected_font_style(String fontPath) {
            setTextFonts(fontPath);
        }
    };

    /**
     * Sets the tapped gradient drawable as the background and collapses the panel to the up arrow.
     */
    Woman_Saree_On_Gradient_Clicked_of_Bg womanLehengaOn_gradient_clicked_of_bg = new Woman_Saree_On_Gradient_Clicked_of_Bg() {
        @Override
        public void on_clicked_of_gradient_bg(int drawableId) {
            iv_background_main.setBackgroundResource(drawableId);
            ll_bottom_above_footer.setVisibility(View.GONE);
            ll_indicator_bottom_up.setVisibility(View.VISIBLE);
            iv_bottom_up.setVisibility(View.VISIBLE);
            iv_bottom_up.setImageResource(R.drawable.up_arrow);
        }
    };

    /**
     * "start" writes slot 0 and "end" slot 1; any other text changes nothing. The swatch is
     * retinted with alpha dropped before the gradient is redrawn.
     */
    private void update_gradient_colors(int selected_gradient_color, String start_or_end) {
        if (start_or_end.equals("start")) {
            colors_gradient[0] = selected_gradient_color;
            iv_start_color_gradient.setColorFilter(Color.parseColor(String.format("#%06X", (0xFFFFFF & colors_gradient[0]))));
            applyGradientBackground();
        } else if (start_or_end.equals("end")) {
            colors_gradient[1] = selected_gradient_color;
            iv_end_color_gradient.setColorFilter(Color.parseColor(String.format("#%06X", (0xFFFFFF & colors_gradient[1]))));
            applyGradientBackground();
        }
    }

    /**
     * Stores the font name for text added later and applies it now to every autofit text view
     * whose border is showing, that is, the selected ones.
     */
    private void setTextFonts(final String s) {
        fontName = s;
        int childCount = txt_stkr_rel.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = txt_stkr_rel.getChildAt(i);

            if (child instanceof Woman_Saree_AutofitTextRel) {

                final Woman_Saree_AutofitTextRel textSticker = (Woman_Saree_AutofitTextRel) child;
                if (textSticker.getBorderVisibility()) {

                    textSticker.setTextFont(s);

                }

            }
        }
    }

    /**
     * Opens the background panel with the slide-in, selecting the colour sub-tab. setLayout hides
     * rl_for_background, so it is made visible again after that call.
     */
    public void set_background_visibility() {
        ll_indicator_bottom_up.setVisibility(View.VISIBLE);
        iv_bottom_up.setVisibility(View.VISIBLE);
        anim_bottom_to_top();
        set_Background_layout();
        tv_for_color_bg.setTextColor(getResources().getColor(R.color.white));
        iv_border_for_color_bg.setBackgroundResource(R.drawable.layout_btn);
        setLayout();
        add_backgrounds.setImageResource(R.drawable.background_selected_background_activity);
        tv_bg_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
        rl_for_background.setVisibility(View.VISIBLE);
        ll_for_color_bg.setVisibility(View.VISIBLE);
        ll_for_gradient_bg.setVisibility(View.GONE);
        ll_for_background_bg.setVisibility(View.GONE);
    }

    /**
     * Resets the label colour and border of the three background sub-tabs; callers then highlight
     * one.
     */
    public void set_Background_layout() {
        tv_for_color_bg.setTextColor(getResources().getColor(R.color.txt_color_when_unselected));
        tv_for_background_bg.setTextColor(getResources().getColor(R.color.txt_color_when_unselected));
        tv_for_gradient_bg.setTextColor(getResources().getColor(R.color.txt_color_when_unselected));
        iv_border_for_color_bg.setBackgroundResource(R.drawable.layout_bg);
        iv_border_for_background_bg.setBackgroundResource(R.drawable.layout_bg);
        iv_border_for_gradient_bg.setBackgroundResource(R.drawable.layout_bg);
    }

    /**
     * Position 0 removes the tint; any other tone is applied with MULTIPLY, which scales each
     * channel by tone/255, e.g. a channel of 200 under a tone channel of 128 becomes about 100, so
     * white areas take the tone and dark ones stay dark. The position is saved for the next strip
     * rebuild.
     */
    Woman_Saree_On_Skin_Tone_Clicked womanLehengaOn_skin_tone_clicked = new Woman_Saree_On_Skin_Tone_Clicked() {
        @Override
        public void on_skin_color_clicked(int position, String colorIs) {
            if (position == 0) {
                iv_bg_bitmap.clearColorFilter();
            } else {
                iv_bg_bitmap.setColorFilter(Color.parseColor(colorIs), PorterDuff.Mode.MULTIPLY);
            }
            selected_skin_tone_position = position;
        }
    };

    /**
     * Copies the chosen background asset to a fixed temp_background.jpg beside the project folder,
     * deleting any earlier copy first so the cropper always reads the latest one. If the copy
     * throws, copyAssets is tried instead. Both streams are closed in finally, and close errors
     * are ignored.
     */
    private void copyBackgroundAsset(String pngName) {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;

        File descDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.project_folder) + "/");
        if (!descDirectory.exists()) {
            descDirectory.mkdirs();
        }
        // File drops the trailing separator, so the name is appended directly to the folder path
        final File tempFile = new File(descDirectory + "temp_background" + ".jpg");
        try {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            in = assetManager.open(pngName);
            out = new FileOutputStream(tempFile);
            copyFile(in, out);
        } catch (IOException e) {
            copyAssets(pngName, descDirectory + "temp_background.jpg");
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Streams in 1 KB chunks until read returns -1; neither stream is closed here, so callers must
     * close them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Alternative copy run when the first one throws: for each entry in the background asset
     * folder it opens the asset named by assetPath and writes it to SDCARD_PATH, swallowing every
     * I/O error.
     */
    private void copyAssets(String assetPath, String SDCARD_PATH) {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("background");
        } catch (IOException e) {
        }
        if (files != null) {
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(assetPath);
                    File outFile = new File(getExternalFilesDir(null), filename);
                    out = new FileOutputStream(SDCARD_PATH);
                    copyFile(in, out);

                } catch (IOException e) {

                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows only the seek bar for the requested stop and seeds it with that stop's colour; any
     * text other than "start" selects the end stop.
     */
    private void showColorPicker(final String s) {
        if (s.equals("start")) {
            int color = colors_gradient[0];
            ll_seekbar_start_color.setVisibility(View.VISIBLE);
            ll_seekbar_end_color.setVisibility(View.GONE);
            sb_for_start_color.setColor(color);
        } else {
            int color = colors_gradient[1];
            ll_seekbar_start_color.setVisibility(View.GONE);
            ll_seekbar_end_color.setVisibility(View.VISIBLE);
            sb_for_end_color.setColor(color);
        }
    }

    /**
     * Copies the tapped asset to the temp file, builds the same path string the copy wrote to, and
     * starts the cropper on it with the canvas's aspect ratio; the cropped result returns as
     * request 203 in onActivityResult. The panel collapses to the up arrow right away.
     */
    Woman_Saree_On_Background_Click_of_Bg womanLehengaOn_background_click_of_bg = new Woman_Saree_On_Background_Click_of_Bg() {
        @Override
        public void on_background_of_bg_clicked(ArrayList<String> arraylist, String itemPath, int position) {
            String image_path = arraylist.get(position);

            copyBackgroundAsset(image_path);
            Log.e("in_background", "position " + image_path);

            File descDir1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.project_folder));
            if (!descDir1.exists()) {
                descDir1.mkdirs();
            }
            // Built the same way as in copyBackgroundAsset and delete_temp_file; all three
            // strings must stay identical for copy, crop and cleanup to act on the same file.
            Uri imageUri = Uri.fromFile(new File(descDir1 + "temp_background" + ".jpg"));

            Log.e("in_background", "uri  " + uri.toString());
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(crop_image_width, crop_image_height)
                    .start(Woman_Saree_Add_Background_Activity.this);

            ll_indicator_bottom_up.setVisibility(View.VISIBLE);
            ll_bottom_above_footer.setVisibility(View.GONE);
            iv_bottom_up.setVisibility(View.VISIBLE);
            iv_bottom_up.setImageResource(R.drawable.up_arrow);
        }
    };

    /**
     * Receives every applied gradient: stores its colours, type, orientation and radius percentage
     * in the fields drawBackgroundImage reads, then redraws the full background. The sticker name,
     * profile and ratio arguments are passed through; the other arguments are not kept.
     */
    Woman_Saree_OnGetImageOnTouch womanLehengaOnGetImageOnTouch = new Woman_Saree_OnGetImageOnTouch() {
        @Override
        public void ongetPosition(String stkrName, String profileName, String colorIs, GradientDrawable.Orientation orientation, int[] colors, String gradient_type, int progressTo, String actual_ratio, String videoThumbPath, boolean isVideo) {
            colors_gradient = colors;
            profile = profileName;
            typeGradient = gradient_type;
            orient = orientation;
            prog_radious = progressTo;
            drawBackgroundImage("1:1", stkrName, profile, "nonCreated");

        }
    };

    /**
     * Radius percentage read by drawBackgroundImage and applyRadialGradient; 0 until the first gradient is
     * applied.
     */
    int prog_radious = 0;
    String ratio = "1:1";

    /**
     * Draws the stored gradient onto iv_background_main. A radial radius is a percentage of the
     * shorter side of a screenWidth square, in integer arithmetic: width 1080 at 33 gives 1080 ×
     * 33 / 100 = 356.
     */
    private void drawBackgroundImage(String ratio2, String stkrName, String profile2, String actual_ratio) {
        Drawable image;
        image = new GradientDrawable(orient, colors_gradient);
        // mutate gives this drawable its own state, so setting its type and radius touches no
        // other drawable.
        image.mutate();

        if (typeGradient.equals("LINEAR")) {
            ((GradientDrawable) image).setGradientType(GradientDrawable.LINEAR_GRADIENT);
        } else {
            // Only the size of the scaled bitmap is used, to pick which side the radius is based
            // on; being square, it always takes the last branch.
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            bitmap = resizeBitmap(this, bitmap, (int) screenWidth, (int) screenWidth);
            ((GradientDrawable) image).setGradientType(GradientDrawable.RADIAL_GRADIENT);
            if (bitmap.getWidth() > bitmap.getHeight()) {
                ((GradientDrawable) image).setGradientRadius(bitmap.getHeight() * prog_radious / 100);
            } else if (bitmap.getWidth() < bitmap.getHeight()) {
                ((GradientDrawable) image).setGradientRadius(bitmap.getWidth() * prog_radious / 100);
            } else {
                ((GradientDrawable) image).setGradientRadius(bitmap.getWidth() * prog_radious / 100);
            }
        }
        iv_background_main.setBackground(image);
    }

    /**
     * Returns null for null input; otherwise a scaled copy made without filtering.
     */
    public static Bitmap resizeBitmap(Context context, Bitmap b, int dstWidth, int dstHeight) {
        if (b == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(b, dstWidth, dstHeight, false);
    }

    /**
     * Maps each of the four supported orientations to its button; any other orientation leaves the
     * tints as they are.
     */
    private void setOrientationImageSelection(GradientDrawable.Orientation ortnIs) {

        if (ortnIs == GradientDrawable.Orientation.TOP_BOTTOM) {
            setSelected_gradient_orientation(R.id.iv_gradient_orientation_down);
        } else if (ortnIs == GradientDrawable.Orientation.LEFT_RIGHT) {
            setSelected_gradient_orientation(R.id.iv_gradient_orientation_right);
        } else if (ortnIs == GradientDrawable.Orientation.TL_BR) {
            setSelected_gradient_orientation(R.id.iv_gradient_orientation_right_bottom);
        } else if (ortnIs == GradientDrawable.Orientation.TR_BL) {
            setSelected_gradient_orientation(R.id.iv_gradient_orientation_bottom_left);
        }
    }

    /**
     * viewId is a view id: the button with that id is tinted with the accent colour and the rest
     * with the toolbar colour, using SRC_IN so only the icon's own shape takes the colour.
     */
    public void setSelected_gradient_orientation(int viewId) {
        for (int i = 0; i < imgArr_orientation_gradient.length; i++) {
            if (imgArr_orientation_gradient[i].getId() == viewId) {

                imgArr_orientation_gradient[i].setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            } else {
                imgArr_orientation_gradient[i].setColorFilter(ContextCompat.getColor(this, R.color.toolbar_title_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }


    /**
     * Builds a two-stop gradient from ortnIs and the current stops, renders a 160 × 160 preview
     * into iv_result_color_gradient, then passes the state to womanLehengaOnGetImageOnTouch, which
     * copies it into the drawing fields and redraws the full background. Linear previews are drawn
     * here, radial ones in applyRadialGradient.
     */
    private void applyGradientBackground() {

        int[] colors = new int[]{colors_gradient[0], colors_gradient[1]};

        Drawable image = new GradientDrawable(ortnIs, colors);
        image.mutate();

        if (typeGradient.equals("LINEAR")) {
            ((GradientDrawable) image).setGradientType(GradientDrawable.LINEAR_GRADIENT);

            Bitmap preview = drawableToBitmap(image, 160, 160);
            if (preview != null) {
                iv_result_color_gradient.setImageBitmap(preview);
                womanLehengaOnGetImageOnTouch.ongetPosition("0", "Gradient", "", ortnIs, new int[]{colors_gradient[0], colors_gradient[1]}, typeGradient, progress_on_radial_seekbar, ratio, "hideVideo", false);

            }
        } else {
            // The 160 × 160 bitmap only supplies the preview size to applyRadialGradient.
            Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                applyRadialGradient((GradientDrawable) image, bitmap);
            }
        }
    }

    /**
     * Sets the radial type and a radius of prog_radious percent of the preview width, e.g. 160 ×
     * 50 / 100 = 80 px. prog_radious is read before the callback at the end stores
     * progress_on_radial_seekbar into it, so the preview uses the previously applied radius while
     * the full background gets the new one.
     */
    private void applyRadialGradient(GradientDrawable image, Bitmap bitmap) {

        image.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        image.setGradientRadius(bitmap.getWidth() * prog_radious / 100);
        iv_result_color_gradient.setImageBitmap(drawableToBitmap(image, bitmap.getWidth(), bitmap.getHeight()));

        womanLehengaOnGetImageOnTouch.ongetPosition("0", "Gradient", "", ortnIs, new int[]{colors_gradient[0], colors_gradient[1]}, typeGradient, progress_on_radial_seekbar, ratio, "hideVideo", false);

    }

    /**
     * A drawable draws only inside its bounds, which start empty, so setBounds to the full w × h
     * has to come before draw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Request codes for the camera-plus-storage request and for the initial setup request;
     * onPermissionsGranted dispatches on them.
     */
    private int RC_CAMERA_PERM = 900;
    private int RC_ON_CREATE = 999;

    boolean is_clicked = false;

    /**
     * Empty: the editing and centring callbacks from the text and sticker views change nothing on
     * this screen.
     */
    @Override
    public void onEdit(View v, Uri uri) {
    }

    @Override
    public void onCenterXY(View v) {

    }

    @Override
    public void onCenterX(View v) {
    }

    @Override
    public void onCenterY(View v) {
    }

    @Override
    public void onOtherXY(View v) {
    }

    /**
     * Resizable stickers and autofit text views forward their touch phases here; only the down and
     * up phases change the toolbar.
     */
    @Override
    public void onTouchDown(View v) {
        touchDown(v);
    }

    @Override
    public void onTouchMove(View v) {
        touchMove(v);
    }

    @Override
    public void onTouchUp(View v) {
        touchUp(v);
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onDelete() {
    }

    @Override
    public void onRotateDown(View view) {
    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {
    }

    @Override
    public void onScaleUp(View view) {
    }

    /**
     * This activity's own ongetPosition does nothing; gradient state reaches the drawing fields
     * through womanLehengaOnGetImageOnTouch instead.
     */
    @Override
    public void ongetPosition(String stkrName, String profileName, String colorIs, GradientDrawable.Orientation orientation, int[] colors, String gradient_type, int progressTo, String actual_ratio, String videoThumbPath, boolean isVideo) {
    }

    /**
     * Every change of background image passes through here. Gallery and camera results are sent to
     * the cropper with the canvas's aspect ratio; the cropper's own result (203) and the IMAGE
     * result are loaded from their file path and set as iv_background_main's background, after
     * which the panel collapses to the up arrow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_PICTURE_FROM_Gallery) {
            Log.e("in_main_activity", "uri_image ");
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                CropImage.activity(selectedImage)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(crop_image_width, crop_image_height)
                        .start(this);
                ll_bottom_above_footer.setVisibility(View.GONE);
                ll_indicator_bottom_up.setVisibility(View.VISIBLE);
                iv_bottom_up.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == SELECT_PICTURE_FROM_CAMERA) {

            if (resultCode == RESULT_OK) {
                // f is the file created in onCameraButtonClick and handed to the camera, so it
                // holds the capture when this result arrives.
                CropImage.activity(Uri.fromFile(f))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(crop_image_width, crop_image_height)
                        .start(this);
            }

        } else if (resultCode == RESULT_OK && requestCode == IMAGE) {
            String strMyImgUri = data.getExtras().getString("imguri");

            File imgFile = new File(getRealPathFromURI(Uri.parse(strMyImgUri)));
            String strImgPath = imgFile.getAbsolutePath();

            Drawable image = Drawable.createFromPath(strImgPath);
            iv_background_main.setBackground(image);
            ll_bottom_above_footer.setVisibility(View.GONE);
            ll_indicator_bottom_up.setVisibility(View.VISIBLE);
            iv_bottom_up.setVisibility(View.VISIBLE);
            iv_bottom_up.setImageResource(R.drawable.up_arrow);

        } else if (requestCode == 501 && resultCode == RESULT_OK) {
            // Inflates a sticker layout into rl_main, takes its last child as the new finger view,
            // registers it in the home activity's shared view list as the selected view, gives it
            // the bitmap held by Woman_Saree_StickerGridActivity, hides every view's push handle
            // and then shows only the new one's.
            RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.best_photo_raw_image_sticker, rl_main);

            sfv = (Woman_Saree_FingerView) mainView.getChildAt(mainView.getChildCount() - 1);

            // The tag is set before the add, so it equals the index the view receives in
            // viewsList.
            sfv.setTag(Woman_Saree_HomeActivity.viewsList.size());
            Woman_Saree_HomeActivity.viewsList.add(sfv);

            Woman_Saree_HomeActivity.selectedPos = Woman_Saree_HomeActivity.viewsList.size() - 1;

            sfv.setDrawable(new BitmapDrawable(Woman_Saree_StickerGridActivity.stickerbitmap));

            for (int i = 0; i < Woman_Saree_HomeActivity.viewsList.size(); i++) {
                Woman_Saree_HomeActivity.viewsList.get(i).hidePushView();
            }

            if (sfv != null) {
                sfv.hidePushView();
            }

            sfv.showPushView();

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The parsed result carries the cropped image's URI.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                // getRealPathFromURI falls back to the URI's own path when the resolver query
                // returns no cursor.
                File imgFile = new File(getRealPathFromURI(resultUri));

                String strImgPath = imgFile.getAbsolutePath();

                Drawable image = Drawable.createFromPath(strImgPath);
                iv_background_main.setBackground(image);
                ll_bottom_above_footer.setVisibility(View.GONE);
                ll_indicator_bottom_up.setVisibility(View.VISIBLE);
                iv_bottom_up.setVisibility(View.VISIBLE);
                iv_bottom_up.setImageResource(R.drawable.up_arrow);
            }
        }


    }

    /**
     * Shows a blocking progress dialog, renders rl_main into a new ARGB bitmap on the UI thread and
     * writes it as finalFileName.png under the images folder, replacing a same-named file; then
     * opens the preview with that path, shows the interstitial if one is loaded and finishes the
     * activity. On an error nothing is kept, path is null and the editor stays open.
     */
    public class SavePhoto extends AsyncTask {

        String path;
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog = new ProgressDialog(Woman_Saree_Add_Background_Activity.this);
            progress_dialog.setMessage("Saving");
            progress_dialog.setCancelable(false);
            progress_dialog.show();
            rl_main.setDrawingCacheEnabled(true);
            try {
                // The drawing-cache bitmap supplies only the size; a blank bitmap of that size is
                // then filled by rl_main.draw, so the file holds a fresh drawing of the view.
                bmp = Bitmap.createBitmap(rl_main.getDrawingCache());
                bmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bmp);
                rl_main.draw(c);
            } catch (Exception e) {
                bmp = null;
            }
            rl_main.setDrawingCacheEnabled(false);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                File descDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.project_folder)
                        + "/" + getResources().getString(R.string.images_folder));
                if (!descDir.exists()) {
                    descDir.mkdirs();
                }

                String fileName = finalFileName + ".png";

                File f = new File(descDir, fileName);
                if (f.exists()) {
                    f.delete();
                }
                path = f.getAbsolutePath();
                try (FileOutputStream out = new FileOutputStream(f)) {
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out))
                        throw new IOException("PNG not written");
                    out.flush();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (path != null)
                    new File(path).delete();
                path = null;
            }
            return null;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (path == null) {
                progress_dialog.dismiss();
                Toast.makeText(Woman_Saree_Add_Background_Activity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(getApplicationContext(), Woman_Saree_PreviewActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("from_my_creation", false);
            startActivity(intent);

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }

            finish();
            if (progress_dialog.isShowing() && progress_dialog != null) {
                progress_dialog.dismiss();
            }

        }
    }

    /**
     * Decodes an image URI off the UI thread, writes it to the temp folder with
     * bitmapConvertToFile, then starts the cropper on that file's URI and closes the progress
     * dialog.
     */
    private class Temp_photo extends AsyncTask<Void, Void, Uri> {
        Uri selectedImageUri;
        Uri final_uri;

        public Temp_photo(Uri selectedImageUri) {
            this.selectedImageUri = selectedImageUri;
        }

        @Override
        protected void onPreExecute() {
            progress_dialog = new ProgressDialog(Woman_Saree_Add_Background_Activity.this);
            progress_dialog.setMessage("Loading Image");
            progress_dialog.setCancelable(false);
            progress_dialog.show();
        }

        @SuppressLint("WrongThread")
        @Override
        protected Uri doInBackground(Void... voids) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                final_uri = Uri.fromFile(bitmapConvertToFile(bitmap));

            } catch (IOException e) {
                e.printStackTrace();
            }
            return final_uri;
        }

        @Override
        protected void onPostExecute(Uri finalImage) {
            Log.e("in_gallery_selection", "image_uri " + final_uri.toString());

            CropImage.activity(final_uri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(crop_image_width, crop_image_height)
                    .start(Woman_Saree_Add_Background_Activity.this);
            if (progress_dialog.isShowing() && progress_dialog != null) {
                progress_dialog.dismiss();
            }
        }
    }

    /**
     * Writes the bitmap as temp.png in project_folder/temp_folder, replacing the previous one so
     * only the latest image is kept, and asks the media scanner to index it. Exceptions are
     * logged, and whatever file was assigned before the failure is returned.
     */
    public File bitmapConvertToFile(Bitmap bitmap) {

        File file = null;
        try {

            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.project_folder)
                    + "/" + getResources().getString(R.string.temp_folder));
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String path = "temp.png";


            file = new File(folder, path);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fileOutputStream = null;


            fileOutputStream = new FileOutputStream(file);


            // PNG ignores the quality argument, so 50 gives the same lossless output as 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
            fileOutputStream.close();
            String[] paths = {file.getAbsolutePath()};
            MediaScannerConnection.scanFile(this, paths, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(final String path, final Uri uri) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Creates a uniquely named jpg in the app's external cache, shares it with the camera through
     * the FileProvider authority package name + ".provider", and waits for
     * SELECT_PICTURE_FROM_CAMERA; f must keep pointing at this file until the result arrives.
     */
    public void onCameraButtonClick() {

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            f = new File(getExternalCacheDir(),
                    String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (f.exists()) {
                f.delete();
            }
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getApplicationContext(), this.getPackageName() + ".provider", f));
            startActivityForResult(
                    Intent.createChooser(intent, "Select_Image"),
                    SELECT_PICTURE_FROM_CAMERA);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("in_catch", "Exception " + e);

                }
            });

        }

    }

    /**
     * Opens a chooser for picking any image type; the result returns under
     * SELECT_PICTURE_FROM_Gallery, and a failure to start is swallowed.
     */
    public void onGalleryButtonClick() {
        try {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setType("image/*");
            photoPickerIntent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select image"),
                    SELECT_PICTURE_FROM_Gallery);
        } catch (Exception e) {
        }
    }

    public void set_other_values() {
        image_from_camera = false;
    }

    /**
     * Shows a square card 75% of the screen width on both sides, e.g. 810 × 810 on a 1080-wide
     * screen. Camera needs camera and storage access, gallery only storage; a missing permission
     * is requested and the dialog closed, and onPermissionsGranted later resumes the chosen
     * action.
     */
    private void showDialogPicker() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);

        CardView trim_cardview_image_selection = (CardView) dialog.findViewById(R.id.trim_cardview_image_selection);
        LinearLayout ll_gallery_image_selection = (LinearLayout) dialog.findViewById(R.id.ll_gallery);
        LinearLayout ll_camera_image_selection = (LinearLayout) dialog.findViewById(R.id.ll_camera);

        ImageView iv_close_dialog_image_selection = (ImageView) dialog.findViewById(R.id.iv_close_dialog);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Double.valueOf(width * 0.75).intValue(), Double.valueOf(width * 0.75).intValue());
        trim_cardview_image_selection.setLayoutParams(params);

        iv_close_dialog_image_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ll_camera_image_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        onCameraButtonClick();
                        dialog.dismiss();
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("in_catch", "Exceptionsticker_camera " + e);

                            }
                        });
                    }
                } else {
                    image_from_camera = true;
                    requestmyPermission(RC_CAMERA_PERM, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    dialog.dismiss();
                }
            }
        });

        ll_gallery_image_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        onGalleryButtonClick();
                        dialog.dismiss();
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("in_catch", "Exception " + e);
                            }
                        });
                    }

                } else {
                    image_from_camera = false;
                    requestmyPermission(Woman_Saree_HomeActivity.RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    dialog.dismiss();
                }
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(00, 255, 255, 255)));

        dialog.show();

    }

    /**
     * Asks for the save name over a thumbnail of the current canvas. Close restores the panel that
     * was open; done rejects blank names and names already present in the folder, otherwise stores
     * the name, deletes the temp background and starts SavePhoto.
     */
    public void fileNameDialog(String custom_name_of_file, final File imagesFolder) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.name_dialog_for_saving_file);

        final CardView trim_cardview_for_save_name = (CardView) dialog.findViewById(R.id.trim_cardview_for_save_name);
        final EditText edittext_for_save_name = (EditText) dialog.findViewById(R.id.edittext_for_save_name);
        LinearLayout ll_text_add_for_save_name = (LinearLayout) dialog.findViewById(R.id.ll_text_add_for_save_name);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        LinearLayout img_close_dialog_for_save_name = (LinearLayout) dialog.findViewById(R.id.img_close_dialog_for_save_name);
        ImageView iv_thumbnail = (ImageView) dialog.findViewById(R.id.iv_thumbnail);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        rl_main.setDrawingCacheEnabled(true);
        // The thumbnail is a copy of rl_main's drawing cache, taken after save_file_in_gallery has
        // hidden the panels and borders.
        bmp = Bitmap.createBitmap(rl_main.getDrawingCache());
        iv_thumbnail.setImageBitmap(bmp);
        rl_main.setDrawingCacheEnabled(false);

        edittext_for_save_name.setText(custom_name_of_file);
        edittext_for_save_name.setSelection(edittext_for_save_name.getText().length());
        edittext_for_save_name.requestFocus();

        img_close_dialog_for_save_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is restored only when the arrow strip is hidden: with the background
                // panel open the arrow returns pointing down, with the skin tone panel it stays
                // hidden.
                if (ll_indicator_bottom_up.getVisibility() == View.GONE) {
                    ll_bottom_above_footer.setVisibility(View.VISIBLE);
                    if (rl_for_background.getVisibility() == View.VISIBLE) {
                        ll_indicator_bottom_up.setVisibility(View.VISIBLE);
                        iv_bottom_up.setVisibility(View.VISIBLE);
                        iv_bottom_up.setImageResource(R.drawable.down_arrow);
                    } else if (rl_for_skin_tone.getVisibility() == View.VISIBLE) {
                        ll_indicator_bottom_up.setVisibility(View.GONE);
                    }
                }

                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dialog.dismiss();
            }
        });

        ll_text_add_for_save_name.setOnClickListener(view -> {
            // The clash check uses the name as typed while the blank check trims it, so "a " is
            // tested as "a .png".
            File image = new File(imagesFolder, edittext_for_save_name.getText().toString() + ".png");
            if (edittext_for_save_name.getText().toString().trim().isEmpty()) {
                Toast.makeText(Woman_Saree_Add_Background_Activity.this, "Image name can not be empty!",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (image.exists()) {
                    Toast.makeText(Woman_Saree_Add_Background_Activity.this, "Image with this name already exist, please choose different name!",
                            Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                    setLayout();
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    finalFileName = edittext_for_save_name.getText().toString();
                    delete_temp_file();
                    new SavePhoto().execute();
                }
            }
        });


        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(00, 255, 255, 255)));

        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.show();
    }

    /**
     * Hides the selection border of every text view and resizable sticker in txt_stkr_rel so none
     * appears in the saved image.
     */
    public void remove_view() {
        if (txt_stkr_rel != null) {
            int childCount = txt_stkr_rel.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View nextChild = txt_stkr_rel.getChildAt(i);
                if (nextChild instanceof Woman_Saree_AutofitTextRel) {
                    ((Woman_Saree_AutofitTextRel) nextChild).setBorderVisibility(false);
                }
                if (nextChild instanceof Woman_Saree_ResizableStickerView) {
                    ((Woman_Saree_ResizableStickerView) nextChild).setBorderVisibility(false);
                }
            }
        }
    }

    /**
     * Up follows the same steps as onBackPressed: close an open panel, else close the gradient
     * editor, else ask whether to discard; without storage access it returns to the first screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (ll_bottom_above_footer.getVisibility() == View.VISIBLE) {
                        if (rl_for_skin_tone.getVisibility() == View.VISIBLE) {
                            ll_bottom_above_footer.setVisibility(View.GONE);
                            ll_indicator_bottom_up.setVisibility(View.VISIBLE);
                            iv_bottom_up.setImageResource(R.drawable.up_arrow);
                            setLayout();
                            add_backgrounds.setImageResource(R.drawable.background_selected_background_activity);
                            tv_bg_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
                        } else if (rl_for_background.getVisibility() == View.VISIBLE) {
                            anim_top_to_bottom();
                        }
                    } else if (ll_gradient_custom.getVisibility() == View.VISIBLE) {
                        ll_gradient_custom.setVisibility(View.GONE);
                        ll_indicator_bottom_up.setVisibility(View.VISIBLE);
                        setLayout();
                        iv_bottom_up.setImageResource(R.drawable.up_arrow);
                        add_backgrounds.setImageResource(R.drawable.background_selected_background_activity);
                        tv_bg_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        iv_bottom_up.setImageResource(R.drawable.up_arrow);
                        backShowDialog();
                        setLayout();
                        add_backgrounds.setImageResource(R.drawable.background_selected_background_activity);
                        tv_bg_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                } else {
                    startActivity(new Intent(Woman_Saree_Add_Background_Activity.this, Woman_Saree_AppFirstActivity.class));
                    finish();
                }
            }

            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unwinds one layer per press: the skin tone panel closes at once with the background tab
     * highlighted, the background panel slides out, the gradient editor closes, and with nothing
     * open the discard dialog appears. super is not called, so the default back action never runs.
     */
    @Override
    public void onBackPressed() {
        if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (ll_bottom_above_footer.getVisibility() == View.VISIBLE) {
                if (rl_for_skin_tone.getVisibility() == View.VISIBLE) {
                    ll_bottom_above_footer.setVisibility(View.GONE);
                    ll_indicator_bottom_up.setVisibility(View.VISIBLE);
                    iv_bottom_up.setImageResource(R.drawable.up_arrow);
                    setLayout();
                    add_backgrounds.setImageResource(R.drawable.background_selected_background_activity);
                    tv_bg_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
                } else if (rl_for_background.getVisibility() == View.VISIBLE) {
                    anim_top_to_bottom();
                }
            } else if (ll_gradient_custom.getVisibility() == View.VISIBLE) {
                ll_gradient_custom.setVisibility(View.GONE);
                ll_indicator_bottom_up.setVisibility(View.VISIBLE);
                setLayout();
                iv_bottom_up.setImageResource(R.drawable.up_arrow);
                add_backgrounds.setImageResource(R.drawable.background_selected_background_activity);
                tv_bg_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                iv_bottom_up.setImageResource(R.drawable.up_arrow);
                backShowDialog();
                setLayout();
                add_backgrounds.setImageResource(R.drawable.background_selected_background_activity);
                tv_bg_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        } else {
            startActivity(new Intent(Woman_Saree_Add_Background_Activity.this, Woman_Saree_AppFirstActivity.class));
            finish();
        }
    }


    /**
     * Discard confirmation: yes deletes the temp background, returns to the first screen and
     * finishes this one; no only closes the dialog.
     */
    public void backShowDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.back_dialog);
        CardView trim_cardview_back_dialog = (CardView) dialog.findViewById(R.id.trim_cardview_back_dialog);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txtapp);
        txt_title.setText("Discard Changes");

        TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
        txt2.setText(getResources().getString(R.string.discard_changes_confirm));

        TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        LinearLayout btn_yes = (LinearLayout) dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete_temp_file();
                final Intent intent = new Intent(Woman_Saree_Add_Background_Activity.this, Woman_Saree_AppFirstActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(00, 255, 255, 255)));
        dialog.show();
    }

    /**
     * Deletes temp_background.jpg using the same path string as the copy step, creating the
     * project folder if it is missing; any error is ignored.
     */
    private void delete_temp_file() {
        try {
            File temp_folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.project_folder));
            if (!temp_folder.exists()) {
                temp_folder.mkdirs();
            }
            File bg_temp = new File(temp_folder + "temp_background" + ".jpg");
            if (bg_temp.exists()) {
                bg_temp.delete();
            }
        } catch (Exception e) {

        }


    }

    /**
     * Resolves a content URI to a file path through the DATA column of the first row; if the query
     * returns no cursor, the URI's own path is used.
     */
    private String getRealPathFromURI(Uri contentUri) {

        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * Reads an asset as a bitmap drawable and re-encodes it as PNG bytes; an IOException returns
     * null.
     */
    @Override
    public byte[] getResBytes(Context context, String fileName) {

        Drawable drawable;
        try {
            InputStream in = getResources().getAssets().open(fileName);
            drawable = Drawable.createFromStream(in, null);
            in.close();
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * A touched sticker highlights the sticker tab; a touched text view resets the tabs, sets the
     * text icon and shows the text panel.
     */
    private void touchDown(View view) {
        if (view instanceof Woman_Saree_ResizableStickerView) {
            setLayout();
            add_emojifinal.setImageResource(R.drawable.sticker_selected_background_activity);
            tv_stickers_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
        }

        if (view instanceof Woman_Saree_AutofitTextRel) {
            setLayout();
            add_textfinal.setImageResource(R.drawable.adddtext_selected_background_activity);
            tv_text_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
            rl_for_text.setVisibility(View.VISIBLE);
        }
    }

    private void touchMove(View view) {
    }

    /**
     * On release a text view highlights the text tab and shows the text panel, and a sticker
     * highlights the sticker tab, each after setLayout resets the others.
     */
    private void touchUp(View view) {
        if (view instanceof Woman_Saree_AutofitTextRel) {
            setLayout();
            add_textfinal.setImageResource(R.drawable.adddtext_selected_background_activity);
            tv_text_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
            rl_for_text.setVisibility(View.VISIBLE);
        }

        if (view instanceof Woman_Saree_ResizableStickerView) {
            setLayout();
            add_emojifinal.setImageResource(R.drawable.sticker_selected_background_activity);
            tv_stickers_background_activity.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

}
