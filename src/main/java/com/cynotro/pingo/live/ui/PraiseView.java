/*
 * Draws rising, swaying praise icons on a transparent SurfaceView overlay. addPraises takes
 * particles from a recycle pool or builds new ones, places them below the bottom edge in the
 * shared praises list, and sends MSG_DRAW to a handler on one background thread shared by every
 * instance. DrawTask locks the surface canvas and calls onDraw. onDraw fades and scales each
 * particle by height, moves it up by fallSpeed, and returns it to the pool once it passes the top.
 * addPraises does nothing until surfaceChanged has recorded a width of at least 10.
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

public class PraiseView extends SurfaceView implements SurfaceHolder.Callback {

    static final int MSG_DRAW = 10;
    private static final int MAX_ON_SCREEN_COUNT = 50;
    private static final int MAX_POOL_SIZE = 50;
    private int surfaceWidth, surfaceHeight;
    private int fallSpeed = 4; // 每帧上移的像素数

    /**
     * One looper thread for all PraiseView instances, started once when the class loads, so every
     * view's MSG_DRAW is handled off the UI thread.
     */
    private static HandlerThread sHt = new HandlerThread("PraiseView");

    static {
        sHt.start();
    }

    /**
     * Touched by both drawPraise and obtainPraise, so every access that changes it takes its lock.
     */
    private final LinkedList<Particle> pool = new LinkedList<Particle>();
    private Paint paint;
    /**
     * Adds here and the draw loop, which holds this list's lock, use the same mutex and cannot
     * interleave.
     */
    final List<Particle> praises = Collections.synchronizedList(new LinkedList<Particle>());
    private Random random = new Random();
    private int[] praiseResIds;
    private Bitmap[] bitmapCache;
    private Handler.Callback handlerCallback = new PraiseHandlerCallback(this);
    Handler handler = new SafeHandler(handlerCallback, sHt.getLooper());
    DrawTask drawer;
    private SurfaceHolder holder;
    /**
     * Read lazily by dpToPx; -1 means not read yet.
     */
    private float density = -1;

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        holder.setFormat(PixelFormat.TRANSPARENT); // 重点，透明化
        paint = new Paint();
        fallSpeed = dpToPx(3);
        praiseResIds = new int[]{R.drawable.praise_eight, R.drawable.praise_one,
                R.drawable.praise_third, R.drawable.praise_two, R.drawable.praise_five,
                R.drawable.praise_four, R.drawable.praise_seven, R.drawable.praise_six};
        bitmapCache = new Bitmap[praiseResIds.length];
    }

    /**
     * 点赞粒子
     */
    class Particle {
        public int delay; // 推迟几个像素再启动
        public Point position; // location
        public Bitmap bitmap;
        public float swayFactor = 1.5f; // 摆动系数, 值越大摆动越快
        public float angleDegrees = 45f; // 初始角度
        public double angle; // 初始角度的弧度
        public float centerX = 500, amplitude = 500;
        public float scale = 1;
        public double frequency; // 频率, 如果y坐标每增加一个像素，x坐标摆动的频率

        public Particle() {
            reset();
        }

        /**
         * One random draw r sets sway speed, start phase and amplitude together. Amplitude runs
         * from W/8 to W/4, e.g. 100 to 200 px at width 800. frequency makes the phase advance
         * swayFactor (0.5 to 1) full cycles while y crosses the surface height. Values come from
         * the surface size at the time of the call.
         */
        public Particle reset() {
            bitmap = randomBitmap();
            float r = random.nextFloat();
            swayFactor = 0.5f + r * .5f;
            angleDegrees = r * 360f; // 角度随机
            amplitude = surfaceWidth / 8 + (r * surfaceWidth) / 8;
            if (surfaceWidth > 10) {
                centerX = surfaceWidth / 2;
            } else {
                centerX = dpToPx(20);
            }
            position = new Point();
            position.y = surfaceHeight; // 默认从surfaceView底部开始
            angle = angleDegrees * 2 * (float) Math.PI / 360.0f;
            frequency = (Math.PI * 2) * swayFactor / (double) surfaceHeight;
            return this;
        }

        public class Point {
            public int x;
            public int y;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        synchronized (praises) {
            // Iterates backwards because drawPraise may remove the current particle, and lower
            // indices stay valid after that.
            for (int i = praises.size() - 1; i >= 0; i--) {
                if (praises.size() > 0) {
                    drawPraise(canvas, praises.get(i));
                }
            }
        }
    }

    /**
     * Alpha is 0 until the icon rises half its height above the bottom edge. It then climbs to
     * full over the lowest quarter, stays 255 through the middle, and falls to 0 at the top. At
     * height 1000: y=800 gives 0.2*1020=204, y=600 gives 255, and y=400 gives 204.
     */
    private void drawPraise(Canvas canvas, Particle praise) {
        // 透明渐变
        Particle.Point p = praise.position;
        int alpha = 0;
        if (p.y <= surfaceHeight - praise.bitmap.getHeight() / 2) {
            if (p.y > surfaceHeight * 0.75f) { // 0 -> 0.5alpha -> 0
                alpha = (int) ((1 - p.y * 1.0f / surfaceHeight) * 20.0f * 51.0f);
            } else if (p.y > surfaceHeight * 0.5f) {
                alpha = 255;
            } else if (p.y >= 0) {
                alpha = (int) (p.y * 10.0f * 51.0f / surfaceHeight);
            }
        }
        paint.setAlpha(alpha);
        canvas.save();
        // Near the bottom the icon grows about its top-left corner, from 0.5 at the bottom edge to
        // 1.0 at three quarters of the height; y=900 of 1000 gives 0.7.
        if (p.y < surfaceHeight + praise.bitmap.getHeight() && p.y > surfaceHeight * 0.75) {
            praise.scale = (surfaceHeight - p.y) * 2.0f / surfaceHeight + 0.5f;
            canvas.scale(praise.scale, praise.scale, p.x, p.y);
        }
        canvas.drawBitmap(praise.bitmap, p.x, p.y, paint);
        canvas.restore();
        p.y -= fallSpeed;
        p.x = computeX(praise, p.y);
        if (p.y < 0) {
            synchronized (pool) {
                if (pool.size() < MAX_POOL_SIZE) {
                    pool.add(praise);
                }
            }
            praises.remove(praise);
        }
    }

    /**
     * x depends on y alone, so a particle traces a fixed sine path as it rises.
     */
    private int computeX(Particle praise, int y) {
        // x根据y的位置计算
        double angle = praise.angle + praise.frequency * y;
        return (int) (praise.centerX - praise.amplitude * (float) Math.sin(angle));
    }

    /**
     * Softens large bursts and caps the total on screen. A burst of 100 becomes 27+10=37, and with
     * 40 already shown that drops to 10. The result is zero or negative when 50 or more are shown;
     * the caller's loop then adds nothing.
     */
    private int clampCount(int count) {
        if (count >= 30) {
            count = 27 + count / 10;
        }
        int size = praises.size();
        if (count + size > MAX_ON_SCREEN_COUNT) {
            count = MAX_ON_SCREEN_COUNT - size;
        }
        return count;
    }

    public interface PraiseListener {
        void onStart();

        void onStop();
    }

    PraiseListener listener;

    public void addPraises(int count) {
        if (surfaceWidth < 10 || getVisibility() != View.VISIBLE) {
            return;
        }
        if (praises.size() <= 0 && listener != null) { // 第一次敲上时通知
            listener.onStart();
        }
        // 单击时也是count = 1
        if (count == 1) {
            // A single praise skips clampCount, so it is not held to the on-screen cap.
            Particle p = obtainPraise(10);
            praises.add(p);
        } else {
            count = clampCount(count);
            // Delays spread over up to 50 px per particle, capped at 3000. For example, 10 praises
            // start within 500 px below the view and enter one after another.
            int firstTime = 3000;
            if (count * 50 <= firstTime) {
                firstTime = count * 50;
            }
            // The batch joins praises in one synchronized addAll rather than being added one at a
            // time.
            LinkedList<Particle> pans = new LinkedList<Particle>();
            for (int i = 0; i < count; i++) {
                pans.add(obtainPraise(firstTime));
            }
            praises.addAll(pans);
        }
        handler.sendEmptyMessage(MSG_DRAW);
    }

    private Particle obtainPraise(int firstTime) {
        Particle p;
        // The empty check is made outside the lock. If the pool is emptied before removeFirst, it
        // throws and a fresh particle is built instead.
        if (pool.isEmpty()) {
            p = new Particle();
        } else {
            Particle temp = null;
            try {
                synchronized (pool) {
                    temp = pool.removeFirst();
                }
            } catch (Exception e) {
                temp = new Particle();
            }
            p = temp.reset();
        }
        p.delay = random.nextInt(firstTime);
        p.position.x = 0;
        // The particle starts delay pixels below the view and stays hidden until it has risen that
        // far.
        p.position.y = surfaceHeight + p.delay;
        // 中心偏移位移
        p.centerX += p.centerX - computeX(p, surfaceHeight);
        return p;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation builds a DrawTask; a recreated surface keeps the existing one.
        if (drawer == null) {
            drawer = new DrawTask(holder, this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, final int format, final int width,
            final int height) {
        // Until this runs, both sizes are 0 and addPraises returns early.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopDrawing();
    }

    class DrawTask implements Runnable {

        private SurfaceHolder holder;
        private PraiseView view;

        public DrawTask(SurfaceHolder holder, PraiseView view) {
            this.view = view;
            this.holder = holder;
        }

        @Override
        @SuppressLint("WrongCall")
        public void run() {
            Canvas canvas = null;
            try {
                // A null canvas means the surface is unavailable, so pending MSG_DRAW messages are
                // dropped instead of drawing.
                canvas = holder.lockCanvas();
                if (canvas == null) {
                    handler.removeMessages(MSG_DRAW);
                    return;
                }
                synchronized (holder) {
                    view.onDraw(canvas);
                }
            } finally {
                // A locked canvas is always posted back; errors from posting are ignored.
                try {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    public void clearPraises() {
        praises.clear();
    }

    private Bitmap randomBitmap() {
        int index = random.nextInt(praiseResIds.length);
        // Each resource is decoded once and shared by all particles, and decoded again only if its
        // bitmap is missing or recycled.
        Bitmap bitmap = bitmapCache[index]; // 缓存bitmap以节约内存
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inMutable = true;
            bitmap = BitmapUtils.decodeResource(getResources(), praiseResIds[index], opt);
            bitmapCache[index] = bitmap;
        }
        return bitmap;
    }

    public void stopDrawing() {
        praises.clear();
        // The null token removes every pending message and callback, queued MSG_DRAW included.
        handler.removeCallbacksAndMessages(null);
    }

    private int dpToPx(float dps) {
        if (density < 0) {
            density = getResources().getDisplayMetrics().density;
        }
        // Rounds to nearest: 3dp at density 2.75 gives 8.25+0.5, which truncates to 8.
        return (int) (dps * density + 0.5f);
    }

    public void setListener(PraiseListener listener) {
        this.listener = listener;
    }

}
