/*
 * Debug tool that, once shown by shaking the device, picks the clickable view under the finger and
 * overlays its details. init registers an accelerometer listener and adds a full-screen,
 * non-focusable Console window; Shake toggles isShow and the console's visibility. The host feeds
 * touch events to work. On down and move, work walks the view tree and writes the matching view's
 * path, id and scaled bounds into the shared CP object. Console repaints continuously, reading CP
 * and the chosen-view fields to draw text, a highlight frame and a snapshot of the chosen view.
 */
package com.velralio.android.tracelessdot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class UIChooser {
    private Console console;
    private View rootView;
    private Context context;
    /**
     * Maps screen pixels to a 480-pixel reference width; initConsole sets it, for example to
     * 480/1080 ≈ 0.444 on a 1080-pixel-wide display.
     */
    private float scale = (float) 1.0;
    /**
     * Flipped by Shake; while false, work only remembers the root view and skips the hit search.
     */
    public boolean isShow = false;
    private SensorManager sensorManager;
    private Shake shake;
    private int screenHeight;
    private int screenWidth;
    private CP cp = new CP();
    private String viewPath = "";
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Working stack during the tree walk. Each level pushes a child index, the recursive call
     * replaces it with the class name plus that index, and the segment is popped again on the way
     * out.
     */
    Stack<String> path = new Stack<String>();
    /**
     * Subtracted from the chosen view's screen y when the highlight frame is drawn.
     */
    private int statusBarHeight;

    public UIChooser(Context context) {
        this.context = context;
    }

    private float sp2px(Context context, float spValue) {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context
                .getResources().getDisplayMetrics()));
    }

    private float dp2px(Context context, float dpValue) {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context
                .getResources().getDisplayMetrics()));
    }

    private void registShake(Context context) {
        // The null checks make registration happen once, so repeated init calls do not add more
        // listeners.
        if (shake == null && sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            shake = new Shake(context);
            sensorManager.registerListener(shake,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    private void unregistShake() {
        // Clears both fields so a later registShake can register again.
        if (shake != null && sensorManager != null) {
            sensorManager.unregisterListener(shake);
            shake = null;
            sensorManager = null;
        }
    }

    private void initConsole(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's status bar height dimension resource by name.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resources.getDimensionPixelSize(resourceId);
        rootView = activity.getWindow().getDecorView();
        WindowManager wm = activity.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        console = new Console(activity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = 0;
        params.y = 0;
        params.width = wm.getDefaultDisplay().getWidth();
        params.height = wm.getDefaultDisplay().getHeight();
        // The overlay spans the whole display as a system alert window, and FLAG_NOT_FOCUSABLE
        // leaves key input with the app's window.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = -3;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        wm.addView(console, params);
        scale = 480.0f / wm.getDefaultDisplay().getWidth();
        console.setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden; only a shake makes it visible.
        console.setVisibility(View.GONE);
        console.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches landing on the overlay are replayed to the root view and not consumed,
                // so the app underneath keeps responding.
                if (rootView != null)
                    rootView.dispatchTouchEvent(event);
                return false;
            }
        });
    }

    /******************
     * 获取CheckChangedListener
     *
     * @param v
     * @return
     ********************/
    private CompoundButton.OnCheckedChangeListener getCheckedChangeListener(View v) {

        // Only RadioButtons are checked. The private field is read from the immediate superclass,
        // which is CompoundButton for a plain RadioButton, and any reflection failure yields null.
        if (v instanceof RadioButton) {
            try {
                Field field = v.getClass().getSuperclass()
                        .getDeclaredField("mOnCheckedChangeListener");
                field.setAccessible(true);
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (CompoundButton.OnCheckedChangeListener) field
                        .get(v);
                return onCheckedChangeListener;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private boolean isCanCheck(View v) {
        // A view is selectable if it has a click listener or, for a RadioButton, a checked-change
        // listener.
        return getClickListener(v) != null || getCheckedChangeListener(v) != null;
    }

    /**
     * The activity supplies both the sensor service for the shake toggle and the window manager
     * that hosts the overlay.
     */
    public void init(Activity activity) {
        registShake(activity);
        initConsole(activity);
    }

    /**
     * Called for each touch on the host window. Raw coordinates are stored even for up and cancel,
     * but only down and move trigger the hit search. Exceptions from the walk are printed and
     * swallowed.
     */
    public void work(View rootView, MotionEvent event) {
        this.rootView = rootView;
        if (!isShow)
            return;
        cp.K_PX = "" + (int) event.getRawX();
        cp.K_PY = "" + (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                headFillClickableViewRedRect(rootView, event);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                headFillClickableViewRedRect(rootView, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
    }

    /******************
     * 获取ClickListener
     *
     * @param v
     * @return
     ********************/
    private View.OnClickListener getClickListener(View v) {
        try {
            Field field1;// 获取mListenInfo
            // Reads View.mListenerInfo, then its mOnClickListener, by reflection; a view whose
            // listener info is null yields null.
            field1 = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
            if (field1 != null) {
                field1.setAccessible(true);
            }
            Object obj = field1.get(v);
            // 获取mOnClickListener
            Field field2 = Class.forName("android.view.View$ListenerInfo")
                    .getDeclaredField("mOnClickListener");
            if (field2 != null && obj != null) {
                return (View.OnClickListener) field2.get(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void headFillClickableViewRedRect(View view, MotionEvent event) throws Exception {
        // Seeds the stack with -1 so the root segment is its bare class name, without an index.
        path.push("-1");
        fillClickableViewRedRect(view, event);
    }

    private void fillClickableViewRedRect(View view, MotionEvent event) throws Exception {

        // 当前view的下标
        int tempint = Integer.valueOf(path.pop());
        if (tempint != -1) {
            String tempName = view.getClass().getSimpleName() + "[" + tempint + "]";
            path.push(tempName);
        } else {
            path.push(view.getClass().getSimpleName());
        }
        // 只处理可见的view
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Children are visited from last to first and each subtree before its parent, so a
                // clickable descendant under the finger is tested before its container.
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View v = group.getChildAt(i);
                    path.push("" + i);
                    fillClickableViewRedRect(v, event);// 遍历所有的叶子节点
                }
                // A match joins the stack into the path string, for example
                // DecorView>LinearLayout[0]>Button[2]. It then clears the stack and publishes the
                // id, bounds and the view itself to cp.
                if (isCanCheck(view) && isInView(view, event)) {

                    String value = "";
                    for (int i = 0; i < path.size(); i++) {
                        if (i == path.size() - 1)
                            value += path.get(i);
                        else
                            value += path.get(i) + ">";
                    }
                    path.clear();
                    cp.K_PATH = value;
                    setViewData(view);
                    cp.chooseView = view;
                }
            } else {
                if (isCanCheck(view) && isInView(view, event)) {
                    String value = "";
                    for (int i = 0; i < path.size(); i++) {
                        if (i == path.size() - 1)
                            value += path.get(i);
                        else
                            value += path.get(i) + ">";
                    }
                    path.clear();
                    cp.K_PATH = value;
                    setViewData(view);
                    cp.chooseView = view;
                }
            }
        }
        path.pop();
    }

    private void setViewData(final View view) {
        // -1 is View.NO_ID; views without an id report an empty id and id name.
        if (view.getId() != -1) {
            cp.K_ID = "" + view.getId();
            Resources r = view.getContext().getResources();
            String name1;
            try {
                // getResourceName throws for ids missing from the resources, and that case records
                // an empty name.
                name1 = r.getResourceName(view.getId());
            } catch (Resources.NotFoundException e) {
                name1 = "";
            }
            cp.K_IDNAME = "" + name1;
        } else {
            cp.K_ID = "";
            cp.K_IDNAME = "";
        }
        // Size and position are read in a runnable posted to the view's queue. They go to the
        // fields used by the highlight frame, and to cp scaled and formatted to two decimals. For
        // example, width 540 at scale 0.444 gives 240.00.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.getLocationOnScreen(location);
                chooseViewWidth = view.getWidth();
                chooseViewHeight = view.getHeight();
                chooseViewPosX = location[0];
                chooseViewPosY = location[1];
                cp.K_W = "" + df.format(view.getWidth() * scale);
                cp.K_H = "" + df.format(view.getHeight() * scale);
                cp.K_CPX = "" + df.format(location[0] * scale);
                cp.K_CPY = "" + df.format(location[1] * scale);
            }
        });
    }

    /**
     * Shared with Console.printChooseBox; written only by setViewData's posted runnable.
     */
    private int[] location = new int[2];
    private int chooseViewWidth = 0;
    private int chooseViewHeight = 0;
    private int chooseViewPosX = 0;
    private int chooseViewPosY = 0;

    /******************
     * 判断一点是否在view范围内
     *
     * @param view
     * @param event
     * @return
     ********************/
    private boolean isInView(View view, MotionEvent event) {
        // Compares the touch's raw screen point with the view's on-screen rectangle, edges
        // included; a 50x40 view at (100,200) matches x from 100 to 150 and y from 200 to 240.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location); // 获取在整个屏幕内的绝对坐标
        int s_x = location[0];
        int s_y = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        if ((x >= s_x && x <= (s_x + width)) && (y >= s_y && y <= (s_y + height))) {
            return true;
        }
        return false;
    }

    /**
     * Overlay view that repaints itself every frame from cp and the chosen-view fields.
     */
    private class Console extends View {
        public final int FONT_SIZE = 14;
        private Paint paint = new Paint();
        private TextPaint blackTextPaint = new TextPaint();
        private TextPaint whiteTextPaint = new TextPaint();
        /**
         * Height of the dim band behind the text, set by printConsole. onDraw paints the band
         * before printConsole runs, so each frame uses the height from the frame before.
         */
        private int grayHeight;

        public Console(Context context) {
            super(context);
            blackTextPaint.setColor(Color.BLACK);
            blackTextPaint.setTextSize(40f);
            blackTextPaint.setAntiAlias(true);
            whiteTextPaint.setColor(Color.WHITE);
            whiteTextPaint.setTextSize(40f);
            whiteTextPaint.setAntiAlias(true);
        }

        public Console(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public Console(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(Color.BLACK);
            paint.setAlpha(127);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, screenWidth, grayHeight, paint);
            printChooseBox(canvas);
            printConsole(canvas);
            printChoose(canvas);
            // Requests the next draw right away, so the overlay keeps refreshing while it is
            // shown.
            invalidate();
        }

        private float printChooseBoxA = 0.0f;
        private float addD = 1.0f;

        /**
         * Strokes a 20-pixel blue frame around the chosen view's last measured bounds, shifted up
         * by the status bar height.
         */
        private void printChooseBox(Canvas canvas) {
            printChooseBoxA += addD;
            if (printChooseBoxA > 255) {
                printChooseBoxA = 255;
                addD = -1.0f;
            } else if (printChooseBoxA < 150) {
                printChooseBoxA = 100;
                addD = 1.0f;
            }
            paint.setColor(Color.BLUE);
            paint.setAlpha((int) printChooseBoxA);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((float) 20.0);
            canvas.drawRect(chooseViewPosX, chooseViewPosY - statusBarHeight, chooseViewPosX
                    + chooseViewWidth, chooseViewPosY + chooseViewHeight - statusBarHeight, paint);
        }

        /**
         * Snapshots the chosen view through its drawing cache. A snapshot wider than half the
         * screen is scaled by 0.5 on both axes. It is then drawn at the top-right over a white
         * rounded rectangle of the same size with 8dp corners.
         */
        private void printChoose(Canvas canvas) {
            if (cp.chooseView != null) {
                cp.chooseView.setDrawingCacheEnabled(true);
                Bitmap bitmap = cp.chooseView.getDrawingCache();
                if (bitmap != null && bitmap.getWidth() > screenWidth / 2) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f, 0.5f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }
                if (bitmap != null) {
                    float x = screenWidth - bitmap.getWidth();
                    float y = 0;
                    int bw = bitmap.getWidth();
                    int bh = bitmap.getHeight();
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL); // 画笔设置为填充模式
                    // 圆角矩形的边框与截图大小一致，位于屏幕右上角
                    RectF oval1 = new RectF();
                    oval1.left = x;
                    oval1.top = y;
                    oval1.right = x + bw;
                    oval1.bottom = y + bh;
                    canvas.drawRoundRect(oval1, dp2px(context, 8), dp2px(context, 8), paint); // 画一个圆角矩形
                    canvas.drawBitmap(bitmap, x, y, null);
                }
            }
        }

        /**
         * Reused across frames and cleared at the start of every printConsole call.
         */
        private List<String> printList = new ArrayList<String>();

        private void printConsole(Canvas canvas) {
            int startX = 0;
            // Text starts one 14sp line from the top; each entry then moves down by its drawn
            // height plus 10 pixels.
            int startY = (int) sp2px(context, FONT_SIZE);
            int newLineY = (int) sp2px(context, FONT_SIZE);
            printList.clear();
            if (cp.K_PX != null) {
                printList.add("px:" + cp.K_PX);
            }
            if (cp.K_PY != null) {
                printList.add("py:" + cp.K_PY);
            }
            if (cp.K_ID != null) {
                printList.add("id:" + cp.K_ID);
            }
            if (cp.K_W != null) {
                printList.add("view width:" + cp.K_W);
            }
            if (cp.K_H != null) {
                printList.add("view height:" + cp.K_H);
            }
            if (cp.K_CPX != null) {
                printList.add("view posx:" + cp.K_CPX);
            }
            if (cp.K_CPY != null) {
                printList.add("view posy:" + cp.K_CPY);
            }
            if (cp.K_IDNAME != null) {
                printList.add("id name:" + cp.K_IDNAME);
            }
            if (cp.K_PATH != null) {
                printList.add("path:" + cp.K_PATH);
            }
            int up = 0;
            for (String s : printList) {
                up = drawStyleTextB(canvas, s, startX, startY);
                startY += up + 10;
            }
            // The bottom of the last line becomes the dim band's height for the next frame.
            grayHeight = startY;
        }

        /**
         * Draws the text three times, wrapped to the screen width minus 100: black at startY and 6
         * pixels lower, with white at 3 pixels lower in between, giving white text with dark
         * edges. The returned height includes that 6-pixel offset.
         */
        private int drawStyleTextB(Canvas canvas, String text, int startX, int startY) {
            StaticLayout layout = new StaticLayout(text, blackTextPaint, screenWidth - 100,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(startX, startY);
            layout.draw(canvas);
            canvas.restore();// 别忘了restore
            StaticLayout layout1 = new StaticLayout(text, blackTextPaint, screenWidth - 100,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(startX, startY + 6);
            layout1.draw(canvas);
            canvas.restore();// 别忘了restore
            StaticLayout layout2 = new StaticLayout(text, whiteTextPaint, screenWidth - 100,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            canvas.translate(startX, startY + 3);
            layout2.draw(canvas);
            canvas.restore();// 别忘了restore
            return layout2.getHeight() + 6;
        }

        class Physics {
            public double g; // 重力
            public double nowpx;
            public double nowpy;
            public double v; // 速度

            public void init() {

            }

            public void step() {
            }
        }
    }

    /**
     * State shared by the hit search and the overlay. The text fields start out holding their own
     * key names, so the overlay shows those labels until a touch fills in real values.
     */
    public static class CP {
        /**
         * Last matched view; printChoose snapshots it on every frame.
         */
        public View chooseView;
        public String K_PX = "K_PX";
        public String K_PY = "K_PY";
        public String K_ID = "K_ID";
        public String K_W = "K_W";
        public String K_H = "K_H";
        public String K_CPX = "K_CPX";
        public String K_CPY = "K_CPY";
        public String K_IDNAME = "K_IDNAME";
        public String K_PATH = "K_PATH";
    }

    /**
     * 摇一摇
     */
    public class Shake implements SensorEventListener {
        /**
         * Threshold on the absolute y-axis acceleration in m/s²; the x and z readings are only
         * logged.
         */
        private final int ACCELERATE_VALUE = 19;
        private long time;
        private Context context;

        public Shake(Context context) {
            super();
            this.context = context;
            // The clock starts at construction, so no toggle can happen within the first second.
            time = System.currentTimeMillis();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 获得x,y,z方向的加速度
            float x = Math.abs(event.values[0]);
            float y = Math.abs(event.values[1]);
            float z = Math.abs(event.values[2]);
            // A toggle needs the y reading to reach 19 and at least 1000 ms since the last toggle;
            // readings inside that window are dropped and do not restart the clock.
            if (y >= ACCELERATE_VALUE) {
                if (System.currentTimeMillis() - time < 1000) {
                    return;
                }
                time = System.currentTimeMillis();
                // Flipping isShow gates work, and the overlay's visibility is set to match once
                // the console exists.
                isShow = !isShow;
                if (console != null) {
                    if (isShow) {
                        console.setVisibility(View.VISIBLE);
                    } else {
                        console.setVisibility(View.GONE);
                    }
                }
                Log.v("lsyshake", "x is :" + x + " y is :" + y + " z is :" + z);
                Toast.makeText(context, (isShow ? "打开" : "关闭") + "调试", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
