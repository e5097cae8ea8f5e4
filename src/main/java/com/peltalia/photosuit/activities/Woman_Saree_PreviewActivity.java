/*
 * Shows a saved image whose file path arrives in the "path" intent extra, and lets the user share
 * it through a FileProvider URI or delete it after a confirmation dialog. Every action first
 * checks write-storage permission through EasyPermissions. When permission is missing, the
 * activity requests it under one of three request codes, and onPermissionsGranted reruns
 * init_on_Create and then the share or delete that matches the code. init_on_Create has to run
 * before share_file or delete_file, because it is what sets root_file. Back and toolbar home
 * either open the creation list or call Woman_Saree_AppRater.app_launched, based on counters in
 * the "app_rater" preferences.
 */
package com.peltalia.photosuit.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.peltalia.photosuit.R;
import com.peltalia.photosuit.Woman_Saree_AppRater;
import com.peltalia.photosuit.interfaces.Woman_Saree_Rateus_Dialog_Clicked;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class Woman_Saree_PreviewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * init_on_Create shows the first layout and hides the second once permission exists;
     * ll_with_permission is also the anchor view for the snackbar.
     */
    LinearLayout ll_with_permission, ll_no_permission;
    ImageView Iv_Image, img_share, img_delete, imageViewBackToolBar;
    String path;
    Boolean from_my_creation;
    /**
     * Screen size in pixels, read once in onCreate from the default display metrics.
     */
    private int heights;
    private int widths;
    /**
     * Set only by init_on_Create from the "path" extra; share_file and delete_file dereference it,
     * so they depend on init_on_Create having run first.
     */
    private File root_file;
    /**
     * Each request code tells onPermissionsGranted which action to resume: 108 only loads the
     * image, 800 loads and then shares, 900 loads and then deletes.
     */
    private int RC_LOAD_PERM = 108;
    private Snackbar snackbar;
    /**
     * Set next to each permission request to record which button asked for it.
     */
    private boolean for_sharing = false;
    private boolean for_delete = false;
    private int RC_SHARE_PERM = 800;
    private int RC_DELETE_PERM = 900;
    private Toolbar toolbar;
    /**
     * Passed to the app rater; when on_rate_clicked runs, the activity opens the creation list and
     * finishes itself.
     */
    Woman_Saree_Rateus_Dialog_Clicked womanLehengaRateus_dialog_clicked = new Woman_Saree_Rateus_Dialog_Clicked() {
        public void on_rate_clicked() {
            Intent i = new Intent(getApplicationContext(), Woman_Saree_My_Creation_Activity.class);
            startActivity(i);
            finish();
        }
    };

    @Override
    protected void onResume() {
        // onResume runs each time the activity returns to the foreground, so granting permission
        // in system settings and coming back reloads the image and clears any leftover snackbar;
        // on first start it runs right after onCreate.
        if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            init_on_Create();
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }

        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_share_delete);
        // Ads are initialized with the app id before the banner's request is built and loaded.
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        heights = metrics.heightPixels;
        widths = metrics.widthPixels;

        ll_with_permission = findViewById(R.id.ll_with_permission);
        ll_no_permission = findViewById(R.id.ll_no_permission);
        Iv_Image = findViewById(R.id.Iv_Image);
        img_share = findViewById(R.id.img_share);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        imageViewBackToolBar = (ImageView) findViewById(R.id.imageViewBackToolBar);

        // With permission, the image loads right away. Without it, a request goes out under
        // RC_LOAD_PERM, and onPermissionsGranted does the loading later.
        if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            init_on_Create();
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }

        } else {
            for_sharing = false;
            for_delete = false;
            requestmyPermission(RC_LOAD_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // The layout's back icon goes straight to the creation list, skipping the rater check that
        // onBackPressed and toolbar home perform.
        imageViewBackToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Woman_Saree_My_Creation_Activity.class);
                startActivity(i);
                finish();
            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    share_file();
                } else {
                    for_sharing = true;
                    for_delete = false;
                    requestmyPermission(RC_SHARE_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    delete_file();

                } else {
                    for_sharing = false;
                    for_delete = true;
                    requestmyPermission(RC_DELETE_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        });

    }

    /**
     * getExtras() returns null when the intent has no extras, which makes the "path" lookup throw.
     * BitmapFactory.decodeFile returns null for an unreadable path, and the image view then shows
     * nothing.
     */
    public void init_on_Create() {
        ll_with_permission.setVisibility(View.VISIBLE);
        ll_no_permission.setVisibility(View.GONE);
        path = getIntent().getExtras().getString("path");
        from_my_creation = getIntent().getBooleanExtra("from_my_creation", false);
        Bitmap myBitmap = BitmapFactory.decodeFile(path);
        Iv_Image.setImageBitmap(myBitmap);
        root_file = new File(path);
    }

    /**
     * method used for Share option
     */
    private void share_file() {
        // The URI comes from the FileProvider whose authority is the package name plus
        // ".provider". That authority must match the provider declared in the manifest, and
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri screenshotUri = FileProvider.getUriForFile(Woman_Saree_PreviewActivity.this, getPackageName() + ".provider", new File(root_file.getAbsolutePath()));
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(sharingIntent, "Share Image"));
    }

    /**
     * method used for Delete file option
     */
    public void delete_file() {
        // Builds a titleless, cancelable dialog from back_dialog and fills in its title and its
        // confirmation text.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.back_dialog);
        CardView myCardView = dialog.findViewById(R.id.trim_cardview_back_dialog);
        int width_cardview = widths;
        int height_cardview = heights;
        TextView txtapp = (TextView) dialog.findViewById(R.id.txtapp);
        txtapp.setText("Delete");
        TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
        txt2.setText(getResources().getString(R.string.delete_confirm));
        TextView btn_no = (TextView) dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        LinearLayout btn_yes = (LinearLayout) dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting and navigating happen only while the file exists; if it is already
                // gone, tapping Yes leaves the dialog open.
                if (root_file.exists()) {
                    root_file.delete();
                    Intent i = new Intent(Woman_Saree_PreviewActivity.this, Woman_Saree_My_Creation_Activity.class);
                    startActivity(i);
                    finish();
                }

            }
        });
        // An alpha of 0 makes the dialog window background fully transparent, so only the card
        // layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled here and returns true to mark it consumed; any other item goes to
        // the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                SharedPreferences sp = getSharedPreferences("app_rater", MODE_PRIVATE);
                int totallaunch_count = sp.getInt("total_launch_count", 1);
                int never_count = sp.getInt("never_count", 1);
                int rate_count = sp.getInt("rate_count", 1);
                Long first_launch_time = sp.getLong("first_launch_date_time", 0);
                Long launch_time = sp.getLong("launch_date_time", 0);

                // A first_launch_time of 0 means no first launch was ever recorded, so the rater
                // is called without checking any counters.
                if (first_launch_time == 0) {
                    Woman_Saree_AppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now, womanLehengaRateus_dialog_clicked);
                } else {
                    // The prompt shows again only once a day has passed since the last recorded
                    // launch. The launch count must be at most 5, and the never and rate counts at most 2 each. Each count falls back
                    // to 1 when it is missing.
                    if (System.currentTimeMillis() >= launch_time + DateUtils.DAY_IN_MILLIS && totallaunch_count <= 5 && never_count <= 2 && rate_count <= 2) {
                        Woman_Saree_AppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now, womanLehengaRateus_dialog_clicked);
                    } else {
                        Intent i = new Intent(getApplicationContext(), Woman_Saree_My_Creation_Activity.class);
                        startActivity(i);
                        finish();
                    }
                }
            } else {
                Intent i = new Intent(getApplicationContext(), Woman_Saree_My_Creation_Activity.class);
                startActivity(i);
                finish();
            }
        } else {
            // Returned directly so that non-home items report the superclass result, not the true
            // at the end.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same decision as toolbar home, without calling super, so leaving the screen is always an
        // explicit start of the creation list. Example: last launch at t, now t plus 86,400,000 ms
        // or more, and counts 3, 1, 1 lead to the rater; a launch count of 6 goes straight to the
        // list.
        if (hasStoragePermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SharedPreferences sp = getSharedPreferences("app_rater", MODE_PRIVATE);
            int totallaunch_count = sp.getInt("total_launch_count", 1);
            int never_count = sp.getInt("never_count", 1);
            int rate_count = sp.getInt("rate_count", 1);
            Long first_launch_time = sp.getLong("first_launch_date_time", 0);
            Long launch_time = sp.getLong("launch_date_time", 0);

            if (first_launch_time == 0) {
                Woman_Saree_AppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now, womanLehengaRateus_dialog_clicked);
            } else {
                if (System.currentTimeMillis() >= launch_time + DateUtils.DAY_IN_MILLIS && totallaunch_count <= 5 && never_count <= 2 && rate_count <= 2) {
                    Woman_Saree_AppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now, womanLehengaRateus_dialog_clicked);
                } else {
                    Intent i = new Intent(getApplicationContext(), Woman_Saree_My_Creation_Activity.class);
                    startActivity(i);
                    finish();
                }
            }
        } else {
            Intent i = new Intent(getApplicationContext(), Woman_Saree_My_Creation_Activity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Returns true only when every given permission is currently held.
     */
    private boolean hasStoragePermission(@NonNull @Size(min = 1) String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each requested permission is classified by checking the live grant state instead of
        // grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String per : permissions) {
            if (EasyPermissions.hasPermissions(this, per)) {
                granted.add(per);
            } else {
                denied.add(per);
            }
        }

        // Any denial shows the indefinite snackbar with its retry action.
        if (denied.size() >= 1) {
            showSnackBar();
        }
        // When a denied permission can no longer be prompted for, the settings dialog is shown and
        // the result is not passed on, so neither onPermissionsGranted nor onPermissionsDenied
        // fires. Example: storage denied with "don't ask again" shows the snackbar plus settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, denied)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Every branch swallows exceptions, so a failure in init_on_Create, such as missing
        // extras, leaves the screen unchanged. init_on_Create runs first so that root_file is set
        // before share or delete.
        if (requestCode == RC_LOAD_PERM) {
            try {
                init_on_Create();
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }

            } catch (Exception e) {
            }
        } else if (requestCode == RC_SHARE_PERM) {
            try {
                init_on_Create();
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
                share_file();

            } catch (Exception e) {
            }
        } else if (requestCode == RC_DELETE_PERM) {
            try {
                init_on_Create();
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
                delete_file();

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Opens app settings only when the system will not prompt again; otherwise the snackbar is
        // the only feedback.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    public void requestmyPermission(int reqcode, @NonNull @Size(min = 1) String... permsList) {
        // EasyPermissions shows this text as the rationale before asking again after an earlier
        // denial.
        EasyPermissions.requestPermissions(this, "This needs permission to access", reqcode, permsList);
    }

    public void showSnackBar() {
        // An indefinite snackbar stays until dismissed. It is dismissed only once permission is
        // granted, here or in onResume. Retry always uses RC_LOAD_PERM.
        snackbar = Snackbar.make(ll_with_permission, "No permission!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view) {
                        requestmyPermission(RC_LOAD_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        // The message TextView is found inside the snackbar's own view by the design library's
        // snackbar_text id, so that it can be colored red.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }
}
