/*
 * Stand-in for the AR SDK's VideoObject, which no registry serves: the members that
 * VideoPlayer implements, through which the AR engine drives a video.
 */
package com.wikitude.architect.abstraction.video;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.IOException;

public interface VideoObject {
    boolean A();

    void a();

    void a(int loops);

    void a(Activity activity, MediaPlayer player) throws IOException;

    void a(Object surface);

    void a(boolean isFullscreen);

    void b();

    void b(int loops);

    void c();

    void c(int loops);

    void d();

    boolean e();

    boolean f();

    void g();

    boolean h();

    void i();

    void j();

    long k();

    int l();

    void m();

    int n();

    boolean o();

    int p();

    boolean q();

    String r();

    boolean s();

    Object t();

    void u();

    boolean v();

    boolean w();

    float x();

    boolean y();

    void z();
}
