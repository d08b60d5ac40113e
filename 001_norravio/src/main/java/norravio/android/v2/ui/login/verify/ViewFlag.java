package norravio.android.v2.ui.login.verify;

interface ViewFlag {
}
