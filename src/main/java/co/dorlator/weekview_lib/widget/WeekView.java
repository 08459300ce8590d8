/*
 * Renders a weekly timetable of lectures: a header row of day names, a left column of hour rows
 * split into twelve 5-minute slots, and one column of 5-minute cells per displayed day, with
 * lecture cards laid over those cells. init inflates a fresh root layout and rebuilds everything
 * in a fixed order: header, time column, content cells, then lecture cards. The cards are anchored
 * to the ids and day tags that buildContent gives the cells, so placeLectures must run after it.
 * The lecture list, the hour range and the full-week and highlight flags are shared state read by
 * the build steps; the setters only store flags, so they show at the next init, which addLectures
 * triggers. Clicks on cards and long presses on cells are mapped back to a lecture or a time and
 * passed to the registered listeners.
 */
package co.dorlator.weekview_lib.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.dorlator.weekview_lib.R;
import co.dorlator.weekview_lib.listener.OnCellLongClickListener;
import co.dorlator.weekview_lib.listener.OnLectureClickListener;
import co.dorlator.weekview_lib.model.Lecture;
import co.dorlator.weekview_lib.model.Weekday;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A Class - widget view extends linear layout This class display a "Table" of
 * Classes that repeat every week on some or all days (Monday to Sunday) from
 * every hour to other as well.
 * <p>
 */
public class WeekView extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener {

    /*******************************************************************************************************************
     * MEMBERS
     */
    /**
     * Variables which determine the work/week status, WORKDAYS array is used
     * when the widget is set up to display only work days, else WEEK_DAYS is
     * used.
     */
    private static final Weekday[] WORKDAYS = {
            new Weekday("1", "Monday"),
            new Weekday("2", "Tuesday"),
            new Weekday("3", "Wednesday"),
            new Weekday("4", "Thursday"),
            new Weekday("5", "Friday")
    };
    /**
     * Supplies the day names and day-number tags in both modes, because its first five entries
     * equal WORKDAYS and five-day mode simply stops after index 4; WORKDAYS gives the five-column
     * count.
     */
    private static final Weekday[] WEEK_DAYS = {
            new Weekday("1", "Monday"),
            new Weekday("2", "Tuesday"),
            new Weekday("3", "Wednesday"),
            new Weekday("4", "Thursday"),
            new Weekday("5", "Friday"),
            new Weekday("6", "Saturday"),
            new Weekday("7", "Sunday")
    };

    /**
     * Inflated anew on every init and made the only child of this view; every build step, the
     * scroll sync and setIcon look up their views inside it.
     */
    private LinearLayout rootLayout;
    /**
     * Null until set; onLongClick checks it before calling, so long presses before registration
     * are ignored.
     */
    private OnCellLongClickListener cellLongClickListener;
    /**
     * Null until set; onClick checks it before calling.
     */
    private OnLectureClickListener lectureClickListener;
    /**
     * Read only while buildHeader runs, so a change shows only after the next init.
     */
    private boolean dayHighlightEnabled = false;
    /**
     * Full display width in pixels, read in init; after the left cell width is subtracted, the
     * rest is shared among the day columns.
     */
    private int screenWidth;
    /**
     * These arrays contains lectures
     */
    private List<Lecture> lectures = new ArrayList<>();
    /**
     * Selects seven day columns instead of five. Like the highlight flag, it is read only during a
     * build.
     */
    private boolean fullWeekEnabled = false;
    /**
     * Start and end hour
     */
    private int startHour = 0;
    /**
     * Inclusive range: the defaults give 24 hour rows and 24 * 12 = 288 five-minute cells per day
     * column. All slot arithmetic subtracts startHour, so lecture hours are used as offsets from
     * it.
     */
    private int endHour = 23;
    /**
     * Context the widget was created with
     */
    private Context context;
    /**
     * Current hour
     */
    private int currentHour = Calendar.getInstance(Locale.getDefault()).get(
            Calendar.HOUR_OF_DAY);
    /**
     * Current minute
     */
    private int currentMinute = Calendar.getInstance(Locale.getDefault()).get(
            Calendar.MINUTE);
    /**
     * header left cell width default
     */
    private int leftCellWidth = (int) (getResources().getDimension(R.dimen.header_left_cell_width)
            / getResources().getDisplayMetrics().density);
    /**
     * header left cell height default
     */
    private int leftCellHeight = (int) (getResources().getDimension(R.dimen.header_left_cell_height)
            / getResources().getDisplayMetrics().density);
    /**
     * right cell width default
     */
    private int rightCellWidth = (int) (getResources().getDimension(R.dimen.content_cell_right_width_default)
            / getResources().getDisplayMetrics().density);

