// Stand-in for the Baidu map SDK's map view: no tiles; draws a plain grid with the markers and the info window where they lie (flat projection), pans when dragged and passes a tap on the info window to its listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private static final int BACKGROUND = Color.rgb(0xEE, 0xEA, 0xE0);
    private static final int GRID = Color.rgb(0xD8, 0xD2, 0xC4);

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF infoWindowRect = new RectF();
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * In this stub onResume and onPause do nothing, unlike the Baidu SDK's MapView, which resumes
     * and pauses its map rendering with them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Screen pixels per degree at the current zoom (256 dp for the whole world at zoom 0). */
    private double pixelsPerDegree() {
        float density = getResources().getDisplayMetrics().density;
        return 256.0 * density * Math.pow(2, map.getMapStatus().zoom) / 360.0;
    }

    private float screenX(LatLng point) {
        return (float) (getWidth() / 2f + (point.longitude - map.getMapStatus().target.longitude) * pixelsPerDegree());
    }

    private float screenY(LatLng point) {
        return (float) (getHeight() / 2f - (point.latitude - map.getMapStatus().target.latitude) * pixelsPerDegree());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        paint.setColor(GRID);
        paint.setStrokeWidth(1f);
        float step = 64 * getResources().getDisplayMetrics().density;
        for (float x = getWidth() / 2f % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = getHeight() / 2f % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        // Markers are drawn in the list order from getOverlays, and zIndex and draggable are
        // ignored, unlike the Baidu SDK, which stacks overlays by zIndex and lets a draggable
        // marker be moved.
        for (Overlay overlay : map.getOverlays()) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            float x = screenX(marker.position);
            float y = screenY(marker.position);
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
        infoWindowRect.setEmpty();
        InfoWindow window = map.getInfoWindow();
        Bitmap image = window == null || window.image == null ? null : window.image.getBitmap(getContext());
        if (image != null) {
            float left = screenX(window.position) - image.getWidth() / 2f;
            float bottom = screenY(window.position) + window.yOffset;
            infoWindowRect.set(left, bottom - image.getHeight(), left + image.getWidth(), bottom);
            canvas.drawBitmap(image, infoWindowRect.left, infoWindowRect.top, null);
        }
    }

    /**
     * Only a one-finger pan and a tap are handled here; unlike the SDK's map view, pinch and
     * double-tap do not zoom, and a fling does not keep the map moving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.dragStarted();
                }
                if (dragging) {
                    double perDegree = pixelsPerDegree();
                    LatLng target = map.getMapStatus().target;
                    map.dragTo(new LatLng(target.latitude + (event.getY() - lastY) / perDegree,
                            target.longitude - (event.getX() - lastX) / perDegree));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.dragFinished();
                } else {
                    InfoWindow window = map.getInfoWindow();
                    if (window != null && window.listener != null && infoWindowRect.contains(event.getX(), event.getY())) {
                        window.listener.onInfoWindowClick();
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
