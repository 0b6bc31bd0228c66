/*
 * Holds one day of pedometer totals as a Realm object keyed by its yyyy-MM-dd day string, mapped
 * to JSON through Jackson names and passed between Android components as a Parcelable. Records are
 * built from a device byte record, from JSON or from a Parcel, and can be summed or differenced
 * with append and subtract. The public getters and setters go through the realmGet$ and realmSet$
 * accessors instead of the fields, so a Realm proxy subclass can supply its own versions.
 * setUtilDate and setDate keep date and dayKey in step.
 */
package com.ellevo.api.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.realm.PedometerDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Pedometer data.
 */
public class PedometerData extends RealmObject
    implements Parcelable, PedometerDataRealmProxyInterface
{
    /**
     * Primary key, so there is one record per calendar day; it is set by setUtilDate or setDate
     * together with the date.
     */
    @PrimaryKey
    public String dayKey;              // yyyy-MM-dd
    /**
     * Indexed for queries on this flag; within this class only the Parcel constructor sets it.
     */
    @Index
    public boolean synced;
    @JsonProperty("date")
    public Date date;
    /**
     * JSON names differ from the field names, e.g. "steps" fills stepsRecorded and "active_time"
     * fills activeTime.
     */
    @JsonProperty("steps")
    public int stepsRecorded;
    @JsonProperty("distance")
    public int distanceWalked;         // meters
    @JsonProperty("calories")
    public int caloriesBurned;         // kcal
    @JsonProperty("active_time")
    public int activeTime;             // minutes
    @JsonProperty("steps_goal_percent")
    public int stepsGoalPercent;       // %
    @JsonProperty("calories_goal_percent")
    public int caloriesGoalPercent;    // %
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("updated_at")
    @Index
    public String updatedAt;

    /**
     * Uses the device's default locale and time zone, so the same Date can give a different dayKey
     * under another zone setting.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Realm requires a public no-argument constructor.
     */
    public PedometerData() {
        // When Realm creates this object as a proxy subclass, the object context is injected
        // before any field is touched.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Creates pedometer data from a raw byte array.
     *
     * @param pedometerData array of bytes with pedometer day info
     */
    public PedometerData(byte[] pedometerData)
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Holds the current time; createdAt is formatted from it before calendar.set changes the
        // day.
        Calendar calendar = Calendar.getInstance();

        setCreatedAt(DateFormats.isoDateFormatUtc.format(calendar.getTime()));
        // A new record starts with updatedAt equal to createdAt.
        setUpdatedAt(getCreatedAt());

        // bytes 0-2 hold day, month and two-digit year
        calendar.set(pedometerData[2] + 2000, pedometerData[1] - 1, pedometerData[0]);
        // Calendar months start at 0, hence the minus one, so a month byte of 1 gives
        // Calendar.JANUARY; hour, minute and second keep the current time of day.
        setUtilDate(calendar.getTime());

        byte[] intBytes;
        // Multi-byte fields are read as big-endian two's complement through BigInteger, e.g. bytes
        // 00 00 27 10 give 10000; a two-byte field whose first byte is 0x80 or above comes out
        // negative.
        intBytes = Arrays.copyOfRange(pedometerData, 3, 7);
        setStepsRecorded(new BigInteger(intBytes).intValue());

        intBytes = Arrays.copyOfRange(pedometerData, 7, 11);
        setDistanceWalked(new BigInteger(intBytes).intValue());

        intBytes = Arrays.copyOfRange(pedometerData, 11, 13);
        setCaloriesBurned(new BigInteger(intBytes).intValue());

        intBytes = Arrays.copyOfRange(pedometerData, 13, 15);
        setActiveTime(new BigInteger(intBytes).intValue());

        intBytes = Arrays.copyOfRange(pedometerData, 15, 17);
        setStepsGoalPercent(new BigInteger(intBytes).intValue());

        // Bytes 17-18 are read only for a 19-byte record; any other length leaves
        // caloriesGoalPercent at 0.
        if (pedometerData.length == 19)
        {
            intBytes = Arrays.copyOfRange(pedometerData, 17, 19);
            setCaloriesGoalPercent(new BigInteger(intBytes).intValue());
        }
    }

    public void setUtilDate(Date date)
    {
        realmSet$date(date);
        // dayKey is derived from the same date, so the primary key matches the stored date.
        realmSet$dayKey(isoDateFormat.format(date));
    }

    public Date getDate()
    {
        return realmGet$date();
    }

    public void setDate(String date)
    {
        try
        {
            // On a ParseException the stack trace is printed and date keeps its former value, but
            // dayKey is still set to the given string.
            realmSet$date(isoDateFormat.parse(date));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        realmSet$dayKey(date);
    }

    public int getStepsRecorded()
    {
        return realmGet$stepsRecorded();
    }

    public void setStepsRecorded(int stepsRecorded)
    {
        realmSet$stepsRecorded(stepsRecorded);
    }

    public int getDistanceWalked()
    {
        return realmGet$distanceWalked();
    }

    public void setDistanceWalked(int distanceWalked)
    {
        realmSet$distanceWalked(distanceWalked);
    }

    public int getCaloriesBurned()
    {
        return realmGet$caloriesBurned();
    }

    public void setCaloriesBurned(int caloriesBurned)
    {
        realmSet$caloriesBurned(caloriesBurned);
    }

    public int getActiveTime()
    {
        return realmGet$activeTime();
    }

    public void setActiveTime(int activeTime)
    {
        realmSet$activeTime(activeTime);
    }

    public int getStepsGoalPercent()
    {
        return realmGet$stepsGoalPercent();
    }

    public void setStepsGoalPercent(int stepsGoalPercent)
    {
        realmSet$stepsGoalPercent(stepsGoalPercent);
    }

    public int getCaloriesGoalPercent()
    {
        return realmGet$caloriesGoalPercent();
    }

    public void setCaloriesGoalPercent(int caloriesGoalPercent)
    {
        realmSet$caloriesGoalPercent(caloriesGoalPercent);
    }

    public String getCreatedAt()
    {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt)
    {
        realmSet$createdAt(createdAt);
    }

    public String getUpdatedAt()
    {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(String updatedAt)
    {
        realmSet$updatedAt(updatedAt);
    }

    public float getBeersBurned()
    {
        // Divides the calories by a fixed 147.3 per beer, e.g. 300 kcal gives about 2.04.
        return (float) realmGet$caloriesBurned() / 147.3f;
    }

    /**
     * Adds field by field, goal percents included. date, dayKey, synced and the timestamps are
     * left unchanged, and int sums wrap on overflow.
     */
    public void append(PedometerData data)
    {
        // add all values from the specified data object
        realmSet$stepsRecorded(realmGet$stepsRecorded() + data.realmGet$stepsRecorded());
        realmSet$distanceWalked(realmGet$distanceWalked() + data.realmGet$distanceWalked());
        realmSet$caloriesBurned(realmGet$caloriesBurned() + data.realmGet$caloriesBurned());
        realmSet$activeTime(realmGet$activeTime() + data.realmGet$activeTime());
        realmSet$stepsGoalPercent(realmGet$stepsGoalPercent() + data.realmGet$stepsGoalPercent());
        realmSet$caloriesGoalPercent(realmGet$caloriesGoalPercent() + data.realmGet$caloriesGoalPercent());
    }

    /**
     * The reverse of append, e.g. 5000 steps minus 1200 leaves 3800; results can go negative.
     */
    public void subtract(PedometerData data)
    {
        // subtract all values from the specified data object
        realmSet$stepsRecorded(realmGet$stepsRecorded() - data.realmGet$stepsRecorded());
        realmSet$distanceWalked(realmGet$distanceWalked() - data.realmGet$distanceWalked());
        realmSet$caloriesBurned(realmGet$caloriesBurned() - data.realmGet$caloriesBurned());
        realmSet$activeTime(realmGet$activeTime() - data.realmGet$activeTime());
        realmSet$stepsGoalPercent(realmGet$stepsGoalPercent() - data.realmGet$stepsGoalPercent());
        realmSet$caloriesGoalPercent(realmGet$caloriesGoalPercent() - data.realmGet$caloriesGoalPercent());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The field order here must match the read order in the Parcel constructor exactly, or
        // every later value is read into the wrong field.
        dest.writeString(this.realmGet$dayKey());
        dest.writeByte(this.realmGet$synced() ? (byte) 1 : (byte) 0);
        // A null date is written as -1 and read back as null.
        dest.writeLong(this.realmGet$date() != null ? this.realmGet$date().getTime() : -1);
        dest.writeInt(this.realmGet$stepsRecorded());
        dest.writeInt(this.realmGet$distanceWalked());
        dest.writeInt(this.realmGet$caloriesBurned());
        dest.writeInt(this.realmGet$activeTime());
        dest.writeInt(this.realmGet$stepsGoalPercent());
        dest.writeInt(this.realmGet$caloriesGoalPercent());
        dest.writeString(this.realmGet$createdAt());
        dest.writeString(this.realmGet$updatedAt());
    }

    protected PedometerData(Parcel in)
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$dayKey(in.readString());
        this.realmSet$synced(in.readByte() != 0);
        long tmpDate = in.readLong();
        // The value -1 restores the null date written by writeToParcel.
        this.realmSet$date(tmpDate == -1 ? null : new Date(tmpDate));
        this.realmSet$stepsRecorded(in.readInt());
        this.realmSet$distanceWalked(in.readInt());
        this.realmSet$caloriesBurned(in.readInt());
        this.realmSet$activeTime(in.readInt());
        this.realmSet$stepsGoalPercent(in.readInt());
        this.realmSet$caloriesGoalPercent(in.readInt());
        this.realmSet$createdAt(in.readString());
        this.realmSet$updatedAt(in.readString());
    }

    /**
     * Used by Android to rebuild records from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<PedometerData> CREATOR = new Parcelable.Creator<PedometerData>() {
        @Override
        public PedometerData createFromParcel(Parcel source) {
            return new PedometerData(source);
        }

        @Override
        public PedometerData[] newArray(int size) {
            return new PedometerData[size];
        }
    };

    /**
     * Plain field access; the public getters and setters call these methods rather than reading
     * the fields directly.
     */
    @Override
    public int realmGet$stepsRecorded() {
        return stepsRecorded;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$dayKey() {
        return dayKey;
    }

    @Override
    public int realmGet$caloriesGoalPercent() {
        return caloriesGoalPercent;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public int realmGet$caloriesBurned() {
        return caloriesBurned;
    }

    @Override
    public boolean realmGet$synced() {
        return synced;
    }

    @Override
    public int realmGet$distanceWalked() {
        return distanceWalked;
    }

    @Override
    public int realmGet$activeTime() {
        return activeTime;
    }

    @Override
    public int realmGet$stepsGoalPercent() {
        return stepsGoalPercent;
    }

    @Override
    public void realmSet$stepsRecorded(int stepsRecorded) {
        this.stepsRecorded = stepsRecorded;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$dayKey(String dayKey) {
        this.dayKey = dayKey;
    }

    @Override
    public void realmSet$caloriesGoalPercent(int caloriesGoalPercent) {
        this.caloriesGoalPercent = caloriesGoalPercent;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void realmSet$caloriesBurned(int caloriesBurned) {
        this.caloriesBurned = caloriesBurned;
    }

    @Override
    public void realmSet$synced(boolean synced) {
        this.synced = synced;
    }

    @Override
    public void realmSet$distanceWalked(int distanceWalked) {
        this.distanceWalked = distanceWalked;
    }

    @Override
    public void realmSet$activeTime(int activeTime) {
        this.activeTime = activeTime;
    }

    @Override
    public void realmSet$stepsGoalPercent(int stepsGoalPercent) {
        this.stepsGoalPercent = stepsGoalPercent;
    }
}
