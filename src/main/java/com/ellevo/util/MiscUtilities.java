package com.ellevo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers used across the app.
 */
public class MiscUtilities {

  /**
   * The stored date of birth ("user_dob"), e.g. 01-02-1980 for 1 February 1980; the same form
   * UserInfo.getPrefsFormattedDateOfBirth writes.
   */
  private static final String PREFS_DATE_FORMAT = "dd-MM-yyyy";

  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  /**
   * True when index is a valid position of list. A null list has none.
   */
  public static boolean contains(List<?> list, int index) {
    return list != null && index >= 0 && index < list.size();
  }

  /**
   * Upper-cases the first letter and leaves the rest, so "imperial" gives "Imperial".
   */
  public static String capitalize(String string) {
    if (string == null || string.isEmpty()) {
      return string;
    }
    return Character.toUpperCase(string.charAt(0)) + string.substring(1);
  }

  public static String exportPrefsDate(Calendar calendar) {
    return new SimpleDateFormat(PREFS_DATE_FORMAT, Locale.US).format(calendar.getTime());
  }

  /**
   * Reads a date written by exportPrefsDate. A value that does not parse (e.g. empty) gives the
   * fallback, which must parse.
   */
  public static Calendar importPrefsDate(String value, String fallback) {
    SimpleDateFormat format = new SimpleDateFormat(PREFS_DATE_FORMAT, Locale.US);
    Calendar calendar = Calendar.getInstance();
    try {
      calendar.setTime(format.parse(value));
    } catch (ParseException e) {
      try {
        calendar.setTime(format.parse(fallback));
      } catch (ParseException e2) {
        throw new IllegalArgumentException(fallback, e2);
      }
    }
    return calendar;
  }

  /**
   * True when the active network is connected.
   */
  public static boolean isOnline(Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }

  /**
   * Two upper-case hex digits per byte, e.g. {0x0A, 0xFF} gives "0AFF".
   */
  public static String bytesToHex(byte[] bytes) {
    char[] chars = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++) {
      int value = bytes[i] & 0xFF;
      chars[i * 2] = HEX[value >>> 4];
      chars[i * 2 + 1] = HEX[value & 0x0F];
    }
    return new String(chars);
  }
}
