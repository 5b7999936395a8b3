/*
 * Drives frame-by-frame loading of an animated GIF. e() requests the next frame into a fresh a_2
 * target, which posts itself to handler c for its target time; a(a_2) then makes that frame
 * current, gives the listener its index and asks for the next frame. Three flags are shared across
 * these steps: d means playback is running, e means a frame load is in flight, and h means the
 * loader was cleared, so frames arriving afterwards go to g_2.a instead of being shown. Callers
 * start with a(), pause with b() and release with c(); d() reads the current bitmap.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * A class for loading and displaying a single frame in an animated GIF.
 */
class f {

    /**
     * Request builder for every frame; it is replaced when a transformation is set, so only frames
     * requested after that use it.
     */
    private e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f_3;
    private final com.bumptech.glide.b.a_2 b;
    private final Handler c;
    private final b_2 a;

    /**
     * Target of the frame shown now; it is null before the first frame arrives and after c().
     */
    private a_2 g;
    private boolean d = false;
    private boolean e = false;
    private boolean h;
    /**
     * Callback for listening to when frames are finished loading.
     */
    public static interface b_2 {

        /**
         * @param index The index of the loaded frame.
         */
        public void b(int index);
    }

    // Public API.

    public f(Context context, b_2 listener, com.bumptech.glide.b.a_2 decoder,
             int targetWidth, int targetHeight) {
        // Builds the request with the static helper below, passing g_2.a(context).a() as its
        // bitmap pool, and passes a null handler so the other constructor creates one.
        this(listener, decoder, null, a(context, decoder, targetWidth,
                targetHeight, g_2.a(context).a()));
    }

    f(b_2 listener, com.bumptech.glide.b.a_2 decoder, Handler handler,
      e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
        if (handler == null) {
            // Without an injected handler, messages go to the main looper, so frame swaps and
            // listener calls run on the main thread.
            handler = new Handler(Looper.getMainLooper(), new c());
        }
        this.a = listener;
        this.b = decoder;
        this.c = handler;
        this.f_3 = requestBuilder;
    }

    public void a(com.bumptech.glide.load.f<Bitmap> frameTransformation) {
        // Rejects null before touching f_3, so a failed call leaves the builder unchanged.
        if (frameTransformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }

        f_3 = f_3.b(new com.bumptech.glide.load.f[]{frameTransformation});
    }

    public void a() {
        // Calling a() while running does nothing; otherwise it clears h so a cleared loader can
        // play again.
        if (d) {
            return;
        }
        d = true;
        h = false;
        e();
    }

    public void b() {
        // Only the running flag is cleared: a load already in flight still arrives, is shown and
        // reported, and then e() returns without requesting more.
        d = false;
    }

    public void c() {
        b();

        // g is sent to g_2.a and dropped before h is set, so d() returns null from here on.
        if (g != null) {
            g_2.a(g);
            g = null;
        }

        h = true;

    }

    public Bitmap d() {
        return g != null ? g.a() : null;
    }

    // Requests the next frame, which is delivered to the handler at its target time
    private void e() {
        // At most one load is outstanding: no request is made while stopped or while a frame is
        // still in flight.
        if (!d || e) {
            return;
        }
        e = true;

        b.a();
        // Absolute uptime at which the frame may appear, e.g. uptime 10000 ms plus b.b() of 100
        // gives 10100; the index stored is b.d(), read after b.a().
        long targetTime = SystemClock.uptimeMillis() + b.b();
        a_2 next = new a_2(c, b.d(), targetTime);
        f_3
                .b(new d())
                .a(next);
    }

    void a(a_2 delayTarget) {
        if (h) {
            c.obtainMessage(2, delayTarget).sendToTarget();
            return;
        }

        // The previous target is sent as message 2 only after g points to the new frame and the
        // listener has been told.
        a_2 previous = g;
        g = delayTarget;

        a.b(delayTarget.b);

        if (previous != null) {
            c.obtainMessage(2, previous).sendToTarget();
        }
        // Clearing e before calling e() is what lets the next request go out; without it the
        // animation would stop after one frame.
        e = false;
        e();
    }

    private static e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(
            Context context, com.bumptech.glide.b.a_2 decoder, int targetWidth, int targetHeight,
            com.bumptech.glide.load.engine.a.c bitmapPool) {

        h frameDecoder = new h(bitmapPool);
        g frameSource = new g();
        com.bumptech.glide.load.a_2 frameTransformation = com.bumptech.glide.load.resource.a_2.b();

        // DiskCacheStrategy.NONE keeps decoded frames out of the disk cache, and each frame is
        // sized to targetWidth by targetHeight.
        return g_2
                .b(context)
                .a(frameSource, com.bumptech.glide.b.a_2.class)
                .a(decoder)
                .a(Bitmap.class)
                .b(frameTransformation)
                .b(frameDecoder)
                .b(true)
                .b(DiskCacheStrategy.NONE)
                .b(targetWidth, targetHeight);
    }
    //创建一个全局唯一的id
    static class d implements com.bumptech.glide.load.b_2 {
        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        /**
         * Lets a fixed UUID be supplied; two d objects are equal only when their UUIDs match, and
         * hashCode follows the same UUID.
         */
        d(UUID id) {
            this.a = id;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof d) {
                d other = (d) o;
                return other.a.equals(a);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }

        @Override
        public void a(MessageDigest messageDigest) {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * Load target that remembers its frame index and target time and holds the bitmap once it is
     * delivered.
     */
    static class a_2 extends com.bumptech.glide.f.b.g {
        private final Handler a;
        private final int b;
        private final long c;
        private Bitmap d;

        public a_2(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap a() {
            return d;
        }

        @Override
        public void onResourceReady(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
            a((Bitmap) resource, glideAnimation);
        }

        public void a(Bitmap resource,
                      com.bumptech.glide.f.a.c<? super Bitmap> glideAnimation) {
            this.d = resource;
            Message msg = a.obtainMessage(1, this);
            // sendMessageAtTime takes uptime, the same clock e() used, so the frame is held until
            // its time even if decoding finished early.
            a.sendMessageAtTime(msg, c);
        }
    }

    private class c implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // Message 1 makes a loaded frame current; message 2 passes a finished target to g_2.a.
            if (message.what == 1) {
                a_2 frameTarget = (a_2) message.obj;
                a(frameTarget);
                return true;
            } else if (message.what == 2) {
                a_2 frameTarget = (a_2) message.obj;
                g_2.a(frameTarget);
            }
            return false;
        }
    }
}
