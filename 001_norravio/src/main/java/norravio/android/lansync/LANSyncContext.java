/*
 * Caches the channel id, cipher and LAN peer list for each sandbox id, plus a reverse map from
 * channel id to sandbox id. updateContext rebuilds both maps from the opened sandboxes.
 * getSandboxLANSyncInfo initialises lazily from user info, refetches all peers once the cache is
 * stale, and returns a copy. movePeerToLast reorders the cached list so that failing peers are
 * tried later. Every public method synchronizes on the instance.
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

import norravio.android.common.Preconditions;
import norravio.android.common.UserInfo;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.StringUtils;

public class LANSyncContext {

	/**
	 * Ten minutes in milliseconds (600 000); peer lists older than this are fetched again.
	 */
	private static long UPDATA_TIME_OUT = TimeUnit.SECONDS.toMillis(10 * 60);

	private Map<Long, SandboxLANSyncInfo> sndIdToLANSyncInfoMap_;
	private Map<String, Long> channelToSndIdMap_;

	private String subscribeUri_;

	/**
	 * Time of the last peer refresh in epoch millis; 0 makes the next lookup refresh.
	 */
	private long updateDateTime_;

	public LANSyncContext() {
		sndIdToLANSyncInfoMap_ = new HashMap<Long, SandboxLANSyncInfo>();
		channelToSndIdMap_ = new HashMap<String, Long>();
	}

	public synchronized SandboxLANSyncInfo getSandboxLANSyncInfo(long sndId, boolean forceUpdate) {
		// hasInited stays false until a non-empty subscribe URI is stored, so the first call loads
		// user info itself.
		if (!hasInited()) {
			UserInfo ui = NorravioRequestHelper.getUserInfo();
			updateContext(ui.getSubscribeUri(), ui.getSandboxList());
		}

		SandboxLANSyncInfo ret = null;
		if (sndIdToLANSyncInfoMap_.get(sndId) == null) {
			ret = null;
		} else {

			if (forceUpdate) {
				updateDateTime_ = 0;
			}
			// When updateDateTime_ is 0 the difference is the current time, far above the timeout,
			// so a refresh runs; a refresh done 300 000 ms ago is reused.
			if (System.currentTimeMillis() - updateDateTime_ > UPDATA_TIME_OUT) {
				// One request covers the channels of every known sandbox, not only sndId.
				List<String> _chneels = new ArrayList<String>(sndIdToLANSyncInfoMap_.size());
				for (SandboxLANSyncInfo sli : sndIdToLANSyncInfoMap_.values()) {
					_chneels.add(sli.channelId_);
				}

				Map<String, LinkedList<String>> channelToPeersMap = null;
				try {
					channelToPeersMap = NorravioRequestHelper.getPeerList(_chneels, subscribeUri_);
				} catch (Exception e) {
					// fetching the peer list may fail; fall back to no peers
					channelToPeersMap = new HashMap<String, LinkedList<String>>();
				}

				// Each channel in the reply is mapped back to its sandbox; channels missing from
				// the reply keep their old peers.
				for (Map.Entry<String, LinkedList<String>> e : channelToPeersMap.entrySet()) {
					Long _sndId = channelToSndIdMap_.get(e.getKey());
					sndIdToLANSyncInfoMap_.get(_sndId).peers_ = e.getValue();
				}
				// The timestamp advances even after a failed fetch, so the next attempt waits for
				// the timeout again.
				updateDateTime_ = System.currentTimeMillis();
			}

			// Callers get a copy with its own peer list, so later refreshes or reordering here
			// leave it unchanged.
			ret = (SandboxLANSyncInfo) sndIdToLANSyncInfoMap_.get(sndId).clone();
		}
		return ret;
	}

	private boolean hasInited() {
		return !StringUtils.isNullOrEmpty(subscribeUri_);
	}

	public synchronized void movePeerToLast(long sndId, String peer) {
		SandboxLANSyncInfo sli = sndIdToLANSyncInfoMap_.get(sndId);
		if (sli != null) {
			sli.movePeerToLast(peer);
		}
	}

	public synchronized void updateContext(String subscribeUri, List<NSSandbox> openedSandboxList) {
		subscribeUri_ = subscribeUri;

		Set<Long> curSndId = new HashSet<Long>(openedSandboxList.size());
		/*
		 * clean and init data structure
		 */
		for (NSSandbox sp : openedSandboxList) {
			Preconditions
					.checkArgument(sp.hasChannelId(), "No channel id, maybe this "
							+ "is because you are using a sandbox loaded from DB."
							+ "You should invoke get user info interface to get the full sandbox information.");
			Preconditions
					.checkArgument(
							sp.hasLanSyncCipher(),
							"No lan sync cipher, maybe this is because you are using a sandbox loaded from DB."
									+ "You should invoke get user info interface to get the full sandbox information.");

			// Existing entries are updated in place so their peer list survives; the old channel
			// mapping is removed first in case the channel id changed.
			SandboxLANSyncInfo sli = sndIdToLANSyncInfoMap_.get(sp.getSandboxId());
			if (sli != null) {
				// if sandbox is already exists
				channelToSndIdMap_.remove(sli.channelId_);
				sli.channelId_ = sp.getChannelId();
				sli.lanSyncCipher_ = sp.getLanSyncCipher();
			} else {
				// if sandbox does not exist yet, add it
				sndIdToLANSyncInfoMap_.put(sp.getSandboxId(),
						new SandboxLANSyncInfo(sp.getChannelId(), sp.getLanSyncCipher()));
			}
			channelToSndIdMap_.put(sp.getChannelId(), sp.getSandboxId());
			curSndId.add(sp.getSandboxId());
		}

		// Second pass drops sandboxes that are no longer opened, together with their channel
		// mappings.
		Iterator<Map.Entry<Long, SandboxLANSyncInfo>> its = sndIdToLANSyncInfoMap_.entrySet().iterator();
		while (its.hasNext()) {
			Map.Entry<Long, SandboxLANSyncInfo> e = its.next();
			if (!curSndId.contains(e.getKey())) {
				channelToSndIdMap_.remove(e.getValue().channelId_);
				its.remove();
			}
		}

		// Forces the next lookup to refetch peers for the new channel set.
		updateDateTime_ = 0;
	}

	public static class SandboxLANSyncInfo implements Cloneable {

		private String channelId_;
		private String lanSyncCipher_;
		private LinkedList<String> peers_;

		private SandboxLANSyncInfo(String channelId, String lanSyncCipher) {
			this(channelId, lanSyncCipher, new LinkedList<String>());
		}

		private SandboxLANSyncInfo(String channelId, String lanSyncCipher,
				LinkedList<String> peers) {
			channelId_ = channelId;
			lanSyncCipher_ = lanSyncCipher;
			peers_ = peers;
		}

		public String getChannelId() {
			return channelId_;
		}

		public String getLanSyncCipher() {
			return lanSyncCipher_;
		}

		public LinkedList<String> getPeers() {
			return peers_;
		}

		public boolean hasPeers() {
			return !peers_.isEmpty();
		}

		/**
		 * Removes the first equal entry and appends it, so [a, b, c] with b becomes [a, c, b]; a
		 * peer that is not in the list leaves the list unchanged.
		 */
		private void movePeerToLast(String peer) {
			boolean contains = false;
			Iterator<String> itr = peers_.iterator();
			while (itr.hasNext()) {
				String s = itr.next();
				if (s.equals(peer)) {
					itr.remove();
					contains = true;
					break;
				}
			}

			if (contains) {
				peers_.addLast(peer);
			}
		}

		@Override
		protected Object clone() {
			return new SandboxLANSyncInfo(channelId_, lanSyncCipher_, (LinkedList<String>) peers_
					.clone());
		}
	}
}
