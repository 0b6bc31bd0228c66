/*
 * Keeps daily pedometer rows in Realm in step with the server. putDailies stores local rows,
 * syncDailiesToServer uploads rows flagged unsynced in batches, and getDailiesFromServer merges
 * server rows into the device store. All three share one single-thread executor, so they never
 * overlap. Rows are upserted by primary key through CopyTransaction, and the synced flag marks the
 * local rows the server has acknowledged. The fitness leaderboard and pedometer averages use the
 * shared multi-thread executor instead.
 */
package com.ellevo.interactors;

import android.preference.PreferenceManager;

import com.ellevo.api.vo.DateFormats;
import com.ellevo.api.vo.FitnessLeaderboardFilter;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.mysql.FitnessRank;
import com.ellevo.api.vo.mysql.PedometerAverages;
import com.ellevo.events.FitnessLeaderboardEvent;
import com.ellevo.util.retrofit.RetrofitResult;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

public class DailyPedometerInteractor extends BaseInteractor {

    private static final String TAG = "DailyPedometerInt";
    /**
     * Storing, uploading and downloading run one at a time, in the order they were queued, so an
     * upload queued after a store sees the stored rows.
     */
    private static final ExecutorService dailiesExecutor = Executors.newSingleThreadExecutor();

    public static void putDailies(final List<PedometerData> data) {
        dailiesExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each task opens and closes its own Realm because a Realm instance is confined to
                // the thread that opened it.
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new CopyTransaction(data));
                realm.close();
            }
        });
    }

    public static void syncDailiesToServer() {
        dailiesExecutor.execute(new Runnable() {
            @Override
            public void run() {
                syncDailies();
            }
        });
    }

    public static void getDailiesFromServer() {
        dailiesExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getDailies();
            }
        });
    }

    /**
     * Uploads unsynced rows in dayKey order, at most 100 per request, looping until none are left
     * or a request fails. For example, 250 unsynced rows go out as 100, 100 and 50, provided each
     * response returns those days so they leave the unsynced query. A failure stops the loop and
     * leaves the remaining rows unsynced for the next call.
     */
    private static void syncDailies() {
        while (true) {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<PedometerData> unSyncedList = realm.where(PedometerData.class)
                    .equalTo("synced", false).findAllSorted("dayKey");
            if (unSyncedList.size() == 0) {
                logD("Synced all data");
                realm.close();
                break;
            }
            logD("Un-synced size " + unSyncedList.size());
            List<String> dayKeysList = new ArrayList<>();
            Map<String, String> fieldMap = DailyPedometerInteractor.getFieldMap(
                    unSyncedList, 100, dayKeysList);
            String[] days = dayKeysList.toArray(new String[dayKeysList.size()]);
            // The Realm is closed before the blocking request so no instance is held across the
            // network call; the field map and day keys are plain strings already copied out of the
            // managed rows.
            realm.close();

            Call<List<PedometerData>> call = api.createPedometerData(fieldMap);
            RetrofitResult<List<PedometerData>> result = RetrofitResult.interpretCall(call);

            if (!result.isSuccess()) {
                logD("Syncing error, exiting");
                break;
            }

            logD("Synced " + days.length + " items");
            List<PedometerData> results = result.getBody();
            // Rows returned by the server are flagged synced before the upsert, which replaces the
            // local rows of the same key and drops them from the next pass's query.
            for (PedometerData pedometerData : results) {
                pedometerData.realmSet$synced(true);
            }
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new CopyTransaction(results));
            realm.close();
        }
    }

    /**
     * The first run requests with a null timestamp, and later runs pass the newest local updatedAt
     * plus one second. The flag is stored before the request is made, whatever its outcome.
     */
    private static void getDailies() {
        String lastUpdatedAt = null;
        if (!isSyncedInitially()) {
            lastUpdatedAt = null;
            setSyncedInitially(true);
        } else {
            lastUpdatedAt = getLastUpdatedAt();
        }
        logD("Getting dailies from " + lastUpdatedAt);
        Call<List<PedometerData>> call = api.getPedometerDataUpdated(lastUpdatedAt);
        RetrofitResult<List<PedometerData>> result = RetrofitResult.interpretCall(call);

        if (result.isSuccess()) {
            logD("Server results size " + result.getBody().size());
            List<PedometerData> overwrite = new ArrayList<>();

            Realm realm = Realm.getDefaultInstance();

            RealmResults<PedometerData> deviceDailies = realm.where(PedometerData.class)
                    .findAllSorted("dayKey");
            Map<String, PedometerData> deviceDailiesMap = new HashMap<>();
            for (PedometerData deviceDaily : deviceDailies) {
                deviceDailiesMap.put(deviceDaily.realmGet$dayKey(), deviceDaily);
            }

            int addCount = 0, skipCount = 0, overwriteCount = 0;
            // For each server row, a day missing on the device is added. A day present locally is
            // replaced only if the local row is already synced and shouldOverwrite holds, so
            // unsynced local changes are kept.
            for (PedometerData serverDaily : result.getBody()) {
                serverDaily.realmSet$synced(true);
                if (deviceDailiesMap.containsKey(serverDaily.realmGet$dayKey())) {
                    PedometerData deviceDaily = deviceDailiesMap.get(serverDaily.realmGet$dayKey());
                    if (deviceDaily.realmGet$synced() && shouldOverwrite(serverDaily, deviceDaily)) {
                        overwrite.add(serverDaily);
                        overwriteCount++;
                    } else {
                        skipCount++;
                    }
                } else {
                    overwrite.add(serverDaily);
                    addCount++;
                }
            }
            logD("overwrite="+overwriteCount+" skip="+skipCount+" add="+addCount);
            // A failing transaction is printed and swallowed, so the caller sees no error and
            // nothing from this batch is stored.
            try {
                realm.executeTransaction(new CopyTransaction(overwrite));
            } catch (Throwable t) {
                t.printStackTrace();
            }
            realm.close();
        }
    }

    /**
     * True when either updatedAt is null or the server string compares strictly greater, so equal
     * timestamps keep the device row.
     */
    private static boolean shouldOverwrite(
            PedometerData overwriteWith,
            PedometerData overwrites) {
        return overwriteWith.realmGet$updatedAt() == null
                || overwrites.realmGet$updatedAt() == null
                || overwriteWith.realmGet$updatedAt()
                .compareTo(overwrites.realmGet$updatedAt()) > 0;
    }

    // SharedPreferences methods
    private static boolean isSyncedInitially() {
        return PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext())
                .getBoolean("daily_pedometer_synced_initially", false);
    }

    private static void setSyncedInitially(boolean synced) {
        PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext()).edit()
                .putBoolean("daily_pedometer_synced_initially", synced).apply();
    }

    /**
     * Reads the updatedAt of the top row sorted descending and adds one second, so 12:00:59 is
     * sent as 12:01:00. Returns null when there are no rows, the top row has no timestamp or the
     * value fails to parse.
     */
    private static String getLastUpdatedAt() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PedometerData> lastUpdated = realm.where(PedometerData.class)
                .findAllSorted("updatedAt", Sort.DESCENDING);
        String updatedAt = null;
        if (lastUpdated.size() > 0) {
            updatedAt = lastUpdated.get(0).realmGet$updatedAt();
        }
        realm.close();

        if (updatedAt != null) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(DateFormats.isoDateTimeFormatUtc.parse(updatedAt));
                cal.add(Calendar.SECOND, 1);
                return DateFormats.isoDateTimeFormatUtc.format(cal.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void logD(String log) {
    }

    /**
     * Creates a map of the POST fields needed
     */
    private static Map<String, String> getFieldMap(
            List<PedometerData> pedometerDataList,
            int limit,
            List<String> dayKeysList) {

        HashMap<String, String> map = new HashMap<>();

        // Caps the batch at limit rows: 250 rows with limit 100 give indices 0 to 99, and 30 rows
        // give 0 to 29.
        int size = pedometerDataList.size() < limit ? pedometerDataList.size() : limit;
        for (int i = 0; i < size; i++) {
            PedometerData pedometerData = pedometerDataList.get(i);

            // Day keys are appended in index order into the caller's list, which the caller reads
            // after this returns.
            dayKeysList.add(pedometerData.realmGet$dayKey());

            // Keys use the bracketed index form, e.g. pedometer[0][steps], with seven fields per
            // row.
            map.put("pedometer[" + i + "][date]", pedometerData.realmGet$dayKey());
            map.put("pedometer[" + i + "][active_time]",
                    String.valueOf(pedometerData.realmGet$activeTime()));
            map.put("pedometer[" + i + "][calories]",
                    String.valueOf(pedometerData.realmGet$caloriesBurned()));
            map.put("pedometer[" + i + "][steps]",
                    String.valueOf(pedometerData.realmGet$stepsRecorded()));
            map.put("pedometer[" + i + "][distance]",
                    String.valueOf(pedometerData.realmGet$distanceWalked()));
            map.put("pedometer[" + i + "][steps_goal_percent]",
                    String.valueOf(pedometerData.realmGet$stepsGoalPercent()));
            map.put("pedometer[" + i + "][calories_goal_percent]",
                    String.valueOf(pedometerData.realmGet$caloriesGoalPercent()));
        }
        return map;
    }

    /**
     * Returns the call so it can be cancelled; the state is checked before and after the blocking
     * request so a call cancelled at either point posts nothing.
     */
    public static Call getFitnessLeaderboard(FitnessLeaderboardFilter filter) {
        final FitnessLeaderboardFilter.DateRange range = filter.getDateRange();
        final Call<List<FitnessRank>> call = api.getFitnessLeaderboard(range.fromIsoDate(),
                range.toIsoDate());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                RetrofitResult<List<FitnessRank>> result = RetrofitResult.interpretCall(call);
                if (call.isCanceled()) {
                    return;
                }
                postOnUi(new FitnessLeaderboardEvent(result));
            }
        });
        return call;
    }

    public static void syncPedometerAverages() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Call<PedometerAverages> call = api.getPedometerAverages();
                RetrofitResult<PedometerAverages> result = RetrofitResult.interpretCall(call);
                // The averages are stored only on success, replacing the saved row by primary key;
                // no event is posted either way.
                final PedometerAverages averages = result.getBody();
                if (result.isSuccess()) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(averages);
                        }
                    });
                    realm.close();
                }
            }
        });
    }

    /**
     * Upserts every row it is given: copyToRealmOrUpdate inserts new primary keys and overwrites
     * existing ones, so storing the same day again replaces it rather than duplicating it.
     */
    private static class CopyTransaction implements Realm.Transaction {

        public Iterable<PedometerData> data;

        public CopyTransaction(Iterable<PedometerData> data) {
            this.data = data;
        }

        @Override
        public void execute(Realm realm) {
            realm.copyToRealmOrUpdate(data);
        }
    }
}
