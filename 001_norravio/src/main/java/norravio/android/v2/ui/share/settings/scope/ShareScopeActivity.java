/*
 * Hosts the share scope screen for one PubObject. It takes the object from the launching intent,
 * or from saved state after recreation, attaches ShareScopeFragment and builds the presenter that
 * owns the object from then on. The presenter's copy is the working state: onSaveInstanceState
 * writes it back, and pressing back returns its acl, email list and groups to the caller as an OK
 * result before finishing.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import norravio.android.ActivityComponent;
import norravio.android.R;
import norravio.android.delegate.ActionBarDelegate;
import norravio.android.utils.CollectionUtils;
import norravio.android.v2.Injector;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.data.PubObject;
import norravio.android.widget.NsSecurityActionBarActivity;

import static norravio.android.common.Preconditions2.checkNotNull;

public class ShareScopeActivity extends NsSecurityActionBarActivity {

    private static final String EXTRA_PUB_OBJECT = "pub_object";

    private ShareScopePresenter presenter;

    public static Intent createIntent(Context context, PubObject pubObject) {
        Intent intent = new Intent(context, ShareScopeActivity.class);
        intent.putExtra(EXTRA_PUB_OBJECT, pubObject);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_scope);

        // After recreation the fragment manager restores the fragment itself, so a new one is only
        // added when none is found; otherwise contentFrame would hold two copies.
        ShareScopeFragment fragment =
          (ShareScopeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ShareScopeFragment.newInstance();
            getSupportFragmentManager()
              .beginTransaction()
              .add(R.id.contentFrame, fragment)
              .commit();
        }

        PubObject object;
        // A fresh launch reads the object from the intent; after recreation it comes from
        // onSaveInstanceState, so edits made before the recreation are kept.
        if (savedInstanceState == null) {
            object = getIntent().getParcelableExtra(EXTRA_PUB_OBJECT);
        }
        else {
            object = savedInstanceState.getParcelable(EXTRA_PUB_OBJECT);
        }
        // Whichever source is used must carry the object; a missing one fails here, before the
        // presenter is built.
        checkNotNull(object);

        // The presenter gets the fragment as its view and the object to edit; from here on all
        // reads of the object go through presenter.getPubObject().
        presenter = new ShareScopePresenterImpl(fragment,
          Injector.provideSchedulerProvider(),
          RepositoryProvider.createPropertiesRepository(this),
          object);
    }

    @Override
    protected ActivityComponent createPresenter() {
        return ActionBarDelegate.create(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the presenter's current object under the same key that onCreate reads back.
        outState.putParcelable(EXTRA_PUB_OBJECT, presenter.getPubObject());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();

        PubObject pubObject = presenter.getPubObject();
        data.putExtra("", pubObject.getAcl());

        // The email list and the groups are only added when non-empty, so for the anyone and
        // registered-users choices, where updateAcl has cleared them, the caller finds these
        // extras absent.
        if (!CollectionUtils.isEmpty(pubObject.getAclist())) {
            data.putStringArrayListExtra("aclist", new ArrayList<>(pubObject.getAclist()));
        }
        if (!CollectionUtils.isEmpty(pubObject.getGroups())) {
            data.putParcelableArrayListExtra("groups", new ArrayList<>(pubObject.getGroups()));
        }

        // Back always reports RESULT_OK, so leaving the screen this way hands the edited scope to
        // the caller.
        setResult(RESULT_OK, data);
        finish();
    }
}
