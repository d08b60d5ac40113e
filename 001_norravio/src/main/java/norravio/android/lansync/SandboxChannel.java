/*
 * Holds one sandbox's channel id, LAN sync cipher and ordered peer list in package-private fields,
 * which SandboxCache updates directly.
 */
package norravio.android.lansync;

import java.util.Iterator;
import java.util.LinkedList;

public class SandboxChannel implements Cloneable {
    String channelId;
    String lanSyncCipher;
    LinkedList<String> peers;

    SandboxChannel(String channelId, String lanSyncCipher) {
        this(channelId, lanSyncCipher, new LinkedList() );
    }

    private SandboxChannel(String channelId, String lanSyncCipher, LinkedList<String> peers) {
        this.channelId = channelId;
        this.lanSyncCipher = lanSyncCipher;
        this.peers = peers;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getLanSyncCipher() {
        return this.lanSyncCipher;
    }

    public LinkedList<String> getPeers() {
        return this.peers;
    }

    public boolean hasPeers() {
        return !this.peers.isEmpty();
    }

    /**
     * Only the first equal entry moves, and a peer not in the list leaves it unchanged. Example:
     * [a, b, c] with b gives [a, c, b].
     */
    final void moveToLast(String peer) {
        Iterator<String> it = this.peers.iterator();

        while (it.hasNext()) {
            if (it.next().equals(peer)) {
                it.remove();
                this.peers.addLast(peer);
                break;
            }
        }

    }

    /**
     * Copies the peer list itself, so reordering the clone's list does not reorder the original,
     * though the strings are shared.
     */
    @Override
    protected Object clone() {
        return new SandboxChannel(this.channelId, this.lanSyncCipher, (LinkedList) this.peers.clone());
    }
}
