/*
 * Shows a read-only detail screen for either a sandbox or a stored object, both passed in as one
 * Parcelable extra under a single key. The two static starters put the value into the intent.
 * onCreate reads it back, picks the action-bar title from its runtime type, and fills the shared
 * header (icon and name) plus the section that matches that type. Each bind method makes only its
 * own info section visible.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import norravio.android.common.IconResolver;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.PermissionLabels;
import norravio.android.utils.SandboxUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

@Deprecated
public class NorravioInfoActivity extends NsSecurityActionBarActivity {

    /**
     * Single extra key shared by both starters; onCreate tells the two cases apart by instanceof
     * on the value, not by key.
     */
    private static final String KEY_PARCELABLE = "key_parcelable";

    public static void startWithObject(Context context, NorravioObject object) {
        // Fails fast on a null object before any intent is built, so this starter never launches
        // the screen without a value.
        Preconditions2.checkNotNull(object);
        Intent intent = new Intent(context, NorravioInfoActivity.class);
        intent.putExtra(KEY_PARCELABLE, object);
        context.startActivity(intent);
    }

    public static void startWithSandbox(Context context, NSSandbox sandbox) {
        Intent intent = new Intent(context, NorravioInfoActivity.class);
        intent.putExtra(KEY_PARCELABLE, sandbox);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_norravio_info);

        // A value of neither type, or no extra at all, matches no branch: the layout is shown with
        // no info section made visible and without the titled action bar.
        Parcelable parcelable = getIntent().getParcelableExtra(KEY_PARCELABLE);
        if (parcelable instanceof NSSandbox) {
            setupActionBar(true, true, getString(R.string.sandbox_info));
            NSSandbox sandbox = (NSSandbox) parcelable;
            bindSandbox(sandbox);
        } else if (parcelable instanceof NorravioObject){
            setupActionBar(true, true, getString(R.string.norravio_object_info));
            NorravioObject object = (NorravioObject) parcelable;
            bindObject(object);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of navigating to a parent.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void bindSandbox(NSSandbox sandbox) {
        findViewById(R.id.stub_sandbox_infos).setVisibility(View.VISIBLE);

        ImageView icon = (ImageView) findViewById(R.id.image_norravio_info_icon);
        TextView name = (TextView) findViewById(R.id.text_norravio_info_name);
        TextView desc = (TextView) findViewById(R.id.text_content_sandbox_desc);
        TextView owner = (TextView) findViewById(R.id.text_content_sandbox_owner);
        TextView permission = (TextView) findViewById(R.id.text_content_sandbox_permission);

        icon.setImageResource(SandboxUtils.getSandboxIcon(sandbox));
        name.setText(sandbox.getDisplayName());
        String d = sandbox.getDesc();
        // TextUtils.isEmpty is true for both null and an empty string, so either one shows the
        // placeholder text.
        desc.setText(TextUtils.isEmpty(d) ? getString(R.string.text_content_sandbox_desc_none) : d);
        owner.setText(sandbox.getOwner());
        permission.setText(PermissionLabels.getPermissionLabel(this, sandbox.getPermission()));
    }

    private void bindObject(NorravioObject object) {
        findViewById(R.id.stub_norravio_object_infos).setVisibility(View.VISIBLE);

        ImageView icon = (ImageView) findViewById(R.id.image_norravio_info_icon);
        TextView name = (TextView) findViewById(R.id.text_norravio_info_name);
        TextView version = (TextView) findViewById(R.id.text_content_file_version);
        TextView modifyTime = (TextView) findViewById(R.id.text_content_file_modified_time);
        TextView size = (TextView) findViewById(R.id.text_content_file_size);
        TextView permission = (TextView) findViewById(R.id.text_content_file_permission);

        // Files and directories share the name, version and modified-time rows; the branch below
        // fills in only what differs.
        NorravioPath path = object.getPath();
        name.setText(path.getDisplayName());
        version.setText(Long.toString(object.getVersion()));
        modifyTime.setText(object.getModifyTime().toString());
        if (object instanceof NorravioFile) {
            // Files get an icon resolved from their path and a human-readable size computed from
            // the byte count.
            icon.setImageResource(IconResolver.getInstance().getIconRes(path));
            size.setText(CryptoUtils.formatByteSize(((NorravioFile) object).getSize()));
            permission.setText(PermissionLabels.getPermissionLabel(this, object.getPath().getPermission()));
        } else {
            // Anything that is not a file takes the folder branch: the icon shows whether the path
            // is a favorite, and the size row is hidden because only files supply a size here.
            if (FavoriteCacheManager.isFavorite(path)) {
                icon.setImageResource(R.drawable.icon_folder_favorite);
            } else {
                icon.setImageResource(R.drawable.icon_folder);
            }
            findViewById(R.id.layout_file_size).setVisibility(View.GONE);
            permission.setText(PermissionLabels.getPermissionLabel(this, path.getPermission()));
        }
    }
}
