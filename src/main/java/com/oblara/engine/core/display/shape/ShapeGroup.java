package com.oblara.engine.core.display.shape;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.oblara.engine.core.util.Color;

import java.util.ArrayList;
import java.util.List;

public class ShapeGroup {

    private ArrayList<Shape> shapes = new ArrayList<Shape>();
    /**
     * Style applies only to shapes added after setStyle; earlier shapes keep theirs.
     */
    private Color currentStyle = Color.DEFAULT;

    // global bounds
    private Rectangle bounds = new Rectangle();
    final private ShapeActor owner;

    ShapeGroup(ShapeActor container) {
        this.owner = container;
    }

    public final void setStyle(Color currentStyle) {
        this.currentStyle = currentStyle;
    }

    public final void addRect (float x, float y, float width, float height) {
        // Zero or negative sizes are ignored with no error.
        if (width <= 0 || height <= 0) {
            // invalid size
            return;
        }

        RectShape shape = new RectShape(x,y,width,height,currentStyle, owner.getTint());

        shapes.add(shape);
        updateBounds();
    }

    public final void addCircle (float x, float y, float radius) {
        addCircleFill(x,y,radius,true);
    }

    private void addCircleFill (float x, float y, float radius, boolean fill) {
        // A radius of 0 or less adds nothing.
        if (radius <= 0) {
            // invalid size
            return;
        }

        CircleShape shape = new CircleShape(x,y,radius,currentStyle,owner.getTint(),fill);

        shapes.add(shape);
        updateBounds();
    }

    /**
     * Recomputes the union of all shape bounds and pushes it to the owning actor; with no shapes
     * the actor gets an empty box at 0,0.
     */
    private void updateBounds() {
        if (shapes.isEmpty()) {
            owner.setShapeBounds(0,0,0,0);
            return;
        }

        Rectangle globalBounds = this.bounds;


        // Starts from the first shape, then merges the rest from the end back to index 1.
        globalBounds.set(shapes.get(0).getBounds());

        int startAt = shapes.size()-1;
        for (int i = startAt; i > 0; i--) {
            Shape shape = shapes.get(i);
            globalBounds.merge(shape.getBounds());
        }

        owner.setShapeBounds(globalBounds.x, globalBounds.y, globalBounds.width, globalBounds.height);
    }

    public ArrayList<Shape> getShapes() {
        return shapes;
    }

    /**
     * Checks the newest shape first and returns on the first hit. Polylines and unfilled circles
     * never report a hit, so only rectangles, filled circles and filled polygons count.
     */
    public boolean hitTest(float localX, float localY) {

        if (shapes.isEmpty()) {
            return false;
        } else {

            for (int i = shapes.size() - 1; i >= 0; i--) {
                Shape shape = shapes.get(i);
                if (shape.contains(localX, localY)) {
                    return true;
                }
            }

        }

        return false;
    }

    public void addPolyline(List<Vector2> points) {
        // Unlike addFilledPolygon, a short list here throws instead of being ignored.
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("At least 2 points must be supplied");
        }

        // The list is stored by the shape, so changing it afterwards also changes the shape's
        // points.
        shapes.add(new PolylineShape(owner.getTint(), currentStyle,points));
        updateBounds();

    }

    /**
     * A line is a two-point polyline drawn as a strip.
     */
    public void addLine(float x1, float y1, float x2, float y2) {
        // Create a list to store the points of the line
        List<Vector2> points = new ArrayList<Vector2>(2);
        points.add(new Vector2(x1, y1)); // First point of the line
        points.add(new Vector2(x2, y2)); // Second point of the line

        shapes.add(new PolylineShape(owner.getTint(), currentStyle,points));
        updateBounds();

    }

    public final void addFilledPolygon(List<Vector2> worldPoints) {
        if (worldPoints == null || worldPoints.size() < 3) {
            // invalid
            return;
        }

        // The list is handed to FilledPolygonShape and drawn as triangles.
        shapes.add(new FilledPolygonShape(worldPoints,currentStyle, owner.getTint()));
        updateBounds();

    }
}
