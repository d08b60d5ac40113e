/*
 * Tests the drawing SDK manager with the native engine absent: initSdk returns false and the
 * plug-in side stays uninitialised. The info listener set on the shared instance is handed to the
 * plug-in side. There, code -601 with data naming a class becomes code 200 with a JSON reply, and
 * other codes pass through unchanged. Of the four native infos sent, two are expected to reach the
 * listener.
 */
package com.tencent.mtt.oda.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tencent.mtt.oda.reader.export.UnsupportedEntityData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OdaSdkManagerTest {
    @Test
    public void hostInitsDrawingSdkAndGetsEngineInfo() throws Exception {
        final List<Object[]> infos = new ArrayList<Object[]>();
        OdaSdkManager sdk = OdaSdkManager.getInstance();
        // Each forwarded info is stored as its code and its extra object, in arrival order.
        sdk.setInfoListener((code, extra) -> infos.add(new Object[]{code, extra}));

        // The native drawing engine is not in this build, so the plug-in's init fails.
        assertFalse(sdk.initSdk(RuntimeEnvironment.getApplication(), "/nonexistent/assets"));
        assertFalse(com.tencent.mtt.oda.reader.export.OdaSdkManager.isInit());

        // The listener was handed to the plug-in side, which maps engine info -601 to 200.
        UnsupportedEntityData data = new UnsupportedEntityData();
        data.appName = "cad";
        data.className = "AcDbProxyEntity";
        com.tencent.mtt.oda.reader.export.OdaSdkManager.onInfoForNative(-601, data);
        // Neither -601 with empty data nor -5 is expected to reach the listener, which is why two
        // infos remain.
        com.tencent.mtt.oda.reader.export.OdaSdkManager.onInfoForNative(-601, new UnsupportedEntityData());
        com.tencent.mtt.oda.reader.export.OdaSdkManager.onInfoForNative(-5, data);
        com.tencent.mtt.oda.reader.export.OdaSdkManager.onInfoForNative(7, "seven");

        assertEquals(2, infos.size());
        assertEquals(200, infos.get(0)[0]);
        // The class name comes back under data.class_name in the JSON reply.
        JSONObject reply = (JSONObject) infos.get(0)[1];
        assertEquals("AcDbProxyEntity", reply.getJSONObject("data").getString("class_name"));
        assertEquals(7, infos.get(1)[0]);
        // getParam returns the given default when the key is unknown.
        assertEquals("fallback", sdk.getParam("missing", "fallback"));
    }
}
