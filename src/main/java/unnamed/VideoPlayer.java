/*
 * Holds the state of one video: its url, a Status, a saved position, loop settings, a surface
 * texture and an aspect ratio, and drives a MediaPlayer handed in from outside. a(Object) must set
 * the surface before a(Activity, MediaPlayer) builds a Surface from it, attaches the player and
 * starts async preparation. m() moves PREPARING to PREPARED and seeks to the saved position, which
 * c() and i() record when they pause. u() resets and releases the player. Most single-letter
 * methods read or set one of these fields.
 */
package unnamed;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import com.wikitude.architect.abstraction.video.VideoObject;

import java.io.IOException;

public class VideoPlayer implements VideoObject {
    private static final String TAG = VideoPlayer.class.getSimpleName();
    private final long id;
    private final String url;
    private Status status;
    /**
     * Milliseconds. It starts at 0, is reset to 0 by a(), and is otherwise set only to a positive
     * position.
     */
    private int position;
    /**
     * d() sets it to -1, which makes v() false and keeps b() from starting playback.
     */
    private int loopCount;
    private MediaPlayer mediaPlayer;
    private boolean interrupted;
    /**
     * Kept as Object and cast to SurfaceTexture in a(Activity, MediaPlayer) and z().
     */
    private Object surfaceTexture;
    private float aspectRatio;
    private boolean looping;
    private boolean fullscreen;
    /**
     * Separate from loopCount: a(int) writes this and l() returns it, while c(int), d() and p()
     * use loopCount.
     */
    private int loopsLeft;

    public VideoPlayer(long id, String url) {
        this.id = id;
        this.url = url;
        this.status = Status.INIT;
        this.position = 0;
        this.interrupted = false;
    }

    /**
     * Does nothing in ERROR or when not playing. A position of 0 is not saved, so a pause at the
     * very start keeps the earlier value.
     */
    private void pauseAndSavePosition() {
        if(this.status != Status.ERROR && this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            int pos = this.mediaPlayer.getCurrentPosition();
            if(pos > 0) {
                this.position = pos;
            }
        }

    }

    public static String stripAssetPrefix(String path) {
        return path.contains("/android_asset/") ? path.substring(
                path.indexOf("/android_asset/") + "/android_asset/".length()) : path;
    }

    /**
     * True in PLAYING, PAUSED or STOPPED, false while INIT, PREPARING, PREPARED or ERROR.
     */
    @Override
    public boolean A() {
        return this.status == Status.PLAYING || this.status == Status.PAUSED || this.status ==
                Status.STOPPED;
    }

    public Status getStatus() {
        return this.status;
    }

