/*
 * Turns the byte counts that ThrottledProgressReporter delivers into a whole percentage for one
 * transfer id and passes it to NorravioTransportService.access$6700.
 */
package norravio.android.service;

import norravio.android.connection.ThrottledProgressReporter;

class TransportProgressCallback extends ThrottledProgressReporter {
    TransportProgressCallback(NorravioTransportService norravioTransportService, long j, long j2) {
        this.service = norravioTransportService;
        this.totalSize = j;
        this.transferId = j2;
    }

    @Override // norravio.android.connection.ThrottledProgressReporter
    protected void onProgress(long j) {
        long j2 = this.totalSize;
        // A zero total would divide by zero, so zero progress counts as complete at 100 and any
        // other progress is dropped.
        if (j2 == 0) {
            if (j == 0) {
                NorravioTransportService.access$6700(this.service, this.transferId, 100);
                return;
            }
            return;
        }
        // Integer division rounds down, so 250 of 1000 bytes gives 25 and 999 of 1000 gives 99.
        NorravioTransportService.access$6700(this.service, this.transferId, (int) (((j * 100) / j2) & -1));
    }

    final NorravioTransportService service;
    final long totalSize;
    final long transferId;
}
