package com.ixlalin.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlalin.R;
import com.ixlalin.View.SignatureView;
import com.ixlalin.util.BitmapUtils;
import com.ixlalin.util.CvDatabaseHelper;

/**
 * The signature pad of the CV editor's picture page: the user signs on a SignatureView, and Save
 * keeps the signature for the CV given as "user_id" and shows it in the page's image.
 */
public class SignatureDialog extends DialogFragment {

    /**
     * May stay null; then Save stores the signature without showing it.
     */
    private ImageView imageView;

    /** The image that shows the saved signature. */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.signature);
        View view = inflater.inflate(R.layout.dialog_signature, container, false);
        SignatureView signature = view.findViewById(R.id.signature);
        view.findViewById(R.id.btn_clear).setOnClickListener(v -> signature.clear());
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_save).setOnClickListener(v -> {
            byte[] image = signature.getBytes();
            // The arguments must hold "user_id"; without that key getInt gives 0.
            new CvDatabaseHelper(getActivity()).saveSignature(getArguments().getInt("user_id"), image);
            // Decoded from the same bytes that were just stored, so the image shows exactly what
            // was saved.
            if (imageView != null) imageView.setImageBitmap(BitmapUtils.decodeBytes(image));
            dismiss();
        });
        return view;
    }
}
