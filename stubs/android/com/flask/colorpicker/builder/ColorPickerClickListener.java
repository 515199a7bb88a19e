/*
 * Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker), which no registry
 * here serves: a dialog with a colour wheel; a touch on the wheel picks a colour and hands it back.
 * Only the members that the app calls.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
