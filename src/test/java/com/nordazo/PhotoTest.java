/*
 * Robolectric tests of the form's photos: the camera intent and the permissions it needs, the
 * gallery copy made in DCIM/Camera when the leave-in-gallery setting is on, shots that fail, and
 * viewing or deleting a thumbnail. No real camera runs. Each test writes picture() into the file
 * the app created under its external Pictures directory. It then returns RESULT_OK through the
 * shadow activity and idles the main looper so the result is handled. Outcomes are checked in the
 * picContainer view, in DataManager's photo directory and on disk.
 */
package com.nordazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import com.nordazo.activities.MainActivity;
import com.nordazo.components.dialogs.ImagePreviewDialog;
import com.nordazo.managers.DataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class PhotoTest extends AppTestCase {
    /**
     * Returns the thumbnail container of the currently shown fragment; its child count is the
     * number of photos the form holds.
     */
    private static ViewGroup thumbnails(MainActivity activity) {
        return shownFragment(activity).requireView().findViewById(R.id.picContainer);
    }

    /**
     * With both permissions denied, tapping btnAddPic must request CAMERA and
     * READ_EXTERNAL_STORAGE in that order, and only after they are granted start the image-capture
     * intent.
     */
    @Test
    public void theCameraAsksForItsPermissionsThenKeepsThePhotoAndAGalleryCopy() throws Exception {
        MainActivity activity = openForm();
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // commit() writes the preference synchronously, so the setting is stored before btnAddPic
        // is tapped.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(app().getString(R.string.sett_leave_in_gallery_key), true).commit();

        tap(shownFragment(activity).requireView(), R.id.btnAddPic);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] asked = answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked));

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The first file in the app's external Pictures directory is the one given to the camera;
        // writing picture() into it plays the camera's part.
        File shot = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(picture());
        }
        // The result carries no data intent, matching a camera that wrote into the output file it
        // was given.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        // The photo must now appear once as a thumbnail, once in the photo directory and once in
        // DCIM/Camera, and the camera file must be gone.
        assertEquals(1, thumbnails(activity).getChildCount());
        assertEquals(1, new File(DataManager.getInstance().getBaseDirPic()).list().length);
        assertFalse(shot.exists());
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertEquals(1, dcim.list().length);
    }

    /**
     * The first result comes back with nothing written into the shot and must add no thumbnail.
     * The second shot is written with picture() and must add one thumbnail and remove its file,
     * all while DCIM/Camera is a plain file and not a folder.
     */
    @Test
    public void aShotThatCannotBeReadOrCopiedLeavesTheFormAsItWas() throws Exception {
        MainActivity activity = openForm();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(app().getString(R.string.sett_leave_in_gallery_key), true).commit();
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The parent DCIM directory is created first so that createNewFile can make the plain
        // Camera file inside it.
        dcim.getParentFile().mkdirs();
        assertTrue(dcim.createNewFile());

        tap(shownFragment(activity).requireView(), R.id.btnAddPic);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, thumbnails(activity).getChildCount());

        tap(shownFragment(activity).requireView(), R.id.btnAddPic);
        File shot = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(picture());
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, thumbnails(activity).getChildCount());
        assertFalse(shot.exists());
    }

    /**
     * After addGalleryPhoto, a click on the first thumbnail shows the bigPic view and Back sets it
     * to INVISIBLE. A long press followed by a confirmed dialog removes both the thumbnail and its
     * file, while the form stays shown.
     */
    @Test
    public void aThumbnailOpensBigAndALongPressDeletesIt() throws Exception {
        MainActivity activity = openForm();
        addGalleryPhoto(activity);
        View thumbnail = thumbnails(activity).getChildAt(0);

        thumbnail.performClick();
        View bigPic = activity.findViewById(R.id.bigPic);
        assertEquals(View.VISIBLE, bigPic.getVisibility());
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, bigPic.getVisibility());

        thumbnail.performLongClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, thumbnails(activity).getChildCount());
        assertEquals(0, new File(DataManager.getInstance().getBaseDirPic()).list().length);
        assertTrue(shownFragment(activity).requireView().isShown());
    }

    /**
     * The dialog is built directly on a started MainActivity with a 40×30 bitmap; dip_image must
     * show it, and dip_close must dismiss the dialog.
     */
    @Test
    public void theImagePreviewDialogShowsItsPictureAndCloses() {
        MainActivity activity = startMain();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ImagePreviewDialog dialog = new ImagePreviewDialog(activity, picture);

        dialog.show();
        ShadowLooper.idleMainLooper();
        // assertSame checks identity: the drawable must wrap the very Bitmap object passed to the
        // constructor.
        assertSame(picture, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.dip_image)).getDrawable()).getBitmap());
        dialog.findViewById(R.id.dip_close).performClick();

        assertFalse(dialog.isShowing());
    }
}
