package norravio.android.v2.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A MetaData handed on in a parcel (as the share dialog gets it) comes back whole. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class MetaDataTest {

    @Test
    public void idAndParentIdSurviveTheParcel() {
        Parcel parcel = Parcel.obtain();
        new MetaData(7L, 3L, "/docs/report.txt", 10L, 20L, null, "file", 1L, "hash", false, null, null)
                .writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MetaData data = MetaData.CREATOR.createFromParcel(parcel);
        assertEquals(Long.valueOf(7L), data.getId());
        assertEquals(Long.valueOf(3L), data.getParentId());
        assertEquals("/docs/report.txt", data.getPath());
    }
}
