/*
 * A scripted walk-through that prints each step and then the listener events it caused. It runs a
 * single play, a three-pass play, and a forever loop that is paused, resumed and stopped. It then
 * downloads into the cache, plays from the cache, and tries a failed download. Last, it calls a
 * VideoPlayer through its methods and prints its status after each step. Events arrive from worker
 * threads and the main looper, so every step is followed by playFor before the output is read.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/**
 * Does the AR engine's part: creates a SoundManager and a VideoPlayer and drives them, printing
 * each sound event and video status. Robolectric's media player stands in for the decoder, and
 * each source lasts one second. Run by hand, not by the test suite: mvn -q test -Dtest=MediaExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediaExample {
    private static final String CLIP = "file:///android_asset/clip.mp4";

    /** Lets the players' threads and the main looper run for millis of the clock. */
    private static void playFor(long millis) throws InterruptedException {
        // idleFor moves the fake clock on so a one-second source can reach its end. The twenty 10
        // ms sleeps give worker threads real time, with an idle after each to run what they
        // posted. playFor(0) only does the draining.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String name(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Test
    public void run() throws Exception {
        // Every source lasts 1000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoundManager sounds = new SoundManager(activity, new SoundListener() {
            @Override
            public void onSoundError(String url, int soundId, String errorMessage) {
                System.out.println("   error " + name(url) + " id " + soundId + ": " + errorMessage);
            }

            @Override
            public void onSoundFinishedLoading(String url) {
                System.out.println("   loaded " + name(url));
            }

            @Override
            public void onSoundFinishedPlaying(String url, int soundId, int selectedPlayer) {
                System.out.println("   finished " + name(url) + " id " + soundId + " player " + selectedPlayer);
            }

            @Override
            public void onSoundStartsPlaying(String url, int soundId, int loopCountLeft) {
                System.out.println("   starts " + name(url) + " id " + soundId + " loops left " + loopCountLeft);
            }
        });

        System.out.println("play " + CLIP);
        sounds.play(CLIP);
        // The first call lets the start event arrive. The second runs the clip to its end.
        playFor(0);
        playFor(1000);

        System.out.println("play " + CLIP + " 3 times");
        sounds.play(CLIP, 3);
        // Pass 0 only drains the first start. Passes 1 to 3 each advance one second, ending one
        // pass and starting the next.
        for (int pass = 0; pass <= 3; pass++) {
            playFor(pass == 0 ? 0 : 1000);
        }

        int forever = sounds.playForever(CLIP);
        // A forever sound loops inside the player, so no start event is printed for it.
        System.out.println("playForever " + CLIP + ": id " + forever + ", no start event");
        playFor(2500);
        System.out.println("pauseSound, resumeSound and stop " + forever);
        sounds.pauseSound(forever);
        sounds.resumeSound(forever);
        sounds.stop(forever);
        playFor(1000);

        File source = new File(activity.getFilesDir(), "beep.mp3");
        // Three arbitrary bytes are enough, since only the copy into the cache is printed, not
        // decoded audio.
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        String url = source.toURI().toString();
        System.out.println("downloadSound " + url);
        sounds.downloadSound(url);
        playFor(0);
        // Lists every file in the cache directory, including the download's copy and its byte
        // count.
        for (File cached : activity.getCacheDir().listFiles()) {
            System.out.println("   cached " + cached.getName() + ", " + cached.length() + " bytes");
        }
        System.out.println("play " + url + " from the cache");
        // After the download, this url plays from the cached copy.
        sounds.play(url);
        playFor(0);
        playFor(1000);
        System.out.println("downloadSound of a missing file");
        // A source that does not exist ends in an error event instead of a load.
        sounds.downloadSound(new File(activity.getFilesDir(), "missing.mp3").toURI().toString());
        playFor(0);
        // All sounds are released before the video part starts.
        sounds.destroy();

        // Each call below is followed by a print of getStatus, so the output traces the Status
        // values in order.
        VideoPlayer video = new VideoPlayer(1, CLIP);
        System.out.println("video " + video.r() + ": " + video.getStatus());
        video.a(new SurfaceTexture(0));
        // This MediaPlayer is kept so its position can be read directly at the stop print.
        MediaPlayer player = new MediaPlayer();
        video.a(activity, player);
        System.out.println("   prepare: " + video.getStatus());
        playFor(0);
        video.m();
        System.out.println("   prepared: " + video.getStatus());
        video.b(1);
        System.out.println("   play: " + video.getStatus());
        // Moves the clock 400 ms between the two calls around it.
        playFor(400);
        video.c();
        System.out.println("   pause: " + video.getStatus() + " at " + video.n() + " ms");
        video.a();
        playFor(0);
        System.out.println("   stop: " + video.getStatus() + " at " + player.getCurrentPosition() + " ms");
        video.u();
        System.out.println("   release: has a player " + video.y());
    }
}
