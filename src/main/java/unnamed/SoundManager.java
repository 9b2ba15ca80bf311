/*
 * Plays sounds through a fixed pool of fifteen MediaPlayer slots and downloads remote sounds into
 * a cache. play, play with a loop count and playForever go through startPlayback, which returns a
 * new integer id at once and prepares and starts the player on a background thread. Each id maps
 * to its player in players and to its url in idsByUrl, and stays in activeIds while it sounds. A
 * slot index leaves freeIds when startPlayback takes it and comes back on completion (through
 * ListenerForwarder), on a player error, on stop or on stopByUrl. Callbacks reach the outside
 * listener through the ListenerForwarder proxy, which also replays sounds that have loops left.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.wikitude.tools.image.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SoundManager implements SoundService {
    /**
     * Size of the slot pool. A play request made while all fifteen slots are busy does not wait:
     * it fails with an IOException that is reported to onSoundError.
     */
    private static final int MAX_PLAYERS = 15;
    /**
     * Compared with runningTasks in submitTask. Because the test is strictly greater, up to four
     * download tasks run at once.
     */
    private static final int MAX_THREADS = 3;
    private static final String TAG = SoundManager.class.getSimpleName();
    private final Activity activity;
    /**
     * Ids whose players have started and not yet completed, failed or been stopped. freeSlot
     * returns a slot only if the id is still here, so a slot is not added to freeIds twice.
     */
    private final List<Integer> activeIds = new ArrayList<>();
    /**
     * Slots indexed by the numbers in freeIds. A player is created the first time its slot is used
     * and reset, not released, when the slot is reused; releaseAll releases them.
     */
    private final MediaPlayer[] mediaPlayers = new MediaPlayer[MAX_PLAYERS];
    /**
     * Maps a url to the path of its downloaded copy. Download threads write it while playback
     * threads read it, hence the concurrent map.
     */
    private final Map<String, String> cachedFiles = new ConcurrentHashMap<>();
    /**
     * Stands between this class and listener, so replays and slot returns happen before the
     * outside listener hears of a finish.
     */
    private final SoundListener proxyListener = new ListenerForwarder(this);
    final SoundListener listener;
    /**
     * Free slot indexes, 0 to 14 at first, guarded by synchronizing on the list itself.
     * ListenerForwarder adds the slot back after each finished pass.
     */
    final List<Integer> freeIds = new ArrayList<>();
    /**
     * Remaining replays per id. ListenerForwarder writes it when a sound starts, and getLoopCount
     * reads it.
     */
    final HashMap<Integer, Integer> loopCounts = new HashMap<>();
    /**
     * Maps an id to its player. Its lock also guards playback setup, pauseAll, resumeAll and
     * stopByUrl.
     */
    private final Map<Integer, MediaPlayer> players = new HashMap<>();
    private final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Every id started for a url. The list grows with each play and is dropped only by stopByUrl
     * for that url.
     */
    private final Map<String, List<Integer>> idsByUrl = new HashMap<>();
    /**
     * Pre-incremented, so the first id handed out is 1. Download errors use -1, which no playback
     * id takes.
     */
    private int nextId = 0;
    /**
     * Download tasks started and not yet finished, changed only under the pendingTasks lock.
     */
    private int runningTasks = 0;

    public SoundManager(Activity activity, SoundListener listener) {
        this.activity = activity;
        this.listener = listener;

        for (int index = 0; index < this.mediaPlayers.length; ++index) {
            this.freeIds.add(index);
        }

    }

    static InputStream openStream(Context context, String url)
            throws IOException {
        if (url.contains("/android_asset/")) {
            String name = url.substring(
                    url.indexOf("/android_asset/") + "/android_asset/".length());
            AssetManager assets = context.getAssets();
            return assets.open(name);
        } else {
            return (new URL(url)).openStream();
        }
    }

    /**
     * The action runs under the players lock and only if the id still maps to a player. An id
     * whose slot has since been taken by a newer sound no longer maps, so pausing or stopping it
     * does nothing.
     */
    private void withPlayer(int id, SoundManager.PlayerAction action) {
        synchronized(this.players) {
            MediaPlayer player = this.players.get(id);
            if(player != null) {
                action.apply(player);
            }

        }
    }

    // Runs the task on a new thread, or queues it while more than three tasks are running
    private void submitTask(Runnable task) {
        synchronized(this.pendingTasks) {
            // onTaskFinished lowers the count and starts the next queued task.
            if(this.runningTasks > MAX_THREADS) {
                this.pendingTasks.add(task);
            } else {
                ++this.runningTasks;
                (new Thread(task)).start();
            }

        }
    }

    /**
     * The synchronized modifier covers only taking the id, since the work runs on a new thread.
     * The id is returned before the player is stored, so stopping it right away finds nothing. A
     * negative loops repeats forever; 1 plays once; 3 plays three passes through ListenerForwarder
     * replays.
     */
    final synchronized int startPlayback(final String url, final int loops) {
        ++this.nextId;
        final Integer id = this.nextId;
        Runnable runnable = new Runnable() {
            public void run() {
                synchronized(SoundManager.this.players) {
                    synchronized(SoundManager.this.freeIds) {
                        try {
                            boolean fromCache = false;
                            // The slot used is always the first free index. With none free, the
                            // IOException goes to the catch below and is reported through
                            // onSoundError with its message.
                            if(SoundManager.this.freeIds.size() <= 0) {
                                throw new IOException("Too many mediaplayers in use");
                            }

                            // A slot's player is made on first use; a reused one is reset so it
                            // accepts a new data source.
                            if(SoundManager.this.mediaPlayers[SoundManager.this.freeIds
                                    .get(0)] == null) {
                                SoundManager.this.mediaPlayers[SoundManager.this.freeIds
                                        .get(0)] = new MediaPlayer();
                            } else {
                                SoundManager.this.mediaPlayers[SoundManager.this.freeIds
                                        .get(0)].reset();
                            }

                            final Integer freeId = SoundManager.this.freeIds.get(0);
                            MediaPlayer mPlayer = SoundManager.this.mediaPlayers[freeId];
                            // a previously downloaded copy of the sound is used when available
                            if(SoundManager.this.cachedFiles.containsKey(url)) {
                                try {
                                    String cachedPath = SoundManager.this.cachedFiles.get(url);
                                    File cachedFile = new File(cachedPath);
                                    if(cachedFile.exists() && cachedFile.isFile()) {
                                        FileInputStream cachedStream = new FileInputStream(cachedFile);
                                        mPlayer.setDataSource(cachedStream.getFD());
                                        cachedStream.close();
                                        fromCache = true;
                                    }
                                } catch (Exception cacheException) {
                                    Log.e("WikitudeSDK", "Exception when playing audio");
                                }
                            }

                            if(!fromCache) {
                                // A url string with no scheme throws here and is reported through
                                // onSoundError. Non-local sources are streamed by the player
                                // itself; local ones are opened from the assets after stripping
                                // the prefix.
                                URL sourceUrl = new URL(url);
                                boolean isLocal = ImageUtil.isLocalFile(sourceUrl);
                                if(!isLocal) {
                                    mPlayer.setDataSource(url);
                                } else {
                                    AssetFileDescriptor descriptor = SoundManager.this.activity
                                            .getAssets()
                                            .openFd(SoundManager.stripAssetPrefix(sourceUrl.toString()));
                                    try {
                                        mPlayer.setDataSource(descriptor.getFileDescriptor(),
                                                descriptor.getStartOffset(), descriptor.getLength());
                                    } finally {
                                        descriptor.close();
                                    }
                                }
                            }

                            // With looping on, the player repeats by itself and reports no
                            // completion, so no replays or loop counts are used for playForever.
                            mPlayer.setLooping(loops < 0);
                            mPlayer.prepare();
                            // The slot is taken only once its player is prepared, so a source
                            // that can't be read leaves it free.
                            SoundManager.this.freeIds.remove(freeId);
                            // The id of the sound that played in this slot before no longer
                            // reaches its player, so stopping that id leaves this sound alone.
                            SoundManager.this.players.values().remove(mPlayer);
                            SoundManager.this.players.put(id, mPlayer);
                            if(!SoundManager.this.idsByUrl.containsKey(url)) {
                                SoundManager.this.idsByUrl.put(url, new ArrayList<>());
                            }

                            SoundManager.this.idsByUrl.get(url).add(id);
                            mPlayer.start();
                            // The start callback reports the passes still to come: play(url, 3)
                            // reports 2, play(url) reports 0. No callback is made for a forever
                            // loop, so loopCounts holds no entry for it.
                            if(loops >= 0) {
                                SoundManager.this.proxyListener.onSoundStartsPlaying(url,
                                        id, loops - 1);
                            }

                            // Added after start so freeSlot treats the slot as in use.
                            SoundManager.this.activeIds.add(id);
                            // Returning true marks the error as handled, so the player does not
                            // also call the completion listener and the slot is not freed a second
                            // time. The outside notice is posted to the UI thread.
                            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(
                                        final MediaPlayer mediaPlayer, final int what,
                                        final int extra) {
                                    synchronized(SoundManager.this.activeIds) {
                                        SoundManager.this.activeIds
                                                .remove(id);
                                        synchronized(SoundManager.this.freeIds) {
                                            SoundManager.this.freeIds.add(freeId);
                                        }
                                        mediaPlayer.reset();
                                        SoundManager.this.activity
                                                .runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SoundManager.this.proxyListener
                                                                .onSoundError(
                                                                        url,
                                                                        id,
                                                                        what + ", "
                                                                                + extra);
                                                    }
                                                });
                                        return true;
                                    }
                                }
                            });
                            // The slot is not freed here. ListenerForwarder frees it, as
                            // selectedPlayer, after each pass.
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    // Removing the id first means a later stop of this id sees it
                                    // inactive and leaves the slot alone.
                                    synchronized(SoundManager.this.activeIds) {
                                        SoundManager.this.activeIds.remove(id);
                                        SoundManager.this.activity
                                                .runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SoundManager.this.proxyListener
                                                                .onSoundFinishedPlaying(
                                                                        url,
                                                                        id,
                                                                        freeId);
                                                    }
                                                });
                                    }
                                }
                            });
                        } catch (Exception exception) {
                            // Setup failures are reported on this worker thread, unlike player
                            // errors, which are posted to the UI thread.
                            Log.e("WikitudeSDK", "Exception when playing audio");
                            SoundManager.this.proxyListener.onSoundError(url, id, exception.getMessage());
                        }

                    }
                }
            }
        };
        (new Thread(runnable)).start();
        return id;
    }

    /**
     * Runs at the end of every download task. If tasks are queued, the oldest starts in place of
     * the one that ended, so the count stays the same.
     */
    private void onTaskFinished() {
        synchronized(this.pendingTasks) {
            --this.runningTasks;
            if(this.pendingTasks.size() > 0) {
                Runnable nextTask = this.pendingTasks.get(0);
                ++this.runningTasks;
                (new Thread(nextTask)).start();
                this.pendingTasks.remove(0);
            }

        }
    }

    /**
     * Gives back the slot of a sound that is stopped before it finishes. A sound that finished or
     * failed has left activeIds, and its slot is free already.
     */
    private void freeSlot(Integer id, MediaPlayer player) {
        // The slot index is found by searching mediaPlayers for the player.
        synchronized(this.activeIds) {
            if(this.activeIds.remove(id)) {
                synchronized(this.freeIds) {
                    this.freeIds.add(Arrays.asList(this.mediaPlayers).indexOf(player));
                }
            }
        }
    }

    boolean hasLoopsLeft(int id) {
        return this.getLoopCount(id) > 0;
    }

    /**
     * Missing ids count as 0, so hasLoopsLeft is true only for a stored positive count.
     */
    int getLoopCount(int id) {
        return this.loopCounts != null && this.loopCounts.containsKey(id) ?
                this.loopCounts.get(id) : 0;
    }

    public static String stripAssetPrefix(String path) {
        return path.contains("/android_asset/") ? path.substring(
                path.indexOf("/android_asset/") + "/android_asset/".length()) : path;
    }

    @Override
    public int play(String url) {
        return this.startPlayback(url, 1);
    }

    @Override
    public int play(String url, int loops) {
        return this.startPlayback(url, loops);
    }

    /**
     * Restarts every active id whose player is not playing, including one paused on its own by
     * pauseSound.
     */
    public void resumeAll() {
        synchronized(this.players) {
            Iterator<Integer> iterator = this.activeIds.iterator();

            while(true) {
                if(!iterator.hasNext()) {
                    return;
                }

                final Integer id = iterator.next();
                MediaPlayer player = this.players.get(id);
                if(player != null && !player.isPlaying()) {
                    player.start();
                }
            }
        }
    }

    @Override
    public void stop(final int id) {
        // The id is removed from players so it controls nothing afterwards. The slot comes back
        // only if the id was still active. A stopped player is reset when its slot is reused.
        this.withPlayer(id, new SoundManager.PlayerAction() {
            @Override
            protected void apply(MediaPlayer player) {
                if(player.isPlaying()) {
                    player.stop();
                }

                synchronized(SoundManager.this.players) {
                    SoundManager.this.players.remove(id);
                }
                SoundManager.this.freeSlot(id, player);
            }
        });
    }

    @Override
    public int playForever(String url) {
        return this.startPlayback(url, -1);
    }

    /**
     * Pauses only the active ids that are playing, so resumeAll restarts them along with any
     * already paused.
     */
    public void pauseAll() {
        synchronized(this.players) {
            Iterator<Integer> iterator = this.activeIds.iterator();

            while(true) {
                if(!iterator.hasNext()) {
                    return;
                }

                final Integer id = iterator.next();
                MediaPlayer player = this.players.get(id);
                if(player != null && player.isPlaying()) {
                    player.pause();
                }
            }
        }
    }

    @Override
    public void pauseSound(final int id) {
        this.withPlayer(id, new SoundManager.PlayerAction() {
            @Override
            protected void apply(MediaPlayer player) {
                if(player.isPlaying()) {
                    player.pause();
                }

            }
        });
    }

    /**
     * Releases every player created so far and empties players and freeIds. With freeIds empty, a
     * later play fails with the too-many-players error.
     */
    public void releaseAll() {
        if(this.mediaPlayers != null) {
            synchronized(this.mediaPlayers) {
                for(int index = 0; index < this.mediaPlayers.length; ++index) {
                    MediaPlayer player = this.mediaPlayers[index];
                    if(player != null) {
                        if(player.isPlaying()) {
                            player.stop();
                        }

                        player.release();
                    }
                }
            }
        }

        if(this.players != null) {
            synchronized(this.players) {
                this.players.clear();
            }
        }

        if(this.freeIds != null) {
            synchronized(this.freeIds) {
                this.freeIds.clear();
            }
        }

    }

    @Override
    public void resumeSound(final int id) {
        this.withPlayer(id, new SoundManager.PlayerAction() {
            @Override
            protected void apply(MediaPlayer player) {
                if(!player.isPlaying()) {
                    player.start();
                }

            }
        });
    }

    /**
     * Stops and resets every player still mapped to an id of this url. Ids whose slots were taken
     * by other sounds are skipped, then the url's id list is dropped.
     */
    @Override
    public void stopByUrl(String url) {
        synchronized(this.players) {
            if(this.idsByUrl != null && this.idsByUrl.containsKey(url)
                    && this.idsByUrl.get(url) != null) {
                Iterator<Integer> iterator = this.idsByUrl.get(url).iterator();

                while(iterator.hasNext()) {
                    final Integer id = iterator.next();
                    MediaPlayer player = this.players.get(id);
                    if(player != null) {
                        if(player.isPlaying()) {
                            player.stop();
                        }

                        player.reset();
                        this.players.remove(id);
                        this.freeSlot(id, player);
                    }
                }

                this.idsByUrl.remove(url);
            }

        }
    }

    @Override
    public synchronized void downloadSound(final String url) {
        this.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cache name is the current time in milliseconds, a random UUID that keeps
                    // downloads in the same millisecond apart, and ".tmp".
                    String path = StorageUtils.getCacheDirectory(SoundManager.this.activity).getAbsolutePath()
                            + File.separator + System.currentTimeMillis() + "-"
                            + UUID.randomUUID() + ".tmp";
                    File file = new File(path);
                    Downloader.download(new URL(url), file, SoundManager.this.activity);
                    SoundManager.this.cachedFiles.put(url, path);
                    SoundManager.this.proxyListener.onSoundFinishedLoading(url);
                } catch (Exception exception) {
                    SoundManager.this.proxyListener.onSoundError(url, -1,
                            exception.getMessage());
                }

                SoundManager.this.onTaskFinished();
            }
        });
    }

    @Override
    public void destroy() {
        this.releaseAll();
    }

    @Override
    public void pause() {
        this.pauseAll();
    }

    @Override
    public void resume() {
        this.resumeAll();
    }

    /**
     * The private constructor allows only classes nested in SoundManager, such as the anonymous
     * actions in stop, pauseSound and resumeSound, to extend it.
     */
    abstract static class PlayerAction {
        private PlayerAction() {
        }

        protected abstract void apply(MediaPlayer player);
    }
}
