/*
 * Static store for the logged-in user and bearer token in the default SharedPreferences, and the
 * place where profile values for the pedometer are written. init must run before any other method,
 * since each one reads prefs. The user is kept as Jackson JSON under "login_user" and cached in
 * the static field after the first read.
 */
package com.ellevo.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.api.vo.mysql.UserInfo;
import com.ellevo.interactors.BaseInteractor;

import java.io.IOException;

public class UserHelper {

  public static SharedPreferences prefs;
  public static User user;

  public static void init(Application application) {
    prefs = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
  }

  /**
   * Reads prefs only while the cache is empty; if the stored JSON fails to parse, the error is
   * printed and null is returned, so the next call tries to parse again.
   */
  public static User getUser() {
    if (user == null) {
      String userData = prefs.getString("login_user", null);
      if (userData != null) {
        try {
          user = BaseInteractor.objectMapper.readValue(userData, User.class);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return user;
  }

  /**
   * The in-memory user is set even when serialization fails, and in that case prefs keep the
   * previous value. Passing null removes the stored entry.
   */
  public static void setUser(User user) {
    UserHelper.user = user;
    if (user != null) {
      try {
        String str = BaseInteractor.objectMapper.writeValueAsString(user);
        prefs.edit().putString("login_user", str).apply();
        Log.d("UserHelper", "Setting user");
      } catch (JsonProcessingException e) {
        e.printStackTrace();
      }

    } else {
      prefs.edit().remove("login_user").apply();
    }
  }

  public static String getBearer() {
    return prefs.getString("bearer", null);
  }

  public static void setBearer(String bearer) {
    if (bearer != null) {
      prefs.edit().putString("bearer", bearer).apply();
    } else {
      prefs.edit().remove("bearer").apply();
    }
  }

  /**
   * Can trigger the lazy read in getUser, so it also needs init first.
   */
  public static boolean isUserLogged() {
    return getUser() != null;
  }

  /**
   * For pedometer activity.
   */
  public static void loadUserPedometerInfo(UserInfo userInfo) {
    SharedPreferences.Editor editor = prefs.edit();
    if (userInfo.gender != null) {
      editor.putString("user_gender", userInfo.gender);
    }
    String prefsDate = userInfo.getPrefsFormattedDateOfBirth();
    if (prefsDate != null) {
      editor.putString("user_dob", prefsDate);
    }
    if (userInfo.unit != null) {
      editor.putString("user_unit", userInfo.unit);
    }
    if (userInfo.height != null && userInfo.unit != null) {
      if (userInfo.unit.equals(UnitEnum.METRIC)) {
        editor.putString("user_height", String.valueOf(userInfo.height.formatCentimeters()));
      } else if (userInfo.unit.equals(UnitEnum.IMPERIAL)) {
        int[] feetInches = userInfo.height.formatFeetInches();
        // Writes imperial height as feet'inches, for example 5'11, which
        // UnitLength.fromFeetInchesLegacy can parse back.
        editor.putString("user_height", String.format("%s'%s", feetInches[0], feetInches[1]));
      }
    }
    if (userInfo.weight != null && userInfo.unit != null) {
      if (userInfo.unit.equals(UnitEnum.METRIC)) {
        editor.putString("user_weight", String.valueOf(userInfo.weight.formatKilograms()));
      } else if (userInfo.unit.equals(UnitEnum.IMPERIAL)) {
        editor.putString("user_weight", String.valueOf(userInfo.weight.formatPounds()));
      }
    }
    editor.apply();
  }
}
