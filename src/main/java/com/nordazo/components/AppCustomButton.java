package com.nordazo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

public class AppCustomButton extends AppComponent {
    public AppCustomButton(Context context) {
        super(context);
    }

    public AppCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * extends parent method and add some more functionality
     */
    @Override
    protected void initComponentLayout(Context context, int componentLayoutId) {
        // Layout must be inflated first, because attribute setting and the click listener both use
        // the component view.
        super.initComponentLayout(context, componentLayoutId);
        // Null when the one-argument constructor was used, which selects the defaults branch.
        setButtonDataAttributes(getViewAttributes());
        initDefaultOnClickListener();
    }


    /**
     * sets default onClickListener
     */
    private void initDefaultOnClickListener() {
        // The listener goes on the component view, which is this component, so the whole area is
        // clickable.
        getComponentView().setOnClickListener(view -> {
            // default on click listener in button simply prints text
            String text = String.format("Clicked to %s", this.getClass().getSimpleName());
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * sets data to button elements
     */
    protected void setButtonDataAttributes(AttributeSet attrs) {
        // in case we have not defined any data, set defaults
        if(attrs == null) {
            setDefaultButtonData();
        } else {
            // data setting to components
            setCustomAttributesToElements(attrs);
        }
    }

    protected void setCustomAttributesToElements(AttributeSet attrs) {

    }

    /**
     * sets default button data when no attributes are defined
     */
    public void setDefaultButtonData() {}
}
