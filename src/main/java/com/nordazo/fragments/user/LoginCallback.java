/*
 * Handles the answer to the login request sent from UserLoginFragment. A successful HTTP response
 * whose body message is "Ok" stores the returned user in UserData, refreshes the drawer, pushes
 * the user into the shared UserViewModel and navigates back. Any other outcome only shows a toast.
 * Every path turns the fragment's progress indicator off so the login button shows again.
 */
package com.nordazo.fragments.user;

import android.widget.Toast;

import com.nordazo.R;
import com.nordazo.activities.MainActivity;
import com.nordazo.managers.UserData;
import com.nordazo.model.ServerResponseUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<ServerResponseUser> {
    /**
     * Held so the callback can reach the fragment's views, context and view model when the
     * response arrives.
     */
    final UserLoginFragment fragment;

    LoginCallback(final UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ServerResponseUser> call, Response<ServerResponseUser> response) {
        if (response.isSuccessful()) {

            ServerResponseUser res = response.body();

            fragment.showProgress(false);

            // The null check comes first because the body can be null even on success. A server
            // message other than "Ok" is shown to the user unchanged.
            if (res != null && res.message.equals("Ok")) {
                UserData.getInstance().setUser(res.user);
                Toast.makeText(fragment.requireContext(), R.string.welcome, Toast.LENGTH_SHORT).show();
                ((MainActivity) fragment.requireActivity()).setUserAndSavedItemsIntoDrawer();
                // Updating the shared view model lets UserProfileFragment's observer redraw with
                // the new user.
                fragment.userViewModel.setUser(res.user);
                fragment.requireActivity().onBackPressed();
            } else {
                Toast.makeText(fragment.requireContext(),
                        res != null ? res.message : fragment.getString(R.string.something_wrong),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.showProgress(false);
            // Non-2xx responses show only the numeric HTTP status, for example "401".
            Toast.makeText(fragment.requireContext(), String.valueOf(response.code()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ServerResponseUser> call, Throwable t) {
        call.cancel();
        t.printStackTrace();
        Toast.makeText(fragment.requireContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
        fragment.showProgress(false);
    }
}
