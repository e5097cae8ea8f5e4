/*
 * A one-method callback that receives a font path as a string.
 */
package com.peltalia.photosuit.interfaces;


public interface Woman_Saree_On_Selection_font_type {
    void on_selected_font_style(String fontPath);
}
