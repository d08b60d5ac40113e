/*
 * Builds a small CHM file byte by byte and drives a CHM reader plug-in with it, as a host would.
 * makeChm writes an ITSF header, an ITSP directory header, one PMGL listing chunk and then the
 * page bytes. The tests load a page, check the read errors for a compressed entry and a missing
 * one, and resolve relative links and step through history. Results come back either as
 * RecordingListener action 19 or in the Bundle passed with each command.
 */
package com.CyvoFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mtt.external.reader.RecordingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CyvoFenPluginTest {
    private static final String INDEX = "<html>Index page</html>";
    private static final String PAGE = "<html>Second page</html>";

    /** A CHM file with /index.htm and /a/b.htm stored uncompressed and /big.htm compressed. */
    static File makeChm() throws Exception {
        byte[] index = INDEX.getBytes(StandardCharsets.UTF_8);
        byte[] page = PAGE.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        // Offsets count from the start of the content after the chunk: index at 0 and the second
        // page right after it, at index.length (23). /big.htm is in section 1, the compressed one,
        // which the tests expect to fail.
        entry(entries, "/index.htm", 0, 0, index.length);
        entry(entries, "/a/b.htm", 0, index.length, page.length);
        entry(entries, "/big.htm", 1, 0, 10);
        int chunkSize = 0x1000;
        byte[] chunk = new byte[chunkSize];
        System.arraycopy("PMGL".getBytes(StandardCharsets.US_ASCII), 0, chunk, 0, 4);
        // The value at offset 4 is the free space left in the 0x1000-byte chunk: its size minus
        // the 0x14-byte chunk header minus the entry bytes.
        le32(chunk, 4, chunkSize - 0x14 - entries.size());
        System.arraycopy(entries.toByteArray(), 0, chunk, 0x14, entries.size());
        byte[] itsp = new byte[0x54];
        System.arraycopy("ITSP".getBytes(StandardCharsets.US_ASCII), 0, itsp, 0, 4);
        le32(itsp, 8, 0x54);
        le32(itsp, 0x10, chunkSize);
        le32(itsp, 0x2c, 1);
        byte[] head = new byte[0x60];
        System.arraycopy("ITSF".getBytes(StandardCharsets.US_ASCII), 0, head, 0, 4);
        le32(head, 4, 3);
        // These values follow from the layout written below: the end of this 0x60-byte header, the
        // length of ITSP plus the chunk, and where content begins, 0x60 + 0x54 + 0x1000 = 0x10B4.
        le32(head, 0x48, 0x60);
        le32(head, 0x50, 0x54 + chunkSize);
        le32(head, 0x58, 0x60 + 0x54 + chunkSize);
        File f = File.createTempFile("book", ".chm");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(head);
            out.write(itsp);
            out.write(chunk);
            out.write(index);
            out.write(page);
        }
        return f;
    }

    private static void entry(ByteArrayOutputStream out, String name, int section, int offset, int length) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        // The name length, section, offset and length each go out as one byte, which holds the
        // small values used here: names of 10 and 8 bytes and pages of 23 and 24 bytes.
        out.write(n.length);
        out.write(n, 0, n.length);
        out.write(section);
        out.write(offset);
        out.write(length);
    }

    private static void le32(byte[] b, int o, int v) {
        // Little-endian, low byte first, so 0x1000 is written as 00 10 00 00.
        b[o] = (byte) v;
        b[o + 1] = (byte) (v >> 8);
        b[o + 2] = (byte) (v >> 16);
        b[o + 3] = (byte) (v >> 24);
    }

    private CyvoFenPlugin openPlugin(RecordingListener host) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CyvoFenPlugin plugin = new CyvoFenPlugin();
        plugin.a(activity);
        // The host ships and loads chmlib itself; the plug-in then only takes the paths.
        CyvoFenPlugin.libLoaded = true;
        plugin.a(RuntimeEnvironment.getApplication().getFilesDir().getPath(), makeChm().getPath());
        plugin.a(host);
        return plugin;
    }

    @Test
    public void hostOpensChmPageThroughPlugin() throws Exception {
        RecordingListener host = new RecordingListener();
        CyvoFenPlugin plugin = openPlugin(host);

        plugin.b("/index.htm", null);

        // On success arg1 is the page text and arg2 is 0.
        RecordingListener.Call call = host.await(19);
        assertNotNull(call);
        assertEquals(INDEX, call.arg1);
        assertEquals(0, call.arg2);
    }

    @Test
    public void unreadableEntriesReportReadError() throws Exception {
        RecordingListener host = new RecordingListener();
        CyvoFenPlugin plugin = openPlugin(host);

        plugin.b("/big.htm", null);
        RecordingListener.Call compressed = host.await(19);
        // A compressed entry gives null text and READ_ERROR, not an exception.
        assertNull(compressed.arg1);
        assertEquals(ChmConstants.READ_ERROR, compressed.arg2);

        // find returns the first matching call, so the old report must be cleared for await to see
        // the new one.
        host.calls.clear();
        plugin.b("/missing.htm", null);
        assertEquals(ChmConstants.READ_ERROR, host.await(19).arg2);
    }

    @Test
    public void commandsFollowLinksAndHistory() throws Exception {
        RecordingListener host = new RecordingListener();
        CyvoFenPlugin plugin = openPlugin(host);
        plugin.b("/index.htm", null);
        host.await(19);

        Bundle p = new Bundle();
        p.putString("chmUrl", "/index.htm");
        // As the asserts show, 301 resolves chmUrl against the page last given with 302: "a/b.htm"
        // from /index.htm gives /a/b.htm, and "../index.htm" from /a/b.htm climbs back to
        // /index.htm.
        plugin.a(302, null, p);
        p.putString("chmUrl", "a/b.htm");
        plugin.a(301, null, p);
        assertEquals("/a/b.htm", p.getString("urlResult"));
        p.putString("chmUrl", "/a/b.htm");
        plugin.a(302, null, p);
        p.putString("chmUrl", "../index.htm");
        plugin.a(301, null, p);
        assertEquals("/index.htm", p.getString("urlResult"));

        // After two visits, 304 reports a previous page and no next one. 305 steps back, giving
        // prev_url /index.htm, after which 304 reports a next page, and 306 steps forward to
        // /a/b.htm.
        plugin.a(303, null, p);
        plugin.a(304, null, p);
        assertTrue(p.getBoolean("canGoPrev"));
        assertFalse(p.getBoolean("canGoNext"));
        plugin.a(305, null, p);
        assertEquals("/index.htm", p.getString("prev_url"));
        plugin.a(304, null, p);
        assertTrue(p.getBoolean("canGoNext"));
        plugin.a(306, null, p);
        assertEquals("/a/b.htm", p.getString("next_url"));

        // 10001 puts the plug-in's name into the bundle.
        plugin.a(10001, null, p);
        assertEquals("CyvoFen", p.getString("name"));
    }
}
