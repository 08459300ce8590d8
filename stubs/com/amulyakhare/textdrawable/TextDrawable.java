// Stand-in for com.amulyakhare.textdrawable.TextDrawable (TextDrawable 1.0.1, not served on Maven
// Central). Only what the app calls: TextDrawable.builder().buildRound(text, color), a filled
// circle of the colour with the text drawn centred on it in white.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height()) / 2f;
        textPaint.setTextSize(size);
        // Long texts (averages such as "4.5") are shrunk to fit inside the circle.
        float width = textPaint.measureText(text);
        float room = Math.min(bounds.width(), bounds.height()) * 0.8f;
        // Stub only: the library keeps the text at half the smaller side and never shrinks it.
        if (width > room) {
            textPaint.setTextSize(size * room / width);
        }
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
