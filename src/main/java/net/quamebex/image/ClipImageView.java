/*
 * Draws the crop screen's picture scaled to fit and centred inside the padding. A semi-transparent
 * mask is drawn over the picture except for a centred square, or circle, whose side is the shorter
 * displayed side, and that area gets a white outline. Scaling is uniform, so this region matches
 * the square that CropImageActivity.crop cuts from the full-size bitmap.
 */
package net.quamebex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪页的图片：图片居中完整显示，中间的正方形（或圆）是裁剪区域，外面盖一层半透明黑色。
 * 裁剪区域就是图片短边长度的居中正方形，与CropImageActivity.crop一致。
 */
public class ClipImageView extends View {
    private Bitmap bitmap;
    /**
     * true shows a circular crop area, false a square one.
     */
    private boolean circle;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF clipRect = new RectF();
    /**
     * Reused on every draw and reset each time, so nothing is allocated in onDraw.
     */
    private final Path maskPath = new Path();

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The outline is 2dp wide, converted to pixels with the display density.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setImage(Bitmap bitmap, boolean circle) {
        this.bitmap = bitmap;
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height of the area inside the padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until a bitmap is set and the view has a size inside its padding.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // fit center
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Example: a 1080x1500 area and a 2000x1000 bitmap give scale min(0.54, 1.5) = 0.54, so
        // the picture is drawn at 1080x540 with top = (1500 - 540) / 2 = 480.
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (width - w) / 2;
        float top = getPaddingTop() + (height - h) / 2;
        imageRect.set(left, top, left + w, top + h);
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);

        // In the example above, side = 540, so the crop area is a 540 square centred on the
        // picture.
        float side = Math.min(w, h);
        clipRect.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        maskPath.reset();
        // With EVEN_ODD, the area covered by both the picture rectangle and the crop shape counts
        // as outside. The mask therefore shades only the picture around the crop area.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(imageRect, Path.Direction.CW);
        if (circle) {
            maskPath.addCircle(clipRect.centerX(), clipRect.centerY(), side / 2, Path.Direction.CW);
        } else {
            maskPath.addRect(clipRect, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
        if (circle) {
            canvas.drawCircle(clipRect.centerX(), clipRect.centerY(), side / 2, borderPaint);
        } else {
            canvas.drawRect(clipRect, borderPaint);
        }
    }
}
