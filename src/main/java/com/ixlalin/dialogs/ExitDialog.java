package com.ixlalin.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixlalin.R;
import com.ixlalin.activities.settings.AboutActivity;

import settings.SettingsStore;

/**
 * The dialog that the main screen shows on Back before closing, once: it asks for a rating, and
 * leaves or stays.
 */
public class ExitDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Marked as shown as soon as the dialog is built, so it counts as shown whichever button
        // is pressed, or if it is dismissed with none; Cancel just closes it and stays.
        SettingsStore.getInstance(requireContext()).setExitDialogShown(true);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.exit_dialog_title)
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.rate_app, (dialog, which) -> AboutActivity.rateApp(requireActivity()))
                .setNegativeButton(R.string.exit_dialog_exit, (dialog, which) -> requireActivity().finish())
                .setNeutralButton(android.R.string.cancel, null)
                .create();
    }
}
