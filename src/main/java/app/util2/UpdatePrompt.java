/*
 * Shows update prompts through ConfirmDialog, always with the same message and button texts.
 * Confirming opens the stored update URL through Navigator.openBrowser.
 */
package app.util2;

import android.content.Context;

import com.cyvovex.onlApplication.R;

import app.ui.dialog.ConfirmDialog;

public class UpdatePrompt {

    public static void showForceUpdate(Context context) {

        // The dialog is non-cancelable, so show() wires no cancel handler. Neither callback
        // dismisses it, so the prompt stays open after confirm and the user cannot get past it.
        final ConfirmDialog dialog = new ConfirmDialog(context, false);
        dialog.setMessage(context.getResources().getString(R.string.update_prompt));
        dialog.setConfirmText(context.getResources().getString(R.string.sure_update));
        dialog.setCancelText(context.getResources().getString(R.string.not_update));
        dialog.setListener(new ConfirmDialog.Callback() {

            @Override
            public void onConfirm() {

                Navigator.openBrowser(context);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    public static void showOptionalUpdate(Context context) {

        // Both callbacks dismiss the dialog, which is why it is held in a final local. Confirm
        // dismisses it before leaving for the browser.
        final ConfirmDialog dialog = new ConfirmDialog(context, true);
        dialog.setMessage(context.getResources().getString(R.string.update_prompt));
        dialog.setConfirmText(context.getResources().getString(R.string.sure_update));
        dialog.setCancelText(context.getResources().getString(R.string.not_update));
        dialog.setListener(new ConfirmDialog.Callback() {

            @Override
            public void onConfirm() {

                dialog.dismiss();
                Navigator.openBrowser(context);
            }

            @Override
            public void cancel() {

                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
