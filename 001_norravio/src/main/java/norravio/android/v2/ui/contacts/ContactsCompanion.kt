/*
 * Declares an empty class with only a private constructor.
 */
package norravio.android.v2.ui.contacts

class ContactsCompanion private constructor()
