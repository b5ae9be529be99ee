/*
 * Shows the signed-in user's name, email and send statistics, redrawing whenever the shared
 * UserViewModel's user LiveData changes. When the stored token is not valid, it either opens the
 * login screen or, if the login screen was just left with back, consumes backWasCalled and
 * navigates back again. Sign-out wipes UserData and then reaches the login screen by clicking the
 * login button programmatically.
 */
package com.nordazo.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nordazo.R;
import com.nordazo.activities.MainActivity;
import com.nordazo.components.dialogs.MyDialogFragment;
import com.nordazo.databinding.FragmentUserBinding;
import com.nordazo.fragments.SubFragment;
import com.nordazo.managers.UserData;
import com.nordazo.model.User;
import com.nordazo.utils.StringUtils;

public class UserProfileFragment extends SubFragment {
    private FragmentUserBinding binding;

    private UserViewModel userViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainActivity) requireActivity()).hideKeyboardAndClearFocus();

        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);

        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)  actionBar.setTitle(R.string.menu_user);

        binding = FragmentUserBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();
        // Если пользователь не зарегистрирован, запускаем мангмент выбора пользователя

        // userViewModel.backWasCalled - нужно для правильного отображения главного экрана,
        // чтобы не попасть снова на экран логина. А выйти на главный экран.
        if (!UserData.getInstance().getUser().isTokenValid()) {
            // The flag is reset before going back so the next visit with an invalid token opens
            // login again.
            if (userViewModel.backWasCalled) {
                userViewModel.backWasCalled = false;
                requireActivity().onBackPressed();
            } else {
                ((MainActivity) requireActivity()).openFragment(R.id.nav_user_login);
            }
        }

        // Observing with the view lifecycle owner delivers the current value as soon as the view
        // is active, so setUI runs with the user already held. It runs again after LoginCallback
        // calls setUser.
        userViewModel.getUser().observe(getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User u) {
                setUI(u);
            }
        });

        return root;
    }

    /**
     * Called on every user change; setting a click listener replaces the previous one, so
     * listeners do not accumulate.
     */
    public void setUI(User user) {
        binding.name.setText(user.getFullName());
        binding.username.setText(user.getEmail());

        // Counts are converted with String.valueOf because setText with a bare int would be read
        // as a resource id.
        binding.savedCount.setText(String.valueOf(user.getSavedCount()));
        String strDate = StringUtils.getFormattedDate("dd.MM.yyyy HH:mm", user.getLastSent());
        binding.lastSend.setText(strDate);
        binding.sentCount.setText(String.valueOf(user.getSentCount()));

        binding.btnLogin.setOnClickListener(v ->
                ((MainActivity) requireActivity()).openFragment(R.id.nav_user_login));

        binding.btnCancel.setOnClickListener(v -> {
            MyDialogFragment dialogFragment = MyDialogFragment.newInstance("",
                    this.getResources().getString(R.string.question_sign_out),
                    MyDialogFragment.QUESTION);

            dialogFragment.setBtnOkListener(btnView -> {
                UserData.getInstance().wipeOut();
                ((MainActivity) requireActivity()).setUserAndSavedItemsIntoDrawer();
                // performClick reuses the login button's listener to open the login screen after
                // sign-out.
                binding.btnLogin.performClick();
            });

            dialogFragment.show(requireActivity().getSupportFragmentManager(), "signout");
        });
    }
}
