/*
 * Shows a dialog asking for an email address and hands the typed text to the hosting context.
 * onAttach first casts that context to ResetPopUpListener, then onCreateDialog inflates
 * popup_reset; Reset passes the EditText contents to applyTexts, while Cancel only closes the
 * dialog.
 */
package com.britefen.dreamMeet.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.britefen.dreamMeet.R;

public class ResetPopUp extends AppCompatDialogFragment {

    private EditText email;
    private ResetPopUpListener resetPopUpListener;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null root is passed because the AlertDialog supplies the parent when it sets the view.
        View view = inflater.inflate(R.layout.popup_reset, null);

        builder.setView(view)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // email is assigned after the builder is set up but before the dialog can
                        // be shown, so it is set by the time this click runs; the text is passed
                        // on unchecked and may be empty.
                        String userMail = email.getText().toString();
                        resetPopUpListener.applyTexts(userMail);
                    }
                });
        email = view.findViewById(R.id.reset_mail);

        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting context does not implement ResetPopUpListener.
        resetPopUpListener = (ResetPopUpListener) context;
    }

    public interface ResetPopUpListener {
        void applyTexts(String mail);
    }
}
