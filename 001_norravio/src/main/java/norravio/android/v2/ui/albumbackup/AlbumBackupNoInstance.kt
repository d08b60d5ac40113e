/*
 * Declares a class whose only constructor is private, so no outside code can create it.
 */
package norravio.android.v2.ui.albumbackup

class AlbumBackupNoInstance private constructor()
