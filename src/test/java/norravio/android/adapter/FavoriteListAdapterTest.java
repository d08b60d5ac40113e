/*
 * Builds one favourites row through FavoriteListAdapter.getView and checks its status text for a
 * favourite whose sync stopped for lack of space. The adapter gets a real ListView as its parent
 * and null as its third argument. The favourite's other constructor values are zeros, false and
 * nulls, so the status set afterwards is what selects the text.
 */
package norravio.android.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.dao.FavoriteObject;

/** The favourites list's rows, as FavoriteListFragment shows them. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class FavoriteListAdapterTest {

    @Test
    public void aFavoriteStoppedForLackOfSpaceSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        // A null third argument is enough for building rows in this test.
        FavoriteListAdapter adapter = new FavoriteListAdapter(context, list, null);
        FavoriteObject favorite = new FavoriteObject(1, NorravioPath.fromNorravioPath("/docs", null), true,
                0, 0, 0L, null, null, 0L, false);
        favorite.setSyncStatus(FavoriteObject.NO_ENOUGH_SPACE); // as FavoriteSyncService ends a sync without room
        // List.of gives a one-item list, so position 0 below is this favourite.
        adapter.setFavorites(List.of(favorite));

        // A null convertView makes getView inflate a new row instead of reusing one.
        TextView status = adapter.getView(0, null, list).findViewById(R.id.favorite_status);

        assertEquals(context.getString(R.string.favorite_no_enough_space), status.getText().toString());
    }
}
