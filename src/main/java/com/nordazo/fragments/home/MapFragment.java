/*
 * Map screen that reuses the activity-scoped HomeViewModel, hides the keyboard and inflates the
 * same fragment_map layout as HomeFragment. Unlike HomeFragment, it disables the drawer and
 * registers no observers.
 */
package com.nordazo.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;

import com.nordazo.R;
import com.nordazo.activities.DrawerLocker;
import com.nordazo.activities.MainActivity;
import com.nordazo.fragments.SubFragment;

public class MapFragment extends SubFragment implements View.OnClickListener {
    private HomeViewModel homeViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The same activity-scoped instance that HomeFragment obtains.
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        ((MainActivity)requireActivity()).hideKeyboardAndClearFocus();
        ((DrawerLocker)requireActivity()).setDrawerEnabled(false);
        // Same layout HomeFragment inflates; here the drawer is disabled, while HomeFragment
        // enables it.
        View root = inflater.inflate(R.layout.fragment_map, container, false);
        LinearLayoutCompat llcontent = root.findViewById(R.id.llcontent);
        return root;
    }

    /**
     * Registered as a click listener type, but the handler takes no action.
     */
    @Override
    public void onClick(View v) {
    }

}
