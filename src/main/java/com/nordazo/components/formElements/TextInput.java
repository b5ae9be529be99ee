/*
 * A whole-number field that is set through a picker dialog instead of typing in place. The
 * constructor inflates the layout; setComponentChildComponents then reads hint, unit, maximum and
 * step from the view's attributes, labels the text field and wires taps on the wrapper to
 * openPicker. The picker opens on the current text from getText, and its OK listener writes the
 * picker's text back through setText, so the field keeps the last confirmed value as a string.
 */
package com.nordazo.components.formElements;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nordazo.R;
import com.nordazo.components.AppComponent;
import com.nordazo.components.dialogs.SpinnerDialogFragment;

/**
 * A whole-number field of the form. A tap opens the number picker with the current value, and its
 * OK writes the picked or typed value back. Hint, unit, maximum and step come from the layout.
 */
public class TextInput extends AppComponent {
    private TextInputEditText textInput;
    private String hint;
    private String unit;
    private int maximum;
    private int step;

    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponentLayout(context, R.layout.layout_text_input);
    }

    @Override
    public void setComponentChildComponents() {
        TypedArray attributes = getContext().obtainStyledAttributes(getViewAttributes(), R.styleable.TextInput);
        hint = attributes.getString(R.styleable.TextInput_android_hint);
        unit = attributes.getString(R.styleable.TextInput_unit);
        // Without the attribute in the layout, the picker tops out at 100 and moves by 1; a
        // missing hint or unit comes back as null.
        maximum = attributes.getInt(R.styleable.TextInput_maximum, 100);
        step = attributes.getInt(R.styleable.TextInput_step, 1);
        // The values are copied into fields before the array is recycled, because a recycled
        // TypedArray must not be read again.
        attributes.recycle();

        TextInputLayout textField = findViewInComponentById(R.id.lti_text_field);
        textField.setHint(hint);
        textField.setSuffixText(unit);
        textInput = findViewInComponentById(R.id.lti_text_input);
        // Taps are taken on the wrapper around the field rather than on the edit text.
        findViewInComponentById(R.id.click_wrapper).setOnClickListener(view -> openPicker());
    }

    private void openPicker() {
        SpinnerDialogFragment dialog = SpinnerDialogFragment.newInstance(hint, "",
                SpinnerDialogFragment.INTEGER, getText(), maximum, unit, step);
        // The picker hands back a view that is read as an EditText, and its text, not a parsed
        // number, becomes the field's content.
        dialog.setBtnOkListener(view -> setText(((EditText) view).getText().toString()));
        // The component's context must be a FragmentActivity for this cast to succeed.
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "number_picker");
    }

    public String getText() {
        return textInput.getText().toString();
    }

    public void setText(String text) {
        textInput.setText(text);
    }
}
