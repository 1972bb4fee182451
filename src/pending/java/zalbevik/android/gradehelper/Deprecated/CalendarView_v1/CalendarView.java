/*
 * Shows a month calendar that the user swipes sideways. It keeps three MonthView pages in one
 * RelativeLayout: the previous month, the current month and the next month. The two side pages sit
 * one width to the left and right of the middle page through translationX. init builds the current
 * month on the calling thread and builds both neighbours on a background thread, then attaches
 * them on the UI thread. onInterceptTouchEvent decides whether a gesture is horizontal.
 * onTouchEvent drags all three pages and, on release, picks moveLeft, moveRight or resetPositions
 * from the fling speed or the drag distance. A day click reaches the shared listener here, which
 * clears every month's selection record and notifies mListener.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v1;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zalbevik.android.gradehelper.Deprecated.CalendarView_v3.Interfaces.OnMonthChangedListener;
import zalbevik.android.gradehelper.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**Classe che contiene la view di tipo 'Calendar'*/

public class CalendarView extends LinearLayout {

    /** La lista delle view, per il funzionamento dello scorrimento. Contiene 3 view: l'attuale, quella di sinistra e quella di destra */
    private ArrayList<MonthView> views;

    /** Listener usato da CalendarView.java */
    private OnDaySelectedListener listener;

    /** Il giorno selezionato */
    private Date mSelectedDay;

    /** Listeners */
    private OnDaySelectedChangedListener mListener;
    /**
     * Receives the middle page's month from output, after init and after every page change or
     * reset.
     */
    private OnMonthChangedListener mMonthChangedListener;

    /** Velocità minima per considerare il movimento come lanciato (dp/s)*/
    private static final int SNAP_VELOCITY_DIP_PER_SECOND = 600;

    /** Velocità di movimento minima per considerare il movimento come lanciato*/
    private int densityAdjustedSnapVelocity;

    /** Touch states */
    private int touchState;
    /**
     * Gestures start at REST. HORIZONTAL makes this view intercept the gesture and drag the pages.
     * VERTICAL leaves the events to the children. UP or CANCEL sets the state back to REST.
     */
    private static final int TOUCH_STATE_HORIZONTAL_SCROLLING = 1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_VERTICAL_SCROLLING = -1;
    /**
     * Passing 1000 to computeCurrentVelocity gives velocities in pixels per second.
     */
    private static final int VELOCITY_UNIT_PIXELS_PER_SECOND = 1000;
    /**
     * On a slow release, the calendar snaps to a neighbour only if the middle page has moved more
     * than a quarter of the width. For example, a 1080 px width gives a 270 px threshold.
     */
    private static final int FRACTION_OF_SCREEN_WIDTH_FOR_SWIPE = 4;
    /**
     * A full-width slide takes 500 ms. Shorter slides are scaled down by the fraction of the width
     * still to travel.
     */
    private static final int ANIMATION_SCREEN_SET_DURATION_MILLIS = 500;

    /**
     * Both values are scaled to the screen. touchSlop is how far the pointer must travel before a
     * move counts as a drag, and maximumVelocity caps the tracker.
     */
    private int touchSlop, maximumVelocity;
    /**
     * lastMotionX is reset on every drag step, so each move applies only the distance since the
     * previous event.
     */
    private float lastMotionX, lastMotionY;

    /**
     * Obtained on the first touch event and released after a horizontal drag ends.
     */
    private VelocityTracker velocityTracker;

    /**Costruttore dal codice */
    public CalendarView(Context context) {
        super(context);
        init();
    }

    /**Costruttore xml */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        touchState = TOUCH_STATE_REST;

        //INFLATE
        inflate(getContext(), R.layout.view_calendar, this);
        final RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        // prevDate and nextDate come from the same Calendar: -1 month, then +2 months. For
        // example, 31 March becomes 28 February (add pins the day to the end of the month) and
        // then 28 April. Only the month matters, because MonthView starts from day 1.
        mSelectedDay = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(mSelectedDay);
        //noinspection ResourceType
        c.add(Calendar.MONTH, -1);
        final Date prevDate = c.getTime();
        c.add(Calendar.MONTH, 2);
        final Date nextDate = c.getTime();

        //LISTENER
        listener = new OnDaySelectedListener() {
            @Override
            public void daySelected(Date date) {
                mSelectedDay = date;
                views.get(0).uncheckSelectedDay();
                views.get(1).uncheckSelectedDay();
                views.get(2).uncheckSelectedDay();
                if (mListener != null) {
                    mListener.onDaySelectedChanged(mSelectedDay);
                }
            }
        };

        //VIEWS
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the middle page gets a default day, so today starts highlighted.
        MonthView m1 = new MonthView(getContext(), mSelectedDay, mSelectedDay, listener);
        m1.setLayoutParams(params);

        final Context context = getContext();

