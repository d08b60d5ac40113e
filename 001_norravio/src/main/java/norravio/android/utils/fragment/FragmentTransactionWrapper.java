/*
 * Wraps a real FragmentTransaction, forwarding each builder call to it and returning itself so
 * chained calls stay on the wrapper. Fragments passed to remove or detach are collected in a
 * pending list, and attach or the three-argument add take a fragment back out of it. After any of
 * the four commit variants, the list is posted to the Handler, which runs handlePendingFragment on
 * each collected fragment and then empties the list. That step skips classes that
 * FragmentManagerWrapper excludes and otherwise calls two methods by reflection, one on the
 * fragment and one on the underlying FragmentManager.
 */
package norravio.android.utils.fragment;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import norravio.android.delegate.FileActionDelegate;
import norravio.android.v2.ui.pdf.PdfNames;

public class FragmentTransactionWrapper extends FragmentTransaction {

    /**
     * Source of the exclusion set, consulted for each fragment when the posted work runs, not at
     * commit time.
     */
    private FragmentManagerWrapper wrapper;
    private FragmentTransaction transaction;
    /**
     * The delegate manager, not the wrapper; the reflective manager method is looked up on its
     * runtime class.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds fragments removed or detached in this transaction and not re-added or re-attached
     * since. Duplicates are kept, so remove(f) twice followed by attach(f) still leaves one entry
     * for f.
     */
    private final List<Fragment> pendingFragments = new LinkedList<>();
    private Handler handler;

    public FragmentTransactionWrapper(FragmentManagerWrapper wrapper,
                                      FragmentManager fragmentManager,
                                      Handler handler) {
        this.wrapper = wrapper;
        this.fragmentManager = fragmentManager;
        this.transaction = fragmentManager.beginTransaction();
        this.handler = handler;
    }

    @NonNull
    @Override
    public FragmentTransaction add(@NonNull Fragment fragment, @Nullable String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    @Override
    public FragmentTransaction add(int i, @NonNull Fragment fragment) {
        transaction.add(i, fragment);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment, @Nullable String tag) {
        // Undoes an earlier remove or detach of the same instance in this transaction, so a remove
        // followed by a re-add leaves nothing to process for it.
        untrack(fragment);
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    @Override
    public FragmentTransaction replace(int i, @NonNull Fragment fragment) {
        transaction.replace(i, fragment);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment, @Nullable String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction remove(@NonNull Fragment fragment) {
        track(fragment);
        transaction.remove(fragment);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction hide(@NonNull Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction show(@NonNull Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction detach(@NonNull Fragment fragment) {
        track(fragment);
        transaction.detach(fragment);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction attach(@NonNull Fragment fragment) {
        // Example: detach(f) then attach(f) in one transaction leaves the pending list empty
        // again, so commit posts nothing.
        untrack(fragment);
        transaction.attach(fragment);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setPrimaryNavigationFragment(@Nullable Fragment fragment) {
        transaction.setPrimaryNavigationFragment(fragment);
        return this;
    }

    @Override
    public boolean isEmpty() {
        return transaction.isEmpty();
    }

    @NonNull
    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction addSharedElement(@NonNull View sharedElement, @NonNull String name) {
        transaction.addSharedElement(sharedElement, name);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setTransition(int transit) {
        transaction.setTransition(transit);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setTransitionStyle(int styleRes) {
        transaction.setTransitionStyle(styleRes);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction addToBackStack(@Nullable String name) {
        transaction.addToBackStack(name);
        return this;
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        return transaction.isAddToBackStackAllowed();
    }

    @NonNull
    @Override
    public FragmentTransaction disallowAddToBackStack() {
        transaction.disallowAddToBackStack();
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbTitle(int res) {
        transaction.setBreadCrumbTitle(res);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence text) {
        transaction.setBreadCrumbTitle(text);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbShortTitle(int res) {
        transaction.setBreadCrumbShortTitle(res);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) {
        transaction.setBreadCrumbShortTitle(text);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        transaction.setReorderingAllowed(reorderingAllowed);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction setAllowOptimization(boolean allowOptimization) {
        transaction.setAllowOptimization(allowOptimization);
        return this;
    }

    @NonNull
    @Override
    public FragmentTransaction runOnCommit(@NonNull Runnable runnable) {
        transaction.runOnCommit(runnable);
        return this;
    }

    @Override
    public int commit() {
        // Commits first, then schedules the pending work; the delegate's return value is passed
        // back unchanged.
        final int commit = transaction.commit();
        dispatchPending();
        return commit;
    }

    @Override
    public int commitAllowingStateLoss() {
        final int commit = transaction.commitAllowingStateLoss();
        dispatchPending();
        return commit;
    }

    @Override
    public void commitNow() {
        transaction.commitNow();
        dispatchPending();
    }

    @Override
    public void commitNowAllowingStateLoss() {
        transaction.commitNowAllowingStateLoss();
        dispatchPending();
    }

    private void track(Fragment fragment) {
        pendingFragments.add(fragment);
    }

    private void untrack(Fragment fragment) {
        if (pendingFragments.isEmpty()) {
            return;
        }
        // LinkedList.remove drops only the first matching entry; matching is by identity, since
        // Fragment.equals is final and uses Object's equality.
        pendingFragments.remove(fragment);
    }

    private void dispatchPending() {
        if (pendingFragments.isEmpty()) {
            return;
        }
        // With no handler, nothing is posted and the list stays as it is.
        if (handler != null) {
            handler.post(() -> {
                // The list is read when the runnable runs on the handler's thread, not copied when
                // it is posted, so it reflects any track or untrack done between the commit and
                // that moment.
                for (Fragment pendingFragment : pendingFragments) {
                    handlePendingFragment(pendingFragment);
                }
                // Cleared after the loop, so each fragment collected before this run is handled
                // once by it.
                pendingFragments.clear();
            });
        }
    }

    // Invokes hidden fragment and fragment manager methods by reflection
    private void handlePendingFragment(Fragment pendingFragment) {
        // A fragment of an excluded class skips both reflective calls.
        if (wrapper.isExcluded(pendingFragment)) {
            return;
        }

        try {
            // Looks up a no-argument method declared directly on Fragment, with its name supplied
            // by FileActionDelegate.decryptString; setAccessible allows the call even if the
            // method is not public.
            final Method fragmentMethod =
                    Fragment.class.
                            getDeclaredMethod(FileActionDelegate.decryptString(""));
            fragmentMethod.setAccessible(true);
            fragmentMethod.invoke(pendingFragment);

            // getDeclaredMethod searches only the manager's own runtime class, not its
            // superclasses, for a method taking one Fragment; if that class only inherits such a
            // method, the lookup throws.
            final Method managerMethod =
                    fragmentManager.getClass().getDeclaredMethod(PdfNames.decryptName(""), Fragment.class);
            managerMethod.setAccessible(true);
            managerMethod.invoke(fragmentManager, pendingFragment);
        } catch (Exception e) {
            // Any failure is printed and the fragment is skipped, including a missing method or an
            // exception thrown inside the invoked method; if the fragment call fails, the manager
            // call is not made.
            e.printStackTrace();
        }
    }
}
