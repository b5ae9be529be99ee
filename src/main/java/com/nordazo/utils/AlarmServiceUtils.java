package com.nordazo.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nordazo.services.ScheduleReceiver;

/**
 * Třída pro plánování alarmů pro notifikace a pro zpožděné automatické odesílání.
 */
public class AlarmServiceUtils {

  public static final String NOTIFICATION_ID_KEY = "NotificationId";
  public static final String CONNECTION_CHANGED_AUTO_SEND_ID_KEY = "schedulerId";
  public static final String ELAPSED_TIME_KEY = "elapsedTime";
  public static final int NOTIFICATION_TIMER_FIRST = 10 * 1000; // 10 sekund
  public static final int NOTIFICATION_TIMER_SECOND = 2 * 60 * 1000; // 2 minuty
  public static final int NOTIFICATION_TIMER_THIRD = 6 * 60 * 1000; // 6 minut
  public static final int CONNECTION_CHANGED_TIMER = 6 * 60 * 1000; // Spusti auto send pri zmene netu. Casovac na zpozdeni o nekolik minut.
  public static final int CONNECTION_CHANGED_AUTO_SEND_ID = 123123; // ID pro alarmservicu
  public static final String CHANNEL_ID_KEY = "AvcNotification"; // kanal pro notifikace
  public static final String NOTIFICATION_GROUP_KEY = "AvcGroup";

  /**
   * Spustí služby pro spuštění notifikací
   *
   * @param applicationContext kontext aplikace
   */
  public static void startNotificationSchedulerService(Context applicationContext, int id) {
    startNotificationSchedulerService(applicationContext, id, 0);
  }

  /**
   * Naplánuje další spuštění notifikace podle již uplynulého času
   *
   * @param applicationContext kontext aplikace
   */
  public static void startNotificationSchedulerService(Context applicationContext, int id, int elapsedTime) {

    // Each call moves one step along the chain 0 -> 10 s -> 2 min -> 6 min; any other value,
    // including the 6 minute step, yields -1 and no alarm is set, so at most three alarms follow
    // one start.
    switch (elapsedTime) {
      case 0:
        elapsedTime = NOTIFICATION_TIMER_FIRST;
        break;
      case NOTIFICATION_TIMER_FIRST:
        elapsedTime = NOTIFICATION_TIMER_SECOND;
        break;
      case NOTIFICATION_TIMER_SECOND:
        elapsedTime = NOTIFICATION_TIMER_THIRD;
        break;
      default:
        elapsedTime = -1;
        break;
    }
    Intent _intent = new Intent(applicationContext, ScheduleReceiver.class)
      .putExtra(NOTIFICATION_ID_KEY, id)
      .putExtra(ELAPSED_TIME_KEY, elapsedTime);

    // The form's id is the request code, so each form has one PendingIntent: the next step of
    // its chain replaces it, and the stop method cancels it with the same id.
    PendingIntent pIntent =
            PendingIntent.getBroadcast(
                    applicationContext,
                    id,
                    _intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

    AlarmManager m = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
    // A -1 from the switch ends the chain; the intent is still built but never scheduled.
    if (elapsedTime != -1)
      m.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + elapsedTime, pIntent);
  }

  /**
   * Cancelling matches on the form's id as request code and the intent's action, data, type,
   * class and categories; extras are not part of that match.
   */
  public static void stopNotificationSchedulerService(Context applicationContext, int id) {
    Intent _intent = new Intent(applicationContext, ScheduleReceiver.class)
            .putExtra(NOTIFICATION_ID_KEY, id)
            .putExtra(ELAPSED_TIME_KEY, 0);

    PendingIntent pIntent =
            PendingIntent.getBroadcast(
                    applicationContext,
                    id,
                    _intent,
                    0);
    AlarmManager m = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
    m.cancel(pIntent);
  }

  /**
   * Spustí alarm pro zpoždění automatického odesílání
   *
   * @param applicationContext kontext aplikace
   */
  public static void startConnectionChangedSchedulerService(Context applicationContext) {
    // Zkontroluj, jestli alarm servicu už nemám puštěnou. Pokud ne, pouštěj ji
    Intent _intent = new Intent(applicationContext, ScheduleReceiver.class)
      .putExtra(CONNECTION_CHANGED_AUTO_SEND_ID_KEY, CONNECTION_CHANGED_AUTO_SEND_ID)
      .putExtra(ELAPSED_TIME_KEY, CONNECTION_CHANGED_TIMER);

    // Checked before it is created: request code 0, as below and in the stop method. One shot, so
    // the PendingIntent is gone once the alarm has gone off or been stopped.
    boolean alarmUp = (PendingIntent.getBroadcast(applicationContext, 0,
            _intent,
            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT) != null);
    PendingIntent pIntent =
            PendingIntent.getBroadcast(
                    applicationContext,
                    0,
                    _intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

    AlarmManager m = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);

    if (!alarmUp) {
      m.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + CONNECTION_CHANGED_TIMER, pIntent);
    }
  }

  /**
   * Zastaví alarm pro zpoždění automatického odesílání
   *
   * @param applicationContext kontext aplikace
   */
  public static void stopConnectionChangedSchedulerService(Context applicationContext) {
    Intent _intent = new Intent(applicationContext, ScheduleReceiver.class)
            .putExtra(CONNECTION_CHANGED_AUTO_SEND_ID_KEY, CONNECTION_CHANGED_AUTO_SEND_ID)
            .putExtra(ELAPSED_TIME_KEY, 0);

    PendingIntent pIntent =
            PendingIntent.getBroadcast(
                    applicationContext,
                    0,
                    _intent,
                    PendingIntent.FLAG_ONE_SHOT);
    AlarmManager m = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
    m.cancel(pIntent);
    pIntent.cancel();
  }
}
