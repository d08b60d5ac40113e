package norravio.android.v2.ui.albumgallery

/**
 * The gallery's page: one media shown full screen. The gallery's helpers name it GalleryFragment.
 */
typealias GalleryFragment = MediaPageFragment
