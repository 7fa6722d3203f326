package ndm.com.luyennghetienganh.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * <p>Blurs a bitmap with a scaling factor.</p>
 * <p>Blurring an image is a fairly computationally expensive operation and
 * generally needs to be performed in a background thread to avoid slowing down
 * applications.</p>
 */
public class BitmapBlur {
    /**
     * <p>Scale factor to shrink the bitmap we're going to blur.</p>
     */
    private static final float SCALE_FACTOR = 0.4f;

    /**
     * Blur bitmap and return
     * @param context: context
     * @param bitmap:  bitmap will be blur
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {

        // The output is 40% of the input size; for example, 1000x500 becomes 400x200, so callers
        // get a smaller bitmap back.
        int reductionWidth = Math.round(bitmap.getWidth() * SCALE_FACTOR);
        int reductionHeight = Math.round(bitmap.getHeight() * SCALE_FACTOR);

        Bitmap resized = Bitmap.createScaledBitmap(bitmap, reductionWidth, reductionHeight, false);
        // Copied from the scaled bitmap so the output allocation matches its size and config.
        Bitmap output = Bitmap.createBitmap(resized);

        RenderScript renderScript = RenderScript.create(context);

        // The U8_4 element expects 4-byte pixels such as ARGB_8888.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation tmpIn = Allocation.createFromBitmap(renderScript, resized);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, output);

        // ScriptIntrinsicBlur accepts a radius above 0 and up to 25.
        intrinsicBlur.setRadius(7.5f);
        intrinsicBlur.setInput(tmpIn);
        intrinsicBlur.forEach(tmpOut);
        // Writes the blurred allocation back into the bitmap that is returned.
        tmpOut.copyTo(output);
        tmpIn.destroy();
        tmpOut.destroy();
        intrinsicBlur.destroy();
        renderScript.destroy();

        return output;
    }
}
