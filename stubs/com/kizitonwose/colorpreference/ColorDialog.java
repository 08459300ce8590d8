// Stand-in for com.kizitonwose.colorpreference.ColorDialog (colorpreference core 1.0.x, not served
// on Maven Central), with only the members the app calls. It shows the colours of a string-array
// of "#AARRGGBB" values as swatches and hands the tapped colour to the activity that opened it.
package com.kizitonwose.colorpreference;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.widget.GridLayout;

public class ColorDialog {
    private static final int COLUMNS = 4;

    private final AlertDialog dialog;

    public interface OnColorSelectedListener {
        void onColorSelected(int color, String tag);
    }

    private ColorDialog(final Activity activity, final OnColorSelectedListener listener,
                        ColorShape shape, int colorChoices, final String tag) {
        float density = activity.getResources().getDisplayMetrics().density;
        int size = Math.round(48 * density);
        int margin = Math.round(8 * density);

        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(COLUMNS);
        grid.setPadding(margin, margin, margin, margin);
        // The swatches sit in a plain AlertDialog here rather than the library's DialogFragment,
        // so a dialog left open is not shown again after the activity is recreated.
        dialog = new AlertDialog.Builder(activity).setView(grid).create();

        for (String choice : activity.getResources().getStringArray(colorChoices)) {
            final int color = Color.parseColor(choice);
            ShapeDrawable swatch = new ShapeDrawable(shape == ColorShape.CIRCLE ? new OvalShape() : new RectShape());
            swatch.getPaint().setColor(color);
            View view = new View(activity);
            view.setBackground(swatch);
            view.setContentDescription(choice);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onColorSelected(color, tag);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(view, params);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final OnColorSelectedListener listener;
        private ColorShape shape = ColorShape.CIRCLE;
        private int colorChoices;
        private String tag;

        public <T extends Activity & OnColorSelectedListener> Builder(T activity) {
            this.activity = activity;
            this.listener = activity;
        }

        public Builder setColorShape(ColorShape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setColorChoices(int colorChoices) {
            this.colorChoices = colorChoices;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ColorDialog show() {
            ColorDialog colorDialog = new ColorDialog(activity, listener, shape, colorChoices, tag);
            colorDialog.dialog.show();
            return colorDialog;
        }
    }
}
