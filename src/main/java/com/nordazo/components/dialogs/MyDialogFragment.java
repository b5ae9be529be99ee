/*
 * Builds an AlertDialog from a title, message and type code that newInstance stores in the
 * fragment's arguments Bundle and onCreateDialog reads back. The type decides which buttons
 * appear; each button handler calls the matching View.OnClickListener set through the setters,
 * when one is set, and then dismisses the fragment.
 */
package com.nordazo.components.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.nordazo.R;

public class MyDialogFragment extends DialogFragment {
    /**
     * Type codes for newInstance; onCreateDialog gives QUESTION yes and no buttons and INFO an OK
     * button, while every other code, DATE and TIME included, yields a dialog with only title and
     * message.
     */
    public static final int QUESTION = 1;
    public static final int DATE = 2;
    public static final int TIME = 3;
    public static final int NUMBER = 4;
    public static final int NUMBER_FLOAT = 5;
    public static final int INFO = 6;

    private AlertDialog.Builder builder;

    private View.OnClickListener btnOKClickListener;
    private View.OnClickListener btnCancelClickListener;


    public interface BtnOKClickListener {
        void onOkClick();
    }

    public interface BtnCancelClickListener {
        void onCancelClick();
    }


    public static MyDialogFragment newInstance(String title, String text, int type) {
        MyDialogFragment frag = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", text);
        args.putInt("type", type);

        frag.setArguments(args);
        return frag;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments come from newInstance; title and message must not be null here since isEmpty
        // is called on them, and an empty string leaves that part out of the dialog.
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        int type = getArguments().getInt("type");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(!title.isEmpty()) {
            builder.setTitle(title);
        }
        if(!message.isEmpty()) {
            builder.setMessage(message);
        }


        switch (type) {
            case QUESTION:
                setPositiveButton(getResources().getString(R.string.yes), builder);
                setNegativeButton(getResources().getString(R.string.no), builder);
                break;
            case INFO:
                setPositiveButton(getResources().getString(R.string.ok), builder);
                break;
            case DATE:break;
            case TIME:break;
            default:
        }

        return builder.create();
    }

    /**
     * Listeners live only in this instance's fields, not in the arguments, so they must be set on
     * the same instance that is shown.
     */
    public void setBtnOkListener(View.OnClickListener btnOkClick) {
        this.btnOKClickListener = btnOkClick;
    }
    public void setBtnCancelListener(View.OnClickListener btnCancelClick) {
        this.btnCancelClickListener = btnCancelClick;
    }

    /**
     * The OK listener receives what the dialog's findViewById returns for spinners_wrapper, null
     * when the dialog holds no such view; the dialog is dismissed whether or not a listener is
     * set.
     */
    private void setPositiveButton(String btnText, AlertDialog.Builder b) {
        b.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(MyDialogFragment.this.btnOKClickListener != null) {
                    MyDialogFragment.this.btnOKClickListener.onClick(
                            ((AlertDialog) dialog).findViewById(R.id.spinners_wrapper)
                    );
                }
                // close popup
                MyDialogFragment.this.dismiss();
            }
        });
    }

    /**
     * The cancel listener always receives a null view, then the dialog is dismissed.
     */
    private void setNegativeButton(String btnText, AlertDialog.Builder b) {
        b.setNegativeButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(MyDialogFragment.this.btnCancelClickListener != null) {
                    MyDialogFragment.this.btnCancelClickListener.onClick(
                            null
                    );
                }
                // close popup
                MyDialogFragment.this.dismiss();
            }
        });
    }

}
