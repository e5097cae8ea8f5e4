/*
 * A one-method callback that receives a font's position as an int.
 */
package com.peltalia.photosuit.interfaces;


public interface Woman_Saree_FontInterface {
    void fontclicked(int position);
}
