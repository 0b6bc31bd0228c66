/*
 * Describes a round of golf as the server sends it, with course, tee, tournament, weather,
 * per-hole scores, an aggregate result, the user and a pedometer activity, and lets it pass
 * between Android components as a Parcelable. Most members are plain accessors; the derived ones
 * read the score list to count holes with a positive score, map scores by hole number and find the
 * number of the hole whose id is in currentHole. setScore keeps the list non-null when given null,
 * and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellevo.api.vo.DateFormats;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A round of golf
 */
public class Round implements Parcelable {
    @JsonProperty("round_duration")
    public int roundDuration;

    @JsonProperty("holes_played")
    public int holesPlayed;    // manually record how many holes played

    @JsonProperty("live_stream")
    public boolean liveStream;

    public boolean finished;

    @JsonProperty("course_id")
    public int courseId;

    @JsonProperty("course_name")
    public String courseName;

    @JsonProperty("user_id")
    public int userId;

    @JsonProperty("tee_id")
    public int teeId;

    @JsonProperty("tournament_id")
    public int tournamentId;

    @JsonProperty("current_hole")
    public int currentHole;

    @JsonProperty("updated_at")
    public String updatedAt;

    @JsonProperty("created_at")
    public String createdAt;

    @JsonProperty("share_link")
    public String shareLink;

    public WeatherConditions weather;

    public String note;

    public int id;

    public AggregateResult result;
    /**
     * Starts as an empty list so the score helpers can iterate a new Round; the Parcel constructor
     * replaces it with whatever createTypedArrayList returns.
     */
    public List<Score> score = new ArrayList<>();

    public User user;

    public PedometerDataNetwork activity;

    public Round() {
    }

    protected Round(Parcel in) {
        this.roundDuration = in.readInt();
        this.holesPlayed = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false, matching writeToParcel.
        this.liveStream = in.readByte() != 0;
        this.finished = in.readByte() != 0;
        this.courseId = in.readInt();
        this.courseName = in.readString();
        this.userId = in.readInt();
        this.teeId = in.readInt();
        this.tournamentId = in.readInt();
        this.currentHole = in.readInt();
        this.updatedAt = in.readString();
        this.createdAt = in.readString();
        this.shareLink = in.readString();
        this.weather = in.readParcelable(WeatherConditions.class.getClassLoader());
        this.note = in.readString();
        this.id = in.readInt();
        this.result = in.readParcelable(AggregateResult.class.getClassLoader());
        // Rebuilds the scores with Score.CREATOR, so Score must stay a Parcelable with a matching
        // creator.
        this.score = in.createTypedArrayList(Score.CREATOR);
        this.user = in.readParcelable(User.class.getClassLoader());
        this.activity = in.readParcelable(PedometerDataNetwork.class.getClassLoader());
    }

    public int getRoundDuration() {
        return roundDuration;
    }

    public void setRoundDuration(int roundDuration) {
        this.roundDuration = roundDuration;
    }

    /**
     * Prefers the count derived from the scores over the stored field: with 18 scores of which 9
     * are above zero this returns 9 even if holesPlayed says 18, and only an empty or null list
     * falls back to holesPlayed.
     */
    public int getHolesPlayed() {
        return score != null && score.size() > 0 ? getNumValidHoles() : holesPlayed;
    }

    /**
     * Counts scores whose value is above zero, so a hole with a score of 0 counts as unplayed;
     * returns 0 when the list is null.
     */
    public int getNumValidHoles() {
        int numPlayed = 0;
        if(score != null) {
            for(Score iterScore : score) {
                if(iterScore.score > 0) {
                    ++numPlayed;
                }
            }
        }
        return numPlayed;
    }

    public void setHolesPlayed(int holesPlayed) {
        this.holesPlayed = holesPlayed;
    }

    public boolean isLiveStream() {
        return liveStream;
    }

