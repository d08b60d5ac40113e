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

    private FragmentManagerWrapper wrapper;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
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
        return transaction.add(fragment, tag);
    }

    @Override
    public FragmentTransaction add(int i, @NonNull Fragment fragment) {
        return transaction.add(i, fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment, @Nullable String tag) {
        untrack(fragment);
        return transaction.add(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction replace(int i, @NonNull Fragment fragment) {
        return transaction.replace(i, fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment, @Nullable String tag) {
        return transaction.replace(containerViewId, fragment, tag);
    }

    @NonNull
    @Override
    public FragmentTransaction remove(@NonNull Fragment fragment) {
        track(fragment);
        return transaction.remove(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction hide(@NonNull Fragment fragment) {
        return transaction.hide(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction show(@NonNull Fragment fragment) {
        return transaction.show(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction detach(@NonNull Fragment fragment) {
        track(fragment);
        return transaction.detach(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction attach(@NonNull Fragment fragment) {
        untrack(fragment);
        return transaction.attach(fragment);
    }

    @NonNull
    @Override
    public FragmentTransaction setPrimaryNavigationFragment(@Nullable Fragment fragment) {
        return transaction.setPrimaryNavigationFragment(fragment);
    }

    @Override
    public boolean isEmpty() {
        return transaction.isEmpty();
    }

    @NonNull
    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return transaction.setCustomAnimations(enter, exit);
    }

    @NonNull
    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return transaction.setCustomAnimations(enter, exit, popEnter, popExit);
    }

    @NonNull
    @Override
    public FragmentTransaction addSharedElement(@NonNull View sharedElement, @NonNull String name) {
        return transaction.addSharedElement(sharedElement, name);
    }

    @NonNull
    @Override
    public FragmentTransaction setTransition(int transit) {
        return transaction.setTransition(transit);
    }

    @NonNull
    @Override
    public FragmentTransaction setTransitionStyle(int styleRes) {
        return transaction.setTransitionStyle(styleRes);
    }

    @NonNull
    @Override
    public FragmentTransaction addToBackStack(@Nullable String name) {
        return transaction.addToBackStack(name);
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        return transaction.isAddToBackStackAllowed();
    }

    @NonNull
    @Override
    public FragmentTransaction disallowAddToBackStack() {
        return transaction.disallowAddToBackStack();
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbTitle(int res) {
        return transaction.setBreadCrumbTitle(res);
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence text) {
        return transaction.setBreadCrumbTitle(text);
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbShortTitle(int res) {
        return transaction.setBreadCrumbShortTitle(res);
    }

    @NonNull
    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) {
        return transaction.setBreadCrumbShortTitle(text);
    }

    @NonNull
    @Override
    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        return transaction.setReorderingAllowed(reorderingAllowed);
    }

    @NonNull
    @Override
    public FragmentTransaction setAllowOptimization(boolean allowOptimization) {
        return transaction.setAllowOptimization(allowOptimization);
    }

    @NonNull
    @Override
    public FragmentTransaction runOnCommit(@NonNull Runnable runnable) {
        return transaction.runOnCommit(runnable);
    }

    @Override
    public int commit() {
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
        pendingFragments.remove(fragment);
    }

    private void dispatchPending() {
        if (pendingFragments.isEmpty()) {
            return;
        }
        if (handler != null) {
            handler.post(() -> {
                for (Fragment pendingFragment : pendingFragments) {
                    handlePendingFragment(pendingFragment);
                }
                pendingFragments.clear();
            });
        }
    }

    // Invokes hidden fragment and fragment manager methods by reflection
    private void handlePendingFragment(Fragment pendingFragment) {
        if (wrapper.isExcluded(pendingFragment)) {
            return;
        }

        try {
            final Method fragmentMethod =
                    Fragment.class.
                            getDeclaredMethod(FileActionDelegate.decryptString(""));
            fragmentMethod.setAccessible(true);
            fragmentMethod.invoke(pendingFragment);

            final Method managerMethod =
                    fragmentManager.getClass().getDeclaredMethod(PdfNames.decryptName(""), Fragment.class);
            managerMethod.setAccessible(true);
            managerMethod.invoke(fragmentManager, pendingFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
