/*
 * Asks for a number in an AlertDialog with two modes: NumberPicker wheels (a whole part from 0 in
 * steps of step, plus a cents wheel in 0.05 steps for DECIMAL) and a free text field, with the
 * mode_switch view toggling between them. setSpinnerView, run from onCreateDialog, reads the
 * arguments, inflates the layout and fills the view, type and step fields that the toggle and
 * button handlers use later. A start value the wheels cannot show opens the dialog in text mode.
 * On OK the wheel selection is copied into the text field, whose view goes to the listener.
 */
package com.nordazo.components.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.nordazo.R;
import com.nordazo.activities.MainActivity;

public class SpinnerDialogFragment extends DialogFragment {
    /**
     * Type codes; DECIMAL shows the cents wheel and sets a decimal input type on the text field.
     */
    public static final int INTEGER = 0;
    public static final int DECIMAL = 1;

    private AlertDialog.Builder builder;

    private View.OnClickListener btnOKClickListener;
    private View.OnClickListener btnCancelClickListener;

    private NumberPicker wholePart;
    private NumberPicker centsPart;
    private AppCompatEditText spinnerText;
    private LinearLayout spinnersWrapper;
    private AppCompatImageView toText;
    private int type;

    /**
     * Spacing of whole-part values, read from the arguments; it is a divisor in setSpinnerView and
     * getWholePartIndex, so it must be positive.
     */
    private int step;


    /**
     * Packs all settings into the arguments Bundle; the key maxWwholePartNumber is read back under
     * the same spelling.
     */
    public static SpinnerDialogFragment newInstance(String title, String text, int type,
                                                    String value, int maxWwholePartNumber,
                                                    String unit, int step) {
        SpinnerDialogFragment frag = new SpinnerDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", text);
        args.putString("value", value);
        args.putInt("type", type);
        args.putInt("maxWwholePartNumber", maxWwholePartNumber);
        args.putString("unit", unit);
        args.putInt("step", step);

        frag.setArguments(args);
        return frag;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = getArguments().getString("title");
        String message = getArguments().getString("message");


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(!title.isEmpty()) {
            builder.setTitle(title);
        }
        if(!message.isEmpty()) {
            builder.setMessage(message);
        }

        setSpinnerView(builder);
        setPositiveButton(getResources().getString(R.string.ok), builder);
        setNegativeButton(getResources().getString(R.string.cancel), builder);

        return builder.create();
    }

    private void setSpinnerView(AlertDialog.Builder builder) {
        LinearLayout wrapper;
        // type and step are kept in fields because the toggle and OK handlers need them after this
        // method returns.
        type = getArguments().getInt("type");
        int maxWholePartNumber = getArguments().getInt("maxWwholePartNumber");
        String value = getArguments().getString("value");
        String unit = getArguments().getString("unit");
        step = getArguments().getInt("step");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.number_picker_dialog, null);
        builder.setView(dialogLayout);

        wholePart = dialogLayout.findViewById(R.id.euro_picker);
        wholePart.setDisplayedValues(new String[]{"0"});

        centsPart = dialogLayout.findViewById(R.id.cent_picker);
        // For INTEGER this one-entry array stays, so isValueSuitableForSpinnesr accepts only
        // values whose cents index is 0: 12.01 gives index 0 and passes, 12.3 gives 6 and fails.
        centsPart.setDisplayedValues(new String[]{"0"});

        // Must come before the DECIMAL branch and the range check below, which use spinnerText,
        // spinnersWrapper and toText set here.
        setSwappableView(dialogLayout);

        TextView unitTV = dialogLayout.findViewById(R.id.unit);
        unitTV.setText(unit);

        // Example: max 100, step 10 gives 10 entries, 0 to 90, and max 25 gives 0, 10 and 20. max
        // itself is never offered.
        int valuesArrLength = (maxWholePartNumber + step - 1) / step;
        String [] wholePartValues = new String[valuesArrLength];
        // i runs over 0, step, 2*step and so on below max, writing slot i/step, so every slot of
        // the array is filled.
        for(int i = 0; i < maxWholePartNumber; i += step) {
            wholePartValues[i / step] = ""+i;
        }

        wholePart.setDisplayedValues(wholePartValues);
        wholePart.setMinValue(0);
        wholePart.setMaxValue(wholePartValues.length-1);
        // Example: value 47.5 with step 10 gives index 4, shown as 40.
        wholePart.setValue(getWholePartIndex(value, step));


        if(type == DECIMAL) {
            wrapper = dialogLayout.findViewById(R.id.cent_wrapper);
            wrapper.setVisibility(View.VISIBLE);
            spinnerText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            // 20 values because cents come in steps of 5
            String[] centsValues = new String[20];
            // i runs from 0 to 95 in fives, filling slots 0 to 19; values below 10 get a leading
            // zero, so the wheel shows 00, 05, 10 and so on up to 95.
            for(int i = 0; i < 100; i+=5) {
                if(i < 10) {
                    centsValues[i/5] = "0" + i;
                } else {
                    centsValues[i/5] = i+"";
                }
            }

            centsPart.setDisplayedValues(centsValues);
            centsPart.setMinValue(0);
            centsPart.setMaxValue(centsValues.length-1);
            centsPart.setValue(getCentsPartIndex(value));
        }


