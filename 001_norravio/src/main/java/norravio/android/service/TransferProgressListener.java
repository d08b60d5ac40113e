/*
 * Converts throttled byte progress for one transfer into a percentage reported through the
 * transport service under the transfer's id.
 */
package norravio.android.service;

import norravio.android.connection.ThrottledProgressReporter;

class TransferProgressListener extends ThrottledProgressReporter {
    final NorravioTransportService service;
    final long totalSize;
    final long transferId;

    TransferProgressListener(NorravioTransportService service, long totalSize, long transferId) {
        this.service = service;
        this.totalSize = totalSize;
        this.transferId = transferId;
    }

    @Override
    protected void dispatchProgress(long p) {
        // With a total size of 0, 100 is reported only when progress is 0; otherwise the
        // percentage truncates, e.g. 512 of 2048 gives 25.
        if (totalSize == 0) {
            if (p == 0) {
                NorravioTransportService.access$4600(this.service, transferId, 100);
            }
        } else {
            NorravioTransportService.access$4600(this.service, transferId, (int) (p * 100 / totalSize));
        }
    }
}