    @Override
    public void a() {
        // A paused video goes back to the start as well, so the next start plays from there.
        if(this.mediaPlayer != null && (this.mediaPlayer.isPlaying() || this.status == Status.PAUSED)) {
            if(this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            this.mediaPlayer.seekTo(0);
        }

        this.position = 0;
        this.status = Status.STOPPED;
    }

    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    @Override
    public void a(int loops) {
        this.status = Status.PLAYING;
        // Only positive values are stored, so a(0) leaves the previous loopsLeft returned by
        // l().
        if(loops > 0) {
            this.loopsLeft = loops;
        }

    }

    @Override
    public void a(Activity activity, MediaPlayer player) throws IOException {
        this.mediaPlayer = player;
        this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                // For a 1920x1080 video this gives about 1.78.
                VideoPlayer.this.aspectRatio = (float)width / (float)height;
            }
        });
        if(this.url.contains("/android_asset/")) {
            AssetFileDescriptor descriptor = activity.getAssets().openFd(
                    stripAssetPrefix(this.url));
            try {
                this.mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
        } else if(this.url.startsWith("file://")) {
            this.mediaPlayer.setDataSource(this.url.substring(7));
        } else {
            this.mediaPlayer.setDataSource(this.url);
        }

        Surface surface = new Surface((SurfaceTexture)this.surfaceTexture);
        this.mediaPlayer.setSurface(surface);
        surface.release();
        this.status = Status.PREPARING;
        this.mediaPlayer.setLooping(this.looping);
        this.mediaPlayer.prepareAsync();
    }

    public void setStatus(Status newStatus) {
        this.status = newStatus;
    }

    @Override
    public void a(Object surface) {
        this.surfaceTexture = surface;
    }

    @Override
    public void a(boolean isFullscreen) {
        this.fullscreen = isFullscreen;
    }

    /**
     * Starts only when v() is true, a player is attached and it is not already playing.
     */
    @Override
    public void b() {
        if(this.v() && this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
            this.status = Status.PLAYING;
        }

    }

    /**
     * Needs a player attached. A negative loops turns looping on.
     */
    @Override
    public void b(int loops) {
        this.looping = loops < 0;
        this.mediaPlayer.setLooping(this.looping);
        this.mediaPlayer.start();
        // Sets PLAYING and stores loops - 1 when that is positive: b(3) stores 2, while b(1)
        // leaves the old count.
        this.a(loops - 1);
    }

    @Override
    public void c() {
        this.pauseAndSavePosition();
        this.status = Status.PAUSED;
    }

    @Override
    public void c(int loops) {
        this.loopCount = loops;
    }

    @Override
    public void d() {
        this.loopCount = -1;
        this.interrupted = false;
    }

    @Override
    public boolean e() {
        return this.status == Status.PLAYING;
    }

    @Override
    public boolean f() {
        return this.interrupted;
    }

    @Override
    public void g() {
        this.status = Status.STOPPED;
    }

    /**
     * Unlike A(), counts PREPARED and leaves out STOPPED.
     */
    @Override
    public boolean h() {
        return this.status == Status.PLAYING || this.status == Status.PAUSED || this.status == Status.PREPARED;
    }

    /**
     * A failure while pausing marks the video ERROR instead of reaching the caller.
     */
    @Override
    public void i() {
        try {
            this.pauseAndSavePosition();
            this.interrupted = true;
        } catch (Exception exception) {
            Log.e(TAG, "Can\'t pause media player, status will be set to ERROR.", exception);
            this.status = Status.ERROR;
        }

    }

    @Override
    public void j() {
        this.status = Status.ERROR;
    }

    @Override
    public long k() {
        return this.id;
    }

    @Override
    public int l() {
        return this.loopsLeft;
    }

    /**
     * position is never negative here, so the seek always runs, to 0 for a video not yet paused.
     */
    @Override
    public void m() {
        if(this.status == Status.PREPARING) {
            this.status = Status.PREPARED;
        }

        if(this.position >= 0) {
            this.mediaPlayer.seekTo(this.position);
        }

    }

    @Override
    public int n() {
        return this.position;
    }

    @Override
    public boolean o() {
        return this.fullscreen;
    }

    @Override
    public int p() {
        return this.loopCount;
    }

    @Override
    public boolean q() {
        return this.status == Status.STOPPED;
    }

    @Override
    public String r() {
        return this.url;
    }

    @Override
    public boolean s() {
        return this.status == Status.PREPARING;
    }

    @Override
    public Object t() {
        return this.surfaceTexture;
    }

    /**
     * After this y() is false. b(int), m() and z() use the player without a null check, so they
     * need a new a(Activity, MediaPlayer) first.
     */
    @Override
    public void u() {
        if(this.mediaPlayer != null) {
            synchronized(this) {
                if(this.mediaPlayer != null) {
                    this.mediaPlayer.reset();
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
            }
        }

    }

    @Override
    public boolean v() {
        return this.loopCount != -1;
    }

    @Override
    public boolean w() {
        return this.status == Status.PREPARED;
    }

    @Override
    public float x() {
        return this.aspectRatio;
    }

    @Override
    public boolean y() {
        return this.mediaPlayer != null;
    }

    /**
     * Attaches a new Surface built from the current texture. The video seeks to the saved position
     * and starts only when status is PLAYING.
     */
    @Override
    public void z() {
        Surface surface = new Surface((SurfaceTexture)this.surfaceTexture);
        this.mediaPlayer.setSurface(surface);
        surface.release();
        if(this.status == Status.PLAYING) {
            this.mediaPlayer.seekTo(this.position);
            this.mediaPlayer.start();
        }

    }
}
