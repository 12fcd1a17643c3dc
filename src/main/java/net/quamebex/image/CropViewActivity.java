/*
 * Crops to a circle when the intent's EXTRA_IS_CIRCLE extra is true, and to a square when it is
 * false or missing.
 */
package net.quamebex.image;

/**
 * 裁剪图片，EXTRA_IS_CIRCLE为true时裁成圆形（圆外透明，PNG），否则同CropImageActivity裁成方形。
 */
public class CropViewActivity extends CropImageActivity {

    @Override
    protected boolean isCircle() {
        return getIntent().getBooleanExtra(EXTRA_IS_CIRCLE, false);
    }
}
