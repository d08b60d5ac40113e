/*
 * Opens a file through a reader whose drawing engine is absent and checks that the host hears the
 * refusal. The call goes to openFile, the report arrives as action 19, and arg2 holds code 10004
 * with a JSON errorMsg in arg1.
 */
package app.reader.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.IReader;
import com.tencent.mtt.external.reader.RecordingListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReaderImplTest {
    @Test
    public void hostOpenBookChecksInOrder() throws Exception {
        RecordingListener host = new RecordingListener();
        IReader reader = new ReaderImpl();
        reader.setCallbackListener(host);
        reader.setBottomView(new FrameLayout(RuntimeEnvironment.getApplication()));

        // Without the drawing engine the SDK is not initialised: the first check refuses.
        reader.openFile("", null);
        // await returns null if action 19 never arrives, which the assertNotNull catches before
        // the fields are read.
        RecordingListener.Call open = host.await(19);
        assertNotNull(open);
        assertEquals(10004, open.arg2);
        assertEquals("sdk not init.", ((JSONObject) open.arg1).getString("errorMsg"));
        // close runs even after the refused open, so it must tolerate a reader that never opened.
        reader.close();
    }
}
