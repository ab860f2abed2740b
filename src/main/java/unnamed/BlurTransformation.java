/*
 * Coil image transformation that blurs a bitmap. It first rescales the bitmap so its longer side
 * is 400 pixels, then runs RenderScript's intrinsic blur on the rescaled copy. Every RenderScript
 * object it creates is destroyed before it returns.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import coil.size.Size;
import coil.transform.Transformation;

import kotlin.math.MathKt__MathJVMKt;

import org.jetbrains.annotations.NotNull;

public final class BlurTransformation implements Transformation {

    public final Context context;
    public final float radius;
    public final String cacheKey;

    /**
     * ScriptIntrinsicBlur accepts radii only up to 25, so larger requested radii are clamped to
     * this.
     */
    private static final float MAX_RADIUS = 25f;

    public BlurTransformation(@NotNull Context context, float radius) {
        this.context = context;
        this.radius = radius;

        // With radius 10f the key ends in "-10.0", so each radius is cached separately.
        StringBuilder cacheKeyBuilder = new StringBuilder(BlurTransformation.class.getName());
        cacheKeyBuilder.append('-');
        cacheKeyBuilder.append(radius);
        cacheKey = cacheKeyBuilder.toString();
    }

    @Override
    public @NotNull String getCacheKey() {
        return cacheKey;
    }

    @Override
    public @NotNull Bitmap transform(@NotNull Bitmap input, @NotNull Size size) {
        // Radii below 1, including zero and negative values, skip all work and return the input
        // bitmap itself.
        if (radius < 1) {
            return input;
        }

        float aRadius = Math.min(radius, MAX_RADIUS);
        double radius1 = (double) aRadius;

        float MAX_SIZE = 400f;

        // The smaller ratio makes the longer side 400 and can also enlarge a small image. For
        // 1600x800, the ratio is min(0.25, 0.5) = 0.25, giving 400x200. For 200x100, it is min(2,
        // 4) = 2, which also gives 400x200.
        float ratio = Math.min(MAX_SIZE / input.getWidth(), MAX_SIZE / input.getHeight());
        int newWidth = MathKt__MathJVMKt.roundToInt(input.getWidth() * ratio);
        int newHeight = MathKt__MathJVMKt.roundToInt(input.getHeight() * ratio);

        Bitmap scaled = Bitmap.createScaledBitmap(input, newWidth, newHeight, true);

        // A new RenderScript context is created for each call and destroyed in the finally block.
        RenderScript rs = RenderScript.create(context);
        Bitmap output = null;
        Allocation inputAllocation = null;
        Allocation outputAllocation = null;
        ScriptIntrinsicBlur script = null;

        try {
            inputAllocation = Allocation.createFromBitmap(rs, scaled);
            // The output allocation uses the input's type, so its dimensions and element match the
            // scaled bitmap.
            outputAllocation = Allocation.createTyped(rs, inputAllocation.getType());

            // The blur runs on four 8-bit channels per pixel.
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius((float) radius1);
            script.setInput(inputAllocation);
            script.forEach(outputAllocation);

            // The output keeps the config of the original, unscaled bitmap
            Bitmap.Config inputConfig = input.getConfig();

            if (inputConfig != null) {
                output = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), inputConfig);
                outputAllocation.copyTo(output);
            }
        } finally {
            // These null checks let cleanup run even when creation failed partway through the try
            // block.
            if (inputAllocation != null) {
                inputAllocation.destroy();
            }
            if (outputAllocation != null) {
                outputAllocation.destroy();
            }
            if (script != null) {
                script.destroy();
            }
            rs.destroy();
        }

        // When the input has no config, the blurred pixels are never copied out, and the scaled
        // but unblurred bitmap is returned.
        return output == null ? scaled : output;
    }

}
