/*
 * Collects name, surname, email and a repeated password, validates them locally and sends them
 * through ApiManager. RegistrationCallback reports the result and calls back into showProgress and
 * clearForm. The username text is kept in the activity-scoped UserViewModel: it is observed to
 * fill the field and written back in onDestroy, so a typed email survives leaving and reopening
 * the screen. The navigation drawer is disabled while the form is shown.
 */
package com.nordazo.fragments.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nordazo.R;
import com.nordazo.activities.DrawerLocker;
import com.nordazo.activities.MainActivity;
import com.nordazo.databinding.FragmentUserRegistrationBinding;
import com.nordazo.fragments.SubFragment;
import com.nordazo.managers.ApiManager;

public class UserRegistrationFragment extends SubFragment {
    private FragmentUserRegistrationBinding binding;
    private UserViewModel userViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((DrawerLocker) requireActivity()).setDrawerEnabled(false);

        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);

        binding = FragmentUserRegistrationBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();

        // Tapping outside the fields hides the keyboard, as on the login screen.
        binding.clearContainer.setClickable(true);
        binding.clearContainer.setFocusable(true);
        binding.clearContainer.setOnClickListener(v ->
                ((MainActivity) requireActivity()).hideKeyboardAndClearFocus()
        );

        // Fills the field from the stored text, which starts as the stored user's email and later
        // holds whatever onDestroy saved.
        userViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                binding.username.setText(s);
            }
        });

        // The keyboard action on the second password field triggers registration, matching the
        // login form.
        binding.password2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                binding.btnRegister.callOnClick();

                return false;
            }
        });

        binding.btnCancel.setOnClickListener(v ->
                requireActivity().onBackPressed()
        );

        binding.btnRegister.setOnClickListener(v -> {
            Toast.makeText(requireActivity(), "Try to make new registration.", Toast.LENGTH_SHORT)
                    .show();
            if (isFormValid()) {
                showProgress(true);

                // An IllegalAccessError while building or enqueuing the call is reported with the
                // not-connected message, and the register button is restored.
                try {
                    ApiManager.getInstance().getApi(requireContext())
                            .sendRegistration(
                                    binding.username.getText().toString(),
                                    binding.password.getText().toString(),
                                    binding.surname.getText().toString(),
                                    binding.firstName.getText().toString()
                            )
                            .enqueue(new RegistrationCallback(this));

                } catch (IllegalAccessError err) {
                    Toast.makeText(requireContext(), R.string.errorNotConnected,
                            Toast.LENGTH_SHORT).show();
                    showProgress(false);
                }

            } else {
                // An invalid form shows a toast, with the same error string the login form uses in
                // its dialog.
                Toast.makeText(requireContext().getApplicationContext(),
                        getResources().getString(R.string.error_logged_in),
                        Toast.LENGTH_LONG).show();
            }
        });

        return root;
    }

    /**
     * Called by RegistrationCallback after a successful registration, so the username that
     * onDestroy later saves is empty.
     */
    final void clearForm() {
        binding.username.setText("");
        binding.password.setText("");
        binding.surname.setText("");
        binding.firstName.setText("");
        binding.password2.setText("");
    }

    @Override
    public void onDestroy() {
        // Saves the current email so the next instance of this fragment can restore it through the
        // observer in onCreateView.
        userViewModel.setText(binding.username.getText().toString());
        super.onDestroy();
    }

    /**
     * Swaps the register button and progress indicator so only one is visible at a time.
     */
    final void showProgress(boolean requestSent) {
        if (requestSent) {
            binding.btnRegister.setVisibility(View.GONE);
            binding.progress.setVisibility(View.VISIBLE);
        } else {
            binding.btnRegister.setVisibility(View.VISIBLE);
            binding.progress.setVisibility(View.GONE);
        }
    }

    /**
     * All five fields must be non-empty, the email must contain "@", and both passwords must match
     * exactly; for example "abc" and "abc " differ and fail.
     */
    private boolean isFormValid() {
        // Проверяем есть ли введенные данные в полях
        // имя, фамилия, email, пароль

        if (binding.firstName.getText().toString().isEmpty()) return false;
        if (binding.surname.getText().toString().isEmpty()) return false;
        if (binding.username.getText().toString().isEmpty()) return false;
        if (!binding.username.getText().toString().contains("@")) return false;
        if (binding.password.getText().toString().isEmpty()) return false;
        if (binding.password2.getText().toString().isEmpty()) return false;
        if (!binding.password.getText().toString()
                .equals(binding.password2.getText().toString())) return false;

        return true;
    }

}
