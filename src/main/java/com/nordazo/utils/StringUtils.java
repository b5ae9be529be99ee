/*
 * Formats strings, dates and numbers and parses optional numbers. The methods that take a resource
 * id read it through AppActivity.getSelf(), so they need that activity to be available. All date
 * formatting funnels into the three-argument getFormattedDate, with the default zone and pattern
 * filled in.
 */
package com.nordazo.utils;

import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.nordazo.activities.AppActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StringUtils {
  public static String getFormattedString(int stringId, Object... params) {

    return String.format(Locale.getDefault(),
            AppActivity.getSelf().getString(stringId),
            params);
  }

  public static String getFormattedDate(int formatStringId, Date timestamp) {
    String formatString = AppActivity.getSelf().getString(formatStringId);
    return getFormattedDate(formatString, timestamp);
  }

  public static String getFormattedDate(Date timestamp) {
    return getFormattedDate("yyyy-MM-dd' 'HH:mm:ss", timestamp);
  }

  public static String getFormattedDate(String formatString, Date timestamp) {
    return getFormattedDate(formatString, TimeZone.getDefault().getID(), timestamp);
  }

  public static String getFormattedDate(String formatString, String timeZone, Date timestamp) {
    // A null timestamp gives "" rather than an exception.
    if(timestamp != null)
    {
      // A new SimpleDateFormat with the default locale is made per call, so no instance is shared
      // between threads.
      SimpleDateFormat sdf = new SimpleDateFormat(formatString);
      sdf.setTimeZone(TimeZone.getTimeZone(timeZone));

      return sdf.format(timestamp);
    }
    else {
      return "";
    }
  }

  public static String getFormattedInt (int number) {
    return String.format(Locale.getDefault(), "%d", number);
  }

  public static String nullToString(Object obj){
    if(obj != null){
      return String.valueOf(obj);
    }
    else{
      return "";
    }
  }

  public static Integer parseInt(String obj){
    // Null or empty text gives null; any other text that is not a number throws
    // NumberFormatException.
    if(obj!=null && !obj.isEmpty())
    {
      return Integer.parseInt(obj);
    }
    return null;
  }

  public static Float parseFloat(String obj){
    if(obj!=null && !obj.isEmpty())
    {
      return Float.parseFloat(obj);
    }
    return null;
  }

  public static void setHtmlTextToTextView(TextView textView, String html){
    // Android N and later take a mode flag, compact here, and the link movement method lets links
    // in the text be tapped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
    } else {
      textView.setText(Html.fromHtml(html));
    }
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }
}
