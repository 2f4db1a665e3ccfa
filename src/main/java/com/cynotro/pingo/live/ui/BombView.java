/*
 * Plays a one-shot burst animation on a transparent SurfaceView. A sprite bitmap rises from the
 * lower right along a curve and then bursts at a centre point into 90 particle bitmaps, which
 * float upward, fade and are removed. Frames are drawn by SurfaceDrawTask, which locks the surface
 * canvas and calls onDraw while holding the holder lock. Messages go through a handler bound to
 * one static HandlerThread shared by every instance. The sprite, travelOffset and lowerHalfReached
 * advance one fixed step per frame, and the particles list is synchronized because it is touched
 * from both threads. When the last particle is gone, release() stops the messages, resets the view
 * and recycles the cached bitmaps.
 */
package com.cynotro.pingo.live.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cynotro.common.handler.SafeHandler;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.pingo.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BombView extends SurfaceView implements SurfaceHolder.Callback {

    private int viewWidth;
    private int viewHeight;

    private int centerX;
    private int centerY;

    BombSprite sprite;
    /**
     * Latches true once the marker particle at index 0 has risen above 9/20 of the width; from
     * then on every drawn particle fades.
     */
    private boolean lowerHalfReached = false;
    /**
     * Pixels the sprite has travelled on its curved path; grows by 4dp per frame.
     */
    private int travelOffset = 0; //动画位移

    private List<BombParticle> particles = Collections.synchronizedList(new LinkedList<>());
    private Random random = new Random();

    /**
     * Started once per process and never quit, so all instances draw on the same thread.
     */
    private static HandlerThread drawThread;
    static {
        drawThread = new HandlerThread("BombView");
        drawThread.start();
    }

    private Handler.Callback handlerCallback = new BombHandlerCallback(this);
    Handler handler = new SafeHandler(handlerCallback, drawThread.getLooper());
    static final int MSG_DRAW = 10;

    private SurfaceHolder holder;
    /**
     * The spawn loop spreads rotations as i*360/90, which gives one particle every 4 degrees.
     */
    private static final int PARTICLE_COUNT = 90;

    private Paint paint;

    private int[] particleResIds; //每个粒子的图片
    private Bitmap[] bitmapCache; //缓存

    public BombView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        // A transparent format lets the views below show through the cleared parts of each frame.
        holder.setFormat(PixelFormat.TRANSPARENT);

        paint = new Paint();

        // prepare particle res ids
        particleResIds = new int[] {
                R.drawable.praise_eight,
                R.drawable.praise_one,
                R.drawable.praise_third,
                R.drawable.praise_two,
                R.drawable.praise_five,
                R.drawable.praise_four,
                R.drawable.praise_seven,
                R.drawable.praise_six
        };
        // One slot per resource id, filled lazily by obtainRandomBitmap.
        bitmapCache = new Bitmap[particleResIds.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            // Clears the whole frame to transparent, because the surface keeps the previous
            // frame's pixels.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (sprite != null && sprite.bitmap != null) {
                // The first phase runs while the sprite's vertical centre is below centerY; the
                // second phase, the burst, starts when it reaches centerY.
                if (sprite.y + sprite.bitmap.getHeight() / 2 > centerY) {
                    paint.setAlpha(255);
                    // On the curve, the sprite moves left by travelOffset and its scale grows with
                    // it. For a width of 1080 and an offset of 540, x = 945 - 540 = 405 and scale
                    // = 1 + 540*1.5/1080 = 1.75.
                    if (sprite.x + sprite.bitmap.getWidth() / 2 > viewWidth / 2) {
                        sprite.scale = 1 + travelOffset * 1.5F / viewWidth;
                        canvas.save();
                        sprite.x = (viewWidth * 7 / 8) - travelOffset;
                        sprite.y = (int) computeSpriteY(travelOffset);
                        canvas.scale(sprite.scale, sprite.scale,
                                sprite.x + sprite.bitmap.getWidth() / 2,
                                sprite.y + sprite.bitmap.getHeight() / 2);
                        canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y, paint);
                        canvas.restore();

                        travelOffset = (int) (travelOffset + dpToPx(4));
                    } else {
                        canvas.save();
                        canvas.scale(sprite.scale, sprite.scale,
                                sprite.x + sprite.bitmap.getWidth() / 2,
                                sprite.y + sprite.bitmap.getHeight() / 2);
                        canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y, paint);
                        canvas.restore();

                        // Once the sprite's centre crosses the middle of the width, it stops
                        // following the curve and rises straight up 5dp per frame, keeping its
                        // last scale.
                        sprite.y -= dpToPx(5);
                    }
                } else {
                    if (!lowerHalfReached) {
                        // Index 0 holds the marker particle that spawnParticles placed lowest and
                        // made almost transparent, so its height decides when the fade begins.
                        lowerHalfReached = particles.size() > 0
                                && particles.get(0).y < (viewWidth * 9 / 20);
                    }
                    synchronized (particles) {
                        // The loop walks backwards because drawParticle may remove the current
                        // element. The size check stops the loop if the list is emptied during it.
                        for (int i = particles.size() - 1; i >= 0 && particles.size() > 0; i--) {
                            drawParticle(canvas, particles.get(i));
                        }
                    }
                    sprite.x = centerX - sprite.bitmap.getWidth() / 2;
                    sprite.y = centerY - sprite.bitmap.getHeight() / 2;
                    sprite.scale += 0.2D;
                    // Alpha falls as scale grows by 0.2 per frame: at scale 3.0 alpha is 170, and
                    // from 5.0 on it is 0 or less, so the sprite is no longer drawn.
                    sprite.alpha = (int) ((5 - sprite.scale) * 85);
                    if (sprite.alpha > 0) {
                        paint.setAlpha(sprite.alpha);
                        canvas.save();
                        canvas.scale(sprite.scale, sprite.scale, centerX, centerY);
                        canvas.drawBitmap(sprite.bitmap, sprite.x, sprite.y, paint);
                        canvas.restore();
                    }

                    // The animation ends only when every particle has faded out and been removed,
                    // not when the sprite vanishes.
                    if (particles.size() <= 0) {
                        release();
                    }
                }
            }
        }
    }

    private void drawParticle(Canvas canvas, BombParticle particle) {
        // A particle whose centre is still below half the width moves up 2dp and is not drawn, so
        // it stays hidden until it reaches that line.
        if (particle.y + particle.bitmap.getHeight() / 2 > viewWidth / 2) {
            particle.y -= dpToPx(2);
        } else {
            if (lowerHalfReached) {
                // The fade starts only after the marker has risen. For example, alpha 200 drops
                // below zero after 17 frames (200 - 12*17 = -4), and the particle is then removed.
                particle.alpha -= 12;
                if (particle.alpha < 0) {
                    particles.remove(particle);
                    return;
                }
            }
            particle.y -= dpToPx(1.2F);
            if (particle.scale < 1.2F) {
                particle.scale += 0.015F;
            }

            paint.setAlpha(particle.alpha);
            canvas.save();
            canvas.scale(particle.scale, particle.scale,
                    particle.x + particle.bitmap.getWidth() / 2,
                    particle.y + particle.bitmap.getHeight() / 2);
            // Each particle is rotated about the burst centre by its own angle, which fans the
            // column of particles out into a ring.
            canvas.rotate(particle.rotation, centerX, centerY);
            canvas.drawBitmap(particle.bitmap, particle.x, particle.y, paint);
            canvas.restore();
        }
    }

    /**
     * Runs only when no sprite exists, so a call during a running animation is ignored. Positions
     * are computed from the sizes recorded in surfaceChanged, so they are zero if that has not run
     * yet.
     */
    public void start() {
        if (sprite == null) {
            createSprite();

            setVisibility(View.VISIBLE);
            spawnParticles(PARTICLE_COUNT);
            travelOffset = 0;
            lowerHalfReached = false;

            handler.sendEmptyMessage(MSG_DRAW);
        }
    }

    /**
     * 初始化主视觉
     */
    private void createSprite() {
        sprite = new BombSprite();
        // The sprite starts at 7/8 of the width and 17/20 of the height, in the lower right.
        sprite.x = viewWidth * 7 / 8;
        sprite.y = viewHeight * 17 / 20;
        sprite.bitmap = BitmapUtils.decodeResource(getResources(), R.drawable.praise_five);
    }

    /**
     * 粒子初始化
     */
    private void spawnParticles(int num) {
        for (int i = 0; i < num; i++) {
            BombParticle particle = new BombParticle();
            particle.bitmap = obtainRandomBitmap();
            particle.alpha = 155 + random.nextInt(100);
            particle.scale = 0.6F + random.nextFloat() * 0.4F;
            // Rotations are normalised to the range -176..180. For num 90, i = 60 gives 240, which
            // becomes -120.
            particle.rotation = i * 360 / num;
            if (particle.rotation > 180) {
                particle.rotation = particle.rotation - 360;
            }
            particle.x = (viewWidth / 2) - particle.bitmap.getWidth() / 2;

            float particleY = 0F;
            // The three rules can overlap, and the later one wins: i = 6 matches both %2 and %3
            // and ends at 0.25w + 0.15w*6/90. An i that matches none keeps 0, so that particle
            // starts one bitmap height above the top.
            if (i % 2 == 0) {
                float spread = 0.15F * viewWidth;
                particleY = viewWidth * 0.1F + spread * i / num;
            }
            if (i % 3 == 0) {
                float spread = 0.15F * viewWidth;
                particleY = viewWidth * 0.25F + spread * i / num;
            }
            if (i % 5 == 0) {
                float rand = random.nextFloat();
                particleY = viewWidth * 0.4F + viewWidth * 0.12F * rand;
            }
            particle.y = (particleY - particle.bitmap.getHeight());
            // Inserting at the front reverses the spawn order, so the list runs newest first and
            // the backward drawing loop draws the oldest particle first.
            particles.add(0, particle);
        }
        // The particle spawned last becomes the marker for lowerHalfReached: it is placed just
        // above 0.52 of the width and given alpha 1, so it is barely visible.
        particles.get(0).y = viewWidth * 0.52F - dpToPx(5);
        particles.get(0).alpha = 1;
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The task is created only once and keeps the first holder it was given, across any later
        // surface re-creation.
        if (null == drawTask) {
            drawTask = new SurfaceDrawTask(surfaceHolder, this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
        viewWidth = w;
        viewHeight = h;
        centerX = viewWidth / 2;
        // Both centre coordinates are taken from the width.
        centerY = viewWidth / 2;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * 随机获取粒子bitmap，使用缓存
     */
    private Bitmap obtainRandomBitmap() {
        int id = random.nextInt(particleResIds.length);
        Bitmap bitmap = bitmapCache[id];
        // A slot is decoded again if it is empty or was recycled by a previous release().
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            bitmap = BitmapUtils.decodeResource(getResources(), particleResIds[id], options);
            bitmapCache[id] = bitmap;
        }
        return bitmap;
    }

    private float computeSpriteY(float travelOffset) {
        // The integer part is computed first: for a height of 1920, 19200/11 = 1745, and an offset
        // of 200 subtracts 0.009*40000 = 360, giving 1385.
        return viewHeight * 10 / 11 - 0.009F * travelOffset * travelOffset;
    }

    private void release() {
        // Dropping all queued messages stops further frames from being requested.
        handler.removeCallbacksAndMessages(null);
        // The reset is posted to the view's UI-thread queue rather than run on the draw thread.
        post(new BombResetTask(this));
        // A null sprite makes onDraw draw nothing and lets start() begin a new run.
        sprite = null;
        for (Bitmap bitmap : bitmapCache) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 清除
     */
    public void clear() {
        // The list must be emptied here; otherwise the next start() adds 90 more particles to the
        // leftovers. Holding the holder lock keeps this from interleaving with a frame in onDraw.
        synchronized (holder) {
            particles.clear();
            release();
        }
    }

    public float dpToPx(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For a density of 3.0, 4dp becomes 12px.
        return dp * dm.density;
    }

    SurfaceDrawTask drawTask;
    class SurfaceDrawTask implements Runnable {

        private SurfaceHolder holder;
        private BombView bombView;

        public SurfaceDrawTask(SurfaceHolder surfaceHolder, BombView bombView) {
            this.bombView = bombView;
            this.holder = surfaceHolder;
        }

        @Override
        @SuppressLint("WrongCall")
        public void run() {
            Canvas canvas = null;
            try {
                // lockCanvas can return null, for example when no surface exists; onDraw ignores a
                // null canvas, and the finally block unlocks only a canvas it actually got.
                canvas = holder.lockCanvas();
                synchronized (holder) {
                    bombView.onDraw(canvas);
                }
            } finally {
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception exc) {
                        // ignore
                    }
                }
            }
        }
    }

    class BombSprite {
        public Bitmap bitmap;
        public float scale;
        public int alpha;
        public int x;
        public int y;
    }

    class BombParticle {
        public Bitmap bitmap;
        public int alpha;
        public float scale;
        public float x;
        public float y;
        public int rotation;

        public BombParticle() {
            scale = 1.0F;
            x = 0.0F;
            y = 0.0F;
            rotation = 0;
            alpha = 255;
            bitmap = obtainRandomBitmap();
        }
    }

}
