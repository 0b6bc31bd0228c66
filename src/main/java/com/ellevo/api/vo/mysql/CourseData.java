package com.ellevo.api.vo.mysql;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ellevo.util.MiscUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Course record with per-hole hcp and par lists, the course's tees and its holes. Setters guard
 * against null lists so the getters can be iterated without extra checks.
 */
public class CourseData implements Parcelable {
    public int id;
    @JsonProperty("course_id")
    public String courseId;
    public String name;
    public List<Integer> hcp;
    public List<Integer> par;
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("updated_at")
    public String updatedAt;
    public List<Tee> tees = new ArrayList<>();
    public List<Hole> holes = new ArrayList<>();

    public CourseData()
    {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getHcp() {
        return hcp;
    }

    /**
     * Null or empty input is replaced by 18 zeros, so hcp always has one entry per hole
     * afterwards. Jackson deserializes through this setter, so this applies to parsed JSON too.
     */
    public void setHcp(List<Integer> hcp) {
        if (hcp == null || hcp.size() == 0) {
            // create a dummy array
            hcp = new ArrayList<>();
            for (int i = 0; i < 18; i++) {
                hcp.add(0);
            }
        }
        this.hcp = hcp;
    }

    public List<Integer> getPar() {
        return par;
    }

    /**
     * A null argument is ignored and the current value is kept. par starts out null and stays null
     * until a non-null list is set.
     */
    public void setPar(List<Integer> par) {
        if (par != null) {
            this.par = par;
        }
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<Tee> getTees() {
        return tees;
    }

    /**
     * A null argument is ignored. Otherwise a new list is stored, so later changes to the caller's
     * list are not seen here.
     */
    public void setTees(List<Tee> tees) {
        if (tees != null) {
            // keep only tees with a real tee name (at least a color value)
            List<Tee> finalTees = new ArrayList<>();
            for (Tee tee : tees) {
                if (tee.getColorValue() != null) {
                    finalTees.add(tee);
                }
            }
            this.tees = finalTees;
        }
    }

    public List<Hole> getHoles() {
        return holes;
    }

    public void setHoles(List<Hole> holes) {
        if (holes != null) {
            this.holes = holes;
        }
    }

    /**
     * Returns the first tee with a matching id, or null if none matches.
     */
    public Tee getTeeByTeeId(int teeId)
    {
        Tee tee = null;
        for(int t=0; t < tees.size(); t++)
        {
            if(tees.get(t).getId() == teeId)
            {
                tee = tees.get(t);
                break;
            }
        }
        return tee;
    }
    
    /**
     * True only when the par values sum to more than 0. An empty list or all zeros counts as
     * invalid. For example, 18 zeros sums to 0 and gives false.
     */
    public boolean parValid()
    {
        boolean valid = false;
        int total = 0;
        if(par == null)
        {
            return valid;
        }
        for(Integer i : par)
        {
            total += i;
        }
        if(total > 0)
        {
            valid = true;
        }
        
        return valid;
    }

    @JsonIgnore
    public boolean isStatTrackingDataAvailable() {
        boolean statTrackAvailable = true;

        // check id, list of tees and par values
        if (id <= 0
                || tees.size() <= 0
                || !parValid()) {
            statTrackAvailable = false;
        }

        return statTrackAvailable;
    }

    @JsonIgnore
    public String getTrimmedName()
    {
        return getTrimmedName(name);
    }

    @JsonIgnore
    public Tee getTeeBoxById(int teeBoxId)
    {
        Tee result = null;

        for(Tee tmpTeeBox : tees)
        {
            if(tmpTeeBox.getId() == teeBoxId)
            {
                result = tmpTeeBox;
                break;
            }
        }

        return result;
    }

    /**
     * Use the color value of a tee box to find the position of the selected tee box in the list of available tee boxes.
     *
     * @param selectedTeeBox tee to determine the num for
     * @return number of the selected tee box in the course's tee box list, 0 if not found
     */
    @JsonIgnore
    public int getSelectedTeeBoxNum(Tee selectedTeeBox)
    {
        // Index 0 means both "found at the first tee" and "not found", so callers cannot tell
        // these apart.
        int teeBoxNum = 0;  // return 0 if not found, default to first tee box as selection

        if (selectedTeeBox != null && selectedTeeBox.getColorValue() != null) {
            for (int i = 0; i < tees.size(); i++) {
                // Tees are matched by color value, not by id.
                if (selectedTeeBox.getColorValue().equals(tees.get(i).getColorValue())) {
                    teeBoxNum = i;
                    break;
                }
            }
        }

        return teeBoxNum;
    }

    /**
     * Checks whether the center lat lon of a hole matches the tee location lat lon for the given tee box.
     * Holes are checked in order until one has no location for that tee box.
     *
     * @param teeBoxNum tee the user is playing to validate against
     * @return true if a matching hole was found, false otherwise
     */
    @JsonIgnore
    public boolean isCenterLatLonTeeMatch(int teeBoxNum) {
        boolean result = false;

        // Holes are checked in list order, and the first hole without a location for this tee box
        // stops the scan.
        for(Hole hole : holes) {
            if (hole.getTeeLocations() != null && MiscUtilities.contains(hole.getTeeLocations(), teeBoxNum)) {
                TeeLocation teeLocation = hole.getTeeLocations().get(teeBoxNum);
                // Exact double equality is used, so coordinates must be identical.
                if (hole.getCenterLatitude() == teeLocation.getLatitude()
                        && hole.getCenterLongitude() == teeLocation.getLongitude()) {
                    result = true;
                }
            } else {
                // unknown tee box on hole, unverified
                break;
            }

        }

        return result;
    }

    @JsonIgnore
    public static String getTrimmedName(String oldCourseName) {
        String newCourseName = oldCourseName.trim(); // clean up and use to remove all or nothing.
        // remove extra words only for names ending in one of the known suffixes
        if (newCourseName.endsWith("Golf & Country Club")
                || newCourseName.endsWith("Golf Course")
                || newCourseName.endsWith("Golf Club")
                || newCourseName.endsWith("Country Club")) {
            // Longer phrases are removed before their parts. If "Country Club" went first, "Golf &
            // " would be left behind.
            newCourseName = newCourseName.replaceAll("Golf & Country Club", "");
            newCourseName = newCourseName.replaceAll("Golf and Country Club", "");
            newCourseName = newCourseName.replaceAll("Golf Course", "");
            newCourseName = newCourseName.replaceAll("Golf Club", "");
            newCourseName = newCourseName.replaceAll("Country Club", "");
            newCourseName = newCourseName.trim();
        }

        return newCourseName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.courseId);
        dest.writeString(this.name);
        dest.writeList(this.hcp);
        dest.writeList(this.par);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeList(this.tees);
        dest.writeList(this.holes);
    }

    /**
     * tees and holes are read with readList, which needs the element class loader to rebuild Tee
     * and Hole objects.
     */
    protected CourseData(Parcel in) {
        this.id = in.readInt();
        this.courseId = in.readString();
        this.name = in.readString();
        this.hcp = new ArrayList<>();
        in.readList(this.hcp, Integer.class.getClassLoader());
        this.par = new ArrayList<>();
        in.readList(this.par, Integer.class.getClassLoader());
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.tees = new ArrayList<>();
        in.readList(this.tees, Tee.class.getClassLoader());
        this.holes = new ArrayList<>();
        in.readList(this.holes, Hole.class.getClassLoader());
    }

    public static final Parcelable.Creator<CourseData> CREATOR = new Parcelable.Creator<CourseData>() {
        public CourseData createFromParcel(Parcel source) {
            return new CourseData(source);
        }

        public CourseData[] newArray(int size) {
            return new CourseData[size];
        }
    };

    @Override
    public String toString() {
        return "CourseData{" +
                "id=" + id +
                ", courseId='" + courseId + '\'' +
                ", name='" + name + '\'' +
                ", hcp=" + hcp +
                ", par=" + par +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", tees=" + tees +
                ", holes=" + holes +
                '}';
    }
}
