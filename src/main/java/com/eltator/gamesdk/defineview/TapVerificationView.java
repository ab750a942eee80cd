package com.eltator.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * 点字验证: 把验证文字打散画在区域里, 用户按顺序点中每个字后回调结果
 */
public class TapVerificationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private String verifyText = "";
    private float[] xs = new float[0];
    private float[] ys = new float[0];
    private final StringBuilder tapped = new StringBuilder();
    private VerifyListener verifyListener;

    public interface VerifyListener {
        void onVerifyResult(boolean isOk);
    }

    public TapVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void setVerifyText(String text) {
        verifyText = text;
        reset();
    }

    /**
     * 清掉已点的字, 重新摆放文字
     */
    public void reset() {
        tapped.setLength(0);
        xs = new float[verifyText.length()];
        ys = new float[verifyText.length()];
        if (getWidth() > 0) {
            place();
        }
        invalidate();
    }

    private void place() {
        float size = paint.getTextSize();
        int columns = Math.max(1, (int) (getWidth() / (size * 2)));
        int rows = Math.max(1, (int) (getHeight() / (size * 2)));
        boolean[] used = new boolean[columns * rows];
        for (int i = 0; i < xs.length; i++) {
            int cell = random.nextInt(used.length);
            for (int n = 0; used[cell] && n < used.length; n++) {
                cell = (cell + 1) % used.length;
            }
            used[cell] = true;
            xs[i] = (cell % columns + 0.5f) * getWidth() / columns;
            ys[i] = (cell / columns + 0.5f) * getHeight() / rows;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < xs.length; i++) {
            canvas.drawText(verifyText.substring(i, i + 1), xs[i], ys[i] - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int hit = -1;
        float best = paint.getTextSize() * paint.getTextSize();
        for (int i = 0; i < xs.length; i++) {
            float dx = event.getX() - xs[i];
            float dy = event.getY() - ys[i];
            if (dx * dx + dy * dy <= best) {
                best = dx * dx + dy * dy;
                hit = i;
            }
        }
        if (hit >= 0) {
            tapped.append(verifyText.charAt(hit));
            if (tapped.length() == verifyText.length()) {
                boolean ok = tapped.toString().equals(verifyText);
                tapped.setLength(0);
                if (verifyListener != null) {
                    verifyListener.onVerifyResult(ok);
                }
            }
        }
        return true;
    }
}
