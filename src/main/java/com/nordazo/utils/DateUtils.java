/*
 * Parses a date string into a Date using the given pattern and time zone, by default the device
 * zone and the pattern "yyyy-MM-dd' 'HH:mm:ss".
 */
package com.nordazo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
  public static Date localeStrDateToUtcTimestamp(String dateStr){
    return localeStrDateToUtcTimestamp("yyyy-MM-dd' 'HH:mm:ss", dateStr);
  }

  public static Date localeStrDateToUtcTimestamp(String formatStr, String dateStr){
    return localeStrDateToUtcTimestamp(formatStr, TimeZone.getDefault().getID(), dateStr);
  }

  public static Date localeStrDateToUtcTimestamp(String formatStr, String timeZone, String dateStr){
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
      sdf.setTimeZone(TimeZone.getTimeZone(timeZone));

      return sdf.parse(dateStr);
    } catch (ParseException e) {
      e.printStackTrace();
      try {
        // When the given pattern fails, the default pattern is tried once more, and null comes
        // back only if both fail. With the default pattern, this retry repeats the same parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));

        return sdf.parse(dateStr);
      }
      catch (ParseException ex) {
        ex.printStackTrace();
      }
    }
    return null;
  }
}
