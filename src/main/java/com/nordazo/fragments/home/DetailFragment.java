/*
 * Edits one incident form held in the activity-scoped HomeViewModel, copying between its views and
 * the view model's FormData: setUIData pushes the model into the views and wires their listeners,
 * and setViewModelData reads the views back. The form is kept as the current form on pause, parked
 * in the saved list on cancel or failed sending, or sent once a token renewal call succeeds, and
 * each of those finishing paths goes through clearForm, which resets the shared UserData form and
 * railway list. Photos come from the camera or the gallery after runtime permission checks, and
 * each photo name posted to the view model's LiveData gets a thumbnail here. A railway lookup by
 * the form's coordinates refills the railway dropdown.
 */
package com.nordazo.fragments.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.nordazo.R;
import com.nordazo.activities.DrawerLocker;
import com.nordazo.activities.MainActivity;
import com.nordazo.api.core.Config;
import com.nordazo.components.dialogs.MyDialogFragment;
import com.nordazo.databinding.FragmentDetailBinding;
import com.nordazo.fragments.SubFragment;
import com.nordazo.managers.ApiManager;
import com.nordazo.managers.CommunicationManager;
import com.nordazo.managers.DataManager;
import com.nordazo.managers.MyLog;
import com.nordazo.managers.UserData;
import com.nordazo.model.DialList;
import com.nordazo.model.FormData;
import com.nordazo.model.ServerResponse;
import com.nordazo.model.ServerResponseUserToken;
import com.nordazo.model.User;
import com.nordazo.utils.AlarmServiceUtils;
import com.nordazo.utils.AnimationUtils;
import com.nordazo.utils.BitmapUtils;
import com.nordazo.utils.ConnectionUtils;
import com.nordazo.utils.Path;
import com.nordazo.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The binding exists only between onCreateView and onDestroyView, so network callbacks that can
 * outlive the view check binding or isAdded before touching views or dialogs.
 */
public class DetailFragment extends SubFragment {

    /**
     * Scoped to the activity, so the form and its lists survive this fragment's view being
     * destroyed and created again.
     */
    private HomeViewModel homeViewModel;

    private FragmentDetailBinding binding;
    /**
     * Set when the user taps an empty railway field; tells the railway reply to open the dropdown
     * and the failure path to show an error dialog, and is reset after either.
     */
    private boolean showDropDown = false;
    /**
     * Full-screen preview that lives in the activity layout, not in this binding; looked up only
     * when the token is valid, so it stays null otherwise.
     */
    private AppCompatImageView bigPic;

    public DetailFragment() {
    }

