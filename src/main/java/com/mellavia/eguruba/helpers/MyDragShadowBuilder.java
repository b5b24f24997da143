/*
 * Sizes the drag shadow to the view's laid-out width and height, never below 1x1, and places the
 * touch point at its centre. It paints the shadow by drawing the view itself onto the canvas it is
 * given.
 */
package com.mellavia.eguruba.helpers;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow that is a full-size picture of the dragged option card, held at its centre.
 */
public class MyDragShadowBuilder extends View.DragShadowBuilder {

    public MyDragShadowBuilder(View view) {
        super(view);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        // A shadow must be at least 1x1, or startDrag throws.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        outShadowSize.set(width, height);
        // Integer halves: for example, a card 301 by 120 pixels is held at 150, 60.
        outShadowTouchPoint.set(width / 2, height / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        // Draws the card as it looks on screen.
        getView().draw(canvas);
    }
}
