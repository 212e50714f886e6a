/*
 * Tests snapshots, media info, audio tracks and the local saving of remote media, with Robolectric
 * shadows supplying tracks and frames. serve starts a local HTTP server whose handler counts
 * requests and waits on gate until the test opens it. That wait lets a test look at the cache
 * folder both before and after the download. saved lists finished copies, skipping ".part" names,
 * and polls when asked; the server is stopped after each test.
 */
package com.britezo.baidu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaFormat;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaTest extends ModuleTestBase {
    /**
     * Number of requests the server has handled; a test uses it to tell which plays downloaded.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * A single count: one countDown releases every waiting request.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;

    /** VIDEO has a 320x240 video track and two audio tracks. */
    private static void tracks() {
        DataSource d = DataSource.toDataSource(VIDEO);
        // Track 0 is video and tracks 1 and 2 are audio, 3 in all.
        ShadowMediaExtractor.addTrack(d, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[0]);
        for (int i = 0; i < 2; i++)
            ShadowMediaExtractor.addTrack(d, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[0]);
    }

    /** Serves "media" on 127.0.0.1 once the gate opens; gives the url of a 5 s video there. */
    private String serve() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            requests.incrementAndGet();
            try {
                // Waits at most 5 s and then answers anyway; an interrupt is ignored.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            // The length 5 matches the body "media".
            x.sendResponseHeaders(200, 5);
            x.getResponseBody().write("media".getBytes());
            x.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
        media(url, 5000);
        return url;
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    /** The whole copies in the cache folder, waiting up to 5 s for one when wait is set. */
    private File[] saved(boolean wait) throws Exception {
        File[] files = activity.getCacheDir().listFiles((d, n) -> !n.endsWith(".part"));
        // Up to 250 tries 20 ms apart, about 5 s of polling.
        for (int i = 0; wait && files.length == 0 && i < 250; i++) {
            Thread.sleep(20);
            files = activity.getCacheDir().listFiles((d, n) -> !n.endsWith(".part"));
        }
        return files;
    }

    @Test
    public void takeSnapshotWritesTheFrameAsJpeg() throws Exception {
        // A 4x3 frame at time 0 gives the snapshot something to encode.
        ShadowMediaMetadataRetriever.addFrame(VIDEO, 0, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        play("isAutoPlay:false");
        Call c = call("{}");
        module.jsmethod_takeSnapshot(c);
        File jpg = new File(c.last().getString("path"));
        assertTrue(jpg.getName().endsWith(".jpg") && jpg.length() > 0);
    }

    @Test
    public void getMetaInfoGivesTracksAndVideoSize() throws Exception {
        tracks();
        play("");
        Call c = call("{}");
        module.jsmethod_getMetaInfo(c);
        JSONObject meta = c.last().getJSONObject("metaInfo");
        JSONArray tracks = meta.getJSONArray("tracks");
        // One string holds all four checks: duration 10000, size 320x240 and 3 tracks.
        assertEquals("10000 320 240 3", meta.getLong("duration") + " " + meta.getInt("width") + " " + meta.getInt("height") + " " + tracks.length());
        assertEquals("video", tracks.getJSONObject(0).getString("type"));
        assertEquals("audio/mp4a-latm", tracks.getJSONObject(2).getString("format"));
    }

    @Test
    public void countsAndSelectsAudioTracks() throws Exception {
        tracks();
        play("");
        Call n = call("{}"), ok = call("{trackId:1}"), none = call("{trackId:2}");
        module.jsmethod_getAudioTrack(n);
        module.jsmethod_setAudioTrack(ok);
        module.jsmethod_setAudioTrack(none);
        assertEquals(2, n.last().getInt("tracksNum"));
        assertTrue(ok.last().getBoolean("status"));
        // Of the two audio tracks, trackId 1 is accepted and trackId 2 is refused.
        assertFalse(none.last().getBoolean("status"));
    }

    @Test
    public void secondPlayOfRemoteUrlIsFromItsSavedCopy() throws Exception {
        String json = "{url:'" + serve() + "',isLocalCache:true}";
        module.jsmethod_play(call(json));
        // Nothing is saved while the server is still holding the request.
        assertEquals(0, saved(false).length);
        gate.countDown();
        File copy = saved(true)[0];
        assertEquals("media", new String(Files.readAllBytes(copy.toPath())));
        // The copy is set up as 7000 ms media, so a duration of 7000 after the second play shows
        // it played the copy and not the url.
        media(copy.getPath(), 7000);
        module.jsmethod_play(call(json));
        idle(200);
        Call d = call("{}");
        module.jsmethod_getDuration(d);
        assertEquals(7000, d.last().getLong("duration"));
    }

    @Test
    public void onlyRemoteMediaThatIsNotLiveNorAPlaylistIsSaved() throws Exception {
        String url = serve();
        gate.countDown();
        module.jsmethod_play(call("{url:'" + url + "'}"));
        module.jsmethod_play(call("{url:'" + url + "',isLocalCache:true,isLive:true}"));
        module.jsmethod_play(call("{url:'" + url.replace("mp4", "m3u8") + "',isLocalCache:true}"));
        // Of these four plays, only this one has isLocalCache on a remote, non-live, non-m3u8 url.
        module.jsmethod_play(call("{url:'" + url + "',isLocalCache:true}"));
        saved(true);
        // The extra wait gives any late download time to arrive before requests is counted.
        Thread.sleep(300);
        assertEquals(1, requests.get());
    }

    @Test
    public void noFrameOrMediaYetGivesErrors() throws Exception {
        module.jsmethod_play(call("{url:'" + VIDEO + "'}"));
        // Right after jsmethod_play with no idle, media info is not yet available and an error
        // message comes back.
        assertEquals("媒体信息获取失败", msg(module::jsmethod_getMetaInfo, "{}"));
        play("isPlayMusic:true");
        // With isPlayMusic, takeSnapshot answers with an error message.
        assertEquals("截图失败", msg(module::jsmethod_takeSnapshot, "{}"));
    }
}
