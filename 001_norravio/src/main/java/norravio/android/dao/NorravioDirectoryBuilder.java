/*
 * Builds directory records on top of FileRecord. Its setters write the truncated flag, etag and
 * sort key into the inherited extra-attributes JSON, and each returns this so calls can be
 * chained. toNorravioObject then creates a NorravioDirectory from the inherited fields plus
 * describeExtras(). Any JSONException during a write is rethrown as FatalException.
 */
package norravio.android.dao;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.sort.NorravioObjectSort;
import norravio.android.utils.StringHelper;
import norravio.android.utils.json.JSONException;
import norravio.android.v2.ui.login.passcode.XorText;

public class NorravioDirectoryBuilder
    extends FileRecord
{

    
    public NorravioDirectoryBuilder(NorravioPath path, NorravioTime time, long size, long rev, NorravioTime secondary) {
        super(path, time, size, rev, secondary);
    }

    @Override
    public NorravioDirectory toNorravioObject() {
        // Attributes written by the setters reach the directory only through describeExtras().
        return new NorravioDirectory(rowId, path, time, size, version, describeExtras(), secondaryTime);
    }

    
    public NorravioDirectoryBuilder setTruncated(boolean truncated) {
        try {
            // False is stored explicitly rather than removing the key.
            getExtraAttributes().putBoolean("truncated", truncated);
        } catch (JSONException e) {
            throw new FatalException(XorText.xorTransform(""), e);
        }
        return this;
    }

    
    public NorravioDirectoryBuilder setEtag(String etag) {
        // A null or empty etag is rejected before the JSON is touched.
        Preconditions2.checkArgument(!StringHelper.isNullOrEmpty(etag));
        try {
            getExtraAttributes().putString("etag", etag);
        } catch (JSONException e) {
            throw new FatalException(AccountCredentials.decodeString(""), e);
        }
        return this;
    }

    
    public NorravioDirectoryBuilder setSort(NorravioObjectSort sort) {
        Preconditions2.checkNotNull(sort);
        try {
            // Only the sort's key string is stored, not the sort object itself.
            getExtraAttributes().putString("sort", sort.getKey());
        } catch (JSONException e) {
            throw new FatalException(XorText.xorTransform(""), e);
        }
        return this;
    }

    public NorravioDirectoryBuilder setId(long id) {
        // Delegates to the inherited setRowId, which supplies the rowId read by toNorravioObject.
        setRowId(id);
        return this;
    }

    /**
     * Alias that applies the same non-empty check as setEtag.
     */
    public NorravioDirectoryBuilder setETag(String etag) {
        return setEtag(etag);
    }

    public NorravioDirectoryBuilder setSortFunction(NorravioObjectSort sort) {
        return setSort(sort);
    }
}
