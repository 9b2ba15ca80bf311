package unnamed;

/**
 * Passes events on to the SoundManager's listener, skipping them when it is null, and repeats
 * finite loops.
 */
class ListenerForwarder implements SoundListener {
    final SoundManager soundManager;

    ListenerForwarder(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    @Override
    public void onSoundError(String url, int soundId, String errorMessage) {
        if(this.soundManager.listener != null) {
            this.soundManager.listener.onSoundError(url, soundId, errorMessage);
        }

    }

    @Override
    public void onSoundFinishedLoading(String url) {
        if(this.soundManager.listener != null) {
            this.soundManager.listener.onSoundFinishedLoading(url);
        }

    }

    @Override
    public void onSoundFinishedPlaying(String url, int soundId, int selectedPlayer) {
        // Each pass frees its slot. With loops left, the url is played again under a new id, and
        // the outside listener is not told of the finish. For example, play(url, 3) stores 2, then
        // a replay stores 1, then a last replay stores none. After that pass the listener is
        // notified.
        boolean hasMoreLoops = this.soundManager.hasLoopsLeft(soundId);
        synchronized(this.soundManager.freeIds) {
            this.soundManager.freeIds.add(selectedPlayer);
        }

        if(hasMoreLoops) {
            int leftLoops = this.soundManager.getLoopCount(soundId);
            this.soundManager.startPlayback(url, leftLoops);
        } else if(this.soundManager.listener != null) {
            this.soundManager.listener.onSoundFinishedPlaying(url, soundId, selectedPlayer);
        }

    }

    @Override
    public void onSoundStartsPlaying(String url, int soundId, int loopCountLeft) {
        // The old entry is dropped and only positive counts are stored, so getLoopCount returns 0
        // on the last pass.
        synchronized(this.soundManager.loopCounts) {
            if(this.soundManager.loopCounts.containsKey(soundId)) {
                this.soundManager.loopCounts.remove(soundId);
            }

            if(loopCountLeft > 0) {
                this.soundManager.loopCounts.put(soundId, loopCountLeft);
            }
        }

        if(this.soundManager.listener != null) {
            this.soundManager.listener.onSoundStartsPlaying(url, soundId, loopCountLeft);
        }

    }
}
