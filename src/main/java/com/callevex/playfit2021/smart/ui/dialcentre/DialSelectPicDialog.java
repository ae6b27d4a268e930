/*
 * A three-button dialog built through its Builder: album, camera and cancel. Each button passes
 * its fixed index to its own listener.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.callevex.playfit2021.smart.R;

/** Asks where the watch-face picture comes from: the album, the camera, or nowhere (cancel). */
public class DialSelectPicDialog extends Dialog {

    private DialSelectPicDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Any of the three may be left null, and its button then simply dismisses the dialog.
         */
        private OnClickListener album, photo, cancel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAlbumonButton(OnClickListener listener) {
            album = listener;
            return this;
        }

        public Builder setPhotoButton(OnClickListener listener) {
            photo = listener;
            return this;
        }

        public Builder setCancelButton(OnClickListener listener) {
            cancel = listener;
            return this;
        }

        public DialSelectPicDialog create() {
            DialSelectPicDialog dialog = new DialSelectPicDialog(context);
            dialog.setContentView(R.layout.dialog_select_pic);
            // The index passed is 0 for album, 1 for camera and 2 for cancel.
            dialog.findViewById(R.id.tv_album).setOnClickListener(v -> click(dialog, album, 0));
            dialog.findViewById(R.id.tv_photo).setOnClickListener(v -> click(dialog, photo, 1));
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> click(dialog, cancel, 2));
            return dialog;
        }

        /**
         * When a listener is given, closing the dialog is up to that listener; `click` only
         * dismisses when there is none.
         */
        private static void click(DialogInterface dialog, OnClickListener listener, int which) {
            if (listener != null) {
                listener.onClick(dialog, which);
            } else {
                dialog.dismiss();
            }
        }
    }
}
