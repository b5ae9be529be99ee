package com.nordazo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Base for views that inflate their own layout into themselves. Subclasses call
 * initComponentLayout; until then componentView is null and findViewInComponentById throws.
 */
public class AppComponent extends ConstraintLayout {
    private ConstraintLayout componentView;
    private AttributeSet viewAttributes;

    public AppComponent(Context context) {
        super(context);
    }

    public AppComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewAttributes = attrs;
        // Runs from the constructor, so an override sees subclass fields not yet initialised.
        setComponentDataAttributes(attrs);
    }

    public AppComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewAttributes = attrs;
        setComponentDataAttributes(attrs);
    }

    public AppComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This constructor leaves viewAttributes null and skips setComponentDataAttributes.
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * configures components layout
     */
    protected void initComponentLayout(Context context, int componentLayoutId) {
        setComponentLayout(context, componentLayoutId);
        // Runs only after inflation so child lookups can find their views.
        setComponentChildComponents();
    }

    /**
     * sets call component internal data
     * it could means initialize compoents and etc
     */
    public void setComponentChildComponents() {

    }

    /**
     * returns private field view attributes
     * @return view attributes as those that are obtained from in defined XML layout
     */
    public AttributeSet getViewAttributes() {
        return viewAttributes;
    }

    /**
     * sets component layout to this component
     */
    private void setComponentLayout(Context context, int componentLayoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so componentView is this
        // component rather than the layout's root element.
        componentView = (ConstraintLayout) inflater.inflate(componentLayoutId, this, true);
    }

    /**
     * returns componentView
     * @return component layout
     */
    public ConstraintLayout getComponentView() {
        return componentView;
    }

    /**
     * finds view in defined layout for this component by ID
     */
    public <T extends View> T findViewInComponentById(int componentId) {
        // Returns null when the id is not in the inflated layout; the cast to T is unchecked.
        return componentView.findViewById(componentId);
    }

    /**
     * sets component attributes as data - parse attribute object
     */
    public void setComponentDataAttributes(AttributeSet attrs) {

    }


}
