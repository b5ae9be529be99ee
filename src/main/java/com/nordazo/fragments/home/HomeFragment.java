/*
 * Home screen that hides the keyboard, enables the drawer and watches the shared view model's
 * auto-open flag. When the flag turns true, it either finishes the activity or asks MainActivity
 * to open the detail screen, depending on exitApp.
 */
package com.nordazo.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nordazo.R;
import com.nordazo.activities.DrawerLocker;
import com.nordazo.activities.MainActivity;
import com.nordazo.fragments.SubFragment;

public class HomeFragment extends SubFragment implements View.OnClickListener {
    private HomeViewModel homeViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this is the same instance MapFragment obtains.
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        ((MainActivity)requireActivity()).hideKeyboardAndClearFocus();
        ((DrawerLocker)requireActivity()).setDrawerEnabled(true);
        View root = inflater.inflate(R.layout.fragment_map, container, false);
        LinearLayoutCompat llcontent = root.findViewById(R.id.llcontent);
        // Bound to the view lifecycle, so the observer goes away with the view; the flag starts
        // false, so the first delivery does nothing.
        homeViewModel.getOpenDetailFragmentAutomatically().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // exitApp is checked first, so setting it before raising the flag closes the
                    // app instead of navigating.
                    if (homeViewModel.exitApp) {
                        requireActivity().finish();
                    } else {
                        ((MainActivity)requireActivity()).openFragment(R.id.nav_detail);
                    }
                }
            }
        });
        return root;
    }

    @Override
    public void onClick(View v) {
    }

}
