package norravio.android.v2.util;

import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;

import androidx.fragment.app.DialogFragment;

import norravio.android.common.Preconditions2;

/**
 * @description helper methods for {@link Fragment}.
 */
public class FragmentHelper {

    static int fragmentCount = 0;

    /**
     * Add a Fragment to a container.
     *
     * @param fragmentManager An instance of {@link android.app.FragmentManager}
     * @param fragment A Fragment that needs to be added to the container.
     * @param container Id of the container to add the Fragment {@code fragment}
     */
    public static void addFragment(FragmentManager fragmentManager,
        Fragment fragment,
        int container) {
        Preconditions2.checkNotNull(fragmentManager);
        Preconditions2.checkNotNull(fragment);
        fragmentManager.beginTransaction()
            .add(container, fragment)
            .commit();
    }

    /**
     * Add a Fragment to a container.
     *
     * @param fragmentManager An instance of {@link androidx.fragment.app.FragmentManager}
     * @param fragment A Fragment that needs to be added to the container.
     * @param container Id of the container to add the Fragment {@code fragment}
     * @see #addFragment(FragmentManager, Fragment, int)
     */
    public static void addFragment(androidx.fragment.app.FragmentManager fragmentManager,
        androidx.fragment.app.Fragment fragment,
        int container) {
        Preconditions2.checkNotNull(fragmentManager);
        Preconditions2.checkNotNull(fragment);

        fragmentManager.beginTransaction()
            .add(container, fragment)
            .commit();
    }

    /**
     * 添加Fragment，不做空值校验
     *
     * @param fragmentManager Fragment管理器
     * @param fragment 目标Fragment
     * @param container 容器视图
     */
    public static void addFragmentNoCheck(androidx.fragment.app.FragmentManager
        fragmentManager, androidx.fragment.app.Fragment fragment, int container) {
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(container, fragment);
        ft.commit();

    }

    /**
     * 显示对话框Fragment并移除已有同标签的片段
     *
     * @param fragmentManager Fragment管理器
     * @param dialogFragment 即将显示的对话框
     * @param tag 对话框标签
     */
    public static void showDialogReplacing(androidx.fragment.app.FragmentManager fragmentManager,
        DialogFragment dialogFragment, String tag) {
        androidx.fragment.app.FragmentTransaction ft =
            fragmentManager.beginTransaction();
        androidx.fragment.app.Fragment frag = fragmentManager.findFragmentByTag(tag);
        if (frag != null) {
            ft.remove(frag);
        }
        dialogFragment.show(ft, tag);
    }

    /**
     * 注册Activity生命周期回调监听
     *
     * @param application 应用实例
     */
    public static void registerLifecycleCallbacks(Application application) {
        if (application == null) {
            throw new IllegalStateException(LanguageHelper.decodeString(""));
        }
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }

}