        // if value is defined out of the range of the picker, set it to its input
        if(!isValueSuitableForSpinnesr(value)) {
            // Example: max 100, step 10 and value 150 give whole index 15 against 10 entries, so
            // the dialog opens in text mode showing 150 with the mode switch hidden.
            spinnerText.setText(value);
            spinnersWrapper.setVisibility(View.GONE);
            spinnerText.setVisibility(View.VISIBLE);
            toText.setVisibility(View.GONE);
        }

    }

    /**
     * Rounds the fractional part to the nearest 0.05: 12.37 gives 0.37 / 0.05 = 7.4, index 7,
     * shown as 35; 12.98 gives 20, one past the last cents entry. Null or empty gives 0, and
     * non-numeric text makes Float.parseFloat throw NumberFormatException.
     */
    private int getCentsPartIndex(String value) {
        if(value != null && !value.isEmpty()) {
            int wholeValue = (int)Float.parseFloat(value);
            return (int)Math.round((Float.parseFloat(value) - wholeValue) / 0.05);
        }
        return 0;
    }

    private int getWholePartIndex(String value, int step) {
        int wholePartIndex = 0; // default index in case of nothing
        if(value != null && !value.isEmpty()) {
            // The cast binds before the division, so the float is truncated first and then
            // integer-divided by step.
            wholePartIndex = (int) Float.parseFloat(value) / step;
        }
        return wholePartIndex;
    }

    /**
     * writes the value selected in the pickers into the text field
     */
    private void setSpinnerTextValue() {
        // In text mode nothing is written, so typed text is kept as is; otherwise the wheel
        // strings are joined with a dot, so 40 and 05 give 40.05.
        if(spinnersWrapper.getVisibility() == View.VISIBLE) {
            if(type == DECIMAL) {
                spinnerText.setText(String.format("%s.%s",
                        wholePart.getDisplayedValues()[wholePart.getValue()],
                        centsPart.getDisplayedValues()[centsPart.getValue()]));
            } else {
                spinnerText.setText(String.format("%s",
                        wholePart.getDisplayedValues()[wholePart.getValue()]));
            }
        }
    }


    public void setSwappableView(View theView) {
        toText = theView.findViewById(R.id.mode_switch);
        spinnerText = theView.findViewById(R.id.spinner_edit_text);
        spinnersWrapper = theView.findViewById(R.id.spinners_wrapper);


        // From wheels to text the current selection is copied in first; from text back to wheels
        // the switch happens only when the typed value fits both wheels, otherwise nothing
        // changes.
        toText.setOnClickListener(view -> {
            if(spinnersWrapper.getVisibility() == View.VISIBLE) {

                setSpinnerTextValue();

                spinnersWrapper.setVisibility(View.GONE);
                spinnerText.setVisibility(View.VISIBLE);
                toText.setVisibility(View.GONE);

                // focus to text editing field after switch to enable editing
                Log.d("MujTag", String.valueOf(spinnerText.hasFocus()));
                spinnerText.requestFocus();
            } else { // text is visible

                String spinnerEditText = spinnerText.getText().toString();

                if(isValueSuitableForSpinnesr(spinnerEditText)) {
                    spinnersWrapper.setVisibility(View.VISIBLE);
                    spinnerText.setVisibility(View.GONE);

                    wholePart.setValue(getWholePartIndex(spinnerEditText, step));
                    centsPart.setValue(getCentsPartIndex(spinnerEditText));

                    wholePart.requestFocus();

                    ((MainActivity) requireActivity()).hideKeyboardAndClearFocus();
                }

            }

        });
    }

    /**
     * Checks both indices against the wheels' current displayed arrays: with max 100 and step 10,
     * 95.5 gives whole index 9 and cents index 10, which passes for DECIMAL but fails for INTEGER,
     * whose cents wheel holds one entry.
     */
    private boolean isValueSuitableForSpinnesr(String spinnerEditText) {
        int wholePartIndex = getWholePartIndex(spinnerEditText, step);
        int centsPartIndex = getCentsPartIndex(spinnerEditText);

        if(wholePartIndex < 0 || wholePartIndex >= wholePart.getDisplayedValues().length ||
                centsPartIndex < 0 || centsPartIndex >= centsPart.getDisplayedValues().length
        ) {
            return false;
        } else {
            return true;
        }
    }


    public void setBtnOkListener(View.OnClickListener btnOkClick) {
        this.btnOKClickListener = btnOkClick;
    }
    public void setBtnCancelListener(View.OnClickListener btnCancelClick) {
        this.btnCancelClickListener = btnCancelClick;
    }

    private void setPositiveButton(String btnText, AlertDialog.Builder b) {
        b.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only with a listener set is the wheel selection copied to the text field, which
                // is then passed to the listener; the dialog is dismissed in either case.
                if(SpinnerDialogFragment.this.btnOKClickListener != null) {

                    setSpinnerTextValue();

                    SpinnerDialogFragment.this.btnOKClickListener.onClick(
                            ((AlertDialog) dialog).findViewById(R.id.spinner_edit_text)
                    );
                }
                // close popup
                SpinnerDialogFragment.this.dismiss();
            }
        });
    }

    private void setNegativeButton(String btnText, AlertDialog.Builder b) {
        b.setNegativeButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The cancel listener always receives a null view.
                if(SpinnerDialogFragment.this.btnCancelClickListener != null) {
                    SpinnerDialogFragment.this.btnCancelClickListener.onClick(
                            null
                    );
                }
                // close popup
                SpinnerDialogFragment.this.dismiss();
            }
        });
    }

}
