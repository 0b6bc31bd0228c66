/*
 * Holds one photo of a tournament feed as Jackson reads it, with the author nested as a User.
 * setLikes and setSelfLiked let the object show a like or an unlike after it has been loaded, and
 * getPhotoFullUrl turns the stored photo value into a full address.
 */
package com.ellevo.api.vo.mysql;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A photo of a tournament's feed. self_liked is worked out by the server for the caller.
 */
public class TournamentPhoto {

    public int id;
    @JsonProperty("tournament_id") public int tournamentId;
    @JsonProperty("user_id") public int userId;
    public String photo;
    public int likes;
    @JsonProperty("self_liked") public boolean selfLiked;
    @JsonProperty("comments_count") public int commentsCount;
    /**
     * Read as a nested User object; it can be absent, so getAuthor may return null.
     */
    public User author;
    /**
     * Kept as the server's string and not parsed here.
     */
    @JsonProperty("created_at") public String createdAt;

    public int getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * The like count and selfLiked are not tied together in this class, so code that toggles a
     * like has to update both of them.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isSelfLiked() {
        return selfLiked;
    }

    public void setSelfLiked(boolean selfLiked) {
        this.selfLiked = selfLiked;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * May be null.
     */
    public User getAuthor() {
        return author;
    }

    /**
     * Same rule as Tournament's image getters.
     */
    public String getPhotoFullUrl() {
        // For example, "pics/1.jpg" and "/pics/1.jpg" both become the fixed base followed by
        // "pics/1.jpg", and a value that starts with "http" is returned unchanged.
        if (photo == null || photo.isEmpty()) {
            return null;
        } else if (photo.startsWith("http")) {
            return photo;
        } else {
            return "https://tournaments.app.example/" +
                    (photo.startsWith("/") ? photo.substring(1) : photo);
        }
    }

    @Override
    public String toString() {
        return "TournamentPhoto{" +
                "id=" + id +
                ", tournamentId=" + tournamentId +
                ", userId=" + userId +
                ", photo='" + photo + '\'' +
                ", likes=" + likes +
                ", selfLiked=" + selfLiked +
                ", commentsCount=" + commentsCount +
                ", author=" + author +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }
}
