package com.ixberel.media17.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomInGestureFilter implements View.OnTouchListener {

	private ImageView imageView;
	private Drawable lastDrawable;

	// Remember some things for zooming
    int viewWidth;
    int viewHeight;
    int imageWidth;
    int imageHeight;
    Matrix currentMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 3;
    int mode = NONE;

    // Remember some things for zooming
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float startDistance = 1;  //so we don't divide by zero
    float minScale = -1;
    float maxScale = -1;

    // Remember if we've hit the edge for each side
    boolean reachedRightEdge = false;
    boolean reachedLeftEdge = false;


    // double tapping
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

        public boolean onDoubleTap(final MotionEvent ev) {
            if( doubleTapZoomEnabled ) {
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                updateEdgeFlags(imageView.getImageMatrix());

                currentMatrix.set(savedMatrix);
                float motionX = ev.getX() - startPoint.x;
                float motionY = ev.getY() - startPoint.y;

                float scale;
                float[] values = new float[9];
                currentMatrix.getValues(values);
                scale = maxScale / values[Matrix.MSCALE_X];

                currentMatrix.postTranslate(motionX, motionY);
                currentMatrix.postScale(scale, scale, ev.getX(), ev.getY());
                savedMatrix.set(currentMatrix);

                //constrain
                imageView.setImageMatrix(constrainMatrix(currentMatrix, ev));

            }
            else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            }
            doubleTapZoomEnabled = !doubleTapZoomEnabled;

            return true;
        }
    }

    protected boolean doubleTapZoomEnabled = true;
    private GestureDetector gestureDetector;

    public ZoomInGestureFilter(Context context, ImageView imageView) {
        this.imageView = imageView;

        // save current matrix from imageView
        currentMatrix.set( imageView.getImageMatrix() );
        savedMatrix.set( currentMatrix );

        gestureDetector = new GestureDetector(context, new MySimpleGesture());
    }
    
    /** Calculate the mid point of the first two fingers */
    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /** Calculate the distance between the first two fingers */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    // Return an adjusted Matrix so the images are not allowed to drag beyond the edges
    Matrix constrainMatrix(Matrix matrix, MotionEvent event ) {
        Matrix adjusted = new Matrix();

        //didn't seem a way to just get and set values without doing these inits...
        float values[] = new float[9];
        matrix.getValues( values );

        // disallow too small images - set minimum scale down to 80%
        float scale = values[Matrix.MSCALE_X];
        if( scale < minScale * 0.8f)
            values[Matrix.MSCALE_X] = minScale * 0.8f;
        scale = values[Matrix.MSCALE_X];
        values[Matrix.MSCALE_Y] = scale;

        // Calculate the scaled picture size
        float scaledWidth = imageWidth * scale;
        float scaledHeight = imageHeight * scale;

        // Calculate minimum right and bottom moves
        float minRight = viewWidth - scaledWidth;
        float minBottom = viewHeight - scaledHeight;
        // If the image is smaller than the view, center it

        float translateX = (viewWidth - scaledWidth) / 2;
        float translateY = (viewHeight - scaledHeight) / 2;
        //If image is larger than the view
        if (translateX < 0) {
            minRight = viewWidth - scaledWidth;
            // If drag moves image to right more than edge of view
            if (values[Matrix.MTRANS_X] >= 0) {
                values[Matrix.MTRANS_X] = 0;
            } else if (values[Matrix.MTRANS_X] < minRight) {
                values[Matrix.MTRANS_X] = minRight;
            }
        } else {
            if (values[Matrix.MTRANS_X] >= 0) {
                values[Matrix.MTRANS_X] = translateX;
            } else if (values[Matrix.MTRANS_X] < translateX) {
                values[Matrix.MTRANS_X] = translateX;
            }
        }
        if (translateY < 0) {
            minBottom = viewHeight - scaledHeight;
            if (values[Matrix.MTRANS_Y] >= 0) {
                values[Matrix.MTRANS_Y] = 0;
            } else if (values[Matrix.MTRANS_Y] < minBottom) {
                values[Matrix.MTRANS_Y] = minBottom;
            }
        } else {
            if (values[Matrix.MTRANS_Y] >= 0) {
                values[Matrix.MTRANS_Y] = translateY;
            } else if (values[Matrix.MTRANS_Y] < translateY) {
                values[Matrix.MTRANS_Y] = translateY;
            }
        }

        adjusted.setValues( values );

        return adjusted;
    }
    
    void updateEdgeFlags( Matrix matrix ) {
        //record whether the image touches the left or right edge
        float values[] = new float[9];
        matrix.getValues( values );
        float scale = values[Matrix.MSCALE_X];
        float width = imageWidth * scale;
        float minRight = viewWidth - width;

        if( values[Matrix.MTRANS_X] >= 0 )
            reachedLeftEdge = true;
        else if( values[Matrix.MTRANS_X] <= minRight )
            reachedRightEdge = true;
        if (imageWidth * scale < viewWidth)// narrower than the view: treated as on the right edge
        {
            reachedRightEdge = true;
        }

    }

    // Override onTouch to do the zooming and panning
	@Override
	public boolean onTouch(View touch, MotionEvent motion) {
        ImageView view = (ImageView) touch;
        Drawable d = view.getDrawable();

        // First pass - initialize
        if( lastDrawable == null || lastDrawable != d) {
        	Matrix matrix = view.getImageMatrix();
            float values[] = new float[9];
            matrix.getValues( values );
            minScale = values[Matrix.MSCALE_X];     // min is starting scale - prevents zooming out too far
            maxScale = minScale * 3;   // put max about 300% larger than starting size
            lastDrawable = d;
		}

        // Handle no image (can't zoom)
        if( d == null )
        	return true;

        // see if double tap to zoom handles it.  Otherwise use our other stuff.
        if( gestureDetector.onTouchEvent(motion) )
        	return true;
        
        // Remember some things for zooming
        imageWidth = d.getIntrinsicWidth();
        imageHeight = d.getIntrinsicHeight();
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();

        switch( motion.getAction() & MotionEvent.ACTION_MASK ) {
        case MotionEvent.ACTION_DOWN:
            currentMatrix.set(view.getImageMatrix());
            savedMatrix.set(currentMatrix);

            startPoint.set(motion.getX(), motion.getY() );
            mode = DRAG;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            startDistance = spacing(motion);
            if (startDistance > 10f) {
                savedMatrix.set(currentMatrix);
                computeMidpoint(midPoint, motion);
                mode = ZOOM;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            mode = NONE;
            reachedRightEdge = false;
            reachedLeftEdge = false;
            break;
        case MotionEvent.ACTION_UP:
            mode = NONE;
            reachedRightEdge = false;
            reachedLeftEdge = false;
        	break;

        case MotionEvent.ACTION_MOVE:

            if (mode == DRAG) {
                updateEdgeFlags( view.getImageMatrix() );  //freshen up from any zooming
                currentMatrix.set(savedMatrix);
                float motionX = motion.getX() - startPoint.x;
                float motionY = motion.getY() - startPoint.y;
                currentMatrix.postTranslate(motionX, motionY);


            }
            else if (mode == ZOOM) {
                float newDistance = spacing(motion);
                if (newDistance > 10f) {
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    currentMatrix.set(savedMatrix);
                    float scale = (newDistance / startDistance);
                    currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            }


            break;

        }
        float[] values = new float[9];
        currentMatrix.getValues(values);
        if (mode == NONE && values[Matrix.MSCALE_X] < minScale) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (mode == DRAG || values[Matrix.MSCALE_X] <= maxScale) {
        	//constrain
            Matrix finalMatrix = constrainMatrix(currentMatrix, motion);
            view.setImageMatrix(finalMatrix);
        }

        return true;

    }
}
