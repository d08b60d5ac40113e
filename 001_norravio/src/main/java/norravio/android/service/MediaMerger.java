/*
 * RxJava Func2 that merges an image list and a video list into one new list, images first. Any
 * input that CollectionUtils treats as empty is skipped.
 */
package norravio.android.service;

import java.util.ArrayList;
import java.util.List;

import norravio.android.utils.CollectionUtils;
import norravio.android.v2.data.NorravioImage;
import norravio.android.v2.data.NorravioMedia;
import norravio.android.v2.data.NorravioVideo;

import rx.functions.Func2;

class MediaMerger implements Func2<List<NorravioImage>, List<NorravioVideo>, List<NorravioMedia>> {

    MediaMerger(PhotoBucketService service) {
        this.service = service;
    }

    @Override
    public List<NorravioMedia> call(List<NorravioImage> norravioImages, List<NorravioVideo> norravioVideos) {
        List<NorravioMedia> norravioMedias = new ArrayList<>();
        if (!CollectionUtils.isEmpty(norravioImages)) {
            norravioMedias.addAll(norravioImages);
        }
        if (!CollectionUtils.isEmpty(norravioVideos)) {
            norravioMedias.addAll(norravioVideos);
        }
        // Runs on every combine, so the listener gets each merged total, 0 included when both
        // inputs are empty, before the list is returned.
        service.mediaCountListener.onMediaCount(norravioMedias.size());
        return norravioMedias;
    }

    final PhotoBucketService service;

}
