/*
 * Groups image files into date sections for a grid with sticky section headers. The constructor
 * resets the shared calendar to now, builds the sorted groups with generateThumbnailsList, then
 * joins the groups in section order and hands that single list to the superclass. The header
 * methods getNumHeaders, getCountForHeader and getHeaderView all read the same group list. Each of
 * them shifts its index by one whenever getHeaderCount() is above zero, so the three must stay in
 * step when any one of them changes.
 */
package norravio.android.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import norravio.android.R;
import norravio.android.dao.NorravioFile;

/**
 * Shows image files in date sections: today, yesterday, this week, this month, then one section
 * per calendar month. When getHeaderCount() > 0, an extra section 0 without a header comes first,
 * so header N maps to mThumbnailList entry N - 1.
 */
public class ImageHeadersGridAdapter extends ImageGridAdapter
        implements StickyGridHeadersBaseAdapter {

    private static final String TAG = ImageHeadersGridAdapter.class.getSimpleName();
    /**
     * Group keys for the four relative sections. Month groups use a year-month key made of digits
     * and a hyphen, so those keys can never equal any of these four.
     */
    private static final String TAG_TODAY = "today";
    private static final String TAG_YESTERDAY = "yesterday";
    private static final String TAG_THISWEEK = "thisweek";
    private static final String TAG_THISMONTH = "thismonth";
    /**
     * Groups sorted by section, each holding a key and its files in input order. It is built once
     * in the constructor and never changed after that.
     */
    private final List<Pair<String, List<NorravioFile>>> mThumbnailList;
    /**
     * Created once when the class loads and reset to the current time each time the adapter is
     * built, so every grouping compares against the time the adapter is built.
     */
    private static final Calendar mCalendar = Calendar.getInstance();

    public ImageHeadersGridAdapter(
            Context context, List<NorravioFile> thumbnailList, int numColumns, int imageWidth) {
        super(context, numColumns, imageWidth);
        // This must run before generateThumbnailsList, which reads mCalendar. The field is static,
        // so building a second adapter also resets the reference time for the first one.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mThumbnailList = generateThumbnailsList(thumbnailList);
        // Every input file lands in exactly one group, so the input size is the exact capacity
        // needed.
        List<NorravioFile> list = new ArrayList<>(thumbnailList.size());
        for (Pair<String, List<NorravioFile>> pair: mThumbnailList) {
            list.addAll(pair.second);
        }
        // Files reach the superclass in section order, so each run of items follows the order of
        // the headers.
        super.addFiles(list);
    }

    /**
     * <p>Get an View that displays the header data at the specified position
     * in the data set.</p>
     *
     * <p>If View is null then an appropriate header should be made.</p>
     *
     * @param position    the position of the section at which to get the header view
     * @param convertView the old view to reuse, if possible. If not possible, a new
     *                    view should be made instead.
     * @param parent      the parent that this view will eventually be attached to
     * @return A View corresponding to the header at the specified position.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The leading section has no title row.
        if (getHeaderCount() > 0 && position == 0) {
            // Show no header
            return null;
        }
        // A view is inflated only when there is none to reuse. A recycled header gets its text
        // overwritten below.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.image_grid_header, parent, false);
        }

        TextView dateView = (TextView) convertView.findViewById(R.id.grid_viewer_header_date);
        // With the leading section present, header position 3 reads group entry 2.
        Pair<String, List<NorravioFile>> pair =
                mThumbnailList.get(getHeaderCount() > 0 ? position - 1 : position);
        // The four relative keys map to string resources. Any other key is a year-month key.
        if (pair.first.equals(TAG_TODAY)) {
            dateView.setText(R.string.today);
        } else if (pair.first.equals(TAG_YESTERDAY)) {
            dateView.setText(R.string.yesterday);
        } else if (pair.first.equals(TAG_THISWEEK)) {
            dateView.setText(R.string.this_week);
        } else if (pair.first.equals(TAG_THISMONTH)) {
            dateView.setText(R.string.this_month);
        } else {
            // A key of the form YYYY-MM splits once on the hyphen into a year part and a two-digit
            // month part. These fill the two arguments of the format string.
            String[] splits = pair.first.split("-", 2);
            dateView.setText(
                    String.format(getContext().getString(R.string.grid_view_other_date),
                            splits[0], splits[1]));
        }
        return convertView;
    }

    /**
     * <p>Count contents of each headers</p>
     *
     * @param header the index of the header.
     * @return the number of items that belong to this header.
     */
    @Override
    public int getCountForHeader(int header) {
        // The leading section always holds exactly one row of getHeaderCount() items. Every other
        // section holds the size of its group.
        return getHeaderCount() > 0
                ? (header == 0 ? getHeaderCount()
                        : mThumbnailList.get(header - 1).second.size())
                : mThumbnailList.get(header).second.size();
    }

    /**
     * <p>Count total numbers of headers in the GridView.</p>
     *
     * @return the count of headers
     */
    @Override
    public int getNumHeaders() {
        // The leading section adds one header on top of the group count.
        return getHeaderCount() > 0 ? mThumbnailList.size() + 1 : mThumbnailList.size();
    }

    /**
     * Takes each file's date from its name when the name has the expected stamp, and from its
     * modify time otherwise. The file goes into the first bucket that fits, tested in this order:
     * today, yesterday, this week, this month, then its own year-month. A group is created on
     * first use. The groups are then sorted.
     */
    private List<Pair<String, List<NorravioFile>>> generateThumbnailsList(List<NorravioFile> thumbnailList) {
        List<Pair<String, List<NorravioFile>>> thumbnails = new ArrayList<>();
        // Yesterday comes from a clone, so mCalendar stays at now. Calendar.add carries the change
        // across month and year boundaries.
        Calendar yesterday = (Calendar) mCalendar.clone();
        yesterday.add(Calendar.DATE, -1);

        for (NorravioFile nsFile: thumbnailList) {
            // Only year, month and day are set below, so the time of day stays at the current
            // time. The comparisons below use date fields only, so that does not matter.
            Calendar calendar = Calendar.getInstance();
            String fileName = nsFile.getPath().getObjectName();
            // Matches three alphanumerics, an underscore, a four-digit year not starting with 0, a
            // hyphenated date, an underscore, a hyphenated time, and at least one further
            // non-space character.
            String regex = "^\\p{Alnum}{3}_[1-9]\\d{3}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}\\S+";
            if (fileName.matches(regex)) {
                try {
                    // The fixed prefix widths put the year at characters 4 to 7, the month at 9 to
                    // 10 and the day at 12 to 13. The month is reduced by one because Calendar
                    // months start at 0.
                    int year = Integer.valueOf(fileName.substring(4, 8));
                    int month  = Integer.valueOf(fileName.substring(9, 11)) - 1;
                    int day = Integer.valueOf(fileName.substring(12, 14));
                    // The default Calendar is lenient, so a month such as 13 or a day such as 32
                    // rolls into the next year or month and is not rejected.
                    calendar.set(year, month, day);
                } catch (Exception e) {
                    // Any parse failure falls back to the modify time. getEpochTime is treated as
                    // seconds.
                    calendar.setTimeInMillis(secondsToMillis(nsFile.getModifyTime().getEpochTime()));
                }
            } else {
                calendar.setTimeInMillis(secondsToMillis(nsFile.getModifyTime().getEpochTime()));
            }

            // Same year and same day of the year means today.
            if (mCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    mCalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                // A linear search for an existing group keeps each key unique.
                boolean found = false;
                for (Pair<String, List<NorravioFile>> pair : thumbnails) {
                    if (pair.first.equals(TAG_TODAY)) {
                        pair.second.add(nsFile);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    List<NorravioFile> list = new ArrayList<>(1);
                    list.add(nsFile);
                    Pair<String, List<NorravioFile>> pair = new Pair<>(TAG_TODAY, list);
                    thumbnails.add(pair);
                }
            } else if (yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    yesterday.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                boolean found = false;
                for (Pair<String, List<NorravioFile>> pair : thumbnails) {
                    if (pair.first.equals(TAG_YESTERDAY)) {
                        pair.second.add(nsFile);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    List<NorravioFile> list = new ArrayList<>(1);
                    list.add(nsFile);
                    Pair<String, List<NorravioFile>> pair = new Pair<>(TAG_YESTERDAY, list);
                    thumbnails.add(pair);
                }
            } else if (mCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    mCalendar.get(Calendar.WEEK_OF_YEAR) == calendar.get(Calendar.WEEK_OF_YEAR)) {
                boolean found = false;
                for (Pair<String, List<NorravioFile>> pair : thumbnails) {
                    if (pair.first.equals(TAG_THISWEEK)) {
                        pair.second.add(nsFile);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    List<NorravioFile> list = new ArrayList<>(1);
                    list.add(nsFile);
                    Pair<String, List<NorravioFile>> pair = new Pair<>(TAG_THISWEEK, list);
                    thumbnails.add(pair);
                }
            } else if (mCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    mCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                boolean found = false;
                for (Pair<String, List<NorravioFile>> pair : thumbnails) {
                    if (pair.first.equals(TAG_THISMONTH)) {
                        pair.second.add(nsFile);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    List<NorravioFile> list = new ArrayList<>(1);
                    list.add(nsFile);
                    Pair<String, List<NorravioFile>> pair = new Pair<>(TAG_THISMONTH, list);
                    thumbnails.add(pair);
                }
            } else {
                // The month index is raised by one and zero-padded, so index 2 gives the key part
                // 03. With four-digit years, comparing the keys as strings then orders them in
                // time order.
                String tag = calendar.get(Calendar.YEAR) + "-" + String.format("%02d", calendar.get(Calendar.MONTH) + 1);
                boolean found = false;
                for (Pair<String, List<NorravioFile>> pair : thumbnails) {
                    if (pair.first.equals(tag)) {
                        pair.second.add(nsFile);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    List<NorravioFile> list = new ArrayList<>(1);
                    list.add(nsFile);
                    Pair<String, List<NorravioFile>> pair = new Pair<>(tag, list);
                    thumbnails.add(pair);
                }
            }
        }

        // Puts the relative groups first in the order today, yesterday, this week, this month. The
        // year-month groups follow in descending string order, newest month first.
        Collections.sort(thumbnails, new Comparator<Pair<String, List<NorravioFile>>>() {
            @Override
            public int compare(Pair<String, List<NorravioFile>> lhs,
                    Pair<String, List<NorravioFile>> rhs) {
                // Keys are unique, so 0 is only returned when an entry is compared with itself.
                return lhs.first.equals(rhs.first)
                        ? 0
                        : (lhs.first.equals(TAG_TODAY)
                                ? -1
                                : (rhs.first.equals(TAG_TODAY)
                                        ? 1
                                        : (lhs.first.equals(TAG_YESTERDAY)
                                                ? -1
                                                : (rhs.first.equals(TAG_YESTERDAY)
                                                        ? 1
                                                        : (lhs.first.equals(TAG_THISWEEK)
                                                                ? -1
                                                                : (rhs.first.equals(TAG_THISWEEK)
                                                                        ? 1
                                                                        : (lhs.first.equals(TAG_THISMONTH)
                                                                                ? -1

                                                                                : (rhs.first.equals(TAG_THISMONTH)
                                                                                        ? 1

                                                                                        : -lhs.first.compareTo(rhs.first)))))))));
            }
        });
        return thumbnails;
    }

    /**
     * Modify times are stored in seconds, but Calendar needs milliseconds.
     */
    private long secondsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }
}