    /**
     * ************************************************************************
     * Constructor *
     * ***********************************************************************
     */

    public WeekView(Context context) {
        // Field initializers, including the cell sizes and the current hour and minute, have
        // already run when init is called below. The lecture list is still empty here, so the
        // first build places no cards and skips the scroll.
        super(context);

        this.context = context;
        init();
    }

    /**
     * Same as the one-argument constructor; the attributes go only to the superclass and are not
     * read by this class.
     */
    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Same as the other constructors; the style goes only to the superclass.
     */
    public WeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Multiplies by the system display density and truncates; with density 3.0, 50 dp becomes 150
     * px. The cell size fields hold dimensions already divided back into dp, so this turns them
     * into pixels again.
     */
    private static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Initializes the parent view with inflater and size parameters, then
     * builds the table and scrolls to the earliest lecture.
     */
    private void init() {
        // The default display's width is available during construction, before this view has been
        // measured, so the column widths come from the screen and not from the view.
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        // Inflated without a parent. Each init builds a new tree, so the cells and cards from an
        // earlier build are discarded, not updated.
        rootLayout = (LinearLayout) inflate(context,
                R.layout.layout_week_view_widget, null);

        // Order matters: placeLectures finds cells by the ids and day tags that buildContent sets,
        // and setupScrollSync needs the scroll views of the new tree.
        buildHeader();
        buildTimeColumn();
        buildContent();
        placeLectures();
        setupScrollSync();

        // Drops the root from any earlier init, so calling addLectures several times still leaves
        // one table on screen.
        removeAllViews();
        addView(rootLayout);
        final ScrollView scrollView = (ScrollView) rootLayout.findViewById(R.id.scroll_view);
        // Posted so the row positions are read on a later turn of the UI queue rather than now,
        // when no layout pass has given the rows a top yet.
        scrollView.post(new Runnable() {
            @Override
            public void run() {

                if (!lectures.isEmpty()) {

                    // Finds the smallest start offset across all lectures. With startHour 0 and
                    // lectures at 14:00 and 9:30, position ends as 9, the row labelled 09 : 00.
                    int position = lectures.get(0).getStartHour() - startHour;
                    for (int i = 1; i < lectures.size(); i++) {
                        if (lectures.get(i).getStartHour() - startHour < position) {
                            position = lectures.get(i).getStartHour() - startHour;
                        }
                    }

                    LinearLayout timeLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_content_time);
                    // The time column holds one child per hour, so the position is a row index.
                    // Lecture start hours must lie between startHour and endHour for it to name an
                    // existing row.
                    scrollView.smoothScrollTo(0, timeLayout.getChildAt(position).getTop());
                }
            }
        });


    }

    /**
     * Links the two horizontal scroll views, so the day names stay above their columns when the
     * wider-than-screen content is scrolled sideways.
     */
    private void setupScrollSync() {

        // keep the header scrolled horizontally together with the content
        final HorizontalScrollView contentScrollView = (HorizontalScrollView) rootLayout
                .findViewById(R.id.hsv_content);
        final HorizontalScrollView headerScrollView = (HorizontalScrollView) rootLayout
                .findViewById(R.id.hsv_header);

        // The view tree observer reports a scroll anywhere in the tree, vertical ones included;
        // only the content's X offset is copied, and the header is never scrolled vertically.
        contentScrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (headerScrollView != null) {

                            int newScroll = contentScrollView.getScrollX();
                            headerScrollView.smoothScrollTo(newScroll, 0);
                        }
                    }
                });
    }

    /**
     * Builds one left-hand row per hour, each with twelve slot views, and marks the slot that
     * holds the time captured when this view was created.
     */
    private void buildTimeColumn() {
        LinearLayout layoutContentTimeLeft = (LinearLayout) rootLayout
                .findViewById(R.id.layout_content_time);
        View viewContentCellLeft;
        TextView tvHour, tvMinute;

        if (layoutContentTimeLeft != null) {
            layoutContentTimeLeft.removeAllViews();

            // Inclusive of endHour, so the defaults give 24 rows, matching the 24 * 12 cells per
            // day column in buildContent.
            for (int i = startHour; i <= endHour; i++) {
                viewContentCellLeft = inflate(context, R.layout.layout_content_cell_left, null);

                tvHour = (TextView) viewContentCellLeft.findViewById(R.id.tv_hour);
                LinearLayout lnMinute = (LinearLayout) viewContentCellLeft.findViewById(R.id.layout_time_cell_minute);
                String hourStr = i + "";

                // Single-digit hours get a leading zero: 9 gives "09 : 00" and 14 gives "14 : 00".
                tvHour.setText(hourStr.length() >= 2 ? i + " : 00" : "0" + i + " : 00");

                lnMinute.removeAllViews();

                // Slots are numbered by 5-minute bands; slot n covers minutes 5(n-1) to 5n-1 of
                // the hour. The hour and minute are set once per instance, so a rebuild via
                // addLectures still marks the creation time.
                View viewContentChildCellLeft1 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft1.findViewById(R.id.tv_minute);
                // First band, minutes 0 to 4. At 10:37 only the eighth slot of row 10 (minutes 35
                // to 39) matches.
                if (i == currentHour && currentMinute < 5) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft1);

                View viewContentChildCellLeft2 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft2.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 5 && currentMinute < 10) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft2);

                View viewContentChildCellLeft3 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft3.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 10 && currentMinute < 15) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft3);

                View viewContentChildCellLeft4 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft4.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 15 && currentMinute < 20) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft4);

                View viewContentChildCellLeft5 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft5.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 20 && currentMinute < 25) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft5);

                View viewContentChildCellLeft6 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft6.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 25 && currentMinute < 30) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft6);

                View viewContentChildCellLeft7 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft7.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 30 && currentMinute < 35) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft7);

                View viewContentChildCellLeft8 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft8.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 35 && currentMinute < 40) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft8);

                View viewContentChildCellLeft9 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft9.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 40 && currentMinute < 45) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft9);

                View viewContentChildCellLeft10 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft10.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 45 && currentMinute < 50) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft10);

                View viewContentChildCellLeft11 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft11.findViewById(R.id.tv_minute);
                if (i == currentHour && currentMinute >= 50 && currentMinute < 55) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft11);

                View viewContentChildCellLeft12 = inflate(context, R.layout.layout_content_child_cell_left, null);
                tvMinute = (TextView) viewContentChildCellLeft12.findViewById(R.id.tv_minute);
                // Last band, minutes 55 to 59; together the twelve checks cover every minute of
                // the current hour exactly once.
                if (i == currentHour && currentMinute >= 55 && currentMinute < 60) {
                    tvMinute.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                lnMinute.addView(viewContentChildCellLeft12);

                // The row is attached only after all twelve slots are in place.
                layoutContentTimeLeft.addView(viewContentCellLeft);
            }
        }
    }

    /**
     * Generates the header with days names, and position each column to match
     * the lectures cells.
     */
    private void buildHeader() {

        LinearLayout layoutHeader = (LinearLayout) rootLayout
                .findViewById(R.id.layout_header);
        View viewHeaderCellLeft, viewHeaderRowRight;
        LinearLayout lnHeaderRowCell;
        LinearLayout.LayoutParams params;
        TextView tvTitle;

        if (layoutHeader != null) {
            // Cleared first, so the header is not duplicated when init runs again.
            layoutHeader.removeAllViews();

            // The left header cell sits above the time column and takes its width, which is why
            // the same leftCellWidth is subtracted before the day columns share the screen.
            viewHeaderCellLeft = inflate(context, R.layout.layout_header_cell_left, null);
            layoutHeader.addView(viewHeaderCellLeft);

            viewHeaderRowRight = inflate(context, R.layout.layout_header_row_right, null);
            lnHeaderRowCell = (LinearLayout) viewHeaderRowRight.findViewById(R.id.layout_header_row_cell);

            if (lnHeaderRowCell != null) {
                lnHeaderRowCell.removeAllViews();
            }

            // Seven-way split only on large screens with the full week. For width 1080 px and a
            // 150 px left cell, each column is 930 / 5 = 186 px; on a smaller screen with the full
            // week, seven such columns make 1302 px, which is reached by horizontal scrolling.
            if ((getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
                    || getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE))
                    && fullWeekEnabled) {
                params = new LinearLayout.LayoutParams((screenWidth - dpToPx(leftCellWidth)) / WEEK_DAYS.length, dpToPx(leftCellHeight));
            } else {
                params = new LinearLayout.LayoutParams((screenWidth - dpToPx(leftCellWidth)) / WORKDAYS.length, dpToPx(leftCellHeight));
            }

            // Column count follows the flag alone, while the width split above also depends on
            // screen size.
            int length = fullWeekEnabled ? WEEK_DAYS.length : WORKDAYS.length;
            for (int i = 0; i < length; i++) {
                final View viewHeaderCellRight = inflate(context, R.layout.layout_header_cell_right, null);

                tvTitle = (TextView) viewHeaderCellRight.findViewById(R.id.tv_title);
                // Names always come from WEEK_DAYS; in five-day mode the loop ends before
                // Saturday.
                tvTitle.setText(WEEK_DAYS[i].getName());
                // Calendar numbers Sunday as 1 and Monday as 2, so column i matches DAY_OF_WEEK i
                // + 2 for Monday to Saturday, and Sunday in column 6 matches 1.
                if (dayHighlightEnabled) {
                    if (i == 0 && Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 2) {
                        // The card colour change is posted, so it runs on the UI queue after this
                        // build, not while the cell is being built.
                        viewHeaderCellRight.post(new Runnable() {
                            @Override
                            public void run() {
                                CardView cardView = (CardView) viewHeaderCellRight.findViewById(R.id.card_view);
                                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                            }
                        });
                    }
                    if (i == 1 && Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 3) {
                        viewHeaderCellRight.post(new Runnable() {
                            @Override
                            public void run() {
                                CardView cardView = (CardView) viewHeaderCellRight.findViewById(R.id.card_view);
                                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                            }
                        });
                    }
                    if (i == 2 && Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 4) {
                        viewHeaderCellRight.post(new Runnable() {
                            @Override
                            public void run() {
                                CardView cardView = (CardView) viewHeaderCellRight.findViewById(R.id.card_view);
                                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                            }
                        });
                    }
                    if (i == 3 && Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 5) {
                        viewHeaderCellRight.post(new Runnable() {
                            @Override
                            public void run() {
                                CardView cardView = (CardView) viewHeaderCellRight.findViewById(R.id.card_view);
                                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                            }
                        });
                    }
                    if (i == 4 && Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 6) {
                        viewHeaderCellRight.post(new Runnable() {
                            @Override
                            public void run() {
                                CardView cardView = (CardView) viewHeaderCellRight.findViewById(R.id.card_view);
                                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                            }
                        });
                    }
                    if (i == 5 && Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 7) {
                        viewHeaderCellRight.post(new Runnable() {
                            @Override
                            public void run() {
                                CardView cardView = (CardView) viewHeaderCellRight.findViewById(R.id.card_view);
                                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                            }
                        });
                    }
                    // Sunday is the only column whose Calendar value is not i + 2.
                    if (i == 6 && Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 1) {
                        viewHeaderCellRight.post(new Runnable() {
                            @Override
                            public void run() {
                                CardView cardView = (CardView) viewHeaderCellRight.findViewById(R.id.card_view);
                                cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                            }
                        });
                    }
                }

                if (lnHeaderRowCell != null) {
                    // The same params object is used for every day cell, so all columns share one
                    // width and the header height.
                    lnHeaderRowCell.addView(viewHeaderCellRight, params);
                }
            }
            layoutHeader.addView(viewHeaderRowRight);

        }
    }

    /**
     * Generates the cells matrix, one column of 5-minute cells per displayed
     * day.
     */
    private void buildContent() {

        // Clears any earlier columns; without the null check a layout missing this id would make
        // the method add nothing.
        LinearLayout layoutContentRight = (LinearLayout) rootLayout
                .findViewById(R.id.layout_content_right);
        RelativeLayout rlContentRowRight, rlContentRowCell;
        LinearLayout lnContentChildCellRight;
        RelativeLayout.LayoutParams params, paramsTime;
        TextView tvMinute;

        if (layoutContentRight != null) {
            layoutContentRight.removeAllViews();
        }

        // Same width rule as the header, so each content column sits under its day name.
        if ((getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
                || getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE))
                && fullWeekEnabled) {
            params = new RelativeLayout.LayoutParams((screenWidth - dpToPx(leftCellWidth)) / WEEK_DAYS.length, LayoutParams.MATCH_PARENT);
        } else {
            params = new RelativeLayout.LayoutParams((screenWidth - dpToPx(leftCellWidth)) / WORKDAYS.length, LayoutParams.MATCH_PARENT);
        }

        int length = fullWeekEnabled ? WEEK_DAYS.length : WORKDAYS.length;
        // Twelve 5-minute cells per hour, endHour included: 24 hours gives 288.
        int count = (endHour - startHour + 1) * 12;
        for (int i = 0; i < length; i++) {

            rlContentRowRight = (RelativeLayout) RelativeLayout.inflate(context, R.layout.layout_content_row_right, null);
            rlContentRowCell = (RelativeLayout) rlContentRowRight.findViewById(R.id.layout_content_row_cell);
            // The day number string becomes the column tag; placeLectures compares each lecture's
            // day number to it.
            rlContentRowRight.setTag(WEEK_DAYS[i].getNumber());

            if (rlContentRowCell != null) {
                rlContentRowCell.removeAllViews();
            }
            rlContentRowRight.setLayoutParams(params);

            LinearLayout lnPreviousCell = null;
            // Ids run from 1 to count. They start at 1 because RelativeLayout treats a rule anchor
            // of 0 as no anchor, and the cards below anchor on these ids.
            for (int j = 1; j <= count; j++) {

                lnContentChildCellRight = (LinearLayout) RelativeLayout.inflate(context, R.layout.layout_content_child_cell_right, null);
                tvMinute = (TextView) lnContentChildCellRight.findViewById(R.id.tv_minute);
                // The inner slot gets the same id j, which onLongClick decodes into a time, and
                // the column index as its tag.
                tvMinute.setId(j);
                tvMinute.setTag(i);
                tvMinute.setOnLongClickListener(this);

                paramsTime = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                if (lnPreviousCell != null) {
                    // Chains each cell below the one before, building a vertical stack of count
                    // cells inside a RelativeLayout, so cards can be placed between any two cells.
                    paramsTime.addRule(RelativeLayout.BELOW, lnPreviousCell.getId());

                    if (rlContentRowCell != null) {
                        rlContentRowCell.addView(lnContentChildCellRight, paramsTime);
                    }
                } else {
                    paramsTime.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

                    if (rlContentRowCell != null) {
                        rlContentRowCell.addView(lnContentChildCellRight, paramsTime);
                    }
                }

                // The id is set after adding; the next iteration reads it as the anchor for its
                // BELOW rule.
                lnContentChildCellRight.setId(j);
                lnContentChildCellRight.setTag(j);

                lnPreviousCell = lnContentChildCellRight;
            }
            if (layoutContentRight != null) {
                layoutContentRight.addView(rlContentRowRight);
            }
        }
    }

    /**
     * paint the lectures on the Matrix, and set the OnClick event listener for
     * each one.
     */
    private void placeLectures() {

        // For each day column, adds a card for every lecture whose day number equals that column's
        // tag.
        LinearLayout layoutContentRight = (LinearLayout) rootLayout
                .findViewById(R.id.layout_content_right);
        RelativeLayout.LayoutParams layoutParams;

        if (layoutContentRight != null) {

            for (int i = 0; i < layoutContentRight.getChildCount(); i++) {
                RelativeLayout rlContentRowRight = (RelativeLayout) layoutContentRight.getChildAt(i);
                RelativeLayout rlContentRowCell = (RelativeLayout) rlContentRowRight
                        .findViewById(R.id.layout_content_row_cell);

                // We loop on the lectures to place them within the Matrix.
                for (int k = 0; k < lectures.size(); k++) {

                    // Matches the string tag from buildContent, so day numbers must be non-null
                    // strings "1" to "7"; a lecture with another value gets no card.
                    if (lectures.get(k).getDayNumber().equals(rlContentRowRight.getTag())) {

                        // These locals shadow the fields; this.startHour is the offset, so hours
                        // become rows counted from the first displayed hour.
                        int startHour = lectures.get(k).getStartHour() - this.startHour;
                        int startMinute = lectures.get(k).getStartMinute();
                        int endHour = lectures.get(k).getEndHour() - this.startHour;
                        int endMinute = lectures.get(k).getEndMinute();

                        // With startHour 0, a 9:30 to 11:00 lecture gives start 9 * 12 + 6 = 114
                        // and end 11 * 12 + 1 + 0 = 133. Minutes are truncated to 5-minute bands.
                        int start = (startHour * 12) + (startMinute / 5);
                        int end = (endHour * 12) + 1 + (endMinute / 5);

                        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(4, 4, 4, 4);

                        // Setting the lecture info
                        final View eventView = View.inflate(context, R.layout.layout_event_view, null);
                        final CardView cardView = (CardView) eventView.findViewById(R.id.card_view);
                        // The colour string must be a form Color.parseColor accepts, such as
                        // "#RRGGBB".
                        cardView.setBackgroundColor(Color.parseColor(lectures.get(k).getColor()));

                        TextView tvTitle = (TextView) eventView.findViewById(R.id.tv_event_title);
                        TextView tvDesc = (TextView) eventView.findViewById(R.id.tv_event_desc);
                        if (tvTitle != null) {
                            tvTitle.setText(lectures.get(k).getTitle());
                        }
                        tvDesc.setText(lectures.get(k).getDescription());

                        // Both slots are checked against this column's child count; a lecture that
                        // fails gets no card.
                        if (start <= rlContentRowCell.getChildCount() && end <= rlContentRowCell.getChildCount()) {

                            // At offset 0 the start slot would be 0, which no cell has, so the
                            // card is pinned to the top instead of placed below a cell.
                            if (startHour == 0 && startMinute == 0) {
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                // The cells were added before any card, so child index end - 1 is
                                // still the cell with id end.
                                layoutParams.addRule(RelativeLayout.ABOVE,
                                        rlContentRowCell.getChildAt(end - 1).getId());
                            } else {
                                // cell below which the lecture starts
                                layoutParams.addRule(RelativeLayout.BELOW, start);
                                // cell above which the lecture ends
                                layoutParams.addRule(RelativeLayout.ABOVE, end);
                            }
                            // The tag is the lecture's index in the list, which onClick reads
                            // back.
                            eventView.setTag(k);
                            eventView.setOnClickListener(WeekView.this);
                            rlContentRowCell.addView(eventView, layoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adding lectures to the table.
     *
     * @param events that will be added.
     */
    public void addLectures(List<Lecture> events) {
        // Appends without checking for duplicates, then rebuilds the whole widget with the current
        // flags; a second call keeps the earlier lectures and adds the new ones.
        lectures.addAll(events);
        init();
    }

    @Override
    public void onClick(View v) {

        // the tag holds the lecture's index
        int eventNumber = (int) v.getTag();

        // Only lecture cards register this listener, so the tag is always the index set in
        // placeLectures; the size check keeps out-of-range indexes from reaching the list.
        if (lectureClickListener != null && lectures.size() > eventNumber) {
            lectureClickListener.onLectureClick(v, lectures.get(eventNumber));
        }
    }

    /**
     * Registered on every cell's inner slot, whose id j (1 to count) was set in buildContent.
     */
    @Override
    public boolean onLongClick(View v) {

        // the cell id encodes its 5-minute slot
        int id = v.getId();
        int hour, minute;
        if (id == 0) {
            hour = id;
        } else {
            // Twelve cells per hour: with startHour 0, id 115 gives hour 114 / 12 = 9.
            hour = (((id - 1) / 12) + startHour);
        }

        // The remainder picks the band: id 115 gives 114 % 12 = 6, so minute 30, and the listener
        // gets 9:30.
        minute = ((id - 1) % 12) * 5;

        if (cellLongClickListener != null) {
            cellLongClickListener.onCellLongClick(v, hour, minute);
        }
        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    /**
     * Method to allow application to highlight current day header.
     *
     * @param dayHighlightEnabled true - enable the day highlight , else
     *                            disabled.
     */
    public void setDayHighlightEnabled(boolean dayHighlightEnabled) {
        // Only stored; call it before addLectures, since buildHeader reads it only during init.
        this.dayHighlightEnabled = dayHighlightEnabled;
    }


    /**
     * Method to allow application to set full week displayed, default is
     * (Monday to Friday).
     *
     * @param fullWeekEnabled true - enable full week mode , else disabled.
     */
    public void setFullWeekEnabled(boolean fullWeekEnabled) {
        // Only stored; the column count changes at the next init, such as the one addLectures
        // runs.
        this.fullWeekEnabled = fullWeekEnabled;
    }

    /**
     * Setting the widget icon image.
     *
     * @param icon drawable
     */
    public void setIcon(final int icon) {
        // Posted to the current root; the image is set on whatever image_view is found when the
        // runnable runs. A later init inflates a new layout without the icon, so call this after
        // the last addLectures.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = (ImageView) findViewById(R.id.image_view);
                imageView.setImageResource(icon);
            }
        });
    }

    /**
     * Setting the Long press event listener.
     *
     * @param cellLongClickListener Type Of Object : {@link OnCellLongClickListener}
     */
    public void setOnCellLongClickListener(
            OnCellLongClickListener cellLongClickListener) {
        // Replaces any earlier listener; pass null to stop long-press callbacks.
        this.cellLongClickListener = cellLongClickListener;
    }

    /**
     * Setting the Click event listener on event item (Lecture view).
     *
     * @param lectureClickListener {@link OnLectureClickListener}
     */
    public void setOnLectureClickListener(
            OnLectureClickListener lectureClickListener) {
        // Replaces any earlier listener; pass null to stop lecture click callbacks.
        this.lectureClickListener = lectureClickListener;
    }

}
