/*
 * Stand-in for the image-zoom attacher of an open-source photo-view library (in the app's build under
 * the obfuscated name c.a.a.a.d; no registry serves it as a jar). Attached to an ImageView it shows the
 * image fitted and centred (matrix scale type) and gives it pinch zoom (ScaleGestureDetector, 1x to 3x)
 * and, when zoomed, drag. Touches it does not use (taps, long presses) go on to the view's own listeners.
 */
package imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ImageZoomAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener,
        ViewTreeObserver.OnPreDrawListener {

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private final int touchSlop;

    private Drawable fitted;
    private int fittedWidth;
    private int fittedHeight;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean taken;

    public ImageZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        this.touchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    /** Fits a new image (or the image in a resized view) before it is drawn. */
    @Override
    public boolean onPreDraw() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != fitted || imageView.getWidth() != fittedWidth || imageView.getHeight() != fittedHeight) {
            fitted = drawable;
            fittedWidth = imageView.getWidth();
            fittedHeight = imageView.getHeight();
            fit();
        }
        return true;
    }

    private void fit() {
        matrix.reset();
        scale = 1f;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && fittedWidth > 0 && fittedHeight > 0) {
            RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF view = new RectF(0, 0, fittedWidth, fittedHeight);
            matrix.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        boolean used = scaleDetector.isInProgress();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                taken = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragging && scale > 1f && event.getPointerCount() == 1 && Math.hypot(dx, dy) >= touchSlop) {
                    dragging = true;
                }
                if (dragging && !used) {
                    matrix.postTranslate(dx, dy);
                    keepInView();
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continue a drag from the finger that stays, without a jump.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            default:
                break;
        }
        used = used || dragging;
        if (used && !taken) {
            // From here on the gesture is the zoom's: the view's own click and long press are cancelled.
            taken = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            v.onTouchEvent(cancel);
            cancel.recycle();
        }
        return used;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return imageView.getDrawable() != null;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = next / scale;
        scale = next;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepInView();
        imageView.setImageMatrix(matrix);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Centres an image narrower (lower) than the view and keeps a larger one from leaving an edge. */
    private void keepInView() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}
