/*
 * Activity-scoped state for the home screens. It keeps the FormData being filled in, the last
 * known coordinates and a locale, and converts between display text and IDs through dial lists
 * held by the UserData singleton. LiveData flags carry signals between fragments, such as the
 * auto-open request HomeFragment observes. Coordinates must be set before newForm or setGPS copy
 * them into the form.
 */
package com.nordazo.fragments.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nordazo.managers.UserData;
import com.nordazo.model.DialItem;
import com.nordazo.model.DialList;
import com.nordazo.model.FormData;

import java.util.Locale;

public class HomeViewModel extends ViewModel {
    /**
     * Exposed through getPermissionGranted; it carries whatever Integer the caller posts and has
     * no initial value.
     */
    private final MutableLiveData<Integer> requestId = new MutableLiveData<>();
    private final MutableLiveData<String> mText, objectsPhotoName;
    private final MutableLiveData<Integer> mTitle;
    private MutableLiveData<Boolean> mRefreshFragment, openDetailFragmentAutomatically;
    /**
     * Locale used for every text/ID lookup against the dial lists; English until setLocale changes
     * it.
     */
    private Locale myLocale = Locale.ENGLISH;
    public String currentPhotoPath;
    public Double longitude, latitude;
    public FormData formData;
    /**
     * Read by HomeFragment when the auto-open flag fires: true finishes the activity instead of
     * opening the detail screen.
     */
    public boolean exitApp = false;

    public HomeViewModel() {
        latitude = longitude = 0.0;
        mText = new MutableLiveData<>();
        mTitle = new MutableLiveData<>();
        mRefreshFragment = new MutableLiveData<>(false);
        openDetailFragmentAutomatically = new MutableLiveData<>(false);
        mText.setValue("This is home fragment");
        objectsPhotoName = new MutableLiveData<>();
        formData = new FormData();
    }

    public DialList treeList()
    {
        // Nothing is cached here; each list getter goes back to UserData on every call.
        return UserData.getInstance().getTreeList();
    }

    public DialList railwayList()
    {
        return UserData.getInstance().getRailwayList();
    }

    public DialList sideList()
    {
        return UserData.getInstance().getSideList();
    }

    public DialList injuryList()
    {
        return UserData.getInstance().getInjuryList();
    }

    public MutableLiveData<Boolean> getRefreshFragment()
    {
        return mRefreshFragment;
    }

    public void setRefreshFragment (Boolean value) {
        // LiveData.setValue must run on the main thread, so these setters must too.
        mRefreshFragment.setValue(value);
    }

    public MutableLiveData<Boolean> getOpenDetailFragmentAutomatically() { return openDetailFragmentAutomatically; }

    public void setOpenDetailFragmentAutomatically(Boolean value) {
        openDetailFragmentAutomatically.setValue(value);
    }

    public LiveData<Integer> getTitle()
    {
        return mTitle;
    }
    private void setTitle()
    {

    }

    public LiveData<String> getObjectsPhotoName() {
        return objectsPhotoName;
    }

    public void addObjectsPhotoName (String str) {
        objectsPhotoName.setValue(str);
    }

    public void setText(String s){
        mText.setValue(s);
    }

    public LiveData<String> getText() {
        return mText;
    }


    public void newForm() {
        // Starts a fresh form seeded with the current coordinates, e.g. 0.0, 0.0 if none were set
        // since construction.
        formData = new FormData(latitude, longitude);
    }


    public void setTreeIdFromText(String s)
    {
        DialItem item = treeList().getItemFromText(s, myLocale);
        // A match sets both the ID and the taxonomy; no match clears only the tree ID and leaves
        // any earlier taxonomy in place.
        if (item != null)
        {
            formData.setTreeId(item.getId());
            formData.setTaxonomyType(item.getTaxonomy());
        }
        else
            formData.setTreeId(null);
    }

    public void setSideFromText(String s)
    {
        formData.setSide(sideList().getIdFromText(s, myLocale));
    }

    public void setInjuryFromText(String s)
    {
        formData.setInjury(injuryList().getIdFromText(s, myLocale));
    }

    public void setRailwayFromText(String s)
    {
        formData.setRailwayId(railwayList().getIdFromText(s, myLocale));
    }


    public String getTreeText() {
        // A null or negative tree ID means no list entry applies, so the stored free-text name is
        // shown; e.g. ID -1 returns getTreeName().
        if (formData.getTreeId() == null || formData.getTreeId() < 0)
            return formData.getTreeName();
        else
            return treeList().getTextFromId(formData.getTreeId(), myLocale);
    }

    public String getSideText()
    {
        return sideList().getTextFromId(formData.getSide(), myLocale);
    }

    public String getInjuryText()
    {
        return injuryList().getTextFromId(formData.getInjury(), myLocale);
    }

    public String getRailwayText()
    {
        return railwayList().getTextFromId(formData.getRailwayId(), myLocale);
    }

    public Locale getLocale() {
        return myLocale;
    }
    public void setLocale(Locale locale) {
        myLocale = locale;
    }

    public void setGPS()
    {
        // Copies coordinates only while the form's location is not fixed, so a fixed position is
        // never overwritten by later values.
        if (!formData.isLocationFixed()) {
            formData.setLat(latitude);
            formData.setLng(longitude);
        }
    }

    public LiveData<Integer> getPermissionGranted() { return requestId; }

    public void setPermissionGranted(Integer value) {
        requestId.setValue(value);
    }

}