        //Crea i mesi adiacenti in background e li aggiunge sul thread UI
        new Thread(new Runnable() {
            @Override
            public void run() {

                final MonthView m0 = new MonthView(getContext(), prevDate, null, listener);
                final MonthView m2 = new MonthView(getContext(), nextDate, null, listener);
                m0.setLayoutParams(params);
                m2.setLayoutParams(params);

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Until this runs, slots 0 and 2 hold null. Dragging and the move methods
                        // do nothing while either slot is null.
                        views.set(0, m0);
                        views.set(2, m2);

                        container.addView(m0);
                        container.addView(m2);

                        // The offset is the middle page's width. If layout has not happened yet,
                        // the width is 0 and the global-layout callback sets the offset instead.
                        m0.setTranslationX(-views.get(1).getWidth());
                        m2.setTranslationX(views.get(1).getWidth());
                    }
                });
            }
        }).start();


        // The list order is always previous, current, next. The page-change handlers rotate it to
        // keep that order.
        views = new ArrayList<>();
        views.add(null);
        views.add(m1);
        views.add(null);
        container.addView(m1);
        // Reports the starting month to the listener.
        output();

        //CALLBACK
        ViewTreeObserver vto = getViewTreeObserver();
        // Runs once: the listener removes itself on the first layout, then places any neighbour
        // already attached at minus or plus its own width.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if(views.get(0) != null){
                    views.get(0).setTranslationX(-views.get(0).getWidth());
                }

                if(views.get(2) != null){
                    views.get(2).setTranslationX(views.get(2).getWidth());
                }
            }

        });

        //COSTANTI PER MOVIMENTO
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // For example, a density of 2.0 gives a threshold of 1200 px/s.
        densityAdjustedSnapVelocity =(int) (displayMetrics.density * SNAP_VELOCITY_DIP_PER_SECOND);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();

    }


    /**
     * Imposta il listener per il cambiamento del giorno selezionato
     * @param listener
     */
    public void setOnDaySelectedChangedListener(OnDaySelectedChangedListener listener) {
        mListener = listener;
    }

    /**
     * Imposta il listener per il cambiamento del mese
     * @param listener
     */
    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mMonthChangedListener = listener;
    }

    /**
     * Restituisce il giorno selezionato
     * @return Giorno selezionato
     */
    public Date getSelectedDay() {
        return mSelectedDay;
    }

    //MOVIMENTO
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        final int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                lastMotionX = ev.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                break;

            case MotionEvent.ACTION_MOVE:
                if(touchState == TOUCH_STATE_HORIZONTAL_SCROLLING) {
                    result = true;
                    break;
                }
                if(touchState == TOUCH_STATE_VERTICAL_SCROLLING) {
                    result = false;
                    break;
                }
                final float x = ev.getX();
                final int xDiff = (int) Math.abs(x - lastMotionX);
                final boolean xMoved = xDiff > touchSlop;

                // The slop is compared on the distance from the down position.
                if (xMoved){
                    touchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
                    lastMotionX = x;
                }

                final float y = ev.getY();
                final int yDiff = (int) Math.abs(y - lastMotionY);
                final boolean yMoved = yDiff > touchSlop;
                // Y is checked after X, so if one event passes the slop on both axes, the gesture
                // is classified vertical.
                if(yMoved){
                    touchState = TOUCH_STATE_VERTICAL_SCROLLING;
                }
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();
        switch (action){

            case MotionEvent.ACTION_DOWN:
                lastMotionX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                // If the gesture was intercepted, lastMotionX still holds the value set in
                // onInterceptTouchEvent.
                final int xDiff = (int) Math.abs(x - lastMotionX);
                final boolean xMoved = xDiff > touchSlop;

                if (xMoved){
                    touchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
                }

                if (touchState == TOUCH_STATE_HORIZONTAL_SCROLLING){
                    final int deltaX = (int) (x - lastMotionX);
                    lastMotionX = x;

                    // All three pages shift by the same delta, so they stay exactly one width
                    // apart.
                    if(Math.abs(deltaX) > 0 && views.get(0) != null && views.get(2) != null){
                        views.get(0).setTranslationX(views.get(0).getTranslationX() + deltaX);
                        views.get(1).setTranslationX(views.get(1).getTranslationX() + deltaX);
                        views.get(2).setTranslationX(views.get(2).getTranslationX() + deltaX);
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
                if(touchState == TOUCH_STATE_HORIZONTAL_SCROLLING){
                    final VelocityTracker vTracker = velocityTracker;
                    vTracker.computeCurrentVelocity(VELOCITY_UNIT_PIXELS_PER_SECOND, maximumVelocity);
                    int velocityX = (int)vTracker.getXVelocity();

                    // A positive X velocity means the finger moved right. That brings in the
                    // previous month (moveLeft). A fling faster than the threshold wins over the
                    // distance rule.
                    if(velocityX > densityAdjustedSnapVelocity)
                    {
                        moveLeft(true);
                    }else if(velocityX < -densityAdjustedSnapVelocity){
                        moveRight(true);
                    }else{
                        moveToDestination(true);
                    }

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                touchState = TOUCH_STATE_REST;
                break;

            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }

        return true;
    }

    //SPOSTAMENTI
    private void moveLeft(boolean animated){
        if (views.get(0) == null || views.get(2) == null) return;
        float delta = views.get(0).getTranslationX();
        int duration = (int)((Math.abs(delta) / (float) views.get(0).getWidth()) * ANIMATION_SCREEN_SET_DURATION_MILLIS);

        final MonthView m0 = views.get(0);
        final MonthView m1 = views.get(1);
        final MonthView m2 = views.get(2);

        if(m0 != null && m1 != null && m2 != null){
            m0.animate().translationX(0).setDuration(duration);
            m2.animate().translationX(m2.getWidth() * 2).setDuration(duration);
            m1.animate().translationX(m1.getWidth()).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewGroup parent = (ViewGroup) m2.getParent();
                    if (parent != null) {
                        parent.removeView(m2);
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(m0.getMonth());
                    c.add(Calendar.MONTH, -1);

                    MonthView prevMonth = new MonthView(getContext(), c.getTime(), null, listener);
                    ((ViewGroup)m1.getParent()).addView(prevMonth);
                    prevMonth.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    prevMonth.setTranslationX(-m1.getWidth());

                    views.set(0, prevMonth);
                    views.set(1, m0);
                    views.set(2, m1);
                    // The animator returned by animate() belongs to m1 and is reused later.
                    // Without clearing it, this end callback would run again on m1's next
                    // animation.
                    m1.animate().setListener(null);

                    output();
                }
            });
        }
    }

    /**
     * The mirror of moveLeft. It brings the next month to the centre, removes the old previous
     * page, adds the month after m2 at plus one width, and rotates the list to [m1, m2, new].
     */
    private void moveRight(boolean animated){
        if (views.get(0) == null || views.get(2) == null) return;
        float delta = views.get(2).getTranslationX();
        int duration = (int)((Math.abs(delta) / (float) views.get(0).getWidth()) * ANIMATION_SCREEN_SET_DURATION_MILLIS);

        final MonthView m0 = views.get(0);
        final MonthView m1 = views.get(1);
        final MonthView m2 = views.get(2);

        if(m0 != null && m1 != null && m2 != null){
            m0.animate().translationX(m0.getWidth() * -2).setDuration(duration);
            m2.animate().translationX(0).setDuration(duration);
            m1.animate().translationX(-m1.getWidth()).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewGroup parent = (ViewGroup) m0.getParent();
                    if (parent != null) {
                        parent.removeView(m0);
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(m2.getMonth());
                    c.add(Calendar.MONTH, 1);

                    MonthView nextMonth = new MonthView(getContext(), c.getTime(), null, listener);
                    ((ViewGroup)m1.getParent()).addView(nextMonth);
                    nextMonth.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    nextMonth.setTranslationX(m1.getWidth());

                    views.set(0, m1);
                    views.set(1, m2);
                    views.set(2, nextMonth);
                    m1.animate().setListener(null);

                    output();
                }
            });
        }

    }

    /**
     * Animates the pages back to minus width, 0 and plus width. The duration comes from the middle
     * page's offset: for example, 200 px on a 1000 px page gives 100 ms. The unchanged month is
     * reported again.
     */
    private void resetPositions(boolean animated){
        if (views.get(0) == null || views.get(2) == null) return;
        float delta = views.get(1).getTranslationX();
        int duration = (int)((Math.abs(delta) / (float) views.get(1).getWidth()) * ANIMATION_SCREEN_SET_DURATION_MILLIS);

        MonthView m0 = views.get(0);
        MonthView m1 = views.get(1);
        MonthView m2 = views.get(2);

        m0.animate().translationX(-m0.getWidth()).setDuration(duration);
        m1.animate().translationX(0).setDuration(duration);
        m2.animate().translationX(m2.getWidth()).setDuration(duration);

        output();
    }


    /**
     * Avvisa il listener del cambio di mese
     */
    private void output(){
        if(mMonthChangedListener != null){
            mMonthChangedListener.onMonthChanged(views.get(1).getMonth());
        }
    }

    /**
     * deltaX is the negative of the middle page's offset. For example, on a 1080 px view with the
     * middle page at +300, deltaX is -300 and 270 < 300, so moveLeft runs. An offset of exactly
     * 270 resets instead. The division is integer division.
     */
    private void moveToDestination(boolean animated){
        int screenWidth = getWidth();

        //Presumo che l'indice 1 sia per forza quella corrente (per evitare errori al cambiamento di mese)
        float scrollX = views.get(1).getTranslationX();
        float deltaX = -scrollX;

        if (deltaX < 0 && screenWidth / FRACTION_OF_SCREEN_WIDTH_FOR_SWIPE < -deltaX) {
            // Select the previous screen
            moveLeft(true);
        } else if (deltaX > 0 && screenWidth / FRACTION_OF_SCREEN_WIDTH_FOR_SWIPE < deltaX) {
            // Select the next screen
            moveRight(true);
        }else{
            resetPositions(true);
        }
    }


    //LISTENER
    public interface OnDaySelectedListener {
        void daySelected(Date date);
    }

}