    public void setLiveStream(boolean liveStream) {
        this.liveStream = liveStream;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTeeId() {
        return teeId;
    }

    public void setTeeId(int teeId) {
        this.teeId = teeId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public int getCurrentHole() {
        return currentHole;
    }

    public void setCurrentHole(int currentHole) {
        this.currentHole = currentHole;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public WeatherConditions getWeather() {
        return weather;
    }

    public void setWeather(WeatherConditions weather) {
        this.weather = weather;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public AggregateResult getResult() {
        return result;
    }

    public void setResult(AggregateResult result) {
        this.result = result;
    }

    public List<Score> getScore() {
        return score;
    }

    /**
     * A null list becomes a new empty list, so getScore stays non-null after this call.
     */
    public void setScore(List<Score> score) {
        if(score != null) {
            this.score = score;
        } else {
            this.score = new ArrayList<>();
        }
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public PedometerDataNetwork getActivity() {
        return activity;
    }

    public void setActivity(PedometerDataNetwork activity) {
        this.activity = activity;
    }

    /**
     * Parses createdAt as an ISO date-time in UTC; if it fails to parse, the trace is printed and
     * the current time is returned instead, so a bad timestamp shows up as now.
     */
    public Date getCreatedAtParsed() {
        Date date = null;
        try {
            date = DateFormats.isoDateTimeFormatUtc.parse(getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
            date = Calendar.getInstance().getTime();
        }
        return date;
    }

    /**
     * Maps each score by its hole's number, for example a score on hole 7 under key 7; if two
     * scores share a number the later one in the list wins, and each score is expected to have a
     * hole.
     */
    public SparseArray<Score> getScoreHoleMap() {
        SparseArray<Score> map = new SparseArray<>();
        if(score != null) {
            int size = score.size();
            for( int s = 0; s < size; ++s ) {
                Score iterScore = score.get(s);
                map.put(iterScore.getHole().getNumber(), iterScore);
            }
        }
        return map;
    }

    /**
     * Delegates to CourseData.getTrimmedName; JsonIgnore keeps this derived value out of the JSON.
     */
    @JsonIgnore
    public String getTrimmedCourseName() {
        return CourseData.getTrimmedName(courseName);
    }

    /**
     * currentHole holds a hole id, not a hole number: with currentHole 512 and a score whose hole
     * has id 512 and number 7 this returns 7, and when no score matches it returns 1.
     */
    @JsonIgnore
    public int getCurrentHoleNumber() {
        for(Score iterScore : score) {
            if(iterScore.getHole() != null && iterScore.getHole().getId() == getCurrentHole() ) {
                return iterScore.getHole().getNumber();
            }
        }
        return 1;
    }

    @Override
    public String toString() {
        // Prints the raw holesPlayed field, not the derived count that getHolesPlayed returns.
        return "Round{" +
                "roundDuration=" + roundDuration +
                ", holesPlayed=" + holesPlayed +
                ", liveStream=" + liveStream +
                ", finished=" + finished +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", userId=" + userId +
                ", teeId=" + teeId +
                ", tournamentId=" + tournamentId +
                ", currentHole=" + currentHole +
                ", updatedAt='" + updatedAt + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", weather=" + weather +
                ", note='" + note + '\'' +
                ", id=" + id +
                ", result=" + result +
                ", score=" + score +
                ", user=" + user +
                ", activity=" + activity +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor field for field, because Parcel data is
        // read back by position.
        dest.writeInt(this.roundDuration);
        dest.writeInt(this.holesPlayed);
        dest.writeByte(this.liveStream ? (byte) 1 : (byte) 0);
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeInt(this.courseId);
        dest.writeString(this.courseName);
        dest.writeInt(this.userId);
        dest.writeInt(this.teeId);
        dest.writeInt(this.tournamentId);
        dest.writeInt(this.currentHole);
        dest.writeString(this.updatedAt);
        dest.writeString(this.createdAt);
        dest.writeString(this.shareLink);
        // Nested objects are written with writeParcelable, which records their class so
        // readParcelable can rebuild them with the given class loader.
        dest.writeParcelable(this.weather, flags);
        dest.writeString(this.note);
        dest.writeInt(this.id);
        dest.writeParcelable(this.result, flags);
        dest.writeTypedList(this.score);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.activity, flags);
    }

    /**
     * Android uses this creator to rebuild a Round, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<Round> CREATOR = new Parcelable.Creator<Round>() {
        @Override
        public Round createFromParcel(Parcel source) {
            return new Round(source);
        }

        @Override
        public Round[] newArray(int size) {
            return new Round[size];
        }
    };
}
