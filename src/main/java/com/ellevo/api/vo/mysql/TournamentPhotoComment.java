/*
 * Holds one comment on a tournament photo, read from JSON with @JsonProperty mapping the
 * snake_case names. It is Parcelable so a list of comments can be passed to another screen, and
 * the nested author User travels inside the same Parcel.
 */
package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A comment on a tournament photo. Handed to the comments screen as a Parcelable list.
 */
public class TournamentPhotoComment implements Parcelable {

    public int id;
    @JsonProperty("photo_id") public int photoId;
    @JsonProperty("user_id") public int userId;
    public String comment;
    @JsonProperty("created_at") public String createdAt;
    public User author;

    public String getComment() {
        return comment;
    }

    /**
     * May be null.
     */
    public User getAuthor() {
        return author;
    }

    @Override
    public String toString() {
        return "TournamentPhotoComment{" +
                "id=" + id +
                ", photoId=" + photoId +
                ", userId=" + userId +
                ", comment='" + comment + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", author=" + author +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields in this exact order: three ints, then two strings,
        // then the author. Adding a field means adding it at the same position in both methods.
        dest.writeInt(this.id);
        dest.writeInt(this.photoId);
        dest.writeInt(this.userId);
        dest.writeString(this.comment);
        dest.writeString(this.createdAt);
        // writeParcelable also writes the author's class name, which lets readParcelable rebuild
        // it; a null author is written as null and read back as null.
        dest.writeParcelable(this.author, flags);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so it is written
     * out here for Jackson, which builds the object before setting its fields.
     */
    public TournamentPhotoComment() {
    }

    protected TournamentPhotoComment(Parcel in) {
        this.id = in.readInt();
        this.photoId = in.readInt();
        this.userId = in.readInt();
        this.comment = in.readString();
        this.createdAt = in.readString();
        // The User class loader is passed so that the Parcel can find the User class when it
        // rebuilds the author.
        this.author = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Android rebuilds comments through this static field, including each comment in a list passed
     * between screens.
     */
    public static final Parcelable.Creator<TournamentPhotoComment> CREATOR = new Parcelable.Creator<TournamentPhotoComment>() {
        @Override
        public TournamentPhotoComment createFromParcel(Parcel source) {
            return new TournamentPhotoComment(source);
        }

        @Override
        public TournamentPhotoComment[] newArray(int size) {
            return new TournamentPhotoComment[size];
        }
    };
}
