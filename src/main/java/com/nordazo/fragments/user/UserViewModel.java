/*
 * Holds state shared by the user fragments at activity scope: a text LiveData for the registration
 * email, a user LiveData for the profile screen, and the backWasCalled flag. Both LiveData values
 * are seeded from UserData's current user when the view model is created.
 */
package com.nordazo.fragments.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nordazo.managers.UserData;
import com.nordazo.model.User;

public class UserViewModel extends ViewModel {
    private final MutableLiveData<String> mText;

    /**
     * Set by the login screen's back handler and cleared by the profile screen once it has acted
     * on it.
     */
    public boolean backWasCalled = false;

    private final MutableLiveData<User> mUser;

    public UserViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue(UserData.getInstance().getUser().getEmail());

        mUser = new MutableLiveData<>();
        mUser.setValue(UserData.getInstance().getUser());
    }

    public LiveData<String> getText() {
        return mText;
    }

    public LiveData<User> getUser() {
        return mUser;
    }

    /**
     * setValue must be called from the main thread.
     */
    public void setUser(User u) {
        mUser.setValue(u);
    }

    public void setText(String text) {
        mText.setValue(text);
    }
}
