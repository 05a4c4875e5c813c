package com.main.veronika;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Movable sticker: the picture sits in a main ImageView inset by MARGIN on every side, with a
 * flip control in the top-left corner and a resize/rotate handle in the bottom-right corner.
 * Stickers.overlay() uses getMainView().getLeft() as the inset for both x and y, so the margin
 * must be the same on all sides.
 */
public class StickerImageView extends FrameLayout {

    private static final int SIZE_DP = 150;
    private static final int MARGIN_DP = 15;
    private static final int MIN_DP = 60;

    private final ImageView mainView;
    private final int minSize;
    private boolean flip = false;

    // Drag state, in raw screen coordinates.
    private float lastX, lastY;
    private float centerX, centerY, startDist, startAngle, startRotation;
    private int startW, startH;

    public StickerImageView(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        int margin = (int) (MARGIN_DP * d);
        minSize = (int) (MIN_DP * d);
        setLayoutParams(new FrameLayout.LayoutParams((int) (SIZE_DP * d), (int) (SIZE_DP * d)));

        mainView = new ImageView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(mainView, lp);

        // Handles are twice the margin, so each overlaps the corner of the main view.
        View flipView = handle(context, Color.BLUE, 2 * margin, Gravity.TOP | Gravity.START);
        View scaleView = handle(context, Color.RED, 2 * margin, Gravity.BOTTOM | Gravity.END);

        // Dragging the picture moves the whole sticker by the finger's raw delta.
        mainView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    setX(getX() + e.getRawX() - lastX);
                    setY(getY() + e.getRawY() - lastY);
                }
                lastX = e.getRawX();
                lastY = e.getRawY();
                return true;
            }
        });

        flipView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                flip = !flip;
                mainView.setScaleX(flip ? -1 : 1);
            }
        });

        // The centre stays fixed: size follows the finger's distance from it, rotation its angle.
        scaleView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    int[] p = new int[2];
                    ((View) getParent()).getLocationOnScreen(p);
                    centerX = p[0] + getX() + getWidth() / 2f;
                    centerY = p[1] + getY() + getHeight() / 2f;
                    startDist = (float) Math.hypot(e.getRawX() - centerX, e.getRawY() - centerY);
                    startAngle = angle(e);
                    startRotation = getRotation();
                    startW = getWidth();
                    startH = getHeight();
                } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    float scale = (float) Math.hypot(e.getRawX() - centerX, e.getRawY() - centerY) / startDist;
                    int w = Math.max(minSize, (int) (startW * scale));
                    int h = Math.max(minSize, (int) (startH * scale));
                    // Shift so the centre stays where it was (x/y are the unrotated top-left).
                    // The old size comes from the params, since layout may not have run yet.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                    setX(getX() + (lp.width - w) / 2f);
                    setY(getY() + (lp.height - h) / 2f);
                    lp.width = w;
                    lp.height = h;
                    setLayoutParams(lp);
                    setRotation(startRotation + angle(e) - startAngle);
                }
                return true;
            }
        });
    }

    private View handle(Context context, int color, int size, int gravity) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        View v = new View(context);
        v.setBackground(shape);
        addView(v, new FrameLayout.LayoutParams(size, size, gravity));
        return v;
    }

    // Angle in degrees of the finger around the sticker's centre.
    private float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getRawY() - centerY, e.getRawX() - centerX));
    }

    public void setImageDrawable(Drawable drawable) {
        mainView.setImageDrawable(drawable);
    }

    public boolean isFlip() {
        return flip;
    }

    // The stickers are PNG resources, so the drawable is a BitmapDrawable.
    public Bitmap getImageBitmap() {
        return ((BitmapDrawable) mainView.getDrawable()).getBitmap();
    }

    public ImageView getMainView() {
        return mainView;
    }
}
