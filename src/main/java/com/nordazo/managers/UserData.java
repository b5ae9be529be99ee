/*
 * Keeps the signed-in user, the form being edited, the forms waiting to be resent, the forms saved
 * for later and four dial lists in memory, loading them from DataManager in the constructor and
 * writing each change straight back through it. DataManager must therefore be constructed before
 * the first getInstance call, which builds this object lazily. Lists are returned as the live
 * objects, so changes made to them directly are not saved until a setter or add method runs.
 */
package com.nordazo.managers;

import com.nordazo.api.core.Config;
import com.nordazo.api.core.GlobalCallback;
import com.nordazo.model.DialList;
import com.nordazo.model.FormData;
import com.nordazo.model.ServerResponse;
import com.nordazo.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserData {
    static private UserData self;
    private User user;
    private FormData currentForm;
    private List<FormData> notSentList;
    private List<FormData> savedList;
    private DialList treeList;
    private DialList railwayList;
    private DialList sideList;
    private DialList injuryList;

    public UserData() {
        self = this;
        user = DataManager.getInstance().loadUser();
        currentForm = DataManager.getInstance().loadLastFormData();
        notSentList = DataManager.getInstance().loadFailedSendFormDataList();
        savedList = DataManager.getInstance().loadSavedFormDataList();
        // The numbers are the dial slots used with DialList: 0 tree, 1 injury, 2 side, 3 railway,
        // matching the hold calls in the setters below.
        treeList = DialList.getOrDefault(0);
        railwayList = DialList.getOrDefault(3);
        sideList = DialList.getOrDefault(2);
        injuryList = DialList.getOrDefault(1);
    }

    static public UserData getInstance() {
        if (self == null) {
            new UserData();
        }
        return self;
    }

    /**
     * Moves the saved form at pos out of the saved list and makes it the current form, persisting
     * both; a pos outside the list throws IndexOutOfBoundsException.
     */
    public FormData loadSavedFormData(int pos){
        currentForm = savedList.get(pos);
        savedList.remove(pos);
        DataManager.getInstance().saveLastFormData(currentForm);
        DataManager.getInstance().saveSavedFormDataList(savedList);
        return currentForm;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        // With the same id the stored user keeps its other fields, such as the sent count, and
        // only the profile and token fields are copied; a different id replaces the user object.
        if(user.getId().equals(this.user.getId())){
            this.user.setEmail(user.getEmail());
            this.user.setFirstName(user.getFirstName());
            this.user.setLastName(user.getLastName());
            this.user.setToken(user.getToken());
            this.user.setTokenValidity(user.getTokenValidity());
        }else{
            this.user = user;
        }
        DataManager.getInstance().saveUser(this.user);
    }

    /**
     * Resets the user, the current form and both form lists, saving each, and deletes all stored
     * pictures, as no name is in the empty list passed.
     */
    public void wipeOut(){
        setUser(new User());
        setCurrentForm(new FormData());
        setSavedList(new ArrayList<>());
        setNotSentList(new ArrayList<>());
        DataManager.getInstance().deleteUnusedPictures(new ArrayList<>());
    }

    /**
     * Counts one more sent form and stamps the current time before saving the user.
     */
    public void updateUserAfterSend() {
        user.setSentCount(user.getSentCount() + 1);
        user.setLastSent(new Date());
        DataManager.getInstance().saveUser(user);
    }

    public FormData getCurrentForm() {
        return currentForm;
    }

    public void setCurrentForm(FormData currentForm) {
        this.currentForm = currentForm;
        DataManager.getInstance().saveLastFormData(this.currentForm);
    }

    public List<FormData> getNotSentList() {
        return notSentList;
    }

    public void setNotSentList(List<FormData> notSentList) {
        this.notSentList = notSentList;
        DataManager.getInstance().saveFailedSendFormDataList(this.notSentList);
    }

    /**
     * The whole list is rewritten to disk on each addition.
     */
    public void addToNotSentList(FormData form) {
        notSentList.add(form);
        DataManager.getInstance().saveFailedSendFormDataList(notSentList);
    }

    private FormData getFormByNotificationKey(List<FormData> list, int id) {
        for(FormData _form : list){
            if(_form.getNotificationId() == id){
                return _form;
            }
        }
        return null;
    }

    private FormData getFormByKey(List<FormData> list, int id) {
        for(FormData _form : list){
            if(_form.getId() == id){
                return _form;
            }
        }
        return null;
    }

    /**
     * Matches on the form id, not the notification id; only the first match is removed, and an
     * unknown id changes nothing and leaves the sent count as it is.
     */
    public void removeFromNotSentList(int id) {
        FormData form = getFormByKey(notSentList,id);
        if (form != null) {
            notSentList.remove(form);
            DataManager.getInstance().saveFailedSendFormDataList(notSentList);
            user.addToSentCount();
            DataManager.getInstance().saveUser(user);
        }
    }

    public List<FormData> getSavedList() {
        return savedList;
    }

    public void setSavedList(List<FormData> savedList) {
        this.savedList = savedList;
        DataManager.getInstance().saveSavedFormDataList(this.savedList);
    }

    public void addToSavedList(FormData form) {
        savedList.add(form);
        DataManager.getInstance().saveSavedFormDataList(savedList);
    }


    public DialList getTreeList() {
        return treeList;
    }

    public void setTreeList(DialList treeList) {
        this.treeList = treeList;
        DialList.hold(0, treeList);
        DataManager.getInstance().saveTreeList(treeList);
    }

    public DialList getRailwayList() {
        return railwayList;
    }

    public void setRailwayList(DialList railwayList) {
        this.railwayList = railwayList;
        DialList.hold(3, railwayList);
        DataManager.getInstance().saveRailwayList(railwayList);
    }

    public DialList getSideList() {
        return sideList;
    }

    public void setSideList(DialList sideList) {
        this.sideList = sideList;
        DialList.hold(2, sideList);
        DataManager.getInstance().saveSideList(sideList);
    }

    public DialList getInjuryList() {
        return injuryList;
    }

    public void setInjuryList(DialList injuryList) {
        this.injuryList = injuryList;
        DialList.hold(1, injuryList);
        DataManager.getInstance().saveInjuryList(injuryList);
    }

    /**
     * The user is attached through setUserAndId before the form becomes, and is saved as, the
     * current form.
     */
    public void prepareFormForSending(FormData formData) {
        formData.setUserAndId(getInstance().getUser());
        setCurrentForm(formData);
    }

    /**
     * Order matters here: the failed form, with the server reply attached, is queued before a new
     * empty form replaces it as current.
     */
    public void sendFormFailure(ServerResponse errorBody) {
        currentForm.setServerResponse(errorBody);
        addToNotSentList(currentForm);
        setCurrentForm(new FormData());
    }

    /**
     * Sends each form of the not-sent list with the user's current token (the splash renews it);
     * CommunicationManager removes the ones the server accepts when their replies arrive.
     */
    public void trySendAllNotSentForms() {
        for (FormData form : notSentList) {
            form.setUserAndId(user);
            // The plain getApi is used, so no connection check is made before the calls are
            // queued.
            ApiManager.getInstance().getApi().sendFormData(form).enqueue(new GlobalCallback<>(null,
                    CommunicationManager.getInstance()::parseNotSentResponse, Config.SEND_DATA_CALL_IDENTIFIER));
        }
    }
}
