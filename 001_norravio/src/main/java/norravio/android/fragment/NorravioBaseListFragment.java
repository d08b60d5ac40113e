package norravio.android.fragment;

import androidx.fragment.app.ListFragment;

/**
 * Base of the app's list screens (contacts, team groups): a {@link ListFragment} that shows a progress indicator
 * until its list adapter is set.
 */
public class NorravioBaseListFragment extends ListFragment {
}
