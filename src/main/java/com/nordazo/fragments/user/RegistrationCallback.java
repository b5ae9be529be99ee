/*
 * Handles the answer to the registration request sent from UserRegistrationFragment. A successful
 * response whose message is "Ok" opens an info dialog and empties the form. A missing body, a
 * message other than "Ok", an HTTP error code or a network failure each end in a toast. The
 * progress indicator is hidden on every path so the register button is shown again.
 */
package com.nordazo.fragments.user;

import android.widget.Toast;

import com.nordazo.R;
import com.nordazo.components.dialogs.MyDialogFragment;
import com.nordazo.model.ServerResponseUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RegistrationCallback implements Callback<ServerResponseUser> {
    final UserRegistrationFragment fragment;

    RegistrationCallback(final UserRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ServerResponseUser> call, Response<ServerResponseUser> response) {
        if (response.isSuccessful()) {

            ServerResponseUser res = response.body();
            fragment.showProgress(false);

            // Unlike login, nothing is written to UserData or the view model here; success only
            // produces the dialog and the cleared form.
            if (res != null && res.message.equals("Ok")) {
                MyDialogFragment dialogFragment = MyDialogFragment.newInstance("",
                        fragment.getResources().getString(R.string.registration_completed),
                        MyDialogFragment.INFO);
                dialogFragment.show(fragment.requireActivity().getSupportFragmentManager(),
                        "registration");
                // После того, как регистрация прошла хорошо, чистим поля формы.
                fragment.clearForm();
            } else {
                // A null body falls back to the generic error string; otherwise the server's own
                // message is shown.
                Toast.makeText(fragment.requireContext(),
                        res != null ? res.message : fragment.getString(R.string.something_wrong),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.showProgress(false);
            // As with login, an HTTP error shows only its status code as text.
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
