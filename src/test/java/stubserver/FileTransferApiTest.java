/*
 * Runs the app's Retrofit file interfaces against the stub server that Main starts over a fresh
 * temp folder. setUp signs up an account over plain OkHttp, reads the first sandbox's id and magic
 * from the user info, and keeps them as hex strings that every call passes; tearDown stops the
 * server. One test uploads random bytes, downloads them back, overwrites the file, and reads both
 * the newest and the older version. The other makes a folder and expects a second mkdir of the
 * same path to fail with HTTP 409.
 */
package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.remote.api.NorravioApi;
import norravio.android.v2.data.remote.api.NorravioDownloadFileApi;
import norravio.android.v2.data.remote.api.NorravioUploadFileApi;
import norravio.android.v2.data.remote.api.PathInternal;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's retrofit interfaces (mkdir, upload, download) against the server stand-in, built the way the app's
 * ServiceGenerator builds them (gson + rxjava adapters on the server address).
 */
public class FileTransferApiTest {
    private File data;
    private Retrofit retrofit;
    private String sndId;
    private String sndMagic;

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("stub").toFile();
        Main.start(0, data);
        // The gson converter and RxJava call adapter let the interface methods return Observables
        // of parsed objects, which toBlocking() then waits on.
        retrofit = new Retrofit.Builder().baseUrl(HttpUrl.parse(Main.url()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        // an account to work in: sign up, then read the default sandbox from the user info
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.parse("application/json; charset=UTF-8");
        // The sign-up reply is parsed with the stub's Json helper, and only its token field is
        // kept.
        String token = (String) Json.parseObject(http.newCall(new Request.Builder().url(Main.url() + "/cmd/signupV1")
                .post(RequestBody.create(json, "{\"userName\":\"ann\",\"password\":\"pw\"}")).build())
                .execute().body().string()).get("token");
        // The Authorization header joins a fixed prefix and the token with a colon;
        // try-with-resources closes the response.
        try (Response r = http.newCall(new Request.Builder().url(Main.url() + "/cmd/getUserInfoV2")
                .header("Authorization", "YW5u-bQ==:" + token).build()).execute()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> sb = (Map<String, Object>) Json.list(Json.parseObject(r.body().string()), "sandboxes").get(0);
            // The ids arrive as JSON numbers parsed to Long and are passed in hex, so a sandboxId
            // of 255 would be sent as "ff".
            sndId = Long.toHexString((Long) sb.get("sandboxId"));
            sndMagic = Long.toHexString((Long) sb.get("magic"));
        }
    }

    @After
    public void tearDown() {
        Main.stop();
    }

    @Test
    public void uploadThenDownloadGivesTheSameBytes() throws Exception {
        byte[] bytes = new byte[300_000];
        // The fixed seed makes the 300,000 bytes the same on every run.
        new Random(7).nextBytes(bytes);
        NorravioUploadFileApi up = retrofit.create(NorravioUploadFileApi.class);
        MetaData md = up.uploadFile(sndId, sndMagic, "/docs/report.bin",
                RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).toBlocking().first();
        assertEquals("/docs/report.bin", md.getPath());
        assertEquals("file", md.getObjectType());
        // getSize returns a Long, so the expected length is boxed to compare by equals.
        assertEquals(Long.valueOf(bytes.length), md.getSize());

        NorravioDownloadFileApi down = retrofit.create(NorravioDownloadFileApi.class);
        // A null version returns the newest content, as the read after the second upload also
        // shows.
        assertArrayEquals(bytes, down.getFile(sndId, sndMagic, "/docs/report.bin", null)
                .toBlocking().first().bytes());

        // a newer upload keeps the older version readable by its number
        up.uploadFile(sndId, sndMagic, "/docs/report.bin",
                RequestBody.create(MediaType.parse("application/octet-stream"), new byte[] {1, 2, 3})).toBlocking().first();
        assertArrayEquals(new byte[] {1, 2, 3}, down.getFile(sndId, sndMagic, "/docs/report.bin", null)
                .toBlocking().first().bytes());
        // The version kept from the first upload's metadata still returns the original 300,000
        // bytes.
        assertArrayEquals(bytes, down.getFile(sndId, sndMagic, "/docs/report.bin", md.getVersion())
                .toBlocking().first().bytes());
    }

    @Test
    public void mkdirMakesAFolderAndRefusesAnExistingName() {
        NorravioApi api = retrofit.create(NorravioApi.class);
        MetaData dir = api.mkdir(sndId, sndMagic, new PathInternal("/photos/2024")).toBlocking().first();
        assertEquals("/photos/2024", dir.getPath());
        assertEquals("directory", dir.getObjectType());
        try {
            api.mkdir(sndId, sndMagic, new PathInternal("/photos/2024")).toBlocking().first();
            fail("a second folder of the same name must be refused");
        } catch (HttpException e) {
            // Retrofit raises a non-2xx reply as an HttpException, which toBlocking().first()
            // throws here.
            assertEquals(409, e.code());
        }
    }
}
