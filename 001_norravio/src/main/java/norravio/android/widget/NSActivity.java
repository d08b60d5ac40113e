/*
 * Serves as a base activity that wraps its context with LocaleHelper. onCreate sets up a
 * CloseReceiverDelegate, and every later lifecycle callback and activity result is passed on to
 * that delegate after the superclass handles it. Each layout set by resource ID gets an
 * ActivityConfig mode applied, which subclasses can change by overriding applyContentDelegate.
 */
package norravio.android.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import norravio.android.R;
import norravio.android.delegate.ActivityConfig;
import norravio.android.delegate.CloseReceiverDelegate;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.util.LocaleHelper;

public class NSActivity extends BaseActivity implements LifecycleCallbacks {
    public Context activityContext;

    private CloseReceiverDelegate delegate;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already refers to this activity during that call.
        activityContext = this;
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before onInit. The other callbacks dereference it, so
        // they rely on onCreate having run first.
        delegate = CloseReceiverDelegate.create(this);
        delegate.onCreate(savedInstanceState);
        onInit();
    }

    /** Hook for subclasses, run once the activity's delegate is set up. */
    protected void onInit() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isClosed() {
        // Reports whatever the delegate's canDrag returns.
        return delegate.canDrag();
    }

    /**
     * 提示父目录不存在并关闭当前页面
     */
    public void showParentFolderNotExists() {
        ToastUtils.show(this, R.string.parent_folder_not_exists);
        // The page closes right after the toast is shown.
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Applied after the layout has been set.
        applyContentDelegate(3);
    }

    /**
     * 给当前Activity应用修饰代理
     * 不同页面有不同代理，所以写此方法，方便覆写
     * @see ActivityConfig
     */
    protected void applyContentDelegate(int mode) {
        new ActivityConfig(this).setMode(mode);
    }
}
