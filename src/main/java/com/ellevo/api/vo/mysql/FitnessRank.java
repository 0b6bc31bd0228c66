/*
 * Holds one leaderboard row as Jackson reads it, with @JsonProperty mapping the API's snake_case
 * names onto the fields. getProfilePictureFullUrl is the only method that derives a value.
 */
package com.ellevo.api.vo.mysql;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One row of the fitness leaderboard: a user and their steps over the chosen dates.
 */
public class FitnessRank {

    @JsonProperty("user_id") public int userId;
    @JsonProperty("first_name") public String firstName;
    @JsonProperty("last_name") public String lastName;
    @JsonProperty("profile_picture") public String profilePictureUrl;
    @JsonProperty("total_steps") public int totalSteps;

    public int getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    /**
     * Same rule as User.getProfilePictureFullUrl.
     */
    public String getProfilePictureFullUrl() {
        // A null or empty value gives null rather than the bare base address.
        if (profilePictureUrl == null || profilePictureUrl.isEmpty()) {
            return null;
        } else if (profilePictureUrl.startsWith("http")) {
            return profilePictureUrl;
        } else {
            return "https://tournaments.app.example/" +
                    (profilePictureUrl.startsWith("/") ? profilePictureUrl.substring(1) : profilePictureUrl);
        }
    }

    @Override
    public String toString() {
        return "FitnessRank{" +
                "userId=" + userId +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", totalSteps=" + totalSteps +
                '}';
    }
}
