/*
 * Shows a CV's stored photo and signature and lets the user replace them. onCreateView reads the
 * CVPicture and Signature rows for the "user_id" argument and decodes their blobs into the two
 * image views, using placeholder icons when a blob is null. The photo button opens
 * AddImageActivity, and onActivityResult reloads the photo from the database when it returns. The
 * signature button opens a SignatureDialog that is given the CV id and the signature view.
 */
package com.ixlalin.Create.Fragment;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixlalin.R;
import com.ixlalin.dialogs.SignatureDialog;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.BitmapUtils;
import com.ixlalin.util.CvDatabaseHelper;

public class PictureFragment extends Fragment {
    CvDatabaseHelper cvDatabase;
    AppPreferences prefs;
    View rootView;
    ImageView userImage , signatureImage;
    /**
     * Id taken from the "user_id" argument, or 0 without arguments; it is passed to
     * AddImageActivity as "id", and that screen closes at once when the id is 0.
     */
    int cvId = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.screen3_pic, container, false);
        try {
            prefs = new AppPreferences(getActivity());
            if (prefs.getLang().equals("ar")) {
                rootView.findViewById(R.id.liner).setRotationY(180);
            }
            cvDatabase = new CvDatabaseHelper(getActivity());
            cvId = getArguments() != null ? getArguments().getInt("user_id") : 0;
            userImage = rootView.findViewById(R.id.user_image);
            rootView.findViewById(R.id.image_select).setOnClickListener(new View.OnClickListener() {
                @Override                public void onClick(View v) {
                    // 343 must match the check in onActivityResult below, or the photo will not
                    // reload after an edit.
                    startActivityForResult(new Intent(getActivity(), AddImageActivity.class).putExtra("id",cvId), 343);
                }
            });
            signatureImage = rootView.findViewById(R.id.image_signature);
            rootView.findViewById(R.id.image_add_signature).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown through the activity's platform FragmentManager, not the
                    // support one this fragment is attached to.
                    FragmentManager fm = getActivity().getFragmentManager();

                    SignatureDialog sg = new SignatureDialog();
                    Bundle arg = new Bundle();
                    arg.putInt("user_id", cvId);
                    sg.setArguments(arg);
                    sg.setImageView(signatureImage);
                    // Being non-cancelable, the dialog is not dismissed by the back button or a
                    // tap outside it.
                    sg.setCancelable(false);
                    sg.show(fm, null);
                              }
            });
            Cursor cursor = cvDatabase.runQuery("select * from CVPicture where CV_id=" + cvId);

            if (cursor.getCount() > 0) {
                // A new cursor sits before its first row, so moveToFirst is needed before reading;
                // only that first row is used.
                cursor.moveToFirst();
                byte[] image= cursor.getBlob(cursor.getColumnIndexOrThrow("pic"));
                if (null != image) {
                    Bitmap bitmap = BitmapUtils.decodeBytes(image);
                    userImage.setImageBitmap(bitmap);
                }
                else {
                    // A row whose pic blob is null shows the add-person icon; when there is no row
                    // at all, the view keeps the image from the layout.
                    userImage.setImageResource(R.drawable.ic_person_add);

                }

            }
            cursor.close();
            // The signature is loaded in the same way from its own table, using the img column.
            Cursor signatureCursor = cvDatabase.runQuery("select * from Signature where CV_id=" + cvId);
            if (signatureCursor.getCount() > 0) {
                signatureCursor.moveToFirst();
                byte[] image= signatureCursor.getBlob(signatureCursor.getColumnIndexOrThrow("img"));
                if (null != image) {
                    Bitmap bitmap = BitmapUtils.decodeBytes(image);
                    signatureImage.setImageBitmap(bitmap);
                }
                else {
                    signatureImage.setImageResource(R.drawable.ic_assignment_turned_in_primary_24dp);
                }

            }
            signatureCursor.close();}

            catch (Exception e) {
            e.printStackTrace();

        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the photo is reloaded whether the edit was saved or
        // cancelled.
        if (requestCode == 343 ) {
            try {
                Cursor cursor = cvDatabase.runQuery("select * from CVPicture where CV_id=" + cvId);
                if (cursor.getCount() > 0) {
                    byte[] image = cursor.getBlob(cursor.getColumnIndexOrThrow("pic"));
                    if (null != image) {
                        Bitmap bitmap = BitmapUtils.decodeBytes(image);
                        userImage.setImageBitmap(bitmap);
                    } else {
                        userImage.setImageResource(R.drawable.ic_person_add);

                    }
                }
                cursor.close();}
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Applies the Arabic mirroring again in the same way as onCreateView; prefs must already
        // have been set there.
        if (prefs.getLang().equals("ar")) {
            rootView.findViewById(R.id.liner).setRotationY(180);
        }              }
}
