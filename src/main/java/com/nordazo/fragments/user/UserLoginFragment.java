/*
 * Shows the login form, prefilled from the stored user, and sends the credentials through
 * ApiManager; LoginCallback handles the answer and calls back into showProgress and userViewModel.
 * The view model is taken from the activity scope, so this screen and UserProfileFragment share
 * the backWasCalled flag and the user LiveData. A back press is intercepted once to set
 * backWasCalled before the real back navigation runs. When a valid user is stored, a sign-out
 * button wipes UserData and resets the form.
 */
package com.nordazo.fragments.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.nordazo.R;
import com.nordazo.activities.DrawerLocker;
import com.nordazo.activities.MainActivity;
import com.nordazo.components.dialogs.MyDialogFragment;
import com.nordazo.databinding.FragmentUserLoginBinding;
import com.nordazo.fragments.SubFragment;
import com.nordazo.managers.ApiManager;
import com.nordazo.managers.UserData;
import com.nordazo.model.User;
import com.nordazo.utils.StringUtils;

public class UserLoginFragment extends SubFragment {
    private FragmentUserLoginBinding binding;
    /**
     * Package-private so LoginCallback can publish the logged-in user; it is null until
     * onCreateView runs.
     */
    UserViewModel userViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((DrawerLocker) requireActivity()).setDrawerEnabled(false);
        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);

        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)  actionBar.setTitle(R.string.title_activity_user);
        binding = FragmentUserLoginBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();

        // Tapping the empty area around the fields hides the keyboard; the container must be
        // clickable and focusable to receive that tap.
        binding.clearContainer.setClickable(true);
        binding.clearContainer.setFocusable(true);
        binding.clearContainer.setOnClickListener(v ->
                ((MainActivity) requireActivity()).hideKeyboardAndClearFocus()
        );

        StringUtils.setHtmlTextToTextView(binding.hint, getString(R.string.registrationHint));

        // Must run after the binding is inflated because it writes into the username field and the
        // sign-out button.
        assignByUser();

        // The keyboard action on the password field triggers the login button; returning false
        // leaves the event unconsumed.
        binding.password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                binding.btnLogin.callOnClick();

                return false;
            }
        });

        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Нужно для правильного отображения главного экрана, чтобы не попасть снова на экран логина.  
                userViewModel.backWasCalled = true;
                // Disabling itself before calling onBackPressed again lets the dispatcher fall
                // through to the next handler instead of re-entering this callback.
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        };

        // Bound to the view lifecycle owner, so the callback is removed when this fragment's view
        // is destroyed.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backPressedCallback);

        // Cancel goes through the same back dispatch, so it also sets backWasCalled through the
        // callback above.
        binding.btnCancel.setOnClickListener(view ->
            requireActivity().onBackPressed()
        );

        binding.btnRegistration.setOnClickListener(view ->
                ((MainActivity) requireActivity()).openFragment(R.id.nav_user_registration));

        binding.btnLogin.setOnClickListener(view -> {
            // Login is refused while a stored user has a non-empty email and a valid token; that
            // user has to sign out first.
            if (!UserData.getInstance().getUser().getEmail().isEmpty() && UserData.getInstance().getUser().isTokenValid()) {
                Toast.makeText(requireContext().getApplicationContext(),
                        getResources().getString(R.string.sign_out_first),
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (isFormValid()) {
                showProgress(true);

                // Only an IllegalAccessError raised while building or enqueuing the call is
                // caught. It is reported with the not-connected message and the progress indicator
                // is restored.
                try {
                    ApiManager.getInstance().getApi(requireContext())
                            .sendLogin(binding.username.getText().toString(),
                                    binding.password.getText().toString())
                            .enqueue(new LoginCallback(this));
                } catch (IllegalAccessError err) {
                    Toast.makeText(requireContext(), R.string.errorNotConnected,
                            Toast.LENGTH_SHORT).show();
                    showProgress(false);
                }

            } else {
                // An invalid form produces a dialog rather than a request, so no progress
                // indicator is shown.
                MyDialogFragment dialogFragment = MyDialogFragment.newInstance("",
                        getResources().getString(R.string.error_logged_in),
                        MyDialogFragment.INFO);
                dialogFragment.show(requireActivity().getSupportFragmentManager(),
                        "sign_in_failure");
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        binding.username.setText("");
        binding.password.setText("");
        super.onDestroy();
    }

    /**
     * Swaps the login button and progress indicator so only one is visible. It is called with true
     * before a request and with false from each outcome in LoginCallback and from the catch block.
     */
    final void showProgress(boolean requestSent) {
        if (requestSent) {
            binding.btnLogin.setVisibility(View.GONE);
            binding.progress.setVisibility(View.VISIBLE);
        } else {
            binding.btnLogin.setVisibility(View.VISIBLE);
            binding.progress.setVisibility(View.GONE);
        }
    }

    /**
     * Checks only that the username is non-empty and contains "@" and that the password is
     * non-empty; for example "a@" passes and "user" fails.
     */
    private boolean isFormValid() {
        if (binding.username.getText().toString().isEmpty()) return false;
        if (!binding.username.getText().toString().contains("@")) return false;
        if (binding.password.getText().toString().isEmpty()) return false;

        return true;
    }

    /**
     * When the stored user is valid, prefills their email and offers sign-out. If that user's
     * token is not valid, the email field is locked so only the password can be entered.
     */
    private void assignByUser() {
        User user = UserData.getInstance().getUser();
        if (user.isUserValid()) {
            binding.username.setText(user.getEmail());
            if (!user.isTokenValid()) {
                binding.username.setInputType(InputType.TYPE_NULL);
                binding.username.setEnabled(false);
                binding.username.setClickable(false);
            }
            binding.btnSignOut.setVisibility(View.VISIBLE);
            binding.btnSignOut.setOnClickListener(v -> {
                MyDialogFragment dialogFragment = MyDialogFragment.newInstance("",
                        getResources().getString(R.string.question_sign_out),
                        MyDialogFragment.QUESTION);
                dialogFragment.setBtnOkListener(view -> {
                    // UserData is wiped before the drawer refresh so the drawer shows the empty
                    // user.
                    UserData.getInstance().wipeOut();
                    ((MainActivity) requireActivity()).setUserAndSavedItemsIntoDrawer();
                    binding.btnSignOut.setVisibility(View.GONE);

                    binding.username.setText("");
                    binding.password.setText("");
                    // The field locked for an expired token takes a new email again.
                    binding.username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    binding.username.setEnabled(true);
                    binding.username.setClickable(true);
                    // Runs again after wipeOut; the user is then no longer valid, so the field
                    // stays cleared and sign-out stays hidden.
                    assignByUser();

                });
                dialogFragment.show(requireActivity().getSupportFragmentManager(), "signout");

            });
        }
    }
}
