/*
 * Tests SoundManager against Robolectric's media player. Every listener callback is recorded as a
 * string and every created player's shadow is kept. Events and player starts happen off the test
 * thread, so the helpers poll with short sleeps and main-looper idles before asserting. playFor
 * advances the fake clock to end one-second sources. freeIds holds the free player slots, fifteen
 * when nothing plays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    private static final String URL = "http://sounds.test/beep.mp3";

    /**
     * Both lists are synchronized because callbacks and player creation happen on other threads.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
    private Activity activity;
    private SoundManager sounds;

    @Before
    public void setUp() {
        // Robolectric's media player stands in for the decoder: every source lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        // Each new player's shadow is recorded in creation order. playerOf and started() read it
        // from there.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sounds = new SoundManager(activity, new SoundListener() {
            @Override
            public void onSoundError(String url, int soundId, String errorMessage) {
                events.add("error " + soundId + " " + errorMessage);
            }

            @Override
            public void onSoundFinishedLoading(String url) {
                events.add("loaded " + url);
            }

            @Override
            public void onSoundFinishedPlaying(String url, int soundId, int selectedPlayer) {
                events.add("finished " + soundId + " " + selectedPlayer);
            }

            @Override
            public void onSoundStartsPlaying(String url, int soundId, int loopCountLeft) {
                events.add("starts " + soundId + " " + loopCountLeft);
            }
        });
    }

    /**
     * Runs the main looper until count events have arrived and started players have all their
     * listeners, and gives the events.
     */
    private List<String> awaitEvents(int count) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms. It stops early once count events are in and no
        // started player still lacks its completion listener. On timeout it returns whatever
        // arrived, so the assertion shows the gap. The last idle runs anything still posted. The
        // copy taken under the lock keeps later events out of the returned list.
        for (int i = 0; i < 500 && (events.size() < count || started() < 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Waits until count players have started with all their listeners. */
    private void awaitStarted(int count) throws InterruptedException {
        // Only sleeps and never idles the looper, so it waits on starts made by other threads.
        for (int i = 0; i < 500 && started() < count; i++) {
            Thread.sleep(10);
        }
    }

    /** How many players have started, or -1 while one of them still lacks its listeners. */
    private int started() {
        int started = 0;
        synchronized (players) {
            for (ShadowMediaPlayer player : players) {
                // A started player without its completion listener makes the count -1, so callers
                // keep waiting. Three fully set up players return 3.
                if (player.getState() == State.STARTED) {
                    if (player.getOnCompletionListener() == null) {
                        return -1;
                    }
                    started++;
                }
            }
        }
        return started;
    }

    private void playFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playOnceStartsWithNoLoopsLeftAndFinishesFreeingItsSlot() throws Exception {
        // A single play starts with 0 loops left.
        int id = sounds.play("file:///android_asset/clip.mp4");
        assertEquals(List.of("starts " + id + " 0"), awaitEvents(1));

        // One second reaches the end of the clip. The finish reports player 0, and every slot is
        // free again.
        playFor(1000);
        assertEquals(List.of("starts " + id + " 0", "finished " + id + " 0"), awaitEvents(2));
        assertEquals(15, sounds.freeIds.size());

        // Once its slot plays another sound, stopping the finished id stops nothing.
        for (int i = 0; i < 15; i++) {
            sounds.playForever(URL);
        }
        awaitStarted(15);
        sounds.stop(id);
        assertEquals(15, started());
    }

    @Test
    public void playWithLoopsPlaysEachPassAndTellsOfTheFinishOnce() throws Exception {
        // Each pass gets the next id with one fewer loop left. If id is 5, the events are starts 5
        // 2, starts 6 1, starts 7 0, and then finished 7.
        int id = sounds.play(URL, 3);
        assertEquals(List.of("starts " + id + " 2"), awaitEvents(1));
        playFor(1000);
        assertEquals("starts " + (id + 1) + " 1", awaitEvents(2).get(1));
        playFor(1000);
        assertEquals("starts " + (id + 2) + " 0", awaitEvents(3).get(2));
        playFor(1000);
        List<String> all = awaitEvents(4);
        // Exactly four events prove the finish is reported once, not after each pass.
        assertEquals(4, all.size());
        assertTrue(all.get(3).startsWith("finished " + (id + 2) + " "));
        assertEquals(15, sounds.freeIds.size());
    }

    @Test
    public void playForeverLoopsNativelyWithoutAStartEvent() throws Exception {
        sounds.playForever(URL);
        awaitStarted(1);

        // Three seconds cover three durations, yet the player is still STARTED and no event has
        // arrived, because it loops by itself.
        playFor(3000);
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals(List.of(), awaitEvents(0));
    }

    @Test
    public void anUnreadableSourceOrAllPlayersInUseReportAnError() throws Exception {
        // A missing asset reports an error under the id play returned, and its slot goes back
        // free.
        int missing = sounds.play("file:///android_asset/missing.mp3");
        assertTrue(awaitEvents(1).get(0).startsWith("error " + missing + " "));
        assertEquals(15, sounds.freeIds.size());

        for (int i = 0; i < 15; i++) {
            sounds.playForever(URL);
        }
        awaitStarted(15);
        // With all fifteen slots busy, the sixteenth request is refused with an error event.
        int refused = sounds.play(URL);
        assertEquals("error " + refused + " Too many mediaplayers in use", awaitEvents(2).get(1));
    }

    @Test
    public void soundsAreStoppedPausedAndResumedByIdUrlOrAll() throws Exception {
        int first = sounds.play("http://sounds.test/a.mp3");
        sounds.play("http://sounds.test/b.mp3");
        sounds.play("http://sounds.test/c.mp3");
        // c.mp3 is played twice, so playerOf finds two players for it.
        sounds.play("http://sounds.test/c.mp3");
        awaitEvents(4);
        ShadowMediaPlayer a = playerOf("http://sounds.test/a.mp3").get(0);
        ShadowMediaPlayer b = playerOf("http://sounds.test/b.mp3").get(0);
        List<ShadowMediaPlayer> c = playerOf("http://sounds.test/c.mp3");

        sounds.pauseSound(first);
        assertEquals(State.PAUSED, a.getState());
        sounds.resumeSound(first);
        assertEquals(State.STARTED, a.getState());
        sounds.stop(first);
        assertEquals(State.STOPPED, a.getState());
        // stopByUrl leaves both of its players IDLE, while stop by id left a STOPPED.
        sounds.stopByUrl("http://sounds.test/c.mp3");
        assertEquals(List.of(State.IDLE, State.IDLE), List.of(c.get(0).getState(), c.get(1).getState()));
        // Stopped sounds give their slots back: only b's is taken.
        assertEquals(14, sounds.freeIds.size());

        // pause and resume act only on b, the one sound still playing. resume does not restart the
        // stopped a.
        sounds.pause();
        assertEquals(State.PAUSED, b.getState());
        sounds.resume();
        assertEquals(State.STARTED, b.getState());
        assertEquals(State.STOPPED, a.getState());

        // After destroy, b has ended, and a new play is refused with the same error as when every
        // slot is busy.
        sounds.destroy();
        assertEquals(State.END, b.getState());
        int late = sounds.play(URL);
        assertEquals("error " + late + " Too many mediaplayers in use", awaitEvents(5).get(4));
    }

    @Test
    public void aDownloadedSoundIsCachedAndPlayedFromTheCopy() throws Exception {
        File source = new File(activity.getFilesDir(), "beep.mp3");
        Files.writeString(source.toPath(), "beep");
        String url = source.toURI().toString();
        // A second download at the same time gets a cache file of its own.
        File other = new File(activity.getFilesDir(), "other.mp3");
        Files.writeString(other.toPath(), "other");

        sounds.downloadSound(url);
        sounds.downloadSound(other.toURI().toString());
        // A Set is used because the two loaded events may arrive in either order.
        assertEquals(Set.of("loaded " + url, "loaded " + other.toURI()), new HashSet<>(awaitEvents(2)));
        // Only .tmp files are counted, which leaves out anything else in the cache directory.
        File[] cached = activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".tmp"));
        assertEquals(2, cached.length);
        assertEquals(Set.of("beep", "other"),
                new HashSet<>(List.of(Files.readString(cached[0].toPath()), Files.readString(cached[1].toPath()))));
        // Without the copy a file: url is read as an asset, and this one is none.
        int id = sounds.play(url);
        // The play's start is the third event, after the two loads.
        assertEquals("starts " + id + " 0", awaitEvents(3).get(2));

        sounds.downloadSound(new File(activity.getFilesDir(), "missing.mp3").toURI().toString());
        // A failed download is reported with soundId -1.
        assertTrue(awaitEvents(4).get(3).startsWith("error -1 "));
    }

    /**
     * Matches each recorded player's data source against the url's DataSource form and returns the
     * matches in creation order.
     */
    private List<ShadowMediaPlayer> playerOf(String url) {
        List<ShadowMediaPlayer> found = new ArrayList<>();
        synchronized (players) {
            for (ShadowMediaPlayer player : players) {
                if (DataSource.toDataSource(url).equals(player.getDataSource())) {
                    found.add(player);
                }
            }
        }
        return found;
    }
}
