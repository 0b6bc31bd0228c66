/*
 * Handles account sign-in, sign-up and profile edits against the API on the shared executor,
 * keeping UserHelper's cached bearer and user in step with the server. login, facebookLogin and
 * register share one chain: obtain a token, fetch the own profile with that token, and only then
 * store the bearer and user, post SubscribeToUserNotifsEvent and post the login or signup event.
 * Profile updates vary: some post an event with their result, some write the change into the
 * cached user only on success, and some ignore the result. updateCityCountryIfNotExists fills in a
 * missing city or country from the device geocoder through getGeo.
 */
package com.ellevo.interactors;

import android.annotation.SuppressLint;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.ellevo.api.vo.DateFormats;
import com.ellevo.api.vo.UserDetail;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.api.vo.mysql.UserToken;
import com.ellevo.events.LoginEvent;
import com.ellevo.events.PasswordResetEvent;
import com.ellevo.events.SignupEvent;
import com.ellevo.events.SubscribeToUserNotifsEvent;
import com.ellevo.events.UpdateHandicapAndDateOfBirthEvent;
import com.ellevo.events.UpdateOwnPasswordEvent;
import com.ellevo.events.UpdateOwnUserDetailEvent;
import com.ellevo.util.UnitLength;
import com.ellevo.util.UnitMass;
import com.ellevo.util.UserHelper;
import com.ellevo.util.retrofit.RetrofitResult;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UserInteractor extends BaseInteractor {

    @SuppressLint("SimpleDateFormat")
    private static final String TAG = "LoginInteractor";

    /**
     * Makes two requests in order: the credentials yield a UserToken, then its bearer is passed
     * straight to getOwnDetails, because it is stored in UserHelper only after the profile call
     * succeeds. If either step fails, the event carries that step's result and a null user, and
     * UserHelper is not touched here.
     */
    public static void login(String email, String password) {
        executor.execute(() -> {
            Call<UserToken> loginCall = api.login(email, password);
            RetrofitResult<UserToken> loginResult = RetrofitResult.interpretCall(loginCall);

            if (!loginResult.isSuccess()) {
                postOnUi(new LoginEvent(loginResult, null));
                Log.d(TAG, "Login failed " + loginResult.toString());
            } else {
                Call<User> profileCall = api.getOwnDetails(loginResult.getBody().getBearer());
                RetrofitResult<User> profileResult = RetrofitResult.interpretCall(profileCall);

                if (!profileResult.isSuccess()) {
                    postOnUi(new LoginEvent(profileResult, null));
                    Log.d(TAG, "Profile failed " + profileResult.toString());
                } else {
                    // Bearer and user are stored before either event is posted, so handlers of
                    // both events can read them from UserHelper.
                    UserHelper.setBearer(loginResult.getBody().getBearer());
                    UserHelper.setUser(profileResult.getBody().getBasicUser());
                    postOnUi(new SubscribeToUserNotifsEvent());
                    postOnUi(new LoginEvent(profileResult, profileResult.getBody()));
                }
            }
        });
    }

    /**
     * Creates the account from multipart text parts, then signs in with the same email and
     * password and loads the profile, as login does. Once signup has succeeded, a later failure
     * still reports the created user and the password in SignupEvent, alongside the failing
     * result.
     */
    public static void register(String email, String password, Date dateOfBirth, String gender, Integer handicap, String firstName, String lastName, File profilePicture) {
        executor.execute(() -> {
            MediaType plainText = MediaType.parse("text/plain");

            Map<String, RequestBody> partMap = new HashMap<>();
            partMap.put("email", RequestBody.create(plainText, email));
            partMap.put("password", RequestBody.create(plainText, password));
            partMap.put("date_of_birth", RequestBody.create(plainText, DateFormats.isoDateFormatLocal.format(dateOfBirth)));
            // Gender is reduced to one letter: exactly "female" gives "f", and any other value,
            // such as "male", gives "m".
            partMap.put("gender", RequestBody.create(plainText, gender.equals("female") ? "f" : "m"));
            partMap.put("first_name", RequestBody.create(plainText, firstName));
            partMap.put("last_name", RequestBody.create(plainText, lastName));
            // The handicap part is left out of the map when no handicap is given.
            if (handicap != null) {
                partMap.put("handicap", RequestBody.create(plainText, String.valueOf(handicap)));
            }

            Call<User> registerCall;
            // With a picture, the overload that takes an extra JPEG part named profile_picture is
            // used; without one, only the text parts are sent.
            if (profilePicture != null) {
                registerCall = api.register(partMap, MultipartBody.Part.createFormData("profile_picture", profilePicture.getName(), RequestBody.create(MediaType.parse("image/jpeg"), profilePicture)));
            } else {
                registerCall = api.register(partMap);
            }

            RetrofitResult<User> signupResult = RetrofitResult.interpretCall(registerCall);

            if (!signupResult.isSuccess()) {
                postOnUi(new SignupEvent(signupResult, null, null));
                Log.d(TAG, "Signup failed " + signupResult.toString());
            } else {
                Call<UserToken> loginCall = api.login(email, password);
                RetrofitResult<UserToken> loginResult = RetrofitResult.interpretCall(loginCall);

                if (!loginResult.isSuccess()) {
                    postOnUi(new SignupEvent(loginResult, signupResult.getBody(), password));
                    Log.d(TAG, "Login failed " + loginResult.toString());
                } else {
                    Call<User> profileCall = api.getOwnDetails(loginResult.getBody().getBearer());
                    RetrofitResult<User> profileResult = RetrofitResult.interpretCall(profileCall);

                    if (!profileResult.isSuccess()) {
                        postOnUi(new SignupEvent(profileResult, signupResult.getBody(), password));
                        Log.d(TAG, "Profile failed " + profileResult.toString());
                    } else {
                        UserHelper.setBearer(loginResult.getBody().getBearer());
                        UserHelper.setUser(profileResult.getBody().getBasicUser());
                        postOnUi(new SubscribeToUserNotifsEvent());
                        postOnUi(new SignupEvent(profileResult, profileResult.getBody(), password));
                    }
                }
            }
        });
    }

    /**
     * Follows the same chain as login, but the first request exchanges an external token for the
     * UserToken; the events and UserHelper updates match login.
     */
    public static void facebookLogin(String token) {
        executor.execute(() -> {
            Call<UserToken> loginCall = api.facebookLogin(token);
            RetrofitResult<UserToken> loginResult = RetrofitResult.interpretCall(loginCall);

            if (!loginResult.isSuccess()) {
                postOnUi(new LoginEvent(loginResult, null));
                Log.d(TAG, "Login failed " + loginResult.toString());
            } else {
                Call<User> profileCall = api.getOwnDetails(loginResult.getBody().getBearer());
                RetrofitResult<User> profileResult = RetrofitResult.interpretCall(profileCall);

                if (!profileResult.isSuccess()) {
                    postOnUi(new LoginEvent(profileResult, null));
                    Log.d(TAG, "Profile failed " + profileResult.toString());
                } else {
                    UserHelper.setBearer(loginResult.getBody().getBearer());
                    UserHelper.setUser(profileResult.getBody().getBasicUser());
                    postOnUi(new SubscribeToUserNotifsEvent());
                    postOnUi(new LoginEvent(profileResult, profileResult.getBody()));
                }
            }
        });
    }

    /**
     * Sends the profile fields with height always in centimetres and weight in kilograms, whatever
     * unit says. The result is interpreted but not posted, and the cached user is not updated.
     */
    public static void updateProfile(String unit, UnitLength height, UnitMass weight, String gender, Date dateOfBirth) {
        executor.execute(() -> {
            MediaType plainText = MediaType.parse("text/plain");

            Call<User> call = api.updateOwnDetails(
                    RequestBody.create(plainText, unit),
                    RequestBody.create(plainText, String.valueOf(height.formatCentimeters())),
                    RequestBody.create(plainText, String.valueOf(weight.formatKilograms())),
                    RequestBody.create(plainText, gender.equals("female") ? "f" : "m"),
                    RequestBody.create(plainText, DateFormats.isoDateFormatLocal.format(dateOfBirth.getTime())));

            RetrofitResult.interpretCall(call);
        });
    }

    /**
     * Uploads a new picture and, on success, copies only the returned picture URL into the cached
     * user and stores it again. No event is posted, so callers see no outcome.
     */
    public static void updateProfilePicture(File profilePicture) {
        executor.execute(() -> {
            Call<User> call = api.updateOwnProfilePicture(MultipartBody.Part.createFormData("profile_picture", profilePicture.getName(), RequestBody.create(MediaType.parse("image/jpeg"), profilePicture)));
            RetrofitResult<User> result = RetrofitResult.interpretCall(call);

            if (result.isSuccess()) {
                User user = UserHelper.getUser();
                user.setProfilePictureUrl(result.body.getProfilePictureUrl());
                UserHelper.setUser(user);
            }
        });
    }

    /**
     * The Void body means only success or failure reaches PasswordResetEvent.
     */
    public static void passwordReset(String email) {
        executor.execute(() -> {
            Call<Void> call = api.passwordReset(email);
            RetrofitResult<Void> result = RetrofitResult.interpretCall(call);

            postOnUi(new PasswordResetEvent(result));
        });
    }

    /**
     * The result is discarded, so neither the cached user nor the UI learns of it.
     */
    public static void updateHandicap(int handicap) {
        executor.execute(() -> {
            Call<User> call = api.updateOwnHandicap(handicap);
            RetrofitResult.interpretCall(call);
        });
    }

    /**
     * Updates the handicap and then the date of birth, each only when non-null, stopping at the
     * first failure and posting that result. When both succeed, the event carries the
     * date-of-birth result, the last one made. With handicap 12 and a null date it carries the
     * handicap result, and with both null no request is made and no event is posted.
     */
    public static void updateHandicapAndDateOfBirth(Integer handicap, Calendar dateOfBirth) {
        executor.execute(() -> {
            RetrofitResult<User> result = null;

            if (handicap != null) {
                Call<User> call = api.updateOwnHandicap(handicap);
                result = RetrofitResult.interpretCall(call);
                if (!result.isSuccess()) {
                    postOnUi(new UpdateHandicapAndDateOfBirthEvent(result));
                    return;
                }
            }

            if (dateOfBirth != null) {
                Call<User> call = api.updateOwnDateOfBirth(DateFormats.isoDateFormatLocal.format(dateOfBirth.getTime()));
                result = RetrofitResult.interpretCall(call);
                if (!result.isSuccess()) {
                    postOnUi(new UpdateHandicapAndDateOfBirthEvent(result));
                    return;
                }
            }

            if (result != null) {
                postOnUi(new UpdateHandicapAndDateOfBirthEvent(result));
            }
        });
    }

    /**
     * The cached-user check runs on the calling thread, so no task is queued when no user is
     * stored or when both city and country are already set.
     */
    public static void updateCityCountryIfNotExists(double latitude, double longitude) {
        User user = UserHelper.getUser();
        if (user != null && (user.getCity() == null || user.getCountry() == null)) {
            executor.execute(() -> {
                Address address = getGeo(latitude, longitude);
                if (address != null) {
                    Call<User> call = api.updateOwnCityCountry(address.getLocality(), address.getCountryName());
                    RetrofitResult<User> result = RetrofitResult.interpretCall(call);
                    if (result.isSuccess()) {
                        // The user is read from UserHelper again after the request rather than
                        // reusing the one checked above, and both fields take the geocoded
                        // locality and country name.
                        User user1 = UserHelper.getUser();
                        user1.setCity(address.getLocality());
                        user1.setCountry(address.getCountryName());
                        UserHelper.setUser(user1);
                    }
                }
            });
        }
    }

    /**
     * The cached user is changed before the request but written back with setUser only after a
     * successful response. The event is posted whether or not the call succeeded, and an unhandled
     * UserDetail value throws inside the executor task before any request is made.
     */
    public static void updateOwnUserDetail(UserDetail userDetail, String detail) {
        executor.execute(() -> {
            Call<User> call;
            User user = UserHelper.getUser();

            switch (userDetail) {
                case FIRST_NAME:
                    call = api.updateOwnFirstName(detail);
                    if (user != null) {
                        user.setFirstName(detail);
                    }
                    break;
                case LAST_NAME:
                    call = api.updateOwnLastName(detail);
                    if (user != null) {
                        user.setLastName(detail);
                    }
                    break;
                case CITY:
                    call = api.updateOwnCity(detail);
                    if (user != null) {
                        user.setCity(detail);
                    }
                    break;
                case COUNTRY:
                    call = api.updateOwnCountry(detail);
                    if (user != null) {
                        user.setCountry(detail);
                    }
                    break;
                default:
                    throw new RuntimeException("Unknown user detail");
            }

            RetrofitResult<User> result = RetrofitResult.interpretCall(call);
            postOnUi(new UpdateOwnUserDetailEvent(userDetail, detail, result));

            if (result.isSuccess() && user != null) {
                UserHelper.setUser(user);
            }
        });
    }

    public static void updateOwnPassword(String password) {
        executor.execute(() -> {
            Call<User> call = api.updateOwnPassword(password);
            RetrofitResult<User> result = RetrofitResult.interpretCall(call);
            postOnUi(new UpdateOwnPasswordEvent(result));
        });
    }

    /**
     * Returns the first geocoder match, or null when latitude or longitude is exactly 0, when the
     * lookup finds no address, or when it throws IOException, which is only printed.
     */
    private static Address getGeo(double latitude, double longitude) {
        if (latitude != 0 && longitude != 0) {
            Geocoder gc = new Geocoder(application.getApplicationContext(), Locale.getDefault());

            try {
                // At most one address is requested.
                List<Address> addresses = gc.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    return addresses.get(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The request runs on the executor; its result is interpreted and then dropped.
     */
    public static void sendWelcomeEmail(String email, String firstName) {
        executor.execute(() -> RetrofitResult.interpretCall(api.sendWelcomeEmail(email, firstName)));
    }
}
