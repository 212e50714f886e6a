package com.britezo.baidu.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaFormat;
import android.os.Looper;

import com.britezo.baidu.module.BDPlayModule;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * Does the host's part for the module and no more: opens an Activity, builds the page and the
 * module, and runs a calls file, printing every result and event as it arrives. A line of the
 * file is one of:
 *   media URL DURATION_MS [MIME[:WxH] ...]
 *                             the platform knows the media at URL, and its tracks
 *   wait MS                   the clock goes on by MS
 *   NAME {json}               the page calls jsmethod_NAME (NAME_sync for the _sync forms)
 *   onClean                   the page closes
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UZWebView web = new UZWebView(activity);
        BDPlayModule module = new BDPlayModule(web);
        int scripts = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] words = line.split("\\s+", 2);
            String name = words[0], args = words.length > 1 ? words[1] : "{}";
            if (name.equals("media")) {
                String[] media = args.split("\\s+");
                DataSource source = DataSource.toDataSource(media[0]);
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(Integer.parseInt(media[1]), 100));
                for (int i = 2; i < media.length; i++) {
                    String[] track = media[i].split("[:x]");
                    ShadowMediaExtractor.addTrack(source, track.length == 3
                            ? MediaFormat.createVideoFormat(track[0], Integer.parseInt(track[1]), Integer.parseInt(track[2]))
                            : MediaFormat.createAudioFormat(track[0], 44100, 2), new byte[0]);
                }
            } else if (name.equals("wait")) {
                System.out.println("... " + args + " ms");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(args)));
            } else if (name.equals("onClean")) {
                Method clean = BDPlayModule.class.getDeclaredMethod("onClean");
                clean.setAccessible(true);
                clean.invoke(module);
                System.out.println("onClean");
            } else {
                System.out.println("> " + name + " " + args);
                String label = name.endsWith("EventListener") ? "event " + args : name;
                UZModuleContext context = new UZModuleContext(args, (ret, err, del) ->
                        System.out.println("< " + label + " " + ret + (err == null ? "" : " " + err)));
                Object result = BDPlayModule.class.getMethod("jsmethod_" + name, UZModuleContext.class).invoke(module, context);
                if (result instanceof ModuleResult)
                    System.out.println("< " + name + " " + ((ModuleResult) result).getJson());
            }
            List<String> run = web.getScripts();
            for (; scripts < run.size(); scripts++)
                System.out.println("  script: " + run.get(scripts));
        }
    }
}
