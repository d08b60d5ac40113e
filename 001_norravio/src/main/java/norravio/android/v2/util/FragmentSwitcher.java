package norravio.android.v2.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps several fragments in one container and shows one of them at a time.
 */
public class FragmentSwitcher {

    private final FragmentActivity activity;
    private final int containerId;
    private final List<FragmentEntry> entries = new ArrayList<>();
    private FragmentEntry current;

    public FragmentSwitcher(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /** Puts the fragments into the container, all hidden. */
    public void add(Fragment[] fragments) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            FragmentEntry entry = new FragmentEntry();
            entry.fragment = fragment;
            entry.containerId = containerId;
            entry.stateIndex = entries.size();
            entry.tag = FragmentSwitcher.class.getName() + entry.stateIndex;
            entries.add(entry);
            transaction.add(containerId, fragment, entry.tag).hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Shows fragment (one that was added) and hides the one shown before. */
    public void show(Fragment fragment) {
        for (FragmentEntry entry : entries) {
            if (entry.fragment == fragment) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                if (current != null && current != entry) {
                    transaction.hide(current.fragment);
                }
                transaction.show(fragment).commitAllowingStateLoss();
                current = entry;
                return;
            }
        }
        throw new IllegalArgumentException("not added: " + fragment);
    }

    /** The shown fragment's entry, or null before the first show. */
    public FragmentEntry getCurrent() {
        return current;
    }
}
