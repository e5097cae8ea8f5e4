/*
 * A one-method callback that receives stkrName, colorType and path as strings.
 */
package com.peltalia.photosuit.interfaces;


public interface Woman_Saree_GetSnapListener {
    void onSnapFilter(String stkrName, String colorType, String path);
}
