/*
 * Drives ReaderImpl through its one-letter entry points with a RecordingListener and checks the
 * codes and payloads the listener records. An empty .dwg file yields call 19 carrying 10004, and
 * commands with bad arguments report failure.
 */
package com.tencent.tbs.license.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.RecordingListener;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrawingReaderImplTest {
    @Test
    public void hostOpensDrawingWithoutEngineAndGetsRefusal() throws Exception {
        RecordingListener host = new RecordingListener();
        ReaderImpl reader = new ReaderImpl();
        reader.a(host);
        reader.a(new FrameLayout(RuntimeEnvironment.getApplication()));
        // The temp file is empty; only its .dwg name and path reach the reader.
        File dwg = File.createTempFile("plan", ".dwg");

        reader.b(dwg.getPath(), null);

        RecordingListener.Call open = host.await(19);
        assertNotNull(open);
        assertEquals(10004, open.arg2);
        assertEquals(10004, ((JSONObject) open.arg1).getInt("errorCode"));
        // The test checks only that a call under 322 was recorded, not its contents.
        assertNotNull(host.find(322));
        reader.a();
    }

    @Test
    public void commandsCheckTheirArguments() throws Exception {
        RecordingListener host = new RecordingListener();
        ReaderImpl reader = new ReaderImpl();
        reader.a(host);

        // No drawing was opened first, so there is no layer 2. Call 700 reports success false with
        // a message naming that index.
        reader.a(13000, new JSONObject().put("index", 2).put("isOff", true), null);
        RecordingListener.Call layer = host.await(700);
        assertFalse(((JSONObject) layer.arg1).getBoolean("success"));
        assertEquals("Cannot find layer#2", layer.arg2);

        // A string that is not JSON is accepted without an exception, and call 701 reports index
        // -1.
        reader.a(13001, "not json", null);
        assertEquals(-1, ((JSONObject) host.await(701).arg1).getInt("index"));

        // One bundle is passed to both commands, and both keys are read from it afterwards.
        Bundle result = new Bundle();
        reader.a(347, null, result);
        reader.a(312, null, result);
        assertTrue(result.getBoolean("support"));
        assertTrue(result.getBoolean("encryptEnabled"));
        reader.a();
    }
}
