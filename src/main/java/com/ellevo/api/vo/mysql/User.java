package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user as the API sends it. The logged-in user is kept as JSON in the preferences
 * (UserHelper), so the derived getters are kept out of JSON.
 */
public class User implements Parcelable {

    public int id;
    public String email;
    @JsonProperty("first_name") public String firstName;
    @JsonProperty("last_name") public String lastName;
    public String city;
    public String country;
    public Integer handicap;
    @JsonProperty("profile_picture") public String profilePictureUrl;
    public UserInfo info;

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Null when the user has not given a handicap.
     */
    public Integer getHandicap() {
        return handicap;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public UserInfo getInfo() {
        return info;
    }

    /**
     * First and last name joined by a space; a missing or empty part is left out.
     */
    @JsonIgnore
    public String getDisplayName() {
        return joinNonEmpty(" ", firstName, lastName);
    }

    /**
     * "City, Country", or whichever of the two is given, or null when neither is.
     */
    @JsonIgnore
    public String getDisplayCityCountry() {
        return joinNonEmpty(", ", city, country);
    }

    /**
     * Same rule as Tournament's image getters: null for a null or empty value, an "http" value
     * unchanged, anything else as a path under the fixed base.
     */
    @JsonIgnore
    public String getProfilePictureFullUrl() {
        if (profilePictureUrl == null || profilePictureUrl.isEmpty()) {
            return null;
        } else if (profilePictureUrl.startsWith("http")) {
            return profilePictureUrl;
        } else {
            return "https://tournaments.app.example/" +
                    (profilePictureUrl.startsWith("/") ? profilePictureUrl.substring(1) : profilePictureUrl);
        }
    }

    /**
     * A plain User with the account fields only (no info), as stored for the logged-in user.
     */
    @JsonIgnore
    public User getBasicUser() {
        User user = new User();
        user.id = id;
        user.email = email;
        user.firstName = firstName;
        user.lastName = lastName;
        user.city = city;
        user.country = country;
        user.handicap = handicap;
        user.profilePictureUrl = profilePictureUrl;
        return user;
    }

    private static String joinNonEmpty(String separator, String first, String second) {
        boolean hasFirst = first != null && !first.isEmpty();
        boolean hasSecond = second != null && !second.isEmpty();
        if (hasFirst && hasSecond) {
            return first + separator + second;
        } else if (hasFirst) {
            return first;
        } else if (hasSecond) {
            return second;
        }
        return null;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", email='" + email + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", handicap=" + handicap +
                ", profilePictureUrl='" + profilePictureUrl + '\'' +
                ", info=" + info +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeValue(this.handicap);
        dest.writeString(this.profilePictureUrl);
        dest.writeParcelable(this.info, flags);
    }

    public User() {
    }

    protected User(Parcel in) {
        this.id = in.readInt();
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.handicap = (Integer) in.readValue(Integer.class.getClassLoader());
        this.profilePictureUrl = in.readString();
        this.info = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
