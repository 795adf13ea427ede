/*
 * Shows a two-button confirmation dialog from the app_comm_dialog_confirm layout. Callers set the
 * message, button texts and a Callback, then call show(). show() reads those fields, tints the
 * confirm button with the stored theme color and builds a fresh AlertDialog. Clicks only forward
 * to the Callback, so closing the dialog is up to the callback calling dismiss().
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmetra.R;

import app.util2.StringUtils;
import app.util2.UserPrefs;

public class ConfirmDialog {

    public Context context;
    public AlertDialog dialog;

    public Callback listener;
    public String confirmText = "";
    public String cancelText = "";
    public String message = "";
    /**
     * Reloaded from UserPrefs on every show(). When it is empty, the layout's own confirm color is
     * kept.
     */
    public String themeColor;
    /**
     * False skips all cancel-button setup in show(). It does not control closing by the back key.
     */
    public boolean cancelable;

    public ConfirmDialog(Context context, boolean cancelable) {

        this.context = context;
        this.cancelable = cancelable;
    }

    /**
     * Does nothing until show() has created the dialog.
     */
    public void dismiss() {

        if (dialog != null) {

            dialog.dismiss();
        }
    }

    public void setCancelText(String text) {

        cancelText = text;
    }

    public void setListener(Callback listener) {

        this.listener = listener;
    }

    public void setConfirmText(String text) {

        confirmText = text;
    }

    public void setMessage(String message) {

        this.message = message;
    }

    /**
     * Reads the fields at call time, so the setters must run before it. Each call inflates a new
     * view and builds a new dialog.
     */
    public void show() {

        themeColor = UserPrefs.getInstance().getThemeColor();

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.app_comm_dialog_confirm, null);

        TextView tvMessage = rootView.findViewById(R.id.tv_message);

        tvMessage.setText(message);
        if (cancelable) {

            Button btnCancel = rootView.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (listener != null) {

                        listener.cancel();
                    }
                }
            });

            if (StringUtils.isNotBlank(cancelText)) {

                btnCancel.setText(cancelText);
            }
        }

        Button btnSure = rootView.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (listener != null) {

                    listener.onConfirm();
                }
            }
        });
        // Two things must hold or an exception is thrown: the confirm button's background must be
        // a GradientDrawable, and the stored value must be a color string Color.parseColor
        // accepts, such as #RRGGBB.
        if (StringUtils.isNotBlank(themeColor)) {

            GradientDrawable drawable = (GradientDrawable) rootView.findViewById(R.id.btn_sure).getBackground();
            drawable.setColor(Color.parseColor(themeColor));
        }

        if (StringUtils.isNotBlank(confirmText)) {

            btnSure.setText(confirmText);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(rootView);
        dialog = builder.create();
        // The dialog is always non-cancelable, whatever the cancelable field says, so back presses
        // and outside taps never close it.
        dialog.setCancelable(false);
        dialog.show();
        // Clearing the window background leaves only the layout's own drawable visible.
        dialog.getWindow().getDecorView().setBackground(null);
    }

    public interface Callback {

        void onConfirm();

        void cancel();
    }
}
