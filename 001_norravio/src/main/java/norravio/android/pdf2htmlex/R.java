package norravio.android.pdf2htmlex;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int bg_pdf_toggle_button = 0x7f080078;
    }
}
