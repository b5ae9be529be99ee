/*
 * Base fragment giving subclasses two navigation helpers that run slide-animated transactions on
 * the host activity's support fragment manager.
 */
package com.nordazo.fragments;

import androidx.fragment.app.Fragment;

import com.nordazo.R;

public class SubFragment extends Fragment {

    public void closeFragment() {
        // Detaches this fragment in a transaction that is not added to the back stack; only enter
        // and exit animations are given.
        getActivity().getSupportFragmentManager().
                beginTransaction().
                setCustomAnimations(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right).
                detach(this).
                commit();
    }

    public void openFragment(Fragment frag) {
        // Replaces the content of nav_host_fragment with frag and records the step on the back
        // stack, so popping it plays the second animation pair.
        getActivity().getSupportFragmentManager().
                beginTransaction().
                setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right).
                addToBackStack(null).
                replace(R.id.nav_host_fragment, frag).commit();
    }
}
