/*
 * Edits a two-colour gradient in an expanded bottom sheet: the user picks start and end colours on
 * colour seek bars, chooses a linear or radial type, picks one of four orientations or a radius
 * percentage, and can swap the two colours. The whole setting lives in colors, ortnIs,
 * typeGradient and prog_radious. Every change goes through applyGradientBackground, which draws a
 * 160x160 preview and reports the setting to the host activity through ongetPosition. The done
 * button reports once more and dismisses. Fragment arguments can preload a previous setting.
 */
package com.peltalia.photosuit.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.peltalia.photosuit.R;
import com.peltalia.photosuit.interfaces.Woman_Saree_OnGetImageOnTouch;

public class Woman_Saree_FragmentGradient extends BottomSheetDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    ImageView img_start, img_end,close_gradient;
    ImageView img_result;
    LinearLayout ll_seekbar_start_color, ll_seekbar_end_color;

    SeekBar seekBarRadial;
    RadioButton radio_linear, radio_radial;
    LinearLayout lay_orintation, lay_radius;

    ColorSeekBar sb_for_start_color, sb_for_end_color;
    /**
     * Index 0 is the start colour and index 1 the end colour; when a setting is restored, this
     * array is replaced by the one from the arguments.
     */
    int[] colors = new int[]{Color.parseColor("#09243d"), Color.parseColor("#FFA688")};
    /**
     * Holds the four orientation buttons in the order img_1, img_3, img_5, img_6, filled in
     * onCreateView, so setSelected can tint them.
     */
    ImageView[] imgArr = new ImageView[4];
    Woman_Saree_OnGetImageOnTouch getGradient;
    GradientDrawable.Orientation ortnIs;
    Typeface ttf;
    /**
     * Fixed at "1:1" and passed unchanged in every callback to the host.
     */
    String ratioIs = "1:1";

    /**
     * Radius as a percentage of the preview width, used only when the type is radial; 50 reaches
     * from the centre to the edge.
     */
    private int prog_radious = 50;
    /**
     * Either "LINEAR" or "RADIAL"; applyGradientBackground draws any value other than "LINEAR" as
     * radial.
     */
    String typeGradient = "LINEAR";
    private boolean start_color_selected = false, end_color_selected = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The show listener expands the sheet fully, so the whole editor is visible without
        // dragging it up.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_for_gradient, container, false);

        img_result = (ImageView) view.findViewById(R.id.img_result);
        img_start = (ImageView) view.findViewById(R.id.img_start);
        img_end = (ImageView) view.findViewById(R.id.img_end);
        ll_seekbar_start_color = (LinearLayout) view.findViewById(R.id.ll_seekbar_start_color);
        ll_seekbar_end_color = (LinearLayout) view.findViewById(R.id.ll_seekbar_end_color);
        sb_for_start_color = (ColorSeekBar) view.findViewById(R.id.sb_for_start_color);
        sb_for_end_color = (ColorSeekBar) view.findViewById(R.id.sb_for_end_color);
        close_gradient = (ImageView) view.findViewById(R.id.close_gradient);

        // The host activity must implement Woman_Saree_OnGetImageOnTouch, or this cast throws
        // ClassCastException; it receives every preview update.
        getGradient = (Woman_Saree_OnGetImageOnTouch) getActivity();
        ortnIs = GradientDrawable.Orientation.TOP_BOTTOM;


        img_start.setOnClickListener(this);
        img_end.setOnClickListener(this);


        // An empty "typeGradient" argument means starting from the default colours and a linear
        // type; any other value restores the type, colours, orientation and radius that were
        // passed in.
        if (getArguments() != null) {
            if (getArguments().getString("typeGradient").equals("")) {
                img_start.setBackgroundColor(colors[0]);
                img_end.setBackgroundColor(colors[1]);


                typeGradient = "LINEAR";
                // This already calls the host and draws into img_result, so those two fields must
                // be assigned before this point.
                applyGradientBackground();

            } else {
                typeGradient = getArguments().getString("typeGradient");
                colors = getArguments().getIntArray("colorArr");
                // The orientation enum travels in the bundle as a Serializable, so the generic get
                // is cast back to GradientDrawable.Orientation.
                ortnIs = (GradientDrawable.Orientation) getArguments().get("orintation");
                prog_radious = getArguments().getInt("prog_radious");

                /*set color*/
                if (colors != null) {
                    img_start.setBackgroundColor(colors[0]);
                    img_end.setBackgroundColor(colors[1]);
                    applyGradientBackground();
                }

            }
        }

        lay_orintation = (LinearLayout) view.findViewById(R.id.lay_orintation);
        lay_radius = (LinearLayout) view.findViewById(R.id.lay_radius);

        seekBarRadial = (SeekBar) view.findViewById(R.id.seek_radial);
        seekBarRadial.setOnSeekBarChangeListener(this);

        ((ImageView) view.findViewById(R.id.img_1)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.img_3)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.img_5)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.img_6)).setOnClickListener(this);

        ((ImageView) view.findViewById(R.id.img_flip)).setOnClickListener(this);

        ((LinearLayout) view.findViewById(R.id.done_Go)).setOnClickListener(this);

        radio_linear = (RadioButton) view.findViewById(R.id.radio_linear);
        radio_radial = (RadioButton) view.findViewById(R.id.radio_radial);
        radio_linear.setOnClickListener(this);
        radio_radial.setOnClickListener(this);

        imgArr[0] = (ImageView) view.findViewById(R.id.img_1);
        imgArr[1] = (ImageView) view.findViewById(R.id.img_3);
        imgArr[2] = (ImageView) view.findViewById(R.id.img_5);
        imgArr[3] = (ImageView) view.findViewById(R.id.img_6);


        // Runs after layout, when the preview's height is known, and sets its width equal to that
        // height to make the preview square.
        img_result.post(new Runnable() {
            @Override
            public void run() {
                img_result.getLayoutParams().width = img_result.getHeight();
                img_result.postInvalidate();
                img_result.requestLayout();
            }
        });

        // If this changes the bar's progress, onProgressChanged fires and, for any value above 0,
        // redraws the preview.
        seekBarRadial.setProgress(prog_radious);
        // A linear type shows the orientation row and hides the radius row; a radial type does the
        // opposite.
        if (typeGradient.equals("LINEAR")) {
            radio_linear.setChecked(true);
            radio_radial.setChecked(false);
            lay_orintation.setVisibility(View.VISIBLE);
            lay_radius.setVisibility(View.GONE);


        } else {
            radio_linear.setChecked(false);
            radio_radial.setChecked(true);
            lay_orintation.setVisibility(View.GONE);
            lay_radius.setVisibility(View.VISIBLE);
        }
        // Highlights the button for the current orientation; an orientation outside the four
        // handled ones leaves the tints unchanged.
        setOrientationImageSelection(ortnIs);


        // The third callback argument is the colour picked on the bar; it replaces the start
        // colour.
        sb_for_start_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i, int i1, int progressColor) {
                update_gradient_colors(progressColor, "start");

            }
        });

        sb_for_end_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i, int i1, int progressColor) {
                update_gradient_colors(progressColor, "end");
            }
        });

        return view;
    }

    /**
     * Stores the colour in its slot, repaints that swatch and redraws. The hex round trip keeps
     * the colour, e.g. 0xFF112233 becomes "#ff112233", which parses back to the same value; a type
     * other than "start" or "end" changes nothing.
     */
    private void update_gradient_colors(int progressColor, String type) {

        if (type.equals("start")) {
            colors[0] = progressColor;
            img_start.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(progressColor)));
            applyGradientBackground();
        } else if (type.equals("end")) {
            colors[1] = progressColor;
            img_end.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(progressColor)));
            applyGradientBackground();
        }
    }

    /**
     * Maps each of the four supported orientations to the id of its button.
     */
    private void setOrientationImageSelection(GradientDrawable.Orientation ortnIs) {
        if (ortnIs == GradientDrawable.Orientation.TOP_BOTTOM) {
            setSelected(R.id.img_1);
        } else if (ortnIs == GradientDrawable.Orientation.LEFT_RIGHT) {
            setSelected(R.id.img_3);
        } else if (ortnIs == GradientDrawable.Orientation.TL_BR) {
            setSelected(R.id.img_5);
        } else if (ortnIs == GradientDrawable.Orientation.TR_BL) {
            setSelected(R.id.img_6);
        }
    }

    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }


    /**
     * Each branch updates the state first and then redraws or reports, so the host always receives
     * the updated values.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.radio_linear:
                radio_linear.setChecked(true);
                radio_radial.setChecked(false);
                typeGradient = "LINEAR";
                lay_orintation.setVisibility(View.VISIBLE);
                lay_radius.setVisibility(View.GONE);
                applyGradientBackground();
                break;

            case R.id.radio_radial:
                radio_linear.setChecked(false);
                radio_radial.setChecked(true);
                typeGradient = "RADIAL";
                lay_orintation.setVisibility(View.GONE);
                lay_radius.setVisibility(View.VISIBLE);
                applyGradientBackground();
                break;

            // Only one colour bar is shown at a time; the flags record which colour is being
            // edited.
            case R.id.img_start:
                start_color_selected = true;
                end_color_selected = false;
                showColorPicker("start");
                break;

            case R.id.img_end:
                start_color_selected = false;
                end_color_selected = true;
                showColorPicker("end");
                break;

            case R.id.img_1:
                ortnIs = GradientDrawable.Orientation.TOP_BOTTOM;
                setSelected(R.id.img_1);
                applyGradientBackground();
                break;

            case R.id.img_3:
                ortnIs = GradientDrawable.Orientation.LEFT_RIGHT;
                setSelected(R.id.img_3);
                applyGradientBackground();
                break;
            case R.id.img_5:
                ortnIs = GradientDrawable.Orientation.TL_BR;
                setSelected(R.id.img_5);
                applyGradientBackground();
                break;
            case R.id.img_6:
                ortnIs = GradientDrawable.Orientation.TR_BL;
                setSelected(R.id.img_6);
                applyGradientBackground();
                break;

            // Sends a new two-element array rather than colors itself, so later edits in this
            // sheet cannot change what the host received.
            case R.id.done_Go:
                getGradient
                        .ongetPosition("0", "Gradient", "", ortnIs, new int[]{colors[0], colors[1]}, typeGradient, prog_radious, ratioIs, "hideVideo", false);
                dismiss();
                break;
            // Swaps the two colours, e.g. the defaults become #FFA688 at the start and #09243d at
            // the end, then repaints both swatches and the preview.
            case R.id.img_flip:
                int color = colors[0];
                colors[0] = colors[1];
                colors[1] = color;

                img_start.setBackgroundColor(colors[0]);
                img_end.setBackgroundColor(colors[1]);
                applyGradientBackground();
                break;
        }

    }

    /**
     * Shows the bar for the chosen colour, hides the other, and moves the bar to the colour
     * currently stored so editing starts from it.
     */
    private void showColorPicker(String type) {
        if (type.equals("start")) {
            int color = colors[0];
            ll_seekbar_start_color.setVisibility(View.VISIBLE);
            ll_seekbar_end_color.setVisibility(View.GONE);
            sb_for_start_color.setColor(color);
        } else {
            int color = colors[1];
            ll_seekbar_start_color.setVisibility(View.GONE);
            ll_seekbar_end_color.setVisibility(View.VISIBLE);
            sb_for_end_color.setColor(color);
        }
    }

    /**
     * Same as update_gradient_colors, except that any type other than "start" writes the end
     * colour, and the redraw happens in either case.
     */
    private void updateColor(int progressColor, String type) {
        if (type.equals("start")) {
            colors[0] = progressColor;
            img_start.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(progressColor)));
        } else {
            colors[1] = progressColor;
            img_end.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(progressColor)));
        }
        applyGradientBackground();
    }


    /**
     * Builds the drawable from the current orientation and both colours, then renders it into a
     * 160x160 bitmap for the preview. A linear type is drawn here directly; a radial type goes
     * through applyRadialGradient. Each path also reports the current setting to the host.
     */
    private void applyGradientBackground() {

        GradientDrawable gd = new GradientDrawable(ortnIs, new int[]{colors[0], colors[1]});
        // Gives the drawable its own state, so setting the gradient type and radius affects only
        // this instance.
        gd.mutate();
        if (typeGradient.equals("LINEAR")) {
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            Bitmap bitmap = drawableToBitmap(gd, 160, 160);
            if (bitmap != null) {
                img_result.setImageBitmap(bitmap);

                getGradient
                        .ongetPosition("0", "Gradient", "", ortnIs, new int[]{colors[0], colors[1]}, typeGradient, prog_radious, ratioIs, "hideVideo", false);
            }
        } else {
            // This bitmap only supplies the 160x160 size; applyRadialGradient draws into a new bitmap of the
            // same size.
            Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                applyRadialGradient(gd, bitmap);
            }
        }
    }

    /**
     * Switches the drawable to radial, sets its radius from the percentage, draws it at the given
     * bitmap's size into a new bitmap for the preview, and reports to the host.
     */
    private void applyRadialGradient(GradientDrawable gd, Bitmap bitmap) {
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        // Integer maths multiplies before dividing: 160 * 50 / 100 = 80 px, and 160 * 33 / 100 =
        // 5280 / 100 = 52 px.
        gd.setGradientRadius(bitmap.getWidth() * prog_radious / 100);

        img_result.setImageBitmap(drawableToBitmap(gd, bitmap.getWidth(), bitmap.getHeight()));

        getGradient
                .ongetPosition("0", "Gradient", "", ortnIs, new int[]{colors[0], colors[1]}, typeGradient, prog_radious, ratioIs, "hideVideo", false);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A progress of 0 is ignored, so the radius keeps its last positive value; the redraw and
        // host report happen even while the type is linear.
        if (progress > 0) {
            prog_radious = progress;
            applyGradientBackground();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * SRC_IN replaces each icon's colour with the tint and keeps its alpha, so the chosen button
     * shows the accent colour and the other three show the primary colour.
     */
    public void setSelected(int viewId) {

        for (int i = 0; i < imgArr.length; i++) {
            if (imgArr[i].getId() == viewId) {
                imgArr[i].setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            } else {
                imgArr[i].setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            }
        }

    }


    /**
     * Returns a new ARGB_8888 bitmap of the given size with the drawable drawn over all of it; the
     * drawable's bounds are reset to that size as a side effect. Width and height must be
     * positive, or Bitmap.createBitmap throws IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap mutableBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);

        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return mutableBitmap;
    }


}