    /**
     * Converts using the display density, e.g. 150 dp at density 2.0 gives 300 px, and at 1.5
     * gives 225 px.
     */
    public static int dpToPx(int dp, Context context){
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public void onPause() {
        // Only a form that was shown is read back; with an invalid token the views stay empty.
        if (binding.clearContainer.getVisibility() == View.VISIBLE) {
            // Passes true, so leaving the screen also marks the form's location as fixed before it
            // is stored as the current form.
            setViewModelData();
            UserData.getInstance().setCurrentForm(homeViewModel.formData);
        }
        super.onPause();
    }


    /**
     * One launcher serves both the storage and the camera request; permissionCallback tells them
     * apart by the size of the result map. Registered again each time the view is created.
     */
    private ActivityResultLauncher<String[]> permissionRequest = null;

    /**
     * Tells the two permission requests apart only by how many results come back: one result is
     * handled as the storage request, two or three as the camera request (two above Android Q,
     * where tryRunCameraApp asks for camera and read storage only). Any other count does nothing.
     * This only holds while MainActivity.permissionsStorage has one entry.
     */
    private void permissionCallback(Map<String, Boolean> isGranted) {
        String[] arr;
        Boolean b;
        switch (isGranted.size()) {
            case 1:
                // Checks by the expected storage names, so a name missing from the result counts
                // as denied just like a false value.
                arr = MainActivity.permissionsStorage;
                for (String p : arr) {
                    b = isGranted.get(p);
                    if (b == null || !b) {
                        ((MainActivity) requireActivity()).showSnackInfo(R.string.storage_permission_denied);
                        return;
                    }
                }
                ((MainActivity) requireActivity()).showSnackInfo(R.string.storage_permission_accepted);
                // Permission was granted, so the pick that was asked for goes ahead without a
                // second tap.
                openPickUpFromGallery();
                break;
            case 2:
            case 3:
                // Checks whichever names came back, so one denied entry among camera and storage
                // stops the camera from opening.
                arr = isGranted.keySet().toArray(new String[0]);
                for (String p : arr) {
                    b = isGranted.get(p);
                    if (b == null || !b) {
                        ((MainActivity) requireActivity()).showSnackInfo(R.string.camera_permission_denied);
                        return;
                    }
                }
                ((MainActivity) requireActivity()).showSnackInfo(R.string.camera_permission_accepted);
                openCamera();
                break;
        }
    }


    /**
     * Sets the blank title first, then fills the form views from the view model.
     */
    private void initUI() {
        setActionBarTitle();
        setUIData();

    }


    /**
     * Used by pause, cancel and save, which all treat the location as final.
     */
    private void setViewModelData() {
        setViewModelData(true);
    }

    /**
     * Copies every form view into FormData; numbers go through StringUtils.parseInt, and the ids
     * for tree, side, injury and railway are looked up by the view model from the shown text
     * rather than stored by the views.
     */
    private void setViewModelData(boolean locationFixed) {
        homeViewModel.formData.setTreeName(binding.treeKind.getText().toString());
        homeViewModel.formData.setHeight(StringUtils.parseInt(binding.treeHeight.getText()));
        homeViewModel.formData.setDistance(StringUtils.parseInt(binding.railwayDistance.getText()));
        homeViewModel.formData.setTreeCount(StringUtils.parseInt(binding.piecesCount.getText()));
        homeViewModel.formData.setRailwayName(binding.railway.getText().toString());
        homeViewModel.formData.setSideName(binding.side.getText().toString());
        homeViewModel.formData.setInStation(binding.inStation.isChecked());
        homeViewModel.formData.setDescription(binding.description.getText().toString());
        homeViewModel.formData.setEstimationInfrastructure(StringUtils.parseInt(binding.infrastructureDemage.getText()));
        homeViewModel.formData.setEstimationVehicle(StringUtils.parseInt(binding.vehicleDemage.getText()));
        homeViewModel.formData.setInjuryName(binding.injury.getText().toString());
        homeViewModel.formData.setNote(binding.formNote.getText().toString());
        // The dropdown views hold only display text, so the id fields must be matched again from
        // that text on every read-back.
        homeViewModel.setTreeIdFromText(binding.treeKind.getText().toString());
        homeViewModel.setSideFromText(binding.side.getText().toString());
        homeViewModel.setInjuryFromText(binding.injury.getText().toString());
        homeViewModel.setRailwayFromText(binding.railway.getText().toString());
        homeViewModel.setGPS();

        // Callers that only want to test how full the form is pass false, so the location flag is
        // left as it was.
        if (locationFixed)
            homeViewModel.formData.setLocationFixed(true);
    }


    /**
     * Resets the three places that hold the form: the shared railway list, the shared current form
     * and the view model's form. Data is reset before the binding check so it is cleared even when
     * the view is gone.
     */
    private void clearForm() {
        UserData.getInstance().setRailwayList(new DialList());
        UserData.getInstance().setCurrentForm(new FormData());
        homeViewModel.formData = new FormData();
        // A reply may arrive after the view is gone; the new form is shown when it comes back.
        if (binding == null) return;
        // setUIData writes the GPS text only for a fixed location, so without this the old
        // coordinates would stay on screen for the new form.
        binding.gps.setText(null);
        setUIData();
    }


    /**
     * Blanks the title; assumes the host activity is MainActivity.
     */
    private void setActionBarTitle() {
        ActionBar myActBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (myActBar != null)
            myActBar.setTitle("");
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Drops items added by other screens before inflating the main menu, so items are not
        // doubled. The menu is only enabled when the token is valid.
        menu.clear();
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.clear_form) {
            // Reads the views without fixing the location, only to decide whether the clear needs
            // confirming.
            setViewModelData(false);
            if (homeViewModel.formData.isPartlyFilled()) {
                MyDialogFragment dialog = MyDialogFragment.newInstance("", getResources().getString(R.string.prompt_backed_button_clear_form), MyDialogFragment.QUESTION);
                dialog.setBtnOkListener(view -> clearForm());
                dialog.show(requireActivity().getSupportFragmentManager(), "clear_form");
            } else {
                clearForm();
            }
        }
        // Every item, including clear_form, is passed on to the base class afterwards.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, @SuppressWarnings("unused") Bundle savedInstanceState) {
        ((MainActivity) requireActivity()).hideKeyboardAndClearFocus();

        ((DrawerLocker) requireActivity()).setDrawerEnabled(true);
        // Inflated without attaching; the fragment manager adds the root to the container.
        binding = FragmentDetailBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        //Get ViewModel
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // With an invalid token only the notice is shown; no listeners, observers or menu are set
        // up, and onPause then skips reading the form.
        if (!UserData.getInstance().getUser().isTokenValid()) {
            StringUtils.setHtmlTextToTextView(binding.invalidUserOrToken, getString(R.string.invalid_user_or_token_html));
            binding.clearContainer.setVisibility(View.GONE);
            binding.invalidUserOrToken.setVisibility(View.VISIBLE);
        } else {
            binding.clearContainer.setVisibility(View.VISIBLE);
            binding.invalidUserOrToken.setVisibility(View.GONE);
            setHasOptionsMenu(true);
            // Tapping the preview hides it again; the back handler uses that same click to close
            // it.
            bigPic = requireActivity().findViewById(R.id.bigPic);
            if (bigPic != null)
                bigPic.setOnClickListener(view -> {
                    view.setVisibility(View.INVISIBLE);
                });

            // Making the container clickable lets a tap on empty space hide the keyboard and drop
            // focus from the fields.
            binding.clearContainer.setClickable(true);
            binding.clearContainer.setFocusable(true);
            binding.clearContainer.setOnClickListener(view -> ((MainActivity) requireActivity()).hideKeyboardAndClearFocus());
            // The locale chooses which language the dropdown lists are built in.
            homeViewModel.setLocale(getResources().getConfiguration().locale);

            //Livedata listening on refresh requests and new photos

            homeViewModel.getRefreshFragment().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // The flag is set back to false after the redraw so a re-delivered true on a
                    // new view does not redraw a second time.
                    if (aBoolean) {
                        setUIData();
                        homeViewModel.setRefreshFragment(false);
                    }
                }
            });

            homeViewModel.getObjectsPhotoName().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String objectsPhotoName) {
                    // An empty name means nothing is pending; after the photo is added the name is
                    // reset to "" so LiveData's re-delivery to a new view cannot add the same
                    // photo twice.
                    if (!objectsPhotoName.equals("")) {
                        homeViewModel.formData.photos.add(objectsPhotoName);
                        addAPicToDisplayCollection(objectsPhotoName);
                        homeViewModel.addObjectsPhotoName("");
                    }
                }
            });


            initUI();
        }
        //back pressed.. clear singletons
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // First back press only closes an open full-screen preview.
                if (bigPic != null && bigPic.getVisibility() == View.VISIBLE) {
                    bigPic.performClick();
                } else {
                    // Read without fixing the location, only to choose the back behaviour.
                    setViewModelData(false);
                    // A partly filled form asks first; on OK the form is cleared but the callback
                    // stays enabled, so the user stays on this screen.
                    if (homeViewModel.formData.isPartlyFilled()) {
                        MyDialogFragment dialog = MyDialogFragment.newInstance("", getResources().getString(R.string.prompt_backed_button_clear_form), MyDialogFragment.QUESTION);
                        dialog.setBtnOkListener(view -> {
                            clearForm();
                            // Handle the back button event
                            setEnabled(true);

                        });
                        dialog.show(requireActivity().getSupportFragmentManager(), "clear_form");
                    } else {
                        // An empty form sets exitApp on the view model before leaving; the flag is
                        // read outside this class.
                        if (homeViewModel.formData.isEmpty())
                            homeViewModel.exitApp = true;
                        clearForm();
                        // Disabled before forwarding, so the dispatcher hands the press to the
                        // next handler instead of calling this callback again.
                        setEnabled(false);
                        requireActivity().onBackPressed();
                    }
                }
            }
        };

        // Tied to the view lifecycle owner, so the callback is removed along with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        Log.i("From normal", String.valueOf(true));

        // Registration must happen before the fragment reaches STARTED, which onCreateView
        // satisfies.
        permissionRequest = registerForActivityResult(new ActivityResultContracts
                .RequestMultiplePermissions(), isGranted -> permissionCallback(isGranted));

        return root;
    }




    /**
     * Formats both coordinates with seven decimals in the device locale, e.g. 50.0755 and 14.4378
     * give "50.0755000 14.4378000", or with comma separators in locales that use them.
     */
    private String getFormattedGps() {
        return String.format(Locale.getDefault(), "%.7f %.7f", homeViewModel.formData.getLat(), homeViewModel.formData.getLng());
    }

    /**
     * Clears the thumbnails first so a redraw does not duplicate them, then rebuilds one view per
     * stored photo name in order.
     */
    private void setUIData() {
        binding.picContainer.removeAllViews();
        for (String pic : homeViewModel.formData.photos) {
            addAPicToDisplayCollection(pic);
        }
        if (homeViewModel.formData.isLocationFixed())
            binding.gps.setText(getFormattedGps());

        // Copies the view model's latest coordinates into the form and shows them, without
        // touching the location-fixed flag.
        binding.btnRefreshGps.setOnClickListener(view -> {
            homeViewModel.formData.setLat(homeViewModel.latitude);
            homeViewModel.formData.setLng(homeViewModel.longitude);
            binding.gps.setText(getFormattedGps());
        });

        ArrayAdapter<String> treeAdapter = new ArrayAdapter<String>(

                getContext(), // Context

                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,

                homeViewModel.treeList().createListForAdapter(homeViewModel.getLocale()));

        // The text is set before the adapter so showing the stored value does not depend on the
        // list.
        binding.treeKind.setText(homeViewModel.getTreeText());

        binding.treeKind.setAdapter(treeAdapter);

        // Choosing a tree kind takes fresh coordinates, marks the location as fixed and looks up
        // railways near it without reporting errors.
        binding.treeKind.setOnItemClickListener((adapterView, view, i, l) -> {
            Log.e("DetailFragment", String.format("setUIData: %s, %s, %d, %d", adapterView, view, i, l));
            homeViewModel.setGPS(); // refreshnu gps

            homeViewModel.formData.setLocationFixed(true);
            binding.gps.setText(getFormattedGps());
            railwayApiCallSilent();
        });

        binding.btnClearAutoComplete.setOnClickListener(view -> {
            binding.treeKind.setText("");
        });

        // Numeric fields go through nullToString so an unset value does not appear as the text
        // "null".
        binding.treeHeight.setText(StringUtils.nullToString(homeViewModel.formData.getHeight()));


        binding.railwayDistance.setText(StringUtils.nullToString(homeViewModel.formData.getDistance()));

        binding.piecesCount.setText(StringUtils.nullToString(homeViewModel.formData.getTreeCount()));


        binding.railway.setText(homeViewModel.getRailwayText());
        ArrayAdapter<String> railwayAdapter =
                new ArrayAdapter<String>(getContext(),
                        androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                        homeViewModel.railwayList().createListForAdapter(homeViewModel.getLocale()));
        binding.railway.setAdapter(railwayAdapter);

        binding.railway.setOnClickListener(view -> {
            // A lookup runs only when the list is still empty; showDropDown makes the reply open
            // the list the user tapped for.
            if (binding.railway.getAdapter().getCount() == 0) {
                showDropDown = true;
                railwayApiCallWithError();
            }
        });
        binding.side.setText(homeViewModel.getSideText());
        ArrayAdapter<String> sideAdapter =
                new ArrayAdapter<String>(getContext(),
                        androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                        homeViewModel.sideList().createListForAdapter(homeViewModel.getLocale()));
        binding.side.setAdapter(sideAdapter);

        binding.inStation.setChecked(homeViewModel.formData.getInStation());

        binding.injury.setText(homeViewModel.getInjuryText());


        binding.description.setText(StringUtils.nullToString(homeViewModel.formData.getDescription()));

        binding.infrastructureDemage.setText(StringUtils.nullToString(homeViewModel.formData.getEstimationInfrastructure()));
        binding.vehicleDemage.setText(StringUtils.nullToString(homeViewModel.formData.getEstimationVehicle()));

        ArrayAdapter<String> injuryAdapter =
                new ArrayAdapter<>(getContext(),
                        androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                        homeViewModel.injuryList().createListForAdapter(homeViewModel.getLocale()));
        binding.injury.setAdapter(injuryAdapter);

        binding.formNote.setText(homeViewModel.formData.getNote());


        binding.btnAddPic.setOnClickListener(view -> {
            tryRunCameraApp();
        });

        binding.btnGallery.setOnClickListener(view -> tryRunGalleryApp());

        // Stores the form on the device instead of sending it, and schedules a reminder
        // notification for it.
        binding.btnCancel.setOnClickListener(view -> {
            setViewModelData();
            //Save Form to pending list
            homeViewModel.formData.setNotificationId(new Random().nextInt());
            UserData.getInstance().addToSavedList(homeViewModel.formData);
            AlarmServiceUtils.startNotificationSchedulerService(requireContext(), homeViewModel.formData.getNotificationId());
            // clearForm puts a new FormData in the view model, so the saved list keeps the form
            // just filled and the screen starts over.
            clearForm();
            finishThisForm(R.string.saved_in_device, true);
        });


        // Send flow: validate, renew the user token, then send the form; any failure after
        // validation parks the form in the saved list.
        binding.btnSave.setOnClickListener(view -> {
            setViewModelData();
            String missingFields = ValidateForm();

            // An empty result means no required field is missing.
            if (missingFields.isEmpty()) { //odeslu, pokud nemam chybejici povinna pole

                try {
                    User user = UserData.getInstance().getUser();
                    // The token is renewed with the stored id and token before every send; the
                    // form is only sent after parseUserToken reports success.
                    Call<ServerResponseUserToken> req = ApiManager.getInstance().getApi().newToken(user.getId(), user.getToken());
                    req.enqueue(new Callback<ServerResponseUserToken>() {
                        @Override
                        public void onResponse(@NonNull Call<ServerResponseUserToken> call, @NonNull Response<ServerResponseUserToken> response) {
                            boolean renewed = CommunicationManager.getInstance().parseUserToken(response);
                            // Left meanwhile: the form stays the current one, stored on pause.
                            if (!isAdded()) return;
                            if (renewed) {
                                sendFormDataApicall();
                            } else {
                                // The server's error text and the invalid-token note are shown
                                // together; the form stays on screen.
                                MyDialogFragment dialog = MyDialogFragment.newInstance("", CommunicationManager.getInstance().parseUserTokenError(response) + "\n\n" + getString(R.string.invalid_user_or_token), MyDialogFragment.INFO);
                                dialog.show(requireActivity().getSupportFragmentManager(), "tokeninfo");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ServerResponseUserToken> call, Throwable t) {
                            // A network failure of the token call parks the form for later
                            // sending, just as a failed send does.
                            call.cancel();
                            t.printStackTrace();
                            sendingFailure();
                        }
                    });
                } catch (IllegalAccessError e) {
                    // An IllegalAccessError while building or queueing the call is reported with
                    // the not-connected text, and the form is parked.
                    Toast.makeText(requireContext(), R.string.errorNotConnected, Toast.LENGTH_SHORT).show();
                    sendingFailure();
                    binding.loader.setVisibility(View.GONE);
                }
            } else {
                // Lists every missing field, one "- text" line each, in a single info dialog.
                MyDialogFragment dialog = MyDialogFragment.newInstance("", missingFields, MyDialogFragment.INFO);
                dialog.show(requireActivity().getSupportFragmentManager(), "missing_fields");
            }


        });


        ((MainActivity) requireActivity()).hideKeyboardAndClearFocus();
    }

    /**
     * Lookup started by picking a tree kind: on an IllegalAccessError only the loader is hidden.
     */
    private void railwayApiCallSilent() {
        try {
            railwayApiCall();
        } catch (IllegalAccessError e) {
            binding.loader.setVisibility(View.GONE);
        }
    }

    /**
     * Lookup started by tapping the railway field: on an IllegalAccessError the pending dropdown
     * is dropped and an error dialog is shown.
     */
    private void railwayApiCallWithError() {
        try {
            railwayApiCall();
        } catch (IllegalAccessError e) {
            showDropDown = false;
            MyDialogFragment dialog = MyDialogFragment.newInstance("", getString(R.string.railwayApiError), MyDialogFragment.INFO);
            dialog.show(requireActivity().getSupportFragmentManager(), "finish_form");
            binding.loader.setVisibility(View.GONE);
        }
    }


    /**
     * Posts to the railway lookup using the form's current coordinates. While the form's view
     * exists, the loader is hidden in every outcome, whether the call succeeds or fails.
     */
    private void railwayApiCall() {
        // Uses the coordinates stored in the form at the moment of the call; later changes need a
        // new lookup.
        ApiManager.getInstance().getApi(requireContext()).getRailway(homeViewModel.formData.getLat(), homeViewModel.formData.getLng()).enqueue(new Callback<DialList>() {
            @Override
            public void onResponse(@NonNull Call<DialList> call, @NonNull Response<DialList> response) {
                // The user may have left the form; its view is gone.
                if (binding == null) return;
                if (response.isSuccessful()) {
                    DialList railwayList = response.body();

                    // On a parsed success only this view's adapter is replaced; the shared
                    // UserData railway list is not updated here.
                    if (CommunicationManager.getInstance().parseDialResponse(railwayList, Config.GET_RAILWAY_CALL_IDENTIFIER)) {

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                // Context
                                getContext(),
                                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                                railwayList.createListForAdapter(homeViewModel.getLocale()));
                        binding.railway.setAdapter(adapter);
                        // Opens the list only for a lookup the user asked for, then resets the
                        // flag so later silent lookups do not pop it open.
                        if (showDropDown) {
                            binding.railway.showDropDown();
                            showDropDown = false;
                        }
                    } else {
                        // A failed parse shows the server message only when there is one;
                        // otherwise it stays silent.
                        if (railwayList.getMessage() != null && !railwayList.getMessage().isEmpty()) {
                            MyDialogFragment dialog = MyDialogFragment.newInstance("", railwayList.getMessage(), MyDialogFragment.INFO);
                            dialog.show(requireActivity().getSupportFragmentManager(), "railway_message");
                        }
                    }
                }
                // Also reached for unsuccessful HTTP responses, so the loader is hidden in every
                // reply.
                binding.loader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<DialList> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                if (binding == null) return;
                // Only a user-started lookup reports the network error; a silent one just hides
                // the loader.
                if (showDropDown) {
                    MyDialogFragment dialog = MyDialogFragment.newInstance("", getString(R.string.communicationError), MyDialogFragment.INFO);
                    dialog.show(requireActivity().getSupportFragmentManager(), "finish_form");
                    showDropDown = false;
                }
                binding.loader.setVisibility(View.GONE);
            }
        });

    }


    private void sendFormDataApicall() {
        // Prepares the form in UserData before it is serialized for sending.
        UserData.getInstance().prepareFormForSending(homeViewModel.formData);
        ApiManager.getInstance().getApi(requireContext()).sendFormData(homeViewModel.formData).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServerResponse> call, @NonNull Response<ServerResponse> response) {
                // A parsed success clears the form and reports "sent"; clearForm and
                // finishThisForm both cope with a view that is already gone.
                if (CommunicationManager.getInstance().parseSendFormData(response)) {
                    clearForm();
                    finishThisForm(R.string.sent, true);
                } else {
                    //NEODESLANO
                    String message = CommunicationManager.getInstance().parseSendFormDataError(response);
                    // The message dialog needs the fragment attached, but the form is parked
                    // either way.
                    if (message != null && !message.isEmpty() && isAdded()) {
                        MyDialogFragment dialog = MyDialogFragment.newInstance("", message, MyDialogFragment.INFO);
                        dialog.show(requireActivity().getSupportFragmentManager(), "sendform_message");
                    }
                    // The form the server did not accept is kept in the saved list rather than
                    // lost.
                    sendingFailure();

                }
            }

            @Override
            public void onFailure(@NonNull Call<ServerResponse> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                // Network failure: the form is parked for a later send.
                sendingFailure();
            }
        });
    }

    /**
     * Adds the form to the saved list before clearing, since clearForm replaces the view model's
     * form.
     */
    private void sendingFailure() {
        UserData.getInstance().addToSavedList(homeViewModel.formData);
        clearForm();
        // Reported as not a success, so the user sees a dialog instead of a short toast.
        finishThisForm(R.string.will_send, false);
    }

    /**
     * Success shows a toast and vibrates; anything else shows an info dialog. The drawer is
     * refreshed in both cases so its count of saved items matches.
     */
    private void finishThisForm(int msg, boolean success) {
        // Nothing to show once the user has left the form.
        if (!isAdded()) return;
        if (success) {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
            makeVibration();
        } else {
            MyDialogFragment dialog = MyDialogFragment.newInstance("", getString(msg), MyDialogFragment.INFO);
            dialog.show(requireActivity().getSupportFragmentManager(), "finish_form");
        }
        ((MainActivity) requireActivity()).setUserAndSavedItemsIntoDrawer();
    }

    /**
     * Checks only the fields the form lists as required and builds the message from them. Example:
     * required treeId and photos, with treeId null and no photos, gives two "- ..." lines and
     * marks the tree field.
     */
    private String ValidateForm() {
        String s = "";
        List<String> required = Arrays.asList(homeViewModel.formData.getRequired());
        // The pieces count view wraps its EditText, which has the id lti_text_input.
        @SuppressLint("ResourceType") EditText editPiecesCount = binding.piecesCount.findViewById(R.id.lti_text_input);
        FormData f = homeViewModel.formData;
        // Old error marks are removed first so fields the user has since fixed lose them.
        clearErrorFromAllWatchedViews();
        if (required.contains("taxonomyType"))
            if (
                    (f.getTaxonomyType() == null) || (f.getTaxonomyType() <= 0)
            )
                s += setErrorToView(binding.treeKind, String.format("- %s\n", getResources().getString(R.string.validity_taxonomy)), false);
        if (required.contains("treeId"))
            if (
                    (f.getTreeId() == null) || (f.getTreeId() <= 0)
            )
                s += setErrorToView(binding.treeKind, String.format("- %s\n", getResources().getString(R.string.validity_tree)), false);
        if (required.contains("injury")) {
            if (
                    (f.getInjury() == null) || (f.getInjury() <= 0)
            )
                s += setErrorToView(binding.injury, String.format("- %s\n", getResources().getString(R.string.validity_injury)), true);
        }
        // A null or zero count fails this rule.
        if (required.contains("treecount"))
            if (
                    (f.getTreeCount() == null) || (f.getTreeCount() == 0)
            )
                s += setErrorToView(editPiecesCount, String.format("- %s\n", getResources().getString(R.string.validity_count)), false);
        // Photos have no field to mark, so only the message line is added.
        if (required.contains("photos")) {
            if (f.getPhotos().size() == 0)
                s += String.format("- %s\n", getResources().getString(R.string.validity_photos));
        }
        // The railway is only demanded while a connection is active, so a form filled offline
        // passes without one.
        if (required.contains("railwayId")) {
            if (
                    ((f.getRailwayId() == null) || (f.getRailwayId() <= 0))
                            && ConnectionUtils.IsConnectionActivated(requireContext())
            )
                s += setErrorToView(binding.railway, String.format("- %s\n", getResources().getString(R.string.validity_railway_name)), true);
        }
        return s;
    }


    /**
     * Sets the error on the TextInputLayout two parents up, which assumes each EditText sits
     * inside such a layout; with ok true the EditText gets its own error as well. Returns the same
     * text so callers can append it.
     */
    private String setErrorToView(EditText view, CharSequence text, boolean ok) {

        if (ok) {
            view.setError(text);
        }
        ((TextInputLayout) view.getParent().getParent()).setError(text);
        view.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
        ((TextInputLayout) view.getParent().getParent()).refreshErrorIconDrawableState();
        return (String) text;
    }


    private void clearErrorFromAllWatchedViews() {
        // Clears the four views that validation can mark, passing the same ok flags as
        // ValidateForm uses for each.
        @SuppressLint("ResourceType") EditText editPiecesCount = binding.piecesCount.findViewById(R.id.lti_text_input);

        setErrorToView(binding.treeKind, null, false);
        setErrorToView(binding.injury, null, true);
        setErrorToView(editPiecesCount, null, false);
        setErrorToView(binding.railway, null, true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null so callbacks that arrive after the view is gone can detect it.
        binding = null;
    }


    /**
     * Creates the target file first and hands the camera its FileProvider URI via EXTRA_OUTPUT, so
     * the photo is written there. Started on the activity, so the result arrives in MainActivity
     * under REQUEST_IMAGE_CAPTURE.
     */
    private void openCamera() {
        File photoFile = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isThereAnAppToTakePictures()) {
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                MyLog.LogDebug(String.format("%s\n%s", "nepovedlo se vytvorit tempimage", ex.toString()));
            }
            // If the file could not be created the error is only logged and no camera is started.
            if (photoFile != null) {
                // The authority has to match the file provider declared for the app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        "com.nordazo.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                ((Activity) getContext()).startActivityForResult(takePictureIntent, MainActivity.REQUEST_IMAGE_CAPTURE);
            }
        }


    }

    /**
     * Makes a unique .jpg in the app's external pictures folder, named IMG_ plus the time and a
     * random part added by createTempFile.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "IMG_" + StringUtils.getFormattedDate("yyyyMMdd_HHmmss", new Date());
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        MyLog.LogDebug(String.format("filesDir: %s, storageDir: %S", getContext().getFilesDir(), storageDir));
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is kept in the view model so it can be found after the camera returns.
        homeViewModel.currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The pick result goes to MainActivity under REQUEST_GALLERY_IMAGE_CHOSE, not to this
     * fragment.
     */
    private void openPickUpFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) getContext()).startActivityForResult(photoPickerIntent, MainActivity.REQUEST_GALLERY_IMAGE_CHOSE);
    }

    private boolean isThereAnAppToTakePictures() {
        return true;
    }


    /**
     * Vibrates 500 ms; from API 26 through a one-shot VibrationEffect, before that through the
     * older duration overload.
     */
    private void makeVibration() {
        Vibrator v = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 500 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    /**
     * Adds one thumbnail for a stored photo name; a long press offers deletion and a tap opens the
     * full-screen preview.
     */
    private void addAPicToDisplayCollection(String pic) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The decode bound is a quarter of the shorter screen side, e.g. 1080 by 2340 gives 270
        // px, so small thumbnails are not decoded at full size.
        int w = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 4;
        int h = w;
        MyLog.LogDebug("nechavam zobrazit v UI");
        final AppCompatImageView sendPic = new AppCompatImageView(requireActivity());
        Bitmap bmp = BitmapUtils.loadAndResizeBitmap(Path.combine(DataManager.getInstance().getBaseDirPic(), pic), w, h);
        sendPic.setImageBitmap(bmp);
        // The tag holds the photo name, which the delete step uses to remove it from the form and
        // from storage.
        sendPic.setTag(pic);
        sendPic.setOnLongClickListener(view -> {
            AppCompatImageView clickedPic = (AppCompatImageView) view;
            if (clickedPic != null) {
                MyDialogFragment dialog = MyDialogFragment.newInstance("", getString(R.string.question_delete), MyDialogFragment.QUESTION);
                // On OK the view is detached, its listeners dropped, the name removed from the
                // form's photos and the file deleted.
                dialog.setBtnOkListener(view1 -> {
                    clickedPic.setImageBitmap(null);
                    clickedPic.setOnClickListener(null);
                    clickedPic.setOnLongClickListener(null);
                    binding.picContainer.removeView(view);
                    homeViewModel.formData.photos.remove(clickedPic.getTag().toString());
                    DataManager.getInstance().deletePic(clickedPic.getTag().toString());
                });
                dialog.show(requireActivity().getSupportFragmentManager(), "pic_delete");
            }
            return true;
        });
        sendPic.setOnClickListener(view -> {
            AppCompatImageView clickedPic = (AppCompatImageView) view;
            if (clickedPic != null) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                // The full image is decoded again, bounded by the display size, each time a
                // thumbnail is tapped.
                Bitmap bigBmp = BitmapUtils.loadAndResizeBitmap(Path.combine(DataManager.getInstance().getBaseDirPic(), pic), display.getWidth(), display.getHeight());
                bigPic.setImageBitmap(bigBmp);
                bigPic.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.fadeAnim(true);
                bigPic.startAnimation(anim);
            }
        });
        LinearLayoutCompat.LayoutParams lparams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        // Margins are in raw pixels, 25 above and below each thumbnail.
        lparams.setMargins(0, 25, 0, 25);

        Drawable da = requireActivity().getResources().getDrawable(R.drawable.img_background);
        sendPic.setBackgroundDrawable(da);
        sendPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clips the image to the background's outline; outlines only exist from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            sendPic.setClipToOutline(true);
        // The shown size is fixed at 150 dp each way, whatever size the bitmap was decoded at.
        lparams.width = dpToPx(150, requireContext());
        lparams.height = dpToPx(150, requireContext());

        sendPic.setLayoutParams(lparams);
        binding.picContainer.addView(sendPic, lparams);


        MyLog.LogDebug("vytvoren imageview s proklikama");
    }

    /**
     * With every storage permission granted the picker opens at once; otherwise the snackbar or
     * the system request is used, and nothing happens once MainActivity's
     * storagePermissionOnceDisabled flag is set.
     */
    protected void tryRunGalleryApp() {
        String[] required = MainActivity.permissionsStorage;
        if (checkPermission(required)) { //maji permission
            openPickUpFromGallery();
        } else { //nemaji permission
            if (showRationale(MainActivity.permissionsStorage)) {
                showSnackbarWithPermissionRequest(required, R.string.storage_permission_reason);
            } else if (!((MainActivity) requireActivity()).storagePermissionOnceDisabled) {
                permissionRequest.launch(required);
            }
        }
    }


    public void tryRunCameraApp() {
        if (isThereAnAppToTakePictures()) {

            String[] required = MainActivity.permissionsCamera;
            // Above Android Q the request is camera plus read storage instead of the activity's
            // camera list; permissionCallback relies on that two-entry size.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) required = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};

            if (checkPermission(required)) { //maji permission
                openCamera();
            } else { //nemaji permission
                // Same order as the gallery: snackbar or request, and nothing once
                // cameraPermissionOnceDisabled is set.
                if (showRationale(required)) {
                    showSnackbarWithPermissionRequest(required, R.string.camera_permission_reason);
                } else if (!((MainActivity) requireActivity()).cameraPermissionOnceDisabled) {
                    permissionRequest.launch(required);
                }
            }
        }
    }

    /**
     * The snackbar stays until the user acts; its OK button launches the same shared permission
     * request.
     */
    private void showSnackbarWithPermissionRequest(String[] required, @StringRes int reasonText) {
        Snackbar.make(requireActivity().findViewById(R.id.nav_host_fragment), getResources().getString(reasonText),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.ok),
                        view -> permissionRequest.launch(required))
                .show();
    }

    /**
     * True only when every listed permission is granted; an empty array gives true.
     */
    private boolean checkPermission(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any one listed permission is granted, so a partly granted set goes
     * to the snackbar and a wholly denied set goes to the system request.
     */
    private boolean showRationale(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), p) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers two launchers when called and launches only the location one; the callbacks only
     * branch on the result.
     */
    public void newPerm() {
        ActivityResultLauncher<String> requestPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                        isGranted -> {
                            if (isGranted) {
                                // Permission granted.
                            } else {
                                // Permission denied.
                            }
                        });

        ActivityResultLauncher<String[]> locationPermissionRequest =
                registerForActivityResult(new ActivityResultContracts
                                .RequestMultiplePermissions(), result -> {
                            Boolean fineLocationGranted = null;
                            Boolean coarseLocationGranted = null;
                            // getOrDefault needs API 24, so on older versions both values stay
                            // null and the last branch is taken.
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                                fineLocationGranted = result.getOrDefault(
                                        Manifest.permission.ACCESS_FINE_LOCATION, false);
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                                coarseLocationGranted = result.getOrDefault(
                                        Manifest.permission.ACCESS_COARSE_LOCATION, false);
                            if (fineLocationGranted != null && fineLocationGranted) {
                                // Precise location access granted.
                            } else if (coarseLocationGranted != null && coarseLocationGranted) {
                                // Only approximate location access granted.
                            } else {
                                // No location access granted.
                            }
                        }
                );

        locationPermissionRequest.launch(new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        });
    }


    /**
     * Forwards to the activity's logger with this screen's name, "Detail".
     */
    private void logToFirebase(String webBehaviour, String text) {
        ((MainActivity) requireActivity()).logToFirebase("Detail", webBehaviour, text);
    }



}
