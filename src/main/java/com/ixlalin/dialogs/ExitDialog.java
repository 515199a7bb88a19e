package com.ixlalin.dialogs;

import androidx.fragment.app.DialogFragment;

/** The dialog that the main screen shows on Back before closing. */
public class ExitDialog extends DialogFragment {
}
