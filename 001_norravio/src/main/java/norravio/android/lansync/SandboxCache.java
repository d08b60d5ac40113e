/*
 * Caches a SandboxChannel for each sandbox id, holding its channel id, its LAN sync cipher and an
 * ordered peer list, plus a reverse map from channel id to sandbox id. updateSandboxes sets the
 * subscribe URI and the set of sandboxes. getChannel loads these from the account on first use,
 * refetches peers for every channel in one call when the cache is stale, and returns a copy.
 * promotePeer reorders the cached peer list in place. Every public method is synchronized on the
 * cache, so both maps and the refresh time change together.
 */
package norravio.android.lansync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import norravio.android.common.Preconditions2;
import norravio.android.common.UserInfo;
import norravio.android.common.sort.PinyinComparator;
import norravio.android.connection.AccountApi;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.StringHelper;
import norravio.android.v2.constants.UserInfoKeys;

public class SandboxCache {
    private Map<Long, SandboxChannel> channelsBySandboxId = new HashMap();
    private String subscribeUri;
    /**
     * The reverse of channelsBySandboxId, keyed by channel id, used to map fetched peer lists back
     * to their sandbox.
     */
    private Map<String, Long> sandboxIdsByChannel = new HashMap();
    /**
     * Zero marks the peers as stale; forceRefresh and updateSandboxes both set it to zero.
     */
    private long lastRefreshTime;
    /**
     * 600 seconds, which is 600000 ms.
     */
    private static long cacheTimeout = TimeUnit.SECONDS.toMillis(600);

    public SandboxCache() {
    }

    /**
     * Returns null for an unknown sandbox id; otherwise a clone, so callers can change its peer
     * list without touching the cache.
     */
    public synchronized SandboxChannel getChannel(long sandboxId, boolean forceRefresh) {
        // The first call made without a subscribe URI fills the cache from the account's user
        // info.
        if (!hasSubscribeUri()) {
            UserInfo userInfo = AccountApi.getUserInfo();
            this.updateSandboxes(userInfo.getSubscribeUri(), userInfo.getSandboxList());
        }

        if (this.channelsBySandboxId.get(sandboxId) == null) {
            return null;
        } else {
            if (forceRefresh) {
                this.lastRefreshTime = 0L;
            }

            // Peer lists are refetched only after the cache timeout has passed
            if (System.currentTimeMillis() - this.lastRefreshTime > cacheTimeout) {
                // Example: after a refresh at t=0, a call at t=300000 ms reuses the cached peers
                // and a call at t=600001 ms refetches them. The id list holds every channel, not
                // just the one requested.
                List<String> ids = new ArrayList(this.channelsBySandboxId.size());
                Iterator iterator = this.channelsBySandboxId.values().iterator();

                Map<String, LinkedList<String>> peers;
                while (iterator.hasNext()) {
                    SandboxChannel channel = (SandboxChannel) iterator.next();
                    ids.add(channel.channelId);
                }

                // A failed fetch counts as no peers. Existing lists stay as they are and the
                // refresh time is still set, so no retry happens until the timeout passes or a
                // refresh is forced.
                try {
                    peers = AccountApi.fetchPeers(ids, this.subscribeUri);
                } catch (Exception e) {
                    peers = new HashMap();
                }

                iterator = peers.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, LinkedList<String>> entry = (Map.Entry) iterator.next();
                    // Fetched entries are keyed by channel id, so the reverse map finds the
                    // sandbox that owns each one.
                    Long sandboxId_ = this.sandboxIdsByChannel.get(entry.getKey());
                    this.channelsBySandboxId.get(sandboxId_).peers = entry.getValue();
                }

                this.lastRefreshTime = System.currentTimeMillis();
            }

            return (SandboxChannel) this.channelsBySandboxId.get(sandboxId).clone();
        }
    }

    private boolean hasSubscribeUri() {
        return !StringHelper.isNullOrEmpty(this.subscribeUri);
    }

    /**
     * Moves the peer to the end of that sandbox's cached list; an unknown sandbox id or peer
     * changes nothing. Clones returned by getChannel afterwards show the new order.
     */
    public synchronized void promotePeer(long sandboxId, String peer) {
        SandboxChannel channel = this.channelsBySandboxId.get(sandboxId);
        if (channel != null) {
            channel.moveToLast(peer);
        }

    }

    /**
     * Replaces the set of known sandboxes; each one must have a channel id and a LAN sync cipher.
     */
    public synchronized void updateSandboxes(String subscribeUri, List<NSSandbox> sandboxes) {
        this.subscribeUri = subscribeUri;
        Set<Long> sandboxIds = new HashSet(sandboxes.size());
        Iterator iterator = sandboxes.iterator();

        NSSandbox sandbox;
        while (iterator.hasNext()) {
            sandbox = (NSSandbox) iterator.next();
            Preconditions2.checkArgument(sandbox.hasChannelId(), PinyinComparator.decode(""));
            Preconditions2.checkArgument(sandbox.hasLanSyncCipher(), UserInfoKeys.decode(""));
            SandboxChannel channel = this.channelsBySandboxId.get(sandbox.getSandboxId());
            // An existing channel keeps its peer list. Its old channel id is removed from the
            // reverse map first, so a changed id leaves no stale key.
            if (channel != null) {
                this.sandboxIdsByChannel.remove(channel.channelId);
                channel.channelId = sandbox.getChannelId();
                channel.lanSyncCipher = sandbox.getLanSyncCipher();
            } else {
                this.channelsBySandboxId.put(sandbox.getSandboxId(), new SandboxChannel(sandbox.getChannelId(), sandbox.getLanSyncCipher()));
            }

            this.sandboxIdsByChannel.put(sandbox.getChannelId(), sandbox.getSandboxId());
            sandboxIds.add(sandbox.getSandboxId());
        }

        // Sandboxes missing from the new list are dropped from both maps, removed through the
        // iterator so the map can change while it is being walked.
        Iterator<Map.Entry<Long, SandboxChannel>> it = this.channelsBySandboxId.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Long, SandboxChannel> entry = it.next();
            if (!sandboxIds.contains(entry.getKey())) {
                this.sandboxIdsByChannel.remove(entry.getValue().channelId);
                it.remove();
            }
        }

        // Makes the next getChannel fetch peers for the new set of channels.
        this.lastRefreshTime = 0L;
    }
}
