/*
 * Binds the gallery_nutstoremedia layout, rooted in a FrameLayout, to a panel, an index text, five
 * image views, a ViewPager2 pager and a toolbar. bind checks each child under the root in a fixed
 * order and throws a NullPointerException naming the first missing id. The one field not looked up
 * is container, which is the root view itself. The binding exists only when all eight lookups
 * succeed, and its final fields then stay pointed at views under that single root.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import norravio.android.R;
import norravio.android.model.SearchItemInfo;

public final class GalleryNutstoremediaBinding implements ViewBinding {

    /**
     * Same object as container, since bind passes the root cast to FrameLayout for both.
     */
    @NonNull
    private final FrameLayout rootView;


    @NonNull
    public final LinearLayout panel;


    /**
     * Not a child view: bind sets it to rootView, so there is no R.id lookup and no failure case
     * for it.
     */
    @NonNull
    public final FrameLayout container;

    /**
     * Found under R.id.indexText.
     */
    @NonNull
    public final TextView indexText;
    /**
     * The five images come from R.id.first_image through R.id.fifth_image, in that order, each as
     * its own required lookup.
     */
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final ImageView fifthImage;
    /**
     * Found under R.id.pager, looked up only after all five images exist.
     */
    @NonNull
    public final ViewPager2 pager;


    @NonNull
    public final Toolbar toolbar;

    private GalleryNutstoremediaBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout panel,
                                        @NonNull FrameLayout container,
                                        @NonNull TextView indexText,
                                        @NonNull ImageView firstImage,
                                        @NonNull ImageView secondImage,
                                        @NonNull ImageView thirdImage,
                                        @NonNull ImageView fourthImage,
                                        @NonNull ImageView fifthImage, @NonNull ViewPager2 pager,
                                        @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.panel = panel;
        this.container = container;
        this.indexText = indexText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.pager = pager;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryNutstoremediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryNutstoremediaBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Always inflated detached so bind receives the root, not the parent; attachment to
        // parent, when requested, happens next.
        View root = inflater.inflate(R.layout.gallery_nutstoremedia, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryNutstoremediaBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id set.
        int id;
        // Every failed lookup sets id and jumps past the return; with eight lookups, the reported
        // id is the first missing one in the order panel, indexText, the five images, pager,
        // toolbar.
        missingId:
        {
            LinearLayout panel = ViewBindings
                .findChildViewById(rootView, R.id.panel);
            if (panel == null) {
                id = R.id.panel;
                break missingId;
            }

            // Casting here ties container to the root type; a root that is not a FrameLayout fails
            // with ClassCastException before any later lookup.
            FrameLayout container = (FrameLayout) rootView;

            TextView indexText = ViewBindings.findChildViewById(rootView, R.id.indexText);
            if (indexText == null) {
                id = R.id.indexText;
                break missingId;
            }

            ImageView firstImage = ViewBindings
                .findChildViewById(rootView, R.id.first_image);
            if (firstImage == null) {
                id = R.id.first_image;
                break missingId;
            }

            ImageView secondImage = ViewBindings
                .findChildViewById(rootView, R.id.second_image);
            if (secondImage == null) {
                id = R.id.second_image;
                break missingId;
            }

            ImageView thirdImage = ViewBindings
                .findChildViewById(rootView, R.id.third_image);
            if (thirdImage == null) {
                id = R.id.third_image;
                break missingId;
            }
            ImageView fourthImage = ViewBindings
                .findChildViewById(rootView, R.id.fourth_image);
            if (fourthImage == null) {
                id = R.id.fourth_image;
                break missingId;
            }
            ImageView fifthImage = ViewBindings
                .findChildViewById(rootView, R.id.fifth_image);
            if (fifthImage == null) {
                id = R.id.fifth_image;
                break missingId;
            }

            ViewPager2 pager = ViewBindings.findChildViewById(rootView, R.id.pager);
            if (pager == null) {
                id = R.id.pager;
                break missingId;
            }

            Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                id = R.id.toolbar;
                break missingId;
            }

            // rootView and container are passed as the same FrameLayout, so getRoot() and
            // container return one view.
            return new GalleryNutstoremediaBinding((FrameLayout) rootView, panel, container, indexText,
                    firstImage, secondImage,
                    thirdImage, fourthImage, fifthImage, pager, toolbar);
        }
        // The message joins SearchItemInfo.decode("") with the full resource name of the missing
        // id, for example one ending in :id/pager.
        throw new NullPointerException(SearchItemInfo.decode("").concat(
            rootView.getResources().getResourceName(id)));
    }
}
