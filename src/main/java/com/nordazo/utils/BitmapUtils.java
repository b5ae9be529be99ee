/*
 * Converts, creates, decodes and resizes bitmaps for storing photos. Loading runs in two decoder
 * passes: the first reads only the dimensions, and the second decodes with a subsampling factor
 * from getInSampleSize. SaveToDisk shrinks a bitmap so its longer side is at most 800 px and turns
 * it by the EXIF orientation read from the image's real path via getRotation. It then hands the
 * bitmap to DataManager for writing and recycles it.
 */
package com.nordazo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.nordazo.managers.DataManager;
import com.nordazo.managers.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class BitmapUtils {
  /**
   * Convert a Bitmap into a Base64-encoded string.
   *
   * @param image The Bitmap to convert.
   * @return A Base64-encoded string representing image.
   */
  public static String convertToBase64(Bitmap image) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect, and Base64.DEFAULT wraps the output
    // into lines.
    image.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] appicon = baos.toByteArray();
    return Base64.encodeToString(appicon, Base64.DEFAULT);
  }

  public static File createImageFile() throws IOException {
    // Create an image file name
    String timeStamp = StringUtils.getFormattedDate("yyyyMMdd_HHmmss", new Date());
    // The name carries the local time down to the second. createTempFile adds random digits
    // between prefix and suffix and creates the empty file, so two calls in the same second still
    // get different files.
    String imageFileName = "JPEG_" + timeStamp + "_";
    File storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES);
    // The public Pictures directory is created when missing, but the result of mkdirs is not
    // checked, so a failure surfaces as an IOException from createTempFile.
    if (!storageDir.exists()) {
      storageDir.mkdirs();
    }

    return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
    );
  }

  public static Bitmap getResizedBitmap(Bitmap image, int actualWidth, int actualHeight) {
    return getResizedBitmap(image, actualWidth, actualHeight, null);
  }

  public static Bitmap getResizedBitmap(Bitmap bm, int actualWidth, int actualHeight, ExifInterface exifOld)
  {
    int width = bm.getWidth();
    int height = bm.getHeight();
    // Width and height are scaled independently, so the target size sets the aspect ratio;
    // 1600x1200 scaled to 800x600 gives 0.5 on both axes.
    float scaleWidth = ((float) actualWidth) / width;
    float scaleHeight = ((float) actualHeight) / height;

    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);

    // Rotation is applied after scaling, and createBitmap shifts the transformed image back into
    // positive coordinates, so an 800x600 result turned by 90 degrees comes out 600x800, with
    // filtering off.
    if(exifOld != null)
      matrix.postRotate(getRotation(exifOld));

    return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
  }

  public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
    int width = image.getWidth();
    int height = image.getHeight();

    float bitmapRatio = (float)width / (float) height;
    // The longer side becomes maxSize and the other keeps the ratio. With maxSize 800, 1000x500
    // gives 800x400 and 500x1000 gives 400x800; a square takes the else branch. Smaller images are
    // scaled up as well.
    if (bitmapRatio > 1) {
      width = maxSize;
      height = (int) (width / bitmapRatio);
    } else {
      height = maxSize;
      width = (int) (height * bitmapRatio);
    }
    return Bitmap.createScaledBitmap(image, width, height, true);
  }

  public static Bitmap loadAndResizeBitmap(String path, int requestedWidth, int requestedHeight) {
    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
    // outHeight, which getInSampleSize needs before the real decode.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);

    // Calculate inSampleSize
    options.inSampleSize = getInSampleSize(requestedWidth, requestedHeight, options);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;

    return BitmapFactory.decodeFile(path, options);
  }

  public static Bitmap ResizeBitmapFromBase64(String base64Img, int requestedWidth, int requestedHeight) {
    byte[] decodedString = Base64.decode(base64Img, Base64.DEFAULT);

    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // Same two-pass decode as loadAndResizeBitmap, run on the bytes decoded from Base64.
    BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);

    // Calculate inSampleSize
    options.inSampleSize = getInSampleSize(requestedWidth, requestedHeight, options);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;

    return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,options);
  }

  private static int getInSampleSize(int requestedWidth, int requestedHeight, BitmapFactory.Options options) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    // Only a picture larger than the request in some dimension is subsampled, and the factor comes
    // from the shorter side: 4000x3000 with a request of 800x600 gives 3000/600 = 5. Integer
    // division can give 0, as for 1000x500 against 800x600 (500/600), which the decoder treats
    // like 1.
    if (height > requestedHeight || width > requestedWidth) {

      if (width > height) {
        inSampleSize = height / requestedHeight;
      }
      else{
        inSampleSize = width / requestedWidth;
      }
    }
    return inSampleSize;
  }

  private static int getRotation(ExifInterface exif) {
    int rotationAngle = 0;
    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

    // Only the three pure rotation tags map to an angle; any other orientation, including mirrored
    // ones, leaves 0.
    switch (orientation) {
      case 0:
        rotationAngle = 0;
        break;
      case ExifInterface.ORIENTATION_ROTATE_90:
        rotationAngle = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        rotationAngle = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        rotationAngle = 270;
        break;
    }
    return rotationAngle;
  }

  public static boolean SaveToDisk(String filePath, Context context, Bitmap bitmap, Uri imageUri) throws Exception {
    DataManager dataManager = DataManager.getInstance();

    // Zkusim vysledny obrazek zmensit pokud je nad 800
    double ratio = Math.max(bitmap.getHeight(), bitmap.getWidth()) / 800.0;
    String pathReal = UriPathUtils.getRealPathFromUri(context, imageUri);
    String msg = String.format("pracuji s exif, ratio: %s filePath: %s bitmap: %sx%s", ratio, pathReal, bitmap.getWidth(), bitmap.getHeight());
    // The ratio is 0 only when both sides are 0. For 1600x1200 it is 2.0, and the resize below
    // yields 800x600.
    if(ratio == 0)
    {
      throw new Exception("Špatná data: " + msg);
    }
    // A smaller image keeps its size.
    ratio = Math.max(ratio, 1);

    MyLog.LogDebug(msg);
    ExifInterface oldExif = null;
    try {
      // A FileNotFoundException only leaves oldExif null, so the image is resized but not rotated;
      // other IOExceptions leave the method.
      oldExif = new ExifInterface(pathReal);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    MyLog.LogDebug("resizuji, otacim a ulozim na disk");
    bitmap = getResizedBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), oldExif );
    boolean ok = dataManager.saveBitmapToDisk(bitmap, filePath);
    // The bitmap recycled here is the one returned by getResizedBitmap, after DataManager has
    // written it.
    bitmap.recycle();
    MyLog.LogDebug("resize, rotate, save to disk, done");

    return ok;
  }

  private static void copyExifToNew(ExifInterface oldExif, ExifInterface newExif, int actualHeight, int actualWidth) throws IOException {

    String[] attributes = new String[]
            {
                    ExifInterface.TAG_F_NUMBER,
                    ExifInterface.TAG_EXPOSURE_TIME,
                    ExifInterface.TAG_ISO,
                    ExifInterface.TAG_GPS_ALTITUDE,
                    ExifInterface.TAG_GPS_ALTITUDE_REF,
                    ExifInterface.TAG_FOCAL_LENGTH,
                    ExifInterface.TAG_GPS_DATESTAMP,
                    ExifInterface.TAG_GPS_PROCESSING_METHOD,
                    ExifInterface.TAG_GPS_TIMESTAMP,
                    ExifInterface.TAG_DATETIME,
                    ExifInterface.TAG_FLASH,
                    ExifInterface.TAG_GPS_LATITUDE,
                    ExifInterface.TAG_GPS_LATITUDE_REF,
                    ExifInterface.TAG_GPS_LONGITUDE,
                    ExifInterface.TAG_GPS_LONGITUDE_REF,
                    ExifInterface.TAG_MAKE,
                    ExifInterface.TAG_MODEL,
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.TAG_WHITE_BALANCE
            };

    for (int i = 0; i < attributes.length; i++) {
      if (oldExif.getAttribute(attributes[i]) != null) {
        newExif.setAttribute(attributes[i], oldExif.getAttribute(attributes[i]));
      }
    }

    newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(actualHeight));
    newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(actualWidth));

    newExif.saveAttributes();
  }
}
