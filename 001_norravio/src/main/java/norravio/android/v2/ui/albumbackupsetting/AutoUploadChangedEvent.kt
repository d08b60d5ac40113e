package norravio.android.v2.ui.albumbackupsetting

/** Posted on the EventBus when the album's automatic upload is turned on or off. */
class AutoUploadChangedEvent(val enabled: Boolean)
