/*
 * Bundles an untyped RetrofitResult with a Round, CourseData, Tournament and an int type code.
 * Each is stored as passed, with no checks, so a receiver must handle any of the object fields
 * being null.
 */
package com.ellevo.events;

import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.util.retrofit.RetrofitResult;

public class RoundCourseEvent {

    public RetrofitResult result;
    public Round round;
    public CourseData courseData;
    public Tournament tournament;
    public int type;

    public RoundCourseEvent(RetrofitResult result, Round round, CourseData courseData, Tournament tournament, int type) {
        this.result = result;
        this.round = round;
        this.courseData = courseData;
        this.tournament = tournament;
        this.type = type;
    }
}
