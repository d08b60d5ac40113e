/*
 * Converts transferred byte counts into whole percentages for the transport service's
 * notifyProgress, tagging each with the item index.
 */
package norravio.android.service;

import norravio.android.connection.ThrottledProgressListener;

class TransportProgressListener
extends ThrottledProgressListener {
    final NorravioTransportService service;
    final long size;
    final long index;

    TransportProgressListener(NorravioTransportService service, long size, long index) {
        super();
        this.service = service;
        this.size = size;
        this.index = index;
    }

    @Override
    protected void onProgress(long transferred) {
        // A zero-size item reports 100 only on a zero-byte callback, which avoids dividing by
        // zero. Otherwise the percentage is transferred*100/size rounded down in long arithmetic;
        // for example, 512 of 2048 bytes gives 25.
        if (this.size == 0) {
            if (transferred == 0) {
                service.notifyProgress(this.index, 100);
            }
        } else {
            service.notifyProgress(this.index, (int)(transferred * 100L / this.size));
        }
    }
}
