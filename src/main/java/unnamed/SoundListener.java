/*
 * Callbacks SoundManager makes when a sound loads, starts a pass, finishes or fails. A failed
 * download reports soundId -1.
 */
package unnamed;

/**
 * Hears what SoundManager does with each sound.
 */
public interface SoundListener {
    void onSoundError(String url, int soundId, String errorMessage);

    void onSoundFinishedLoading(String url);

    void onSoundFinishedPlaying(String url, int soundId, int selectedPlayer);

    void onSoundStartsPlaying(String url, int soundId, int loopCountLeft);
}
