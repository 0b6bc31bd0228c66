/*
 * Holds a user's profile measures for JSON exchange through Jackson and for passing as a
 * Parcelable. Height, weight and birth date are stored as typed objects, and the accessors convert
 * them. Height is read in whole centimeters and accepted as centimeter or feet-and-inches text.
 * Weight is read in kilograms, birth date as local ISO date text, and gender as a one-letter code
 * that is stored as a full word. The Parcel form writes the stored objects directly, without these
 * conversions.
 */
package com.ellevo.api.vo.mysql;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellevo.api.vo.DateFormats;
import com.ellevo.util.UnitLength;
import com.ellevo.util.UnitMass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfo implements Parcelable {

    public int id;
    @JsonProperty("user_id") public int userId;
    public String unit;
    public UnitLength height;
    public UnitMass weight;
    @JsonProperty("date_of_birth") public Date dateOfBirth;
    public String gender;

    /**
     * Shared day-month-year format for preferences text, so 4 March 1990 becomes "04-03-1990". It
     * uses the device's default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat prefsDateFormat = new SimpleDateFormat("dd-MM-yyyy");

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns 0 when no height has been set; otherwise returns the stored length as whole
     * centimeters.
     */
    public int getHeight() {
        return height != null ? height.formatCentimeters() : 0;
    }

    /**
     * Null leaves the old height in place. Text containing an apostrophe goes to the
     * feet-and-inches parser. Any other text must be a whole number of centimeters, because
     * Integer.valueOf throws NumberFormatException otherwise.
     */
    public void setHeight(String height) {
        if (height != null) {
            if (height.contains("'")) {
                this.height = UnitLength.fromFeetInchesLegacy(height);
            } else {
                this.height = UnitLength.fromCentimeters(Integer.valueOf(height));
            }
        }
    }

    public int getWeight() {
        return weight != null ? weight.formatKilograms() : 0;
    }

    /**
     * Zero or negative input is ignored and any previous weight is kept, so the 0 that getWeight
     * returns when unset can come back in without creating a mass.
     */
    public void setWeight(int weight) {
        if (weight > 0) {
            this.weight = UnitMass.fromKilograms(weight);
        }
    }

    public String getDateOfBirth() {
        return dateOfBirth != null ? DateFormats.isoDateFormatLocal.format(dateOfBirth) : null;
    }

    /**
     * Null or unparseable text keeps the previous date. A parse failure is only logged. Replies
     * are read on several worker threads at once, and the shared format is not thread-safe.
     */
    public void setDateOfBirth(String dateOfBirth) {
        if (dateOfBirth != null) {
            try {
                this.dateOfBirth = DateFormats.isoDateFormatLocal.parse(dateOfBirth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @JsonIgnore
    public String getPrefsFormattedDateOfBirth() {
        return dateOfBirth != null ? prefsDateFormat.format(dateOfBirth) : null;
    }

    /**
     * Any stored value other than "female", including null, reads as "m".
     */
    public String getGender() {
        return "female".equals(gender) ? "f" : "m";
    }

    /**
     * "f" stores "female", and any other code stores "male"; the argument must not be null, since
     * equals is called on it.
     */
    public void setGender(String gender) {
        this.gender = gender.equals("f") ? "female" : "male";
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", unit='" + unit + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", dateOfBirth=" + dateOfBirth +
                ", gender='" + gender + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.unit);
        dest.writeParcelable(this.height, flags);
        dest.writeParcelable(this.weight, flags);
        // Writes -1 for a missing date; the Parcel constructor maps -1 back to null.
        dest.writeLong(this.dateOfBirth != null ? this.dateOfBirth.getTime() : -1);
        dest.writeString(this.gender);
    }

    public UserInfo() {}

    /**
     * Reads in writeToParcel's order; height and weight are restored with their own classes'
     * loaders.
     */
    protected UserInfo(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.unit = in.readString();
        this.height = in.readParcelable(UnitLength.class.getClassLoader());
        this.weight = in.readParcelable(UnitMass.class.getClassLoader());
        long tmpDateOfBirth = in.readLong();
        this.dateOfBirth = tmpDateOfBirth == -1 ? null : new Date(tmpDateOfBirth);
        this.gender = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
