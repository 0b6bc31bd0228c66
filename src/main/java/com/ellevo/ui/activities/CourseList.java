/*
 * Shows a list of courses passed in by the caller, lets the user search for other courses by name,
 * and returns the chosen course to the caller. Tapping a row starts two requests, one for course
 * data and one for hole perimeters; each reply comes back as an Otto event tagged with
 * TYPE_COURSE_LIST. tryComplete runs after each successful reply, and only when both have arrived
 * does it pack the result and finish. The courses field is shared with ListAdapter, and each new
 * ListAdapter empties it, so any list must be stored after the adapter is built.
 */
package com.ellevo.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.CourseObject;
import com.ellevo.api.vo.CourseVectorDetails;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.events.CourseDataEvent;
import com.ellevo.events.CourseVectorDetailsEvent;
import com.ellevo.events.CoursesByNameEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.CourseInteractor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CourseList extends BaseActivity
{
	/**
	 * Tags this screen's requests so that CourseDataEvent and CourseVectorDetailsEvent replies
	 * meant for other screens are ignored.
	 */
	private static final int TYPE_COURSE_LIST = 17893;
	private ListView listView;
	private ListAdapter adapter;
	private double latitude;
	private double longitude;
	private ProgressDialog progress;
	/**
	 * Backing list read by ListAdapter on every getCount, getItem and getView call.
	 */
	private List<CourseObject> courses;
	private CourseObject course;
	private CourseData courseData;
	private Call courseDataCall;
	private okhttp3.Call courseVectorDetailsCall;
	private CourseVectorDetails courseVectorDetails;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.course_list_toolbar);
		toolbar.setTitle("Course Search");
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final Intent courseListIntent = getIntent();
		// If the extras are missing, the position defaults to 0.0, 0.0, and computed distances are
		// measured from that point.
		latitude = courseListIntent.getDoubleExtra("latitude", 0.00);
		longitude = courseListIntent.getDoubleExtra("longitude", 0.00);

		progress = new ProgressDialog(this);

		adapter = new ListAdapter();

		listView = (ListView) findViewById(R.id.courseList);
		listView.setAdapter(adapter);

		final ArrayList<CourseObject> courses = courseListIntent.getParcelableArrayListExtra("courses");
		loadCourses(courses);

		dummyBindBleAdapterService(true);
	}

	/**
	 * Opening the search box swaps in a fresh adapter, which empties courses and so blanks the
	 * list until results arrive.
	 */
	private View.OnClickListener onSearchClick = new View.OnClickListener()
	{
		public void onClick(final View view)
		{
			adapter = new ListAdapter();
			listView.setAdapter(adapter);
		}
	};

	private SearchView.OnCloseListener onSearchClose = new SearchView.OnCloseListener()
	{
		public boolean onClose()
		{
			// Closing the search restores the list from the launch intent; returning false lets
			// SearchView collapse as it normally would.
			final Intent courseListIntent = getIntent();
			ArrayList<CourseObject> courses = courseListIntent.getParcelableArrayListExtra("courses");
			loadCourses(courses);
			return false;
		}
	};

	private SearchView.OnQueryTextListener onSearchQuery = new SearchView.OnQueryTextListener()
	{
		public boolean onQueryTextSubmit(String searchInput)
		{
			// For example, "abc" only shows the toast, while a null input falls through to the
			// search branch.
			if(searchInput != null && searchInput.length() < 4)
			{
				Toast.makeText(getApplicationContext(), "Please enter more characters in order to find your course",
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				hideKeyboard();

				if(progress.isShowing())
				{
					progress.dismiss();
				}

				// Any dialog still showing is dismissed first, so that a second submit never
				// leaves an orphaned spinner.
				progress = new ProgressDialog(CourseList.this);
				progress.setMessage("Retrieving Courses... Please Wait");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.setCanceledOnTouchOutside(false);
				progress.show();

				CourseInteractor.getCourses(searchInput);
			}
			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText)
		{
			return false;
		}
	};

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_course_list, menu);
		final MenuItem searchItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setOnSearchClickListener(onSearchClick);
		searchView.setOnCloseListener(onSearchClose);
		searchView.setOnQueryTextListener(onSearchQuery);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		dummyBindBleAdapterService(false);

		// Pending requests are cancelled here, so their replies don't reach a finished activity.
		if(progress.isShowing())
		{
			progress.dismiss();
		}

		if(courseDataCall != null)
		{
			courseDataCall.cancel();
		}

		if(null != courseVectorDetailsCall)
		{
			courseVectorDetailsCall.cancel();
		}
	}

	@Subscribe
	public void onEvent(CoursesByNameEvent event)
	{
		if(progress.isShowing())
		{
			progress.dismiss();
		}

		// A failed result whose body or list is null counts as zero, so it shows the no-results
		// toast rather than going through tryHandleErrors.
		if(event.result.isSuccess() && getCourseSize(event) > 0)
		{
			loadCourses(event.result.body.courseList);
		}
		else if(getCourseSize(event) == 0)
		{
			Toast.makeText(this, R.string.error_no_results, Toast.LENGTH_LONG).show();
		}
		else
		{
			BaseInteractor.tryHandleErrors(this, event.result);
		}
	}

	/**
	 * Returns 0 when the body or its list is null, which lets callers compare sizes without null
	 * checks.
	 */
	private int getCourseSize(CoursesByNameEvent event)
	{
		if(event.result.body == null || event.result.body.courseList == null)
		{
			return 0;
		}
		return event.result.body.courseList.size();
	}

	public void loadCourses(final List<CourseObject> courseInfo)
	{
		// The constructor resets courses to an empty list, so the assignment below has to come
		// after it; with null or empty input, courses stays empty and no listeners are attached.
		adapter = new ListAdapter();
		if(null != courseInfo && courseInfo.size() > 0)
		{
			this.courses = courseInfo;

			listView = (ListView) findViewById(R.id.courseList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
				{
					// This reuses the dialog created in onCreate or by the last search, without
					// creating a new one.
					progress.setMessage("Retrieving GPS Data... Please Wait");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.setCanceledOnTouchOutside(false);
					progress.show();

					course = (CourseObject) adapter.getItem(position);
					// The earlier pick's answers, if still on the way, must not fill the fields again.
					if(courseDataCall != null)
					{
						courseDataCall.cancel();
					}
					if(null != courseVectorDetailsCall)
					{
						courseVectorDetailsCall.cancel();
					}
					// Both results are cleared so that tryComplete can't mix the new course with
					// data from an earlier pick.
					courseData = null;
					courseVectorDetails = null;

					// The returned calls are kept so they can be cancelled later, either by a new
					// tap or in onDestroy.
					courseDataCall = CourseInteractor.getCourseData(course.getCourseID(), course.getCourseName(), TYPE_COURSE_LIST);
					courseVectorDetailsCall = CourseInteractor.getHolePerimeters(course.getCourseID(), TYPE_COURSE_LIST);
				}
			});

			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id)
				{
					course = (CourseObject) adapter.getItem(position);

					// The reply to this request is not handled by any subscriber in this activity.
					CourseInteractor.getIGolfCourseScorecardDetails(course.getCourseID());

					return true;
				}
			});
		}
	}

	@Subscribe
	public void onEvent(CourseDataEvent event)
	{
		if(TYPE_COURSE_LIST == event.type)
		{
			// Clearing the handle marks this request as finished, so onDestroy won't cancel a call
			// that has already completed.
			courseDataCall = null;

			if(event.result.isSuccess())
			{
				courseData = event.result.body;
				tryComplete();
			}
			else
			{
				if(progress.isShowing())
				{
					progress.dismiss();
				}

				if(event.result.isSuccess() == false)
				{
					// Passing false appears to stop tryHandleErrors from showing its own message;
					// when it reports the error as unhandled, the invalid-course toast is shown
					// instead.
					if(BaseInteractor.tryHandleErrors(this, event.result, false) == false)
					{
						Toast.makeText(getApplicationContext(), R.string.nearest_course_invalid_course,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Subscribe
	public void onEvent(final CourseVectorDetailsEvent event)
	{
		if(TYPE_COURSE_LIST == event.type)
		{
			// Same handling as the course data reply, except that a failure goes to
			// tryHandleErrors with no fallback toast.
			this.courseVectorDetailsCall = null;

			if(event.result.isSuccess())
			{
				this.courseVectorDetails = event.result.body;
				tryComplete();
			}
			else
			{
				if(progress.isShowing())
				{
					progress.dismiss();
				}

				BaseInteractor.tryHandleErrors(this, event.result);
			}
		}
	}

	public void tryComplete()
	{
		// Both replies call this method, so whichever one arrives second completes the pick; if
		// either is still null, nothing happens.
		if(course != null && courseData != null && courseVectorDetails != null)
		{
			if(progress.isShowing())
			{
				progress.dismiss();
			}

			Intent courseChosen = new Intent();
			courseChosen.putExtra("course", course);
			courseChosen.putExtra("courseData", courseData);
			courseChosen.putExtra("courseHolePerimeters", courseVectorDetails.getHolePerimeters());
			// The list is copied into an ArrayList because putParcelableArrayListExtra requires
			// that type.
			courseChosen.putParcelableArrayListExtra("allCourses", new ArrayList<CourseObject>(courses));
			setResult(RESULT_OK, courseChosen);

			finish();
		}
	}

	private class ListAdapter extends BaseAdapter
	{
		public ListAdapter()
		{
			// This writes to the enclosing activity's courses field, not to a field of the
			// adapter.
			courses = new ArrayList<CourseObject>();
		}

		public void clear()
		{

		}

		public int getCount()
		{
			return courses.size();
		}

		public Object getItem(final int i)
		{
			return courses.get(i);
		}

		public long getItemId(final int i)
		{
			// The row position doubles as the item id.
			return i;
		}

		public View getView(final int i, View view, final ViewGroup viewgroup)
		{
			ViewHolder viewHolder;

			//	First check for a recycled View from the ListView
			if(view == null)
			{
				view = getLayoutInflater().inflate(R.layout.list_row_courses, null);

				//	Set up the View Holder
				viewHolder = new ViewHolder();

				viewHolder.courseNameField = view.findViewById(R.id.courseName);
				viewHolder.courseDistanceField = view.findViewById(R.id.gpsDistance);
				view.setTag(viewHolder);
			}
			else
			{
				//	We can now skip the expensive findViewByID() calls because we use ViewHolder pattern
				viewHolder = (ViewHolder) view.getTag();
			}

			DecimalFormat df = new DecimalFormat();
			// Caps the output at two decimals, so 1.23456 is shown as "1.23".
			df.setMaximumFractionDigits(2);

			CourseObject info = courses.get(i);

			String courseName = CourseData.getTrimmedName(info.getCourseName());
			viewHolder.courseNameField.setText(courseName);

			String distance;
			double miles;
			double km;

			// A stored distance of exactly 0 is treated as not yet known, and the distance is then
			// computed from the coordinates.
			if(0 != info.getCourseDistance())
			{
				miles = info.getCourseDistance();
				km = convertMilesToKM(miles);
				distance = df.format(miles) + " Miles" + " (" + df.format(km) + " KM)";
				viewHolder.courseDistanceField.setText(distance);
			}
			else
			{
				float[] results = new float[1];
				Location.distanceBetween(latitude, longitude, info.getLatitude(), info.getLongitude(), results);
				// distanceBetween returns metres in results[0], so 2500 m becomes 2.5 km.
				km = results[0] / 1000.00;

				//	Convert from KM to Miles
				miles = convertKMToMiles(km);

				//	Store the computed distance in miles on the course
				info.setCourseDistance(miles);

				// The computed miles are saved on the course object, so later redraws of this row
				// take the branch above.
				distance = df.format(miles) + " Miles" + " (" + df.format(km) + " KM)";
				viewHolder.courseDistanceField.setText(distance);
			}
			return view;
		}
	}

	static class ViewHolder
	{
		public TextView courseNameField;
		public TextView courseDistanceField;
	}
}
