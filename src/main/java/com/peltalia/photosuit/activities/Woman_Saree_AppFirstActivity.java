/*
 * Start screen with three entry points: take a photo, pick one from the gallery, or open the saved
 * creations screen. Each button first checks its runtime permissions through EasyPermissions. If
 * they are missing, it requests them under its own request code, and onPermissionsGranted later
 * resumes the same action by that code. A captured or picked image is decoded, sized to the screen
 * and stored in the static Woman_Saree_Constant bitmap fields, and the crop screen is then started
 * with request code 503. A successful crop moves on to the home screen; the activity also shows a
 * banner ad, an overflow menu and an exit confirmation on back.
 */
package com.peltalia.photosuit.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.peltalia.photosuit.R;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_Constant;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_CropPictureActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class Woman_Saree_AppFirstActivity extends AppCompatActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, PopupMenu.OnMenuItemClickListener {

    /**
     * Request codes matched in onActivityResult; both differ from 503, which is used for the crop
     * screen.
     */
    public static int SELECT_PICTURE_FROM_GALLERY = 101;
    public static int SELECT_PICTURE_FROM_CAMERA = 102;
    TextView textViewTitle,tv_Start,tv_myCreation;
    LinearLayout iv_start,iv_myCreation,iv_open_gallery;
    /**
     * Set before a permission request and reset by set_other_values; the action taken after a
     * grant is chosen by request code, not by these flags.
     */
    private boolean image_from_camera = false;
    private boolean only_my_creation = false;
    private boolean open_camera;
    private boolean open_gallery;
    private Uri selectedImageUri;
    /**
     * Camera output file; it is created in onCameraButtonClick and read back in onActivityResult,
     * so it must still be set when the camera returns.
     */
    private File imageFile;
    ImageView more;
    PopupWindow pwindow;

    /**
     * Permission request codes; onPermissionsGranted switches on these to decide which action to
     * resume.
     */
    private int RC_CAMERAPERM = 900;
    private int RC_STORAGEPERM = 108;
    private int RCMY_CREATION_PERM= 111;

    /**
     * Double-tap guard: the first tap on any of the three buttons sets it, and further taps are
     * ignored until onResume clears it.
     */
    public boolean is_clicked = false;

    @Override
    protected void onResume() {
        // Clearing here re-enables the buttons whenever the activity returns to the foreground,
        // for example after the camera or gallery chooser closes.
        is_clicked=false;
        super.onResume();
    }

    public void set_Click_enabled(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_app_first);

        // Mobile Ads is initialised with the app id before the banner's first request is loaded.
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        iv_start = (LinearLayout) findViewById(R.id.iv_start);
        iv_myCreation = (LinearLayout) findViewById(R.id.iv_myCreation);
        iv_open_gallery = (LinearLayout)findViewById(R.id.iv_open_gallery);
        textViewTitle = (TextView)findViewById(R.id.textViewTitle);
        more = (ImageView)findViewById(R.id.more);

        iv_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(!is_clicked){
                    is_clicked = true;
                    // Capturing needs both CAMERA and WRITE_EXTERNAL_STORAGE; hasStoragePermission
                    // is true only when every listed permission is held.
                    if (hasStoragePermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        try {
                            onCameraButtonClick();
                        } catch (final Exception e) {
                        }
                    } else {
                        set_other_values();
                        image_from_camera = true;
                        only_my_creation = false;
                        // With a permission missing, the camera is opened later from
                        // onPermissionsGranted when RC_CAMERAPERM comes back granted.
                        requestmyPermission(RC_CAMERAPERM,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });

        iv_open_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(!is_clicked) {
                    is_clicked = true;
                    if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        try {
                            onGalleryButtonClick();
                        } catch (final Exception e) {
                        }
                    } else {
                        set_other_values();
                        // Request one permission
                        image_from_camera = false;
                        only_my_creation = false;
                        requestmyPermission(RC_STORAGEPERM,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                }
            }
        });

        iv_myCreation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(!is_clicked) {
                    is_clicked = true;
                    if (hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        try {
                            Intent intent = new Intent(getApplicationContext(), Woman_Saree_My_Creation_Activity.class);
                            startActivity(intent);
                            // Finishing here removes the start screen from the back stack once the
                            // creations screen opens.
                            finish();
                        } catch (final Exception e) {
                        }
                    }else {
                        set_other_values();
                        // Request one permission
                        image_from_camera = false;
                        only_my_creation = true;
                        requestmyPermission(RCMY_CREATION_PERM,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                }
            }
        });


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
    }

    public void showPopup(View v) {
        // A new popup menu is built and inflated on every tap, with this activity as its item
        // listener.
        PopupMenu menu = new PopupMenu(this, v);
        MenuInflater menuInflater = menu.getMenuInflater();
        menu.setOnMenuItemClickListener(this);
        menuInflater.inflate(R.menu.menu_more, menu.getMenu());
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.rate_app:
                // A market: URI asks the installed store app to open this package's listing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.about_us:
                Toast.makeText(Woman_Saree_AppFirstActivity.this, "About Us", Toast.LENGTH_SHORT).show();
                break;

            case R.id.share_app:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The share text joins the app name with the store's web link for this
                    // package.
                    String shareMessage = "Download " + getString(R.string.app_name) + " app from  " +
                            " - " + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sharingIntent, "Share Application"));
                } catch (Exception e) {
                }
                break;

            case R.id.privacy_policy:
                startActivity(new Intent(this, Woman_Saree_Privacy_Policy_Activity.class));
                // Opening the privacy policy also finishes this activity.
                finish();
                break;

        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    public void set_other_values() {
        image_from_camera = false;
        only_my_creation = false;
    }

    public void onCameraButtonClick() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named after the current time in milliseconds inside the external cache
            // directory, so each capture normally gets a new name; a leftover file with the same
            // name is deleted first.
            imageFile = new File(getExternalCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
            if(imageFile.exists()){
                imageFile.delete();
            }
            // The camera app writes to a content URI from FileProvider with authority packageName
            // + ".provider". getUriForFile throws when no provider has that authority or the file
            // lies outside its configured paths; that exception is only logged below.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imageFile));
            startActivityForResult(Intent.createChooser(intent, "Select_Image"), SELECT_PICTURE_FROM_CAMERA);
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Log.e("in_catch", "Exception " + String.valueOf(e));
                }
            });
        }
    }

    public void onGalleryButtonClick() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, "Select image"), SELECT_PICTURE_FROM_GALLERY);
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches on request code: a camera capture, a gallery pick, or the crop screen (503).
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
            try {
                // The photo is read back from imageFile rather than from the returned intent,
                // because the camera was told to write it there through EXTRA_OUTPUT.
                selectedImageUri = Uri.fromFile(imageFile);

                Bitmap loadedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);

                int width = loadedBitmap.getWidth();
                int height = loadedBitmap.getHeight();
                Matrix matrix = new Matrix();
                // An identity matrix leaves the size as it is, so createBitmap only makes a copy of
                // the same dimensions.
                Bitmap resizedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, width, height, matrix, true);
                Log.e("gal hei", resizedBitmap.getHeight()+"-");

                // Both static fields point to the same bitmap, and they are set just before the
                // crop screen starts.
                Woman_Saree_Constant.bitmap = resizedBitmap;
                Woman_Saree_Constant.tempbitmap = resizedBitmap;
                if (Woman_Saree_Constant.tempbitmap != null) {
                    Intent newintent = new Intent(this, Woman_Saree_CropPictureActivity.class);
                    startActivityForResult(newintent, 503);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }}else if(requestCode == SELECT_PICTURE_FROM_GALLERY){
            // A cancelled pick arrives with a null intent; decodeBitmapStream then returns null,
            // no crop starts, and no toast is shown because resultCode is not RESULT_OK.
            Bitmap decodedBitmap = decodeSelectedImage(intent);
            Woman_Saree_Constant.bitmap = decodedBitmap;
            Woman_Saree_Constant.tempbitmap = decodedBitmap;
            if (Woman_Saree_Constant.tempbitmap != null) {
                Intent newintent = new Intent(this, Woman_Saree_CropPictureActivity.class);
                startActivityForResult(newintent, 503);
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 503) {
            // Only a finished crop moves on to the home screen.
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(this, Woman_Saree_HomeActivity.class));
                finish();
            }
        }
    }

    /**
     * Decodes the picked image downsampled to the screen, caps its size with scaleBitmap, then
     * rotates it when necessaryRotation returns a nonzero angle.
     */
    @SuppressLint("NewApi")
    private Bitmap decodeSelectedImage(Intent imageFromGallery) {
        Bitmap decodedBitmap = null;

        // The display size in pixels is the target both for downsampling and for the size cap.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        decodedBitmap = decodeBitmapStream(this, imageFromGallery, screenWidth, screenHeight);
        decodedBitmap = scaleBitmap(decodedBitmap, screenWidth, screenHeight);

        if (decodedBitmap != null) {
            try {
                Uri selectedImage = imageFromGallery.getData();
                // The file path comes from the MediaStore "_data" column; when the query yields no
                // cursor, the Uri's own path is used instead.
                String imagePath = getRealPathFromURI(selectedImage);
                if (imagePath == null) {
                    imagePath = selectedImage.getPath();
                }
                if (imagePath != null) {
                    int degrees = necessaryRotation(imagePath);
                    if (degrees != 0) {
                        Matrix rotationMatrix = new Matrix();
                        rotationMatrix.postRotate(degrees);
                        // A rotated copy is created, with width and height swapped for 90 or 270
                        // degrees.
                        decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), rotationMatrix, true);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return decodedBitmap;
    }

    /**
     * Returns the "_data" column of the first row, or null when the query gives no cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Throws if the provider has no "_data" column; decodeSelectedImage catches this and keeps
        // the unrotated bitmap.
        int column_index = cursor.getColumnIndexOrThrow("_data");
        // The result of moveToFirst is not checked; on an empty cursor getString throws, and the
        // caller again keeps the unrotated bitmap.
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public static int necessaryRotation(String imagePath) {
        try {
            new ExifInterface(imagePath).getAttributeInt("Orientation", 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Caps the shorter side to at most 870 px, keeping the aspect ratio, and returns the same
     * bitmap when it is already small enough. Example: 4000x3000 on a 1920-high screen gives a cap
     * of min(1152, 870) = 870, so the result is 1160x870.
     */
    public static Bitmap scaleBitmap(Bitmap mBitmap, int screenWidth, int screenHeight) {
        int reqWidth;
        if (mBitmap == null) {
            return null;
        }
        if (mBitmap.getWidth() > mBitmap.getHeight()) {
            // Landscape case: the height is capped at 60% of the screen height.
            reqWidth = Math.min((int) (screenHeight * 0.6d), 870);
            return mBitmap.getHeight() > reqWidth ? Bitmap.createScaledBitmap(mBitmap, (mBitmap.getWidth() * reqWidth) / mBitmap.getHeight(), reqWidth, true) : mBitmap;
        } else {
            // Portrait or square case: the width is capped at 85% of the screen width. Example:
            // 3000x4000 on a 1080-wide screen gives a cap of min(918, 870) = 870, so the result is
            // 870x1160.
            reqWidth = Math.min((int) (screenWidth * 0.85d), 870);
            return mBitmap.getWidth() > reqWidth ? Bitmap.createScaledBitmap(mBitmap, reqWidth, (mBitmap.getHeight() * reqWidth) / mBitmap.getWidth(), true) : mBitmap;
        }
    }

    /**
     * Decodes the picked image in two passes, first reading only its size and then decoding it
     * with a sample size chosen from that size; it returns null on any failure, including a null
     * intent.
     */
    public static Bitmap decodeBitmapStream(Context mContext, Intent imageFromGallery, int screenWidth, int screenHeight) {
        int inSampleSize = 1;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeStream returns no bitmap and only fills outWidth and
        // outHeight.
        opt.inJustDecodeBounds = true;
        Bitmap bm = null;
        try {
            InputStream is = mContext.getContentResolver().openInputStream(imageFromGallery.getData());
            BitmapFactory.decodeStream(is, null, opt);
            if (is != null) {
                is.close();
            }
            if (opt.outWidth >= opt.outHeight && opt.outWidth > screenWidth) {
                // Landscape or square images wider than the screen use plain integer division.
                // Example: 4000 / 1080 gives 3.
                inSampleSize = opt.outWidth / screenWidth;
            }
            if (opt.outHeight > opt.outWidth && opt.outHeight > screenHeight) {
                // Portrait images taller than the screen use a power of two. Example: a 4000-high
                // image on a 1920-high screen gives log(0.48)/log(0.5) ≈ 1.06, which rounds to 1,
                // so the sample size is 2.
                inSampleSize = (int) Math.pow(2.0d, (int) Math.round(Math.log(((double) screenHeight) / opt.outHeight) / Math.log(0.5d)));
            }
            // Fresh options clear inJustDecodeBounds, and the stream is reopened because the first
            // pass consumed it.
            opt = new BitmapFactory.Options();
            opt.inSampleSize = inSampleSize;
            is = mContext.getContentResolver().openInputStream(imageFromGallery.getData());
            bm = BitmapFactory.decodeStream(is, null, opt);
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * Exit confirmation: "yes" finishes the activity, "no" only closes the dialog.
     */
    public void backShowDialog() {
        final Dialog dialog;
        final CardView trim_cardView_back;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back or a tap outside the dialog closes it without exiting.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.back_dialog);
        trim_cardView_back = (CardView) dialog.findViewById(R.id.trim_cardview_back_dialog);

        TextView btn_tv_no = (TextView) dialog.findViewById(R.id.btn_no);
        btn_tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout btn_tv_yes = (LinearLayout) dialog.findViewById(R.id.btn_yes);
        btn_tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });

        // A fully transparent window background leaves only the layout's own card visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of finishing the activity directly.
        backShowDialog();
    }

    private boolean hasStoragePermission(@NonNull @Size(min = 1L) String... storagePermission) {
        return EasyPermissions.hasPermissions(this, storagePermission);
    }

    /**
     * Sorts the requested permissions by whether they are now held, shows a single toast if any
     * were denied, and then either opens the app settings dialog or hands the result to
     * EasyPermissions.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> permissionGranted = new ArrayList();
        List<String> permissionDenied = new ArrayList();
        for (String permission : permissions) {
            if (EasyPermissions.hasPermissions(this, permission)) {
                permissionGranted.add(permission);
            } else {
                permissionDenied.add(permission);
            }
        }
        if (permissionDenied.size() >= 1) {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
        }
        // When any denied permission is permanently denied, only the settings dialog is shown, and
        // onPermissionsGranted and onPermissionsDenied are not called for this result.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, permissionDenied)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            // EasyPermissions then calls onPermissionsGranted and/or onPermissionsDenied with the
            // matching lists.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Resumes the action that triggered the request, chosen by request code alone rather than by
     * which permissions in perms were granted, and then resets the flags.
     */
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_CAMERAPERM) {
            try {
                onCameraButtonClick();
            } catch (final Exception e) {
            }
        } else if (requestCode == RC_STORAGEPERM) {
            try {
                onGalleryButtonClick();
            } catch (final Exception e) {
            }
        }else if (requestCode == RCMY_CREATION_PERM) {
            try {
                startActivity(new Intent(getApplicationContext(), Woman_Saree_My_Creation_Activity.class));
                finish();
            } catch (final Exception e) {

            }
        }
        set_other_values();
    }

    /**
     * Only a permanent denial leads anywhere, to the app settings; after any other denial nothing
     * happens, and is_clicked stays set until onResume.
     */
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public void requestmyPermission(int requestCode, @NonNull @Size(min = 1) String... permissions) {
        // EasyPermissions shows this text as the rationale when it needs to explain the request.
        EasyPermissions.requestPermissions(this, "This needs permission to access", requestCode, permissions);

    }

}
