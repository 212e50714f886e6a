/*
 * Drives the player's on-screen parts by touch, by sensor and by init params, finding views in the
 * Activity through the player layout's R ids. Gestures are drags on bdp_controls: across() drags
 * horizontally from x 20 to x 300, and vertical drags go up from y 240 to y 40. Further tests
 * check the four corner logos, the cover shown until prepare and the loading view. They also cover
 * a loading image from a file, from HTTP or from a failing url, a ttf font applied to texts, how
 * scalingMode places the video surface, and which gestures are honoured in which state.
 */
package com.britezo.baidu.module;

import static com.britezo.baidu.ui.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class ScreenTest extends ModuleTestBase {
    private View v(int id) {
        return activity.findViewById(id);
    }

    private void across() {
        // This is a 280-pixel horizontal drag; the short idle lets any seek posted by the gesture
        // run before the position is read.
        drag(v(bdp_controls), 20, 150, 300, 150);
        idle(10);
    }

    private String jpeg() throws Exception {
        // Writes an 8x8 JPEG into the app's files folder as a local image for logos, the cover and
        // loading; the loading test checks for that width of 8.
        File f = new File(activity.getFilesDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    @Test
    public void dragAcrossSeeks() throws Exception {
        // isSmallOpenGesture enables gestures outside full screen, and the drag across must move
        // playback past 8000 of the 10000 ms of VIDEO.
        play("isSmallOpenGesture:true");
        across();
        assertTrue(position() > 8000);
    }

    @Test
    public void dragUpOnRightRaisesVolume() throws Exception {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The volume starts at 2 so that a rise can be seen; the drag goes 200 pixels upward at x
        // 300, on the right of the area.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        play("isSmallOpenGesture:true");
        drag(v(bdp_controls), 300, 240, 300, 40);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
    }

    @Test
    public void turningInFullScreenReportsTheSide() throws Exception {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        // An accelerometer added to the shadow SensorManager lets the test push readings to any
        // listener the full-screen player registers.
        Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(s);
        play("enableFull:true");
        // Gravity along negative x must give reverse landscape, and along positive x landscape;
        // the requested orientation is checked after each reading.
        for (float x : new float[] {-9.8f, 9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] {x, 0, 0}).setTimestamp(1).build());
            assertEquals(x < 0 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        }
    }

    @Test
    public void logosInTheCorners() throws Exception {
        String p = jpeg();
        // All four logo params point at the same JPEG; logoStyle w 30 must become the width of
        // each corner ImageView, and each must be shown.
        module.jsmethod_init(call("{logoLeftTop:'" + p + "',logoLeftBottom:'" + p + "',logo:'" + p + "',logoRightBottom:'" + p + "'}"));
        play("logoStyle:{w:30,h:20}");
        for (int id : new int[] {bdp_logo_left_top, bdp_logo_left_bottom, bdp_logo_right_top, bdp_logo_right_bottom}) {
            assertNotNull(((ImageView) v(id)).getDrawable());
            assertTrue(v(id).isShown());
            assertEquals(30, v(id).getWidth());
        }
    }

    @Test
    public void coverUntilPrepared() throws Exception {
        // This calls jsmethod_play directly, skipping the idle in play(), so the cover can be
        // checked while the player prepares and again after its 100 ms prepare.
        module.jsmethod_play(call("{url:'" + VIDEO + "',background:'" + jpeg() + "'}"));
        assertNotNull(((ImageView) v(bdp_cover)).getDrawable());
        assertTrue(v(bdp_cover).isShown());
        idle(200);
        assertFalse(v(bdp_cover).isShown());
    }

    @Test
    public void loadingWhilePreparingAndBuffering() throws Exception {
        // Schedules an underrun of 500 ms on the registered VIDEO, so the loading view must
        // reappear for it and hide again afterward.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(VIDEO)).scheduleBufferUnderrunAtOffset(2000, 500);
        module.jsmethod_play(call("{url:'" + VIDEO + "'}"));
        // Before any idle the player is still preparing, so both loading and the net speed view
        // must show.
        assertTrue(v(bdp_loading).isShown());
        assertTrue(v(bdp_net_speed).isShown());
        idle(100);
        assertFalse(v(bdp_loading).isShown());
        idle(1200);
        assertTrue(v(bdp_loading).isShown());
        idle(500);
        assertFalse(v(bdp_loading).isShown());
    }

    @Test
    public void loadingImageFromInitLocalRemoteOrFailing() throws Exception {
        // Images may load on other threads; any exception uncaught there is gathered and must be
        // none at the end.
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        String local = jpeg();
        byte[] jpeg = Files.readAllBytes(new File(local).toPath());
        // A local HTTP server on a free port serves the JPEG bytes for any path; the url on port 1
        // of the same host is the failing case.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, jpeg.length);
            x.getResponseBody().write(jpeg);
            x.close();
        });
        server.start();
        String[] paths = {local, "http://127.0.0.1:" + server.getAddress().getPort() + "/l.png", "http://127.0.0.1:1/l.gif"};
        try {
            for (String path : paths) {
                module.jsmethod_init(call("{loading:'" + path + "'}"));
                module.jsmethod_play(call("{url:'" + VIDEO + "'}"));
                ImageView image = (ImageView) ((ViewGroup) v(bdp_loading)).getChildAt(0);
                // Polls up to 250 times, each with 20 ms of real time and 1 ms of looper time, so
                // work done on background threads can be posted and run.
                for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
                    Thread.sleep(20);
                    idle(1);
                }
                Thread.sleep(100);
                // The local and served images are the 8-pixel JPEG, while the failing .gif url
                // expects an image 48 pixels wide; path is the message of the assert, so a failure
                // names its case.
                assertEquals(path, path.endsWith(".gif") ? 48 : 8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
                assertNotNull(image.getAnimation());
            }
        } finally {
            server.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void fontOnTexts() throws Exception {
        // The font in the test resources is copied to a file for init's ttf; the play button must
        // then differ from a plain TextView's typeface and match the title's.
        File ttf = new File(activity.getFilesDir(), "f.ttf");
        Files.copy(getClass().getResourceAsStream("/fonts/AndroidClock.ttf"), ttf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        module.jsmethod_init(call("{ttf:'" + ttf.getPath() + "'}"));
        play("title:'t'");
        Typeface font = ((TextView) v(bdp_play)).getTypeface();
        assertNotEquals(new TextView(activity).getTypeface(), font);
        assertEquals(font, ((TextView) v(bdp_title)).getTypeface());
    }

    @Test
    public void scalingModeSizesTheVideo() throws Exception {
        // Replaces the create listener from setUpPage so that every new platform player reports a
        // 640x360 video.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        // These are the surface's expected left and top margins for modes 0, 1 and 2: none, a top
        // margin of 60, and a left margin of -106.
        int[][] margins = {{0, 0}, {0, 60}, {-106, 0}};
        for (int mode = 0; mode < 3; mode++) {
            play("scalingMode:" + mode);
            idle(100);
            // The video surface is taken as the first child of the parent of bdp_controls.
            View surface = ((ViewGroup) v(bdp_controls).getParent()).getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surface.getLayoutParams();
            assertEquals(margins[mode][0], lp.leftMargin);
            assertEquals(margins[mode][1], lp.topMargin);
        }
    }

    @Test
    public void gestureRules() throws Exception {
        // Without isSmallOpenGesture, a drag across does not seek.
        play("");
        across();
        assertTrue(position() < 1000);
        // In full screen a live stream still refuses to seek.
        play("enableFull:true,isLive:true");
        across();
        assertTrue(position() < 1000);
        // A vertical drag up on the left, at x 100, must raise the window brightness above 0.5.
        drag(v(bdp_controls), 100, 240, 100, 40);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);
    }
}
