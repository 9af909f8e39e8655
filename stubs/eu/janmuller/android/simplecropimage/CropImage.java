/*
 * Stand-in for the crop library eu.janmuller.android.simplecropimage, which no registry here serves:
 * a small crop screen written from the app's calls. It shows the "image-path" file with a crop
 * rectangle that is dragged to move it or by a corner to resize it; Save writes the cropped pixels
 * back to that file and returns RESULT_OK with "image-path"; Cancel and back return RESULT_CANCELED.
 * The shape is free ("aspectX" and "aspectY" 0, as the app passes them).
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class CropImage extends Activity {
    public static final String IMAGE_PATH = "image-path";

    private String imagePath;
    private Bitmap bitmap;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the image path extra is read; the library also honors extras such as outputX,
        // outputY, scale and return-data, which this stub ignores.
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            finish();
            return;
        }
        cropView = new CropView(this, bitmap);
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button(android.R.id.button2, android.R.string.cancel, v -> finish()), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(button(android.R.id.button1, android.R.string.ok, v -> save()), new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(int id, int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void save() {
        Rect r = new Rect();
        cropView.cropRect.round(r);
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        boolean png = imagePath.toLowerCase(Locale.ROOT).endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, imagePath));
        finish();
    }

    /** The image fitted to the view, and the crop rectangle kept in the image's own pixels. */
    static class CropView extends View {
        private static final int NONE = -1, MOVE = 4;
        final RectF cropRect;
        private final Bitmap bitmap;
        private final Matrix toView = new Matrix();
        private final Paint paint = new Paint();
        private float scale = 1f;
        // A corner: bit 0 set for the right side, bit 1 for the bottom; or MOVE or NONE.
        private int grabbed = NONE;
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            cropRect = new RectF(w / 4, h / 4, w * 3 / 4, h * 3 / 4);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            toView.setScale(scale, scale);
            toView.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, toView, null);
            RectF r = new RectF(cropRect);
            toView.mapRect(r);
            canvas.drawRect(r, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] p = {event.getX(), event.getY()};
            Matrix toImage = new Matrix();
            toView.invert(toImage);
            toImage.mapPoints(p);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                grabbed = grab(p[0], p[1]);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                drag(p[0] - lastX, p[1] - lastY);
                invalidate();
            }
            lastX = p[0];
            lastY = p[1];
            return true;
        }

        private int grab(float x, float y) {
            float radius = 24 * getResources().getDisplayMetrics().density / scale;
            for (int corner = 0; corner < 4; corner++) {
                float cx = (corner & 1) == 0 ? cropRect.left : cropRect.right;
                float cy = (corner & 2) == 0 ? cropRect.top : cropRect.bottom;
                if (Math.abs(x - cx) <= radius && Math.abs(y - cy) <= radius) {
                    return corner;
                }
            }
            return cropRect.contains(x, y) ? MOVE : NONE;
        }

        private void drag(float dx, float dy) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            if (grabbed == MOVE) {
                cropRect.offset(clamp(dx, -cropRect.left, w - cropRect.right), clamp(dy, -cropRect.top, h - cropRect.bottom));
            } else if (grabbed != NONE) {
                if ((grabbed & 1) == 0) {
                    cropRect.left = clamp(cropRect.left + dx, 0, cropRect.right - 1);
                } else {
                    cropRect.right = clamp(cropRect.right + dx, cropRect.left + 1, w);
                }
                if ((grabbed & 2) == 0) {
                    cropRect.top = clamp(cropRect.top + dy, 0, cropRect.bottom - 1);
                } else {
                    cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + 1, h);
                }
            }
        }

        private static float clamp(float value, float min, float max) {
            return Math.max(min, Math.min(max, value));
        }
    }
}
