// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment (a map renderer; not
// served here). A support Fragment (usable as <fragment android:name=...>) whose view draws a plain
// grid with the GoogleMap's markers around the camera target. A tap calls the map-click listener
// with the point tapped; pressing on a draggable marker and moving drags it (drag start, drag, end).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), map);
        map.view = surface;
        return surface;
    }

    @Override
    public void onDestroyView() {
        map.view = null;
        super.onDestroyView();
    }

    /** Calls back later on the main thread, as the real map does once it is loaded. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    static class MapSurface extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private Marker dragged;
        private float downX, downY;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            density = context.getResources().getDisplayMetrics().density;
        }

        /** Pixels per degree at the camera zoom (a flat projection around the camera target). */
        private double scale() {
            // Latitude gets the same pixels per degree as longitude here, a flat projection,
            // whereas Google Maps uses Mercator, which stretches latitude more the farther it is
            // from the equator. As a result, points far north or south of the camera target are
            // drawn, and taps are read, at other places than on a real map.
            return 256 * Math.pow(2, map.zoom) / 360.0 * density;
        }

        private float x(LatLng p) {
            return (float) (getWidth() / 2.0 + (p.longitude - map.target.longitude) * scale());
        }

        private float y(LatLng p) {
            return (float) (getHeight() / 2.0 - (p.latitude - map.target.latitude) * scale());
        }

        private LatLng at(float x, float y) {
            return new LatLng(map.target.latitude - (y - getHeight() / 2.0) / scale(),
                    map.target.longitude + (x - getWidth() / 2.0) / scale());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
            paint.setColor(Color.rgb(0xC0, 0xC8, 0xB8));
            float step = 48 * density;
            for (float i = 0; i < getWidth(); i += step) {
                canvas.drawLine(i, 0, i, getHeight(), paint);
            }
            for (float j = 0; j < getHeight(); j += step) {
                canvas.drawLine(0, j, getWidth(), j, paint);
            }
            paint.setTextSize(14 * density);
            for (Marker m : map.markers) {
                if (m.getPosition() == null) {
                    continue;
                }
                paint.setColor(Color.rgb(0xD0, 0x20, 0x20));
                canvas.drawCircle(x(m.getPosition()), y(m.getPosition()), 10 * density, paint);
                if (m.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(m.getTitle(), x(m.getPosition()) + 14 * density, y(m.getPosition()), paint);
                }
            }
        }

        private Marker draggableAt(float px, float py) {
            float reach = 24 * density;
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker m = map.markers.get(i);
                if (m.isDraggable() && m.getPosition() != null
                        && Math.abs(x(m.getPosition()) - px) < reach && Math.abs(y(m.getPosition()) - py) < reach) {
                    return m;
                }
            }
            return null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Here a drag starts as soon as the finger goes down near a draggable marker,
                    // whereas Google Maps starts a marker drag only after a long press on it.
                    dragged = map.markerDragListener != null ? draggableAt(downX, downY) : null;
                    if (dragged != null) {
                        map.markerDragListener.onMarkerDragStart(dragged);
                    }
                    return true;
                // Moving without a marker under the finger does nothing: this surface cannot be
                // panned or pinch-zoomed, unlike the Google Maps view.
                case MotionEvent.ACTION_MOVE:
                    if (dragged != null) {
                        dragged.setPosition(at(event.getX(), event.getY()));
                        invalidate();
                        map.markerDragListener.onMarkerDrag(dragged);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragged != null) {
                        dragged.setPosition(at(event.getX(), event.getY()));
                        Marker done = dragged;
                        dragged = null;
                        invalidate();
                        map.markerDragListener.onMarkerDragEnd(done);
                    } else if (Math.abs(event.getX() - downX) < 16 * density
                            && Math.abs(event.getY() - downY) < 16 * density) {
                        performClick();
                        if (map.mapClickListener != null) {
                            map.mapClickListener.onMapClick(at(event.getX(), event.getY()));
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    dragged = null;
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
