/*
 * Stand-in for the device's Google Maps library, which is not had here. It renders no map: it
 * draws a plain background, its overlays and then its children, keeps a centre and a zoom level
 * under a linear projection (360 / (256 * 2^zoom) degrees a pixel on both axes), pans when
 * dragged, and hands touches and taps to its overlays. Children are placed at points by
 * MapView.LayoutParams.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private final MapController mController = new MapController(this);
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final int mTouchSlop;
    private volatile GeoPoint mCenter = new GeoPoint(0, 0);
    private volatile int mZoom = 1;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    private final Runnable mRelayout = new Runnable() {
        public void run() {
            requestLayout();
        }
    };

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    /** There are no zoom controls here; the map zooms through its controller. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return mController;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public GeoPoint getMapCenter() {
        return mCenter;
    }

    public int getZoomLevel() {
        return mZoom;
    }

    public int getLatitudeSpan() {
        return (int) Math.round(getHeight() * e6PerPixel());
    }

    public int getLongitudeSpan() {
        return (int) Math.round(getWidth() * e6PerPixel());
    }

    public Projection getProjection() {
        return new Projection(mCenter, e6PerPixel(), getWidth(), getHeight());
    }

    private double e6PerPixel() {
        return 360E6 / (256 * Math.pow(2, mZoom));
    }

    /** Moves the map; safe off the UI thread, as the redraw and relayout are posted. */
    void moveTo(GeoPoint center, int zoom) {
        mCenter = center;
        mZoom = zoom;
        postInvalidate();
        post(mRelayout);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEDEAE2);
        for (Overlay overlay : mOverlays) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            if (mOverlays.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    double e6 = e6PerPixel();
                    moveTo(new GeoPoint(
                        (int) Math.round(mCenter.getLatitudeE6() + (y - mLastY) * e6),
                        (int) Math.round(mCenter.getLongitudeE6() - (x - mLastX) * e6)), mZoom);
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    GeoPoint point = getProjection().fromPixels((int) x, (int) y);
                    for (int i = mOverlays.size() - 1; i >= 0; i--) {
                        if (mOverlays.get(i).onTap(point, this)) {
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = getProjection();
        Point p = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (child.getLayoutParams() instanceof LayoutParams) {
                projection.toPixels(((LayoutParams) child.getLayoutParams()).point, p);
                child.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
            } else {
                child.layout(0, 0, w, h);
            }
        }
    }

    /** Places a child so that its bottom centre sits at a point of the map. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int BOTTOM_CENTER = 81;

        final GeoPoint point;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
        }
    }
}
