/*
 * Checks the text parsing pieces one rule at a time. It covers charset probers fed whole buffers
 * or byte by byte, and CodecDispatch conversions between encodings. It also covers CSS rules
 * parsed from a stylesheet and merged across class names, and a NamespaceRegistry that maps tag
 * names and rewrites attributes from a settings map.
 */
package com.tencent.tbs.license.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParsingRulesTest {
    /**
     * Feeds the whole array in one handleData call and returns the prober's resulting state.
     */
    private static DetectionState probe(byte[] data) {
        Utf8Prober prober = new Utf8Prober();
        return prober.handleData(data, 0, data.length);
    }

    @Test
    public void probersTellCharsetsApart() throws Exception {
        assertNotEquals(DetectionState.NOT_ME, probe("Grüße, 日本語のテキスト".getBytes(StandardCharsets.UTF_8)));
        // In Latin-1, é is the single byte 0xE9, which in UTF-8 opens a three-byte sequence. The
        // space after it is not a continuation byte, so the prober must answer NOT_ME.
        assertEquals(DetectionState.NOT_ME, probe("caf\u00e9 cr\u00e8me".getBytes(StandardCharsets.ISO_8859_1)));

        // Feeds one byte at a time, and every intermediate state, not just the last, must differ
        // from ERROR.
        StreamDecoder eucJp = new StreamDecoder(new EucJpProber());
        for (byte b : "ひらがな".getBytes("EUC-JP")) {
            assertNotEquals(MultiByteProber.ERROR, eucJp.feed(b));
        }
        // Half-width katakana (shift 0x8E) and a JIS X 0212 kanji (shift 0x8F) are EUC-JP too.
        StreamDecoder shifted = new StreamDecoder(new EucJpProber());
        for (byte b : "ﾃｷｽﾄ 丂 x\n".getBytes("EUC-JP")) {
            assertNotEquals(MultiByteProber.ERROR, shifted.feed(b));
        }
        StreamDecoder kr = new StreamDecoder(new BlockCipherSpec());
        int state = 0;
        // ESC $ ) C is the ISO-2022-KR designator sequence; the state after its last byte must be
        // FOUND.
        for (byte b : new byte[]{0x1b, '$', ')', 'C'}) {
            state = kr.feed(b);
        }
        assertEquals(MultiByteProber.FOUND, state);
        assertEquals("ISO-2022-KR", kr.getTableName());
    }

    @Test
    public void codecsTranscodeBetweenEncodings() throws Exception {
        // A, é, € and the emoji take 1, 2, 3 and 4 UTF-8 bytes, the last becoming a surrogate pair
        // in UTF-16, so each sequence length is converted.
        String text = "Aé€😀";
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_16LE), CodecDispatch.encode(utf8, 0, utf8.length, 2, 64));
        byte[] be = text.getBytes(StandardCharsets.UTF_16BE);
        assertArrayEquals(utf8, CodecDispatch.encode(be, 0, be.length, 63, 2));
        try {
            CodecDispatch.encode(utf8, 0, utf8.length, 2, 1);
            // An AssertionError thrown inside the try is not caught by the CodecException clause,
            // so reaching this line fails the test.
            throw new AssertionError("euro sign is not Latin-1");
        } catch (CodecException expected) {
            assertTrue(expected.getMessage().contains("ISO-8859-1") || expected.getMessage().contains("ASCII"));
        }
    }

    @Test
    public void cssRulesMatchSelectorsAndMerge() throws Exception {
        CssRuleParser css = new CssRuleParser(null);
        // The parser must skip the leading comment and apply the first rule to both p and .note.
        // The semicolon inside url(...) must not end the declaration.
        css.parse("/* book */ p, .note { color: #f00; font-size: 2em }\nh1 { background-color: blue; "
                + "background: url(a;b.png) }\n.big { font-size: 150% }");

        assertEquals(Color.RED, css.findMatchingRule("p").getTextColor());
        assertTrue(css.findMatchingRule("h1").hasAttribute(GroupParent.ATTR_BACKGROUND));
        assertEquals("url(a;b.png)", css.findMatchingRule("h1").getProperty("background"));
        // Merges p, .note and .big. The 2em of .note would give 32, yet the expected 24 equals 16
        // × 1.5, so .big's 150% wins and is taken of 16 rather than of the 2em size.
        GroupParent merged = css.findRuleForClassNames("p", "note big");
        assertEquals(24f, merged.getFontSize(), 0.01f);
        assertEquals(32f, css.findMatchingRule(".note").getFontSize(), 0.01f);
        // No rule in the sheet uses an id selector.
        assertNull(css.findRuleForId("main"));
        assertEquals(Color.BLUE, css.parseRule("background-color: #00f").getBackgroundColor());
    }

    @Test
    public void namespaceRegistryRewritesAttributes() {
        Map<String, String> settings = new LinkedHashMap<String, String>();
        settings.put("font", "span,false");
        settings.put("font.style", "color:red");
        settings.put("b", "strong");
        NamespaceRegistry registry = new NamespaceRegistry(settings);
        registry.addListener(new PatternRule("^on", null, null));

        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("face", "Arial");
        attrs.put("onclick", "x()");
        // The lookup ignores case and keeps only the part of "span,false" before the comma. An
        // unmapped name such as i comes back unchanged.
        assertEquals("span", registry.resolveValue("FONT"));
        assertEquals("i", registry.resolveValue("i"));
        // For font, the result holds only style, taken from the font.style setting; face from the
        // element's attributes is not kept.
        Map<String, String> font = registry.resolveMap("font", attrs);
        assertEquals(1, font.size());
        assertEquals("color:red", font.get("style"));
        Map<String, String> b = registry.resolveMap("b", attrs);
        assertEquals("Arial", b.get("face"));
        // onclick matches the ^on pattern of the rule added above and is dropped, while face
        // passes through for b.
        assertNull(b.get("onclick"));
    }
}
