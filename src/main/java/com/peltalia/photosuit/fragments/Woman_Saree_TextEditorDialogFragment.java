/*
 * Full-screen dialog for entering sticker text and choosing its color and font. It is built with
 * the font list and, when editing, the current text, color and font index. onViewCreated loads
 * these into an EditText, a color slider and a horizontal font list, then opens the keyboard.
 * Slider moves recolor the text and the cursor, and font taps change the EditText's typeface, so
 * the EditText holds the live choice. On Done with non-empty text, the dialog closes and sends the
 * text, its current color and its typeface to the TextEditor registered through
 * setOnTextEditorListener; nothing is delivered unless a TextEditor has been set.
 */
package com.peltalia.photosuit.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.peltalia.photosuit.R;
import com.peltalia.photosuit.adapters.Woman_Saree_FontAdapter;
import com.peltalia.photosuit.interfaces.Woman_Saree_FontInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class Woman_Saree_TextEditorDialogFragment extends DialogFragment {
    public static final String TAG = Woman_Saree_TextEditorDialogFragment.class.getSimpleName();
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";
    public static final String EXTRA_TEXT_TTF_NUMBER = "extra_text_ttf_number";
    ImageView close_text_selection_dialog;
    Context mContext;
    private TextEditor mTextEditor;
    private InputMethodManager mInputMethodManager;
    private EditText mAddTextEditText;
    /**
     * Replaced by font_color in onViewCreated before anything is shown, then updated with the last
     * color chosen on the slider.
     */
    private int mColorCode = 0xFFFFFF;
    private TextView mAddTextDoneTextView;
    private RecyclerView rv_font;
    private String sticker_text;
    private int font_color;
    private int final_font_ttf;
    /**
     * Index into fontttf_arr of the font selected when the dialog opened. Font taps change the
     * EditText's typeface but do not change this field.
     */
    private int mFontttf;
    ArrayList<Typeface> fontttf_arr;

    /**
     * The font adapter calls this with the tapped index, which must fall within fontttf_arr. The
     * typeface goes straight onto the EditText, and the list is redrawn so the adapter can refresh
     * its items.
     */
    public Woman_Saree_FontInterface fi = new Woman_Saree_FontInterface() {
        @Override
        public void fontclicked(int position) {
            mAddTextEditText.setTypeface(fontttf_arr.get(position));
            rv_font.getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * Used to edit existing text. final_font_ttf must be a valid index into fontttf_arr, because
     * onViewCreated looks it up there and an out-of-range value throws IndexOutOfBoundsException.
     */
    @SuppressLint("ValidFragment")
    public Woman_Saree_TextEditorDialogFragment(@NonNull Context context, @NonNull String sticker_text, @ColorInt int font_color, @NonNull int final_font_ttf, ArrayList<Typeface> fontttf_arr) {
        this.mContext = context;
        this.sticker_text = sticker_text;
        this.font_color = font_color;
        this.final_font_ttf = final_font_ttf;
        this.fontttf_arr = fontttf_arr;
    }

    /**
     * Opened without existing text: sticker_text stays null, font_color is opaque black, and
     * final_font_ttf stays 0, which selects the first font.
     */
    @SuppressLint("ValidFragment")
    public Woman_Saree_TextEditorDialogFragment(@NonNull Context context, ArrayList<Typeface> fontttf_arr) {
        this.mContext = context;
        this.font_color = android.graphics.Color.BLACK;
        this.fontttf_arr = fontttf_arr;
    }

    @Override
    public void onStart() {
        super.onStart();
        //Make dialog full screen with transparent background
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog_full, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        close_text_selection_dialog = view.findViewById(R.id.close_text_selection_dialog);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mAddTextDoneTextView = view.findViewById(R.id.add_text_done_tv);
        rv_font = view.findViewById(R.id.add_text_color_picker_recycler_view);
        // Sets the horizontal layout manager and a first adapter. The adapter created further
        // down, which also receives mFontttf, replaces this one.
        setFontRecyclerview();
        ColorSeekBar colorSeekBar = view.findViewById(R.id.colorSlider);
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Keeps mColorCode in step with the slider. The Done handler reads the color from
                // the EditText, which this listener also updates.
                mColorCode = color;
                mAddTextEditText.setTextColor(color);
                setCursorDrawableColor(mAddTextEditText, mColorCode);
            }
        });
        close_text_selection_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before dismissing, so it does not stay open over the
                // activity.
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dismiss();
            }
        });
        mAddTextEditText.requestFocus();
        mAddTextEditText.setFocusable(true);
        // SHOW_FORCED opens the keyboard at once, with focus already on the text field.
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // A null sticker_text from the shorter constructor shows an empty field.
        mAddTextEditText.setText(sticker_text);
        mColorCode = font_color;
        mFontttf = final_font_ttf;
        // Places the cursor after any existing text, for example at position 5 for "Hello".
        mAddTextEditText.setSelection(mAddTextEditText.getText().length());
        //tint the cursor with the current text color
        setCursorDrawableColor(mAddTextEditText, mColorCode);
        mAddTextEditText.setTextColor(mColorCode);
        mAddTextEditText.setFocusable(true);
        // Moves the slider to the starting color so its position matches the text.
        colorSeekBar.setColor(mColorCode);
        mAddTextEditText.setTypeface(fontttf_arr.get(mFontttf));
        // Unlike the adapter from setFontRecyclerview, this one receives the starting font index,
        // and scrollToPosition then brings that font into view.
        Woman_Saree_FontAdapter fontAdapter = new Woman_Saree_FontAdapter(getActivity(), fontttf_arr, fi, mFontttf);
        rv_font.setAdapter(fontAdapter);
        rv_font.getAdapter().notifyDataSetChanged();
        rv_font.scrollToPosition(mFontttf);
        mAddTextEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusedView, boolean hasFocus) {
                // Gaining focus pins the activity's keyboard mode to always visible. Losing focus
                // hides the keyboard using the window token of the dialog's root view.
                if (hasFocus) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        //Make a callback on activity when user is done with text editing
        mAddTextDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a toast and keeps the dialog open, and no callback is made.
                if (mAddTextEditText.getText().toString().length() == 0) {
                    Toast.makeText(getActivity(), "Edit text value is empty", Toast.LENGTH_SHORT).show();
                } else {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    dismiss();
                    // These values are read after dismiss, which still works because the EditText
                    // is held in a field. The color comes from getCurrentTextColor, so it is
                    // either the slider's last color or the starting one.
                    String inputText = mAddTextEditText.getText().toString();
                    int colorCode = mAddTextEditText.getCurrentTextColor();
                    Typeface fontstyle = mAddTextEditText.getTypeface();
                    if (!TextUtils.isEmpty(inputText) && mTextEditor != null) {
                        mTextEditor.onDone(inputText, colorCode, fontstyle);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the activity's keyboard mode back to hidden, undoing the always-visible mode set
        // when the text field gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("in_fragment", "pause");
    }

    @Override
    public void onResume() {
        super.onResume();


    }
    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    /**
     * Receives the final text, its color as an ARGB int and the chosen typeface.
     */
    public interface TextEditor {
        void onDone(String inputText, int colorCode, Typeface fontstyle);
    }

    /**
     * Builds a horizontal list that is not reversed. The adapter created here is given no selected
     * index.
     */
    public void setFontRecyclerview() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_font.setLayoutManager(layoutManager);
        Woman_Saree_FontAdapter fontAdapter = new Woman_Saree_FontAdapter(getActivity(), fontttf_arr, fi);
        rv_font.setAdapter(fontAdapter);
    }

    // Tints the cursor through reflection on TextView's private editor fields
    public static void setCursorDrawableColor(EditText editText, int color) {
        // Reads the TextView's cursor drawable resource id and the editor object that draws the
        // cursor. It then loads fresh copies of that drawable, tints them with SRC_IN so their
        // opaque pixels take the given color, and stores them in the editor.
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Class<?> clazz = editor.getClass();
            Field fCursorDrawable;
            Resources res = editText.getContext().getResources();
            Drawable[] drawables = new Drawable[2];
            // From API 28 the editor holds a single cursor drawable. Earlier versions hold a
            // two-element array, so both entries are tinted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                fCursorDrawable = clazz.getDeclaredField("mDrawableForCursor");
                fCursorDrawable.setAccessible(true);
                Drawable drawable = res.getDrawable(mCursorDrawableRes);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                fCursorDrawable.set(editor, drawable);
            } else {
                fCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
                fCursorDrawable.setAccessible(true);
                drawables[0] = res.getDrawable(mCursorDrawableRes);
                drawables[1] = res.getDrawable(mCursorDrawableRes);
                drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                fCursorDrawable.set(editor, drawables);
            }
        } catch (Throwable ignored) {
            // Any failure, such as a field that does not exist on the running platform version or
            // refused access, is only logged as a warning, and the cursor keeps its default look.
            Log.w(TAG, ignored);
        }
    }

}
