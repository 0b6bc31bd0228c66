package com.ellevo.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellevo.Jobs;
import com.ellevo.api.vo.CourseObject;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.CourseVectorDetailsEvent;
import com.ellevo.events.CoursesByLocationEvent;
import com.ellevo.events.CoursesByNameEvent;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17 and 19 at the interactor: courses near a point or by name, with their GPS data. */
@RunWith(RobolectricTestRunner.class)
public class CourseInteractorTest {

  @BeforeClass
  public static void backend() throws Exception {
    Jobs.startBackend();
  }

  @Test
  public void nearestCourseComesFirstWithItsHolesAndPerimeters() throws Exception {
    Jobs.logIn();
    List<CourseObject> near = Jobs.event(CoursesByLocationEvent.class,
        () -> CourseInteractor.getCourses(36.5686, -121.9496)).result.getBody().courseList;
    final CourseObject nearest = near.get(0);
    assertEquals("Pebble Beach Golf Links", nearest.courseName);
    // Spyglass Hill is a few kilometres away; the New York course is outside the radius.
    assertEquals(2, near.size());

    CourseData course = Jobs.event(CourseDataEvent.class,
        () -> CourseInteractor.getCourseData(nearest.courseID, nearest.courseName, 0)).result.getBody();
    assertEquals(18, course.getHoles().size());
    assertTrue(course.isStatTrackingDataAvailable());

    CourseVectorDetailsEvent vectors = Jobs.event(CourseVectorDetailsEvent.class,
        () -> CourseInteractor.getHolePerimeters(nearest.courseID, 0));
    assertEquals(nearest.courseID, vectors.result.getBody().getiGolfCourseId());
    assertTrue(vectors.result.getBody().getHolePerimeters().getPerimeterByHole(18).hasLatLngs());
  }

  @Test
  public void nameSearchFindsTheCourseWhereverItIs() throws Exception {
    List<CourseObject> found = Jobs.event(CoursesByNameEvent.class,
        () -> CourseInteractor.getCourses("Bethpage")).result.getBody().courseList;
    assertEquals(1, found.size());
    assertTrue(found.get(0).courseName.startsWith("Bethpage"));
  }
}
