/*
 * Wraps a FragmentManager so that every transaction started through it is a
 * FragmentTransactionWrapper, while each other call goes unchanged to the wrapped manager. The
 * wrapper holds a set of fragment class names to leave out, and FragmentTransactionWrapper asks
 * isExcluded about each fragment it processes after a commit. The Handler given here is passed to
 * every transaction, and that later processing is posted to it. Exclusions can be added at any
 * time and still reach transactions already begun, because those read the shared set only when
 * their posted work runs.
 */
package norravio.android.utils.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.List;

public class FragmentManagerWrapper extends FragmentManager {
    /**
     * Real manager that does all fragment work; each transaction created here also begins its
     * underlying transaction on it.
     */
    private final FragmentManager delegate;
    /**
     * May be null, in which case transactions never post their follow-up work (see
     * FragmentTransactionWrapper.dispatchPending).
     */
    private final Handler handler;
    /**
     * Fully qualified class names, matched exactly: excluding a class does not exclude its
     * subclasses, because isExcluded compares the fragment's own runtime class name. Adding a name
     * twice has no further effect.
     */
    private final HashSet<String> excluded = new HashSet<>();

    public FragmentManagerWrapper(FragmentManager delegate, Handler handler) {
        this.delegate = delegate;
        this.handler = handler;
    }

    public static FragmentManagerWrapper create(FragmentManager fragmentManager,
                                                Handler handler) {
        return new FragmentManagerWrapper(fragmentManager, handler);
    }

    /**
     * Records the runtime class of the given instance, so every fragment of that exact class is
     * excluded, not just this one; returns this for chaining.
     */
    public FragmentManagerWrapper exclude(Fragment fragment) {
        excluded.add(fragment.getClass().getName());
        return this;
    }

    /**
     * Expects a name in Class.getName() form; a nested class, for example, must be spelled
     * Outer$Inner or it never matches.
     */
    public FragmentManagerWrapper exclude(String fragmentName) {
        excluded.add(fragmentName);
        return this;
    }

    public boolean isExcluded(Fragment fragment) {
        // Skips building the class name in the common case where nothing is excluded.
        if (excluded.isEmpty()) {
            return false;
        }
        final String fragmentName = fragment.getClass().getName();
        return excluded.contains(fragmentName);
    }

    @NonNull
    @Override
    public FragmentTransaction beginTransaction() {
        // Each call builds a new wrapper that begins its own transaction on the delegate; this
        // wrapper is passed along so the transaction can consult the exclusion set.
        return new FragmentTransactionWrapper(this, delegate, handler);
    }

    @Override
    public boolean executePendingTransactions() {
        return delegate.executePendingTransactions();
    }

    @Nullable
    @Override
    public Fragment findFragmentById(int i) {
        return delegate.findFragmentById(i);
    }

    @Nullable
    @Override
    public Fragment findFragmentByTag(@Nullable String s) {
        return delegate.findFragmentByTag(s);
    }

    @Override
    public void popBackStack() {
        delegate.popBackStack();
    }

    @Override
    public boolean popBackStackImmediate() {
        return delegate.popBackStackImmediate();
    }

    @Override
    public void popBackStack(@Nullable String s, int i) {
        delegate.popBackStack(s, i);
    }

    @Override
    public boolean popBackStackImmediate(@Nullable String s, int i) {
        return delegate.popBackStackImmediate(s, i);
    }

    @Override
    public void popBackStack(int i, int i1) {
        delegate.popBackStack(i, i1);
    }

    @Override
    public boolean popBackStackImmediate(int i, int i1) {
        return delegate.popBackStackImmediate(i, i1);
    }

    @Override
    public int getBackStackEntryCount() {
        return delegate.getBackStackEntryCount();
    }

    @NonNull
    @Override
    public BackStackEntry getBackStackEntryAt(int i) {
        return delegate.getBackStackEntryAt(i);
    }

    @Override
    public void addOnBackStackChangedListener(@NonNull OnBackStackChangedListener onBackStackChangedListener) {
        delegate.addOnBackStackChangedListener(onBackStackChangedListener);
    }

    @Override
    public void removeOnBackStackChangedListener(@NonNull OnBackStackChangedListener onBackStackChangedListener) {
        delegate.removeOnBackStackChangedListener(onBackStackChangedListener);
    }

    @Override
    public void putFragment(@NonNull Bundle bundle, @NonNull String s, @NonNull Fragment fragment) {
        delegate.putFragment(bundle, s, fragment);
    }

    @Nullable
    @Override
    public Fragment getFragment(@NonNull Bundle bundle, @NonNull String s) {
        return delegate.getFragment(bundle, s);
    }

    @NonNull
    @Override
    public List<Fragment> getFragments() {
        return delegate.getFragments();
    }

    @Nullable
    @Override
    public Fragment.SavedState saveFragmentInstanceState(@NonNull Fragment fragment) {
        return delegate.saveFragmentInstanceState(fragment);
    }

    @Override
    public boolean isDestroyed() {
        return delegate.isDestroyed();
    }

    @Override
    public void registerFragmentLifecycleCallbacks(@NonNull FragmentLifecycleCallbacks fragmentLifecycleCallbacks, boolean b) {
        delegate.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, b);
    }

    @Override
    public void unregisterFragmentLifecycleCallbacks(@NonNull FragmentLifecycleCallbacks fragmentLifecycleCallbacks) {
        delegate.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
    }

    @Nullable
    @Override
    public Fragment getPrimaryNavigationFragment() {
        return delegate.getPrimaryNavigationFragment();
    }

    @Override
    public void dump(String s, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strings) {
        delegate.dump(s, fileDescriptor, printWriter, strings);
    }

    @Override
    public boolean isStateSaved() {
        return delegate.isStateSaved();
    }
}
