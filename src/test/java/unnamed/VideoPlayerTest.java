/*
 * Tests VideoPlayer under Robolectric, where ShadowMediaPlayer stands in for a real decoder and
 * posted callbacks run only when the test drains or advances the main looper. A shared helper
 * gives the player a surface and a fresh MediaPlayer and brings it to PREPARED. The tests then
 * check which data source each kind of URL yields, and the playback positions across pause,
 * release, interruption and stop. Positions follow the shadow's clock, so each one equals the time
 * the test has idled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * A fresh Activity per test, built in setUp and handed to every prepare call.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Robolectric's media player stands in for the decoder: every source lasts ten seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(10000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the MediaPlayer so tests can read its shadow; the status checks on either side of
     * the first idle() require preparation to finish through callbacks run on the main looper, not
     * synchronously.
     */
    private MediaPlayer prepare(VideoPlayer video) throws Exception {
        MediaPlayer player = new MediaPlayer();
        video.a(new SurfaceTexture(0));
        video.a(activity, player);
        assertEquals(Status.PREPARING, video.getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        video.m();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.PREPARED, video.getStatus());
        return player;
    }

    /**
     * Advancing the looper clock is what moves the shadow player's position: idling 400 ms while
     * playing leaves it 400 ms further on.
     */
    private static void playFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void preparesFromAnAssetAFileOrAnotherUrl() throws Exception {
        prepare(new VideoPlayer(3, "file:///android_asset/clip.mp4"));

        // A file URL must reach the player as its bare path, while the http URL below is passed
        // through whole.
        MediaPlayer file = prepare(new VideoPlayer(1, "file:///sdcard/movie.mp4"));
        assertEquals(DataSource.toDataSource("/sdcard/movie.mp4"),
                ((ShadowMediaPlayer) Shadow.extract(file)).getDataSource());

        MediaPlayer web = prepare(new VideoPlayer(2, "http://videos.test/movie.mp4"));
        assertEquals(DataSource.toDataSource("http://videos.test/movie.mp4"),
                ((ShadowMediaPlayer) Shadow.extract(web)).getDataSource());
    }

    @Test
    public void playsPausesStopsAndResumesAfterAnInterruption() throws Exception {
        VideoPlayer video = new VideoPlayer(1, "http://videos.test/movie.mp4");
        MediaPlayer player = prepare(video);

        video.b(3);
        assertTrue(player.isPlaying());
        assertEquals(Status.PLAYING, video.getStatus());
        assertEquals(2, video.l());
        playFor(400);
        video.c();
        assertEquals(Status.PAUSED, video.getStatus());
        assertFalse(player.isPlaying());
        assertEquals(400, video.n());

        // Released and prepared again, the video is PREPARED at the saved position.
        video.u();
        assertFalse(video.y());
        // Preparing the same VideoPlayer again after release must restore the 400 ms reached
        // before the pause.
        player = prepare(video);
        assertEquals(400, player.getCurrentPosition());

        video.b(1);
        playFor(300);
        video.i();
        assertTrue(video.f());
        assertFalse(player.isPlaying());
        video.a(new SurfaceTexture(1));
        video.z();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // 400 ms from before the release plus 300 ms played gives 700, so the interruption and the
        // new surface did not move the position.
        assertEquals(700, player.getCurrentPosition());

        video.a();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.STOPPED, video.getStatus());
        assertEquals(0, video.n());
        assertEquals(0, player.getCurrentPosition());

        // Stopped while paused, it goes back to the start as well.
        video.b(1);
        playFor(200);
        video.c();
        video.a();
        shadowOf(Looper.getMainLooper()).idle();
        // Even 200 ms into playback and paused, stopping returns the position to 0.
        assertEquals(0, player.getCurrentPosition());

        // Both calls come from the STOPPED state, and the checks below require that neither
        // restarts playback.
        video.d();
        video.b();
        assertFalse(player.isPlaying());
        assertEquals(Status.STOPPED, video.getStatus());
    }
}
