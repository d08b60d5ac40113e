/*
 * Sends publish settings for a sandbox file to the remote API and fetches existing settings,
 * contacts and team groups. Sandbox id and magic are encoded by the parent class. pubObject checks
 * the ACL against user and group lists and flattens groups to ids. It then packs everything into a
 * PubObjectInternal for the request. The other methods forward to the API.
 */
package norravio.android.v2.data.remote;

import java.util.ArrayList;
import java.util.List;

import norravio.android.utils.CollectionUtils;
import norravio.android.v2.constants.DefaultValues;
import norravio.android.v2.data.Contacts;
import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.data.PubObjectsDataSource;
import norravio.android.v2.data.Sandbox;
import norravio.android.v2.data.TeamGroups;
import norravio.android.v2.data.remote.api.NorravioApi;
import norravio.android.v2.data.remote.api.PubObjectInternal;
import norravio.android.v2.ui.pdf.PdfPage;

import rx.Observable;

import static norravio.android.common.Preconditions2.checkNotNull;

public class PubObjectsRemoteDataSource extends AbstractRemoteDataSource implements PubObjectsDataSource {

    private NorravioApi mNorravioApi;

    public static PubObjectsRemoteDataSource create(NorravioApi norravioApi) {
        return new PubObjectsRemoteDataSource(norravioApi);
    }

    private PubObjectsRemoteDataSource(NorravioApi norravioApi) {
        this.mNorravioApi = checkNotNull(norravioApi);
    }

    @Override
    public Observable<PubObject> getPubObject(MetaData metaData) {
        checkNotNull(metaData);
        Sandbox sandbox = metaData.getSandbox();
        // Sends the path as given. pubObject, by contrast, normalizes it with encodePath first.
        return mNorravioApi.getPubObjectV2(metaData.getPath(), encodeSndId(sandbox), encodeSndMagic(sandbox));
    }

    @Override
    public Observable<PubObject> pubObject(MetaData metaData, PubObject pubObject) {
        Sandbox sandbox = metaData.getSandbox();

        checkNotNull(pubObject);
        final Integer acl = checkNotNull(pubObject.getAcl());
        List<String> aclist = pubObject.getAclist();
        List<PubObject.Group> groups = pubObject.getGroups();
        // Stays null when there are no groups, so the request carries no group list rather than an
        // empty one.
        List<Long> gids = null;
        if (!CollectionUtils.isEmpty(groups)) {
            gids = new ArrayList<>();
            for (PubObject.Group group : groups) {
                gids.add(group.getGid());
            }
        }
        // these ACLs accept neither user nor group lists
        if ((acl.equals(DefaultValues.zero) || acl.equals(DefaultValues.one))
                && (!CollectionUtils.isEmpty(aclist) || !CollectionUtils.isEmpty(gids))) {
            // Thrown at call time, before any Observable exists, so callers get an exception
            // rather than onError. For example, acl equal to DefaultValues.one with one group id
            // fails here.
            throw new IllegalArgumentException(PdfPage.xorDecode(""));
        }

        String path = encodePath(metaData.getPath());
        // Arguments are passed by position, so their order must match the PubObjectInternal
        // constructor.
        PubObjectInternal pubObjectInternal = new PubObjectInternal(path,
                acl, aclist, gids,
                pubObject.getPassword(),
                pubObject.getExpireMillsSinceEpoch(),
                pubObject.getDownloadDisabled(), pubObject.getEnableUpload());
        return mNorravioApi.pubObjectV1(
                encodeSndId(sandbox),
                encodeSndMagic(sandbox),
                pubObjectInternal);
    }

    @Override
    public Observable<Contacts> getContacts() {
        return mNorravioApi.getContactsV1();
    }

    @Override
    public Observable<TeamGroups> getTeamGroups(Long groupId) {
        checkNotNull(groupId);
        // A null groupId fails at the checkNotNull above, before any request is made.
        return mNorravioApi.browseTeamGroupsV1(groupId);
    }
}
