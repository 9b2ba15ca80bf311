/*
 * Each play call returns an id that stop, pauseSound and resumeSound take. pause, resume and
 * destroy act on every sound at once.
 */
package unnamed;

/**
 * The sound calls that the AR engine makes.
 */
public interface SoundService {
    int play(String url);

    int play(String url, int loops);

    int playForever(String url);

    void stop(int id);

    void stopByUrl(String url);

    void pauseSound(int id);

    void resumeSound(int id);

    void downloadSound(String url);

    void destroy();

    void pause();

    void resume();
}
