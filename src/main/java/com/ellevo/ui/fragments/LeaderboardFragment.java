/*
 * Shows a tournament leaderboard as a list, requesting the full player list through
 * TournamentInteractor and receiving it as a TournamentLeaderboardEvent on the Otto bus, which
 * this fragment listens to between onViewCreated and onDestroyView. The full list stays in users,
 * while the adapter sees only the players of one flight division picked by selectedFilter, which
 * the filter dialog changes and reloadUsers reapplies. reloadUsers also picks a single-day or
 * multiday adapter and moves the list view between a fixed container and a horizontal scroller to
 * match. Tapping a row opens a read-only scorecard, and the share button sends one generated
 * message to the chosen target.
 */
package com.ellevo.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ellevo.R;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.FlightDivision;
import com.ellevo.api.vo.mysql.LeaderboardUser;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.TournamentLeaderboardEvent;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.activities.ScorecardReadOnlyActivity;
import com.ellevo.ui.adapters.LeaderboardAdapter;
import com.ellevo.ui.adapters.LeaderboardAdapterAbstract;
import com.ellevo.ui.adapters.LeaderboardMultidayAdapter;
import com.ellevo.util.BusProvider;
import com.ellevo.util.MiscUtilities;
import com.ellevo.util.RoundedCornersTransformation;
import com.ellevo.util.UserHelper;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardFragment extends ListFragment implements AdapterView.OnItemClickListener {

    /**
     * Each value is the index of its label in SHARE_OPTIONS, and promptShare switches on the
     * tapped index, so the two must stay in the same order.
     */
    public static final int SHARE_MEDIUM_FACEBOOK = 0;
    public static final int SHARE_MEDIUM_TWITTER = 1;
    public static final int SHARE_MEDIUM_EMAIL = 2;
    public static final int SHARE_MEDIUM_SMS = 3;
    public static final int SHARE_MEDIUM_OTHER = 4;

    public static final String[] SHARE_OPTIONS = new String[]{"Facebook", "Twitter", "Email", "SMS", "More"};

    private ImageView imageLeaderboard;
    private ImageButton filter;
    private ImageButton refresh;
    private ImageButton share;
    private TextView tournamentName;
    private TextView tournamentDate;
    private FrameLayout topContainer;
    private LinearLayout topText;
    private FrameLayout listContainerFixed;
    private HorizontalScrollView listContainerScroller;
    private ProgressDialog progress;
    /**
     * Set only in portrait, where the header is shown, and used as the resize target when the
     * header image loads.
     */
    private int imgWidth;
    private int imgHeight;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d yyyy");
    /**
     * Built over the filtered list, so its positions are rows of the shown division, not indexes
     * into users.
     */
    private LeaderboardAdapterAbstract adapter;
    /**
     * The full, unfiltered leaderboard; null until the first successful load or a restore from
     * saved state.
     */
    private List<LeaderboardUser> users;

    private Tournament tournament;
    private CourseData courseData;
    /**
     * -1 means no division has been chosen yet; onEvent treats that as a first load and lets
     * findFilterIndex pick the current user's own division.
     */
    private int selectedFilter = -1;

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    public static LeaderboardFragment newInstance(Tournament tournament, CourseData courseData) {
        Bundle args = new Bundle();
        args.putParcelable("tournament", tournament);
        args.putParcelable("courseData", courseData);
        LeaderboardFragment fragment = new LeaderboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.tournament = getArguments().getParcelable("tournament");
        this.courseData = getArguments().getParcelable("courseData");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.users != null) {
            // putParcelableArrayList needs an ArrayList, so the list is copied into one whatever
            // its runtime type.
            outState.putParcelableArrayList("users", new ArrayList<>(this.users));
        }
        // Saved even while it is -1, so a restore before any load still counts as a first load.
        outState.putInt("selectedFilter", selectedFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);

        this.imageLeaderboard = (ImageView) view.findViewById(R.id.imageLeaderboard);
        this.topContainer = (FrameLayout) view.findViewById(R.id.leaderboard_top_container);
        this.topText = (LinearLayout) view.findViewById(R.id.leaderboard_top_text);
        this.listContainerScroller = (HorizontalScrollView) view.findViewById(R.id.leaderboard_list_container_scroller);
        this.listContainerFixed = (FrameLayout) view.findViewById(R.id.leaderboard_list_container_fixed);

        //Create Filter Button. Show Button Only If There Are Divisions
        this.filter = (ImageButton) view.findViewById(R.id.leaderboard_filter);
        this.filter.setOnClickListener(this.onClickFilter);
        // Divisions are only known from the tournament passed in, so a tournament without any has
        // no filter to pick.
        this.filter.setVisibility(tournament.getFlightDivisions().size() > 0 ? View.VISIBLE : View.GONE);

        //Create Refresh Button and Set Listener
        this.refresh = (ImageButton) view.findViewById(R.id.leaderboard_refresh);
        this.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh keeps selectedFilter, so the reloaded board stays on the division
                // already chosen.
                showProgressLoader();
                getLeaderboard();
            }
        });

        //Create Share Button and Set Listener
        this.share = (ImageButton) view.findViewById(R.id.leaderboard_share);
        this.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptShare(tournament.getUrl(), tournament.getName());
            }
        });

        //Dynamically size image and top layer to make sure at least aspect
        //ratio 3:1 (width is 3x height) is maintained
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            //minus 6dp for the margin on each side
            this.imgWidth = metrics.widthPixels - (int)(12*metrics.density);
            this.imgHeight = this.imgWidth / 3;
            //Set Top Container Dim Based on Image Dim(fixed ratio on all devices by force)
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.imgHeight);
            params.topMargin = (int)(6*metrics.density);
            params.leftMargin = (int)(6*metrics.density);
            params.rightMargin = (int)(6*metrics.density);
            this.topContainer.setLayoutParams(params);
            // Called only after imgWidth and imgHeight are set, since the image is resized to
            // exactly those sizes.
            loadTournamentImage(tournament.getLeaderboardTopFull());
        } else { //Hide top container outside portrait orientation
            this.topContainer.setVisibility(View.GONE);
        }

        //Set tournament name and date
        this.tournamentName = (TextView) view.findViewById(R.id.tournament_leaderboard_name);
        this.tournamentName.setText(tournament.getName());
        this.tournamentDate = (TextView) view.findViewById(R.id.tournament_leaderboard_date);
        this.tournamentDate.setText(dateFormat.format(tournament.getStartsParsed()));

        //Set back button
        view.findViewById(R.id.leaderboard_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Created once per view and reused by both showProgressLoader and closeProgressLoader.
        this.progress = new ProgressDialog(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Register Events
        BusProvider.register(this);

        //Launch Intent on Item Click
        getListView().setOnItemClickListener(this);

        //Retrieve Data From Saved Instance Or Create New Data
        if (savedInstanceState != null) {
            // Both values come back only if onSaveInstanceState ran with a loaded list; otherwise
            // users stays null and a fresh load starts.
            this.users = savedInstanceState.getParcelableArrayList("users");
            this.selectedFilter = savedInstanceState.getInt("selectedFilter");
        }

        //No Users? Get Scores!
        if (this.users == null) {
            showProgressLoader();
            getLeaderboard();
        } else {
            reloadUsers();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        //Close Progress Loader
        if (this.progress.isShowing()) {
            this.progress.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are only handled while position is below the adapter's count.
        if (position != parent.getAdapter().getCount()) {
            LeaderboardUser user = this.adapter.getItem(position);

            //User Hasn't Started Playing Today
            if (user.getResults().getTodayRoundId() == 0) {
                Toast.makeText(getContext(), user.getDisplayName() + " hasn't started playing", Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(getActivity(), ScorecardReadOnlyActivity.class);
            intent.putExtra("courseName", courseData.getName());
            intent.putExtra("isTournament", true);
            intent.putExtra("courseData", this.courseData);
            intent.putExtra("tournament", this.tournament);
            intent.putExtra("primaryRoundId", user.getResults().getTodayRoundId());
            // position counts rows of the filtered adapter, so this is the rank within the shown
            // division, counted from 1.
            intent.putExtra("primaryRank", position + 1);
            intent.putExtra("primaryUser", user);

            //If self user exists in list, check to see if it is the same as the tapped user
            //If not, pass through self user score card and rank for comparison
            int selfIndex = getSelfIndex();
            Log.d("LeaderboardFragment", "selfIndex=" + selfIndex);
            if (selfIndex != -1) {
                LeaderboardUser selfUser = this.users.get(selfIndex);
                // Skipped when the current user tapped their own row, so the scorecard gets only
                // one player.
                if (selfUser.getId() != user.getId()) {
                    intent.putExtra("secondaryRoundId", selfUser.getResults().getTodayRoundId());
                    // The board shows one division at a time, so the rank counts rows of the user's
                    // own division, as position does for the tapped player's.
                    intent.putExtra("secondaryRank", rankInOwnDivision(selfUser));
                    intent.putExtra("secondaryUser", selfUser);
                }
            }

            startActivity(intent);
        }
    }

    /**
     * The row that self has in the list of self's own flight division, counted from 1.
     */
    private int rankInOwnDivision(LeaderboardUser self) {
        int rank = 0;
        for (LeaderboardUser iterUser : this.users) {
            if (iterUser.getResults().getTournamentFdId() == self.getResults().getTournamentFdId()) {
                rank++;
                if (iterUser.getId() == self.getId()) {
                    break;
                }
            }
        }
        return rank;
    }

    /**
     * Find index of self user in leaderboard for given tournament
     * @return index of self or -1
     */
    private int getSelfIndex() {
        User user = UserHelper.getUser();

        // Compares ids, so the first row with the current user's id wins.
        for (int i = 0; i < this.users.size(); i++) {
            LeaderboardUser iterUser = this.users.get(i);
            if (iterUser.getId() == user.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Load tournament image from link and resize to predefined dimension
     * @param imagePath image path
     */
    private void loadTournamentImage(String imagePath) {
        // With no image path the bundled default image is shown and the text overlay stays visible
        // over it.
        if (imagePath == null || imagePath.isEmpty()) {
            this.imageLeaderboard.setImageResource(R.drawable.tournament_default_leaderboard_top);
            this.topText.setVisibility(View.VISIBLE);
            return;
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int radius = (int) (4 * dm.density);
        // Both memory policies keep Picasso from reading or writing its memory cache, so each load
        // fetches the image anew.
        Picasso.with(getActivity()).load(imagePath)
                .resize(this.imgWidth, this.imgHeight)
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .transform(new RoundedCornersTransformation(radius,0, RoundedCornersTransformation.CornerType.ALL))
                .into(this.imageLeaderboard, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // The load may end after the fragment has left its activity, so the
                        // fallback is only applied while still attached.
                        if (getActivity() != null) {
                            imageLeaderboard.setImageResource(R.drawable.tournament_default_leaderboard_top);
                            topText.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // The text overlay is hidden as soon as a remote load starts; only onError brings it back.
        this.topText.setVisibility(View.GONE);
    }

    /**
     * Retrieve Complete Tournament Leaderboard
     */
    private void getLeaderboard() {
        // Returns nothing here; the result comes back later through onEvent on the bus.
        TournamentInteractor.getLeaderboard(this.tournament.getId());
    }

    /**
     * Event For Leaderboard Loaded
     * @param event Tournament Leaderboard Event
     */
    @Subscribe
    public void onEvent(TournamentLeaderboardEvent event) {
        //Close Progress Loader
        closeProgressLoader();

        //Success
        if (event.result.isSuccess()) {
            //Save Users
            this.users = event.result.body;

            // On a refresh selectedFilter is already 0 or more, so the user's pick is kept instead
            // of being matched again.
            if (selectedFilter == -1) { //First Time Load
                 //Match User Filter
                findFilterIndex();
            }
            //Recreate Adapter
            reloadUsers();
        } else {
            // On failure users keeps its previous value and the shown list is left unchanged.
            BaseInteractor.tryHandleErrors(getContext(), event.result);
        }

    }

    private void reloadUsers() {
        // Use Different Adapter for Single and Multiday Tournaments
        boolean isSingleDay = (this.users.size() == 0 || this.users.get(0).getResults().isSingleDayTournament());
        if (isSingleDay) {
            this.adapter = new LeaderboardAdapter(getContext(), filterBySelected());
            // The list view is moved to its container before setListAdapter, so both adapter types
            // end up in the matching container.
            putListToFixedContainer();
        }
        else {
            this.adapter = new LeaderboardMultidayAdapter(getContext(), filterBySelected());
            putListToScrollerContainer();
        }
        setListAdapter(this.adapter);
    }

    /**
     * meant to be called in onsuccess of changing or first load of a leaderboard
     * if leaderboard is a multiday tournament (allow horizontal scrolling)
     */
    private void putListToScrollerContainer() {
        // The list view lives in only one container at a time, so it is detached from the fixed
        // container before being added to the scroller; when it is already in the scroller nothing
        // moves.
        if (this.listContainerFixed.getChildCount() > 0) {
            View list = this.listContainerFixed.getChildAt(0);
            this.listContainerFixed.removeAllViews();
            this.listContainerScroller.addView(list);
        }
        // Visibility is set on every call, even when nothing was moved, so the right container is
        // always the shown one.
        this.listContainerFixed.setVisibility(View.GONE);
        this.listContainerScroller.setVisibility(View.VISIBLE);
    }

    /**
     * meant to be called in onsuccess of changing or first load of a leaderboard
     * if leaderboard is a single day tournament (keep leaderboard in fixed position)
     */
    private void putListToFixedContainer() {
        // Mirror of putListToScrollerContainer: takes the list back out of the scroller so
        // single-day boards do not scroll sideways.
        if (this.listContainerScroller.getChildCount() > 0) {
            View list = this.listContainerScroller.getChildAt(0);
            this.listContainerScroller.removeAllViews();
            this.listContainerFixed.addView(list);
        }
        this.listContainerScroller.setVisibility(View.GONE);
        this.listContainerFixed.setVisibility(View.VISIBLE);
    }

    /**
     * Find User Filter Given The User and Leaderboard Info
     */
    private void findFilterIndex() {
        //Get User
        User user = UserHelper.getUser();

        if(user != null){
            //Find User
            int fdId = 0;
            for (LeaderboardUser player: this.users) {
                if(user.getId() == player.getId()){
                    fdId = player.getResults().getTournamentFdId();
                    break;
                }
            }

            //Found Id
            if (fdId > 0) {
                //Find Filter Index
                int fdSize = this.tournament.getFlightDivisions().size();
                // The result is a position in getFlightDivisions, the same index the filter dialog
                // and filterBySelected use.
                for (int f = 0; f < fdSize; f++) {
                    FlightDivision fd = this.tournament.getFlightDivisions().get(f);
                    if(fd.getId() == fdId){
                        this.selectedFilter = f;
                        return;
                    }
                }
            }
        }

        //Default
        this.selectedFilter = 0;
    }

    /**
     * Retrieve Filtered Users Based On Selected Filter
     *
     * @return New Filtered List
     */
    private List<LeaderboardUser> filterBySelected() {
        List<LeaderboardUser> adaptedList = new ArrayList<>();

        //Get All Filters
        List<FlightDivision> flightDivisions = this.tournament.getFlightDivisions();

        //Default - Leaderboard Not Needing Filter
        if (flightDivisions.size() == 0) {
            //Set Rank
            TournamentInteractor.setRank(this.users);

            //Reload Normal
            return this.users;
        }

        //Retrieve Filter By Fd Id
        FlightDivision flightDivision;
        // Falls back to the first division when the check fails, for example while selectedFilter
        // is still -1.
        if (MiscUtilities.contains(flightDivisions, selectedFilter)) {
            flightDivision = flightDivisions.get(this.selectedFilter);
        } else {
            flightDivision = flightDivisions.get(0);
        }

        //Filter List Based On Filter Id
        for (LeaderboardUser user : this.users) {
            if (user.getResults().getTournamentFdId() == flightDivision.getId()) {
                adaptedList.add(user);
            }
        }

        //Set Rank
        TournamentInteractor.setRank(adaptedList);
        return adaptedList;
    }

    /**
     * Show Progress Loader
     */
    private void showProgressLoader(){
        this.progress.setMessage("Retrieving data... Please Wait");
        this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progress.setIndeterminate(true);
        this.progress.setCanceledOnTouchOutside(false);
        this.progress.show();
    }

    /**
     * Close Progress Loader
     */
    private void closeProgressLoader(){
            // Safe to call when the dialog was never shown or was already dismissed in onStop.
            if (this.progress.isShowing()) {
                this.progress.dismiss();
            }
    }

    /**
     * Helper method for filter on click listener. When a user attempts to filter the board
     * they will tap on the button and this dialog will appear
     */
    private View.OnClickListener onClickFilter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //No Users?
            if (users == null) {
                Toast.makeText(getContext(), R.string.leaderboard_not_loaded, Toast.LENGTH_SHORT).show();
                return;
            }

            //Get User Filters Descriptions
            int size = tournament.getFlightDivisions().size();
            String[] flights = new String[size];
            for (int i = 0; i < size; i++) {
                FlightDivision flightDivision = tournament.getFlightDivisions().get(i);

                //Get Filter Type By Name
                FLIGHT_DIVISION_FILTER type = FLIGHT_DIVISION_FILTER.getParsedDivisionFilter(flightDivision.criteria);

                String format = null;
                switch (type) {
                    case UNDER:
                        // UNDER shows the lower field and OVER the upper one; for example gender
                        // "Male" with getAgeHandicap 18 under UNDER gives "Males under 18".
                        format = flightDivision.gender + "s under " + String.valueOf(flightDivision.getAgeHandicap());
                        break;
                    case OVER:
                        format = flightDivision.gender + "s over " + String.valueOf(flightDivision.getAgeHandicapTo());
                        break;
                    case RANGE:
                        format = flightDivision.gender + "s " + String.valueOf(flightDivision.getAgeHandicap()) + " - " + String.valueOf(flightDivision.getAgeHandicapTo());
                        break;
                    case EXACTLY:
                        format = flightDivision.gender + "s " + String.valueOf(flightDivision.getAgeHandicap());
                        break;
                    case DEFAULT:
                        format = null;
                        break;
                }
                if (format == null) {
                    // Criteria that match no known kind get a label from the zero-based index,
                    // such as "Filter 0".
                    format = "Filter " + String.valueOf(i);
                }

                flights[i] = format;
            }

            //Create Alert Builder And Dialog To Pick
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.leaderboard_filter);
            // selectedFilter marks the checked item; when it is -1 no item is checked.
            builder.setSingleChoiceItems(flights, selectedFilter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Set Filter, Reload Adapter, And Close Dialog
                    selectedFilter = which;
                    reloadUsers();
                    dialog.dismiss();
                }
            });
            //Show Dialog And Save Dialog
            BaseActivity activity = (BaseActivity) getActivity();
            activity.addActiveDialog(builder.show());
        }
    };

    /**
     * Selectable Filter IDs
     */
    private enum FLIGHT_DIVISION_FILTER {
        UNDER,
        RANGE,
        OVER,
        EXACTLY,
        DEFAULT;

        /**
         * Find Filter Name By String Description
         *
         * @param rawValue Raw Description
         * @return Matching Filter
         */
        static FLIGHT_DIVISION_FILTER getParsedDivisionFilter(String rawValue) {
            // The checks run in a fixed order, so a criterion containing both "under" and "over"
            // gives UNDER; "exactly" matches through "exact", and anything else gives DEFAULT.
            return rawValue.toLowerCase().contains("under") ? UNDER : rawValue.toLowerCase().contains("range") ? RANGE : rawValue.toLowerCase().contains("over") ? OVER : rawValue.toLowerCase().contains("exact") ? EXACTLY : DEFAULT;
        }
    }

    ///////////////////////////////////////////////////////////
    /////////////////////SOCIAL SHARING////////////////////////
    ///////////////////////////////////////////////////////////

    protected void promptShare(final String url, final String tournamentName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Share");
        builder.setItems(SHARE_OPTIONS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indexes of any other value fall through without sharing anything.
                switch (which) {
                    case SHARE_MEDIUM_FACEBOOK:
                        facebookShare(url, tournamentName);
                        break;
                    case SHARE_MEDIUM_TWITTER:
                        twitterShare(url, tournamentName);
                        break;
                    case SHARE_MEDIUM_EMAIL:
                        emailShare(url, tournamentName);
                        break;
                    case SHARE_MEDIUM_SMS:
                        smsShare(url, tournamentName);
                        break;
                    case SHARE_MEDIUM_OTHER:
                        shareOther(url, tournamentName);
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        //Save Dialog For Closing On Deconstruct
        BaseActivity activity = (BaseActivity) getActivity();
        activity.addActiveDialog(dialog);
    }

    protected void twitterShare(String finalUrl, String tournamentName) {
        // A null url leaves the link out of the text, since the tweet carries it in its own url
        // parameter instead.
        String message = getGenericMessage(null, tournamentName);
        // Both parts are URL-encoded so spaces and symbols in the message and link stay inside
        // their query parameters.
        String tweetUrl = "https://twitter.com/intent/tweet?text=" + URLEncoder.encode(message) + "&url="
                + URLEncoder.encode(finalUrl);
        Uri uri = Uri.parse(tweetUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    protected void emailShare(String finalUrl, String tournamentName) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_TEXT, getGenericMessage(finalUrl, tournamentName));

        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    protected void smsShare(String finalUrl, String tournamentName) {
        String message = getGenericMessage(finalUrl, tournamentName);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // The sms: scheme with no number leaves the recipient to be picked in the messaging app,
        // with the message placed in sms_body.
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", message);
        startActivity(sendIntent);
    }

    protected void facebookShare(String finalUrl, String tournamentName) {
        // The description carries the full message with the link, and the link is also set as the
        // shared content URL.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentDescription(getGenericMessage(finalUrl, tournamentName))
                .setContentUrl(Uri.parse(finalUrl))
                .setImageUrl(Uri.parse("https://lh4.ggpht.com/ET3hwv7D3y6VCQY_Xy0xBzGkgEb9m_-sq_RIu8GmeTHMtW9okZd-FAU9FSZz5nwAYQ=w300"))
                .build();

        // Passing the fragment lets the share dialog report back through this fragment.
        ShareDialog.show(this, shareLinkContent);
    }

    protected void shareOther(String finalUrl, String tournamentName) {
        // Goes through a chooser so the user can pick any app that accepts plain text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getGenericMessage(finalUrl, tournamentName));
        startActivity(Intent.createChooser(intent, "Share..."));
    }

    /**
     * Format message for social sharing
     * @param url url is null if twitter sharing
     * @return formatted message
     */
    protected String getGenericMessage(String url, String tournamentName) {
        String message = String.format("I'm currently playing %s. Check out the real time leaderboard for the tournament!", tournamentName);
        // Example: for "Spring Open" with a link, the result is the fixed sentence naming "Spring
        // Open", then a space, a line break and the link.
        if (url != null) message += " \n" + url;
        return message;
    }
}
