/*
 * Combines image and video lists into one media list, images first, and records the combined size
 * as the service's media counter total.
 */
package norravio.android.service;

import java.util.ArrayList;
import java.util.List;

import norravio.android.utils.CollectionUtils;
import norravio.android.v2.data.NorravioImage;
import norravio.android.v2.data.NorravioMedia;
import norravio.android.v2.data.NorravioVideo;

import rx.functions.Func2;

class MediaListMerger implements Func2<List<NorravioImage>, List<NorravioVideo>, List<NorravioMedia>> {

    final PhotoBucketService service;

    MediaListMerger(PhotoBucketService service) {
        this.service = service;
    }

    @Override
    public List<NorravioMedia> call(List<NorravioImage> images, List<NorravioVideo> videos) {
        List<NorravioMedia> l = new ArrayList<>();

        if (!CollectionUtils.isEmpty(images)) {
            l.addAll(images);
        }

        if (!CollectionUtils.isEmpty(videos)) {
            l.addAll(videos);
        }

        // This is set on every call, e.g. 3 images and 2 videos give a total of 5; a skipped list
        // adds 0.
        service.mediaCounter.setTotal(l.size());

        return l;
    }
}
