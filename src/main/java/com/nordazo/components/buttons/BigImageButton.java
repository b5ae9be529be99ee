/*
 * Adds nothing to AppCustomButton; its one constructor forwards context and XML attributes
 * unchanged.
 */
package com.nordazo.components.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.nordazo.components.AppCustomButton;

public class BigImageButton extends AppCustomButton {

    public BigImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
