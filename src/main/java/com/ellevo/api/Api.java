/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one request whose
 * relative path is resolved against BASE_URL, and each returns an unexecuted Call that the caller
 * runs or enqueues. Form methods send @Field values as a URL-encoded body, and multipart methods
 * send @Part and @PartMap entries as separate parts. GET methods put their arguments in the path
 * or the query string. Several methods share one endpoint and differ only in which fields they
 * send: the api/round, api/round/{round_id} and api/users/details groups work this way.
 */
package com.ellevo.api;

import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.FitnessRank;
import com.ellevo.api.vo.mysql.LeaderboardUser;
import com.ellevo.api.vo.mysql.PedometerAverages;
import com.ellevo.api.vo.mysql.PedometerDataNetwork;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.RoundAverages;
import com.ellevo.api.vo.mysql.RoundResult;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.TournamentPhoto;
import com.ellevo.api.vo.mysql.TournamentPhotoComment;
import com.ellevo.api.vo.mysql.TournamentStats;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.api.vo.mysql.UserToken;
import com.ellevo.api.vo.mysql.WeatherConditions;
import com.ellevo.api.vo.mysql.WeatherContext;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

    /**
     * Every path below is resolved against this root. The paths have no leading slash and this
     * value ends in one, so api/login, for example, lands directly under it.
     */
    String BASE_URL = "https://tournaments.sportsapp.example/";

    @FormUrlEncoded
    @POST("api/login")
    Call<UserToken> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/password/reset")
    Call<Void> passwordReset(@Field("email") String email);

    /**
     * Two overloads post to the same path. This one sends only the map entries, each as a part
     * named by its key; the next one adds the profile picture as one more part.
     */
    @Multipart
    @POST("api/users")
    Call<User> register(
            @PartMap Map<String, RequestBody> params
    );
    @Multipart
    @POST("api/users")
    Call<User> register(
            @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part profilePicture
    );

    @FormUrlEncoded
    @POST("api/login/facebook")
    Call<UserToken> facebookLogin(@Field("fb_token") String token);

    /**
     * This is the only method that takes the Authorization header as an argument, and the string
     * is sent as the header value exactly as passed.
     */
    @GET("api/users/details")
    Call<User> getOwnDetails(@Header("Authorization") String token);

    @GET("api/users/details/{user_id}")
    Call<User> getUserDetails(@Path("user_id") int userId);

    @GET("api/users/rounds")
    Call<List<Round>> getOwnRounds();

    /**
     * last is boxed so that null can be passed; Retrofit leaves a null query parameter out, and
     * the request then goes out with no last filter.
     */
    @GET("api/users/stat")
    Call<RoundAverages> getOwnRoundAverages(@Query("last") Integer last);

    /**
     * createRound, createTournamentRound and createFinishedRound all post to api/round. They
     * differ only in their extra fields: tournament_id in the second, and finished plus every
     * entry of the round map in the third.
     */
    @FormUrlEncoded
    @POST("api/round")
    Call<Round> createRound(@Field("course_id") int courseId, @Field("color_value") String course_hex_color, @Field("round_duration") int minutes, @Field("holes_played") int holes, @Field("number") int number, @Field("note") String note);

    @FormUrlEncoded
    @POST("api/round")
    Call<Round> createTournamentRound(@Field("course_id") int courseId, @Field("color_value") String course_hex_color, @Field("round_duration") int minutes, @Field("holes_played") int holes, @Field("number") int number, @Field("tournament_id") int tournamentId, @Field("note") String note);

    @FormUrlEncoded
    @POST("api/round")
    Call<Round> createFinishedRound(@Field("course_id") int courseId, @Field("color_value") String course_hex_color, @Field("round_duration") int minutes, @Field("holes_played") int holes, @Field("number") int number, @Field("finished") Integer finished, @Field("note") String note, @FieldMap Map<String, String> round);

    /**
     * Posting to the round's own path updates it. Retrofit leaves null fields out of the body, so
     * passing null for a boxed Integer or the note sends only the given values, together with
     * every entry of round.
     */
    @FormUrlEncoded
    @POST("api/round/{round_id}")
    Call<Round> updateRound(@Path("round_id") int roundId, @Field("round_duration") Integer minutes, @Field("holes_played") Integer holes, @Field("number") Integer number, @Field("finished") Integer finished, @Field("note") String note, @FieldMap Map<String, String> round);

    /**
     * Same endpoint as updateRound, but this sends only the note field.
     */
    @FormUrlEncoded
    @POST("api/round/{round_id}")
    Call<Round> updateRoundNote(@Path("round_id") int roundId, @Field("note") String note);

    @DELETE("api/round/{round_id}")
    Call<Object> deleteRound(@Path("round_id") int roundId);

    @GET("api/round/{round_id}")
    Call<Round> getRound(@Path("round_id") int roundId);

    /**
     * Full per-hole result: two values go in the path and eight go as form fields. The putts
     * argument travels under the field name put.
     */
    @FormUrlEncoded
    @POST("api/round/{round_id}/result/{hole_id}")
    Call<RoundResult> putResult(@Path("round_id") int roundId, @Path("hole_id") int holeId, @Field("score") int score, @Field("put") int putts, @Field("fairway") int fairway, @Field("sand_shots") int sandShots, @Field("penalties") int penalties, @Field("gir") int gir, @Field("sand_saves") int sandSaves, @Field("scrambling") int scrambling);

    /**
     * Shorter overload on the same path that sends only score, put and fairway; the other
     * statistic fields are absent from this request.
     */
    @FormUrlEncoded
    @POST("api/round/{round_id}/result/{hole_id}")
    Call<RoundResult> putResult(@Path("round_id") int roundId, @Path("hole_id") int holeId, @Field("score") int score, @Field("put") int putts, @Field("fairway") int fairway);

    @FormUrlEncoded
    @POST("api/offenlegung-kommerziell-kirsche-verblassen-zellenblock-kobra")
    Call<Object> sendWelcomeEmail(@Field("email") String email, @Field("first_name") String firstName);

    @GET("api/pedometer/averages")
    Call<PedometerAverages> getPedometerAverages();

    @GET("api/pedometer/updated")
    Call<List<PedometerData>> getPedometerDataUpdated(@Query("from") String from);

    /**
     * The Java names differ from the wire names: after is sent as the from query parameter and
     * before is sent as to.
     */
    @GET("api/pedometer/leaderboard")
    Call<List<FitnessRank>> getFitnessLeaderboard(@Query("from") String after, @Query("to") String before);

    @FormUrlEncoded
    @POST("api/pedometer")
    Call<List<PedometerData>> createPedometerData(
            @FieldMap Map<String, String> sources
    );

    @GET("api/tournaments")
    Call<List<Tournament>> getTournaments(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * today is boxed, so passing null leaves it out of the query.
     */
    @GET("api/tournaments/{tournament_id}")
    Call<Tournament> getTournament(@Path("tournament_id") int tournamentId, @Query("today") Integer today);

    @GET("api/tournaments/{tournament_id}/stats")
    Call<TournamentStats> getTournamentStats(@Path("tournament_id") int tournamentId);

    @GET("api/tournaments/{tournament_id}/leaderboard")
    Call<List<LeaderboardUser>> getTournamentLeaderboard(@Path("tournament_id") int tournamentId);

    @GET("api/photo/{photo_id}/liked")
    Call<List<User>> getTournamentPhotoLikes(@Path("photo_id") int photoId);

    @GET("api/tournaments/{tournament_id}/photo")
    Call<List<TournamentPhoto>> getTournamentPhotos(@Path("tournament_id") int tournamentId);

    @GET("api/photo/{photo_id}/comment")
    Call<List<TournamentPhotoComment>> getTournamentPhotoComments(@Path("photo_id") int photoId);

    @GET("api/weather")
    Call<WeatherConditions> getWeather(@Query("lat") double lat, @Query("lon") double lon);

    @GET("api/weather/forecast")
    Call<WeatherContext> getWeatherForecast(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * No body parameter and no encoding annotation, so this POST goes out with an empty body and
     * only the path identifies the photo.
     */
    @POST("api/photo/{photo_id}/like")
    Call<Object> likeTournamentPhoto(@Path("photo_id") int photoId);

    /**
     * The photo is sent as one prebuilt part, and its part name and filename come from how the
     * caller built that MultipartBody.Part.
     */
    @Multipart
    @POST("api/tournaments/{tournament_id}/photo")
    Call<TournamentPhoto> postTournamentPhoto(@Path("tournament_id") int tournamentId, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("api/photo/{photo_id}/comment")
    Call<TournamentPhotoComment> postTournamentPhotoComment(@Path("photo_id") int photoId, @Field("comment") String comment);

    /**
     * Each RequestBody is sent as a part named by its annotation, so the caller wraps every value,
     * numbers included, in a RequestBody.
     */
    @Multipart
    @POST("api/users/details")
    Call<User> updateOwnDetails(@Part("unit") RequestBody unit, @Part("height") RequestBody height, @Part("weight") RequestBody weight, @Part("gender") RequestBody gender, @Part("date_of_birth") RequestBody dateOfBirth);

    /**
     * This method and the next ones post to api/users/details as form fields, each sending only
     * its own one or two fields.
     */
    @FormUrlEncoded
    @POST("api/users/details")
    Call<User> updateOwnCity(@Field("city") String city);

    @FormUrlEncoded
    @POST("api/users/details")
    Call<User> updateOwnFirstName(@Field("first_name") String firstName);

    @FormUrlEncoded
    @POST("api/users/details")
    Call<User> updateOwnLastName(@Field("last_name") String lastName);

    @FormUrlEncoded
    @POST("api/users/details")
    Call<User> updateOwnPassword(@Field("password") String password);

    @FormUrlEncoded
    @POST("api/users/details")
    Call<User> updateOwnCountry(@Field("country") String country);

    @FormUrlEncoded
    @POST("api/users/details")
    Call<User> updateOwnCityCountry(@Field("city") String city, @Field("country") String country);

    @FormUrlEncoded
    @POST("api/users/details")
    Call<User> updateOwnHandicap(@Field("handicap") int handicap);

    @FormUrlEncoded
    @POST("api/users/details")
    Call<User> updateOwnDateOfBirth(@Field("date_of_birth") String dateOfBirth);

    /**
     * Same path again, but sent multipart with a single prebuilt file part.
     */
    @Multipart
    @POST("api/users/details")
    Call<User> updateOwnProfilePicture(@Part MultipartBody.Part file);

    /**
     * The two overloads go to different paths and are chosen by argument type: getCourseData("42")
     * requests api/courses/42/external, while getCourseData(42) requests api/courses/42.
     */
    @GET("api/courses/{course_id}/external")
    Call<CourseData> getCourseData(@Path("course_id") String iGolfCourseId);

    @GET("api/courses/{course_id}")
    Call<CourseData> getCourseData(@Path("course_id") int courseId);

    /**
     * round is boxed so it can be null and then left out of the form, while the primitive numeric
     * fields are always sent.
     */
    @FormUrlEncoded
    @POST("api/activities")
    Call<PedometerDataNetwork> createActivity(@Field("round") Integer round, @Field("activity_type") String activityType, @Field("date") String date, @Field("active_time") int activityTime, @Field("calories") int calories, @Field("distance") int distance, @Field("steps") int steps);

    /**
     * Same fields as createActivity, posted to the activity's own path.
     */
    @FormUrlEncoded
    @POST("api/activities/{activity_id}")
    Call<PedometerDataNetwork> updateActivity(@Path("activity_id") int activityId, @Field("round") Integer round, @Field("activity_type") String activityType, @Field("date") String date, @Field("active_time") int activityTime, @Field("calories") int calories, @Field("distance") int distance, @Field("steps") int steps);

}
