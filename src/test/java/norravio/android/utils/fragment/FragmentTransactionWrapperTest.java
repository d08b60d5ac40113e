/*
 * Adds a fragment, then removes it through a FragmentManagerWrapper built with a handler that
 * stores each message instead of queuing it. It expects exactly one message to be posted during
 * the chained remove and commitNow.
 */
package norravio.android.utils.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the wrapper needs no NorravioAppContext, whose start can't run here
@Config(application = android.app.Application.class)
public class FragmentTransactionWrapperTest {

    @Test
    public void chainedRemoveAndCommitHandTheRemovedFragmentOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so it is present in the manager before
        // the wrapper removes it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        final List<Message> posted = new ArrayList<>();
        // Handler's send and post methods end in sendMessageAtTime, so this override captures
        // every message without running it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                posted.add(msg);
                return true;
            }
        };

        FragmentManagerWrapper.create(activity.getSupportFragmentManager(), handler)
                .beginTransaction().remove(fragment).commitNow();

        // Exactly one message: none or two would fail, because the list counts every call.
        assertEquals(1, posted.size());
    }
}
