/*
 * Shows a bitmap in a full-screen dialog: the window gets a transparent background and
 * MATCH_PARENT size, then the preview layout is set and its close view cancels the dialog.
 */
package com.nordazo.components.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordazo.R;

public class ImagePreviewDialog extends Dialog {
    private final Bitmap bitmap;
    private ImageView imageView;
    private ImageView close;

    public ImagePreviewDialog(Context context, Bitmap bitmap) {
        super(context, R.style.Theme_NordaZo_ImagePreviewDialog);
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is replaced by a transparent drawable, so areas the layout leaves
        // unpainted show what lies behind the dialog.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.dialog_image_preview);
        imageView = findViewById(R.id.dip_image);
        close = findViewById(R.id.dip_close);
        // A null bitmap leaves the image view as the layout defines it.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        close.setOnClickListener(view -> ImagePreviewDialog.this.cancel());
    }
}
