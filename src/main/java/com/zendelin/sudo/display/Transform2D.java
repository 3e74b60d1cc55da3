/*
 * A 2D affine transform mapping (x, y) to (scaleX*x + shearX*y + translateX, shearY*x + scaleY*y +
 * translateY). The four linear fields are the general matrix entries a, b, c, d that toString
 * prints, not pure scale and shear. Actors build it from position, rotation, scale and origin,
 * compose it with concat or setConcat, invert it to map stage points to local ones, and export it
 * as a 4x4 matrix.
 */
package com.zendelin.sudo.display;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Transform2D
{
    public float scaleX = 1, shearY, shearX, scaleY = 1;
    public float translateX, translateY;
    /**
     * Created once and rewritten on each call, so the returned array is shared and changes with
     * later calls.
     */
    private float[] matrixCache;

    /**
     * Uses a column-major 4x4 layout: the linear part goes to indices 0, 1, 4 and 5, and
     * translation to 12 and 13. The other entries keep the identity values set when the array is
     * created.
     */
    public float[] toMatrix4()
    {
        if (matrixCache == null)
        {
            matrixCache = new float[16];
            matrixCache[0] = 1;
            matrixCache[5] = 1;
            matrixCache[10] = 1;
            matrixCache[15] = 1;
        }
        matrixCache[0] = scaleX;
        matrixCache[1] = shearY;
        matrixCache[4] = shearX;
        matrixCache[5] = scaleY;
        matrixCache[12] = translateX;
        matrixCache[13] = translateY;
        return matrixCache;
    }

    public void setIdentity()
    {
        scaleX = 1;
        shearY = 0;
        shearX = 0;
        scaleY = 1;
        translateX = 0;
        translateY = 0;
    }

    /**
     * The origin is the local point that ends up at (x, y). Example: no rotation, scale 2, origin
     * (5, 5) and position (10, 10) give cx = cy = -10 and translation (0, 0), so local (5, 5) maps
     * to (10, 10).
     */
    public final void setTransform(float radiansRotationZ, float x, float y, float scaleX,
            float scaleY, float originX, float originY)
    {
        final float cx = -originX * scaleX;
        final float cy = -originY * scaleY;
        final float sin = MathUtils.sin(radiansRotationZ);
        final float cos = MathUtils.cos(radiansRotationZ);

        // Scale and rotate about the origin, then translate to (x, y).
        this.shearY = scaleX * sin;
        this.scaleX = scaleX * cos;
        this.shearX = -scaleY * sin;
        this.scaleY = scaleY * cos;
        this.translateX = cx * cos - cy * sin + x;
        this.translateY = cx * sin + cy * cos + y;
    }

    public final void applyToVector(Vector2 tmp)
    {
        final float wx = tmp.x, wy = tmp.y;
        tmp.x = (wx * scaleX) + (wy * shearX) + translateX;
        tmp.y = (wx * shearY) + (wy * scaleY) + translateY;
    }

    /**
     * The corner point is fully transformed, but the size passes only through the linear part.
     * Under rotation or flipping the result is therefore not the bounding box, and width or height
     * can be negative.
     */
    public final void applyToRectangle(Rectangle localBounds)
    {
        float x = (localBounds.x * scaleX) + (localBounds.y * shearX) + translateX;
        float y = (localBounds.x * shearY) + (localBounds.y * scaleY) + translateY;
        float width = (scaleX * localBounds.width) + (shearX * localBounds.height);
        float height = (shearY * localBounds.width) + (scaleY * localBounds.height);
        localBounds.x = x;
        localBounds.y = y;
        localBounds.width = width;
        localBounds.height = height;
    }

    /**
     * The result applies this transform first and the argument second.
     */
    public void concat(Transform2D worldTransform)
    {
        multiplyBy(worldTransform.scaleX, worldTransform.shearY, worldTransform.shearX,
                worldTransform.scaleY, worldTransform.translateX, worldTransform.translateY);
    }

    private void multiplyBy(float BScaleX, float BShearY, float BShearX, float BScaleY, float BTransX, float BTransY)
    {
        // Multiplies this transform by the transform B given in components.
        float AScaleX = this.scaleX;
        float AShearY = this.shearY;
        float AShearX = this.shearX;
        float AScaleY = this.scaleY;
        float ATransX = this.translateX;
        float ATransY = this.translateY;

        this.scaleX = AScaleX * BScaleX + AShearY * BShearX;
        this.shearY = AScaleX * BShearY + AShearY * BScaleY;

        this.shearX = AShearX * BScaleX + AScaleY * BShearX;
        this.scaleY = AShearX * BShearY + AScaleY * BScaleY;

        this.translateX = ATransX * BScaleX + ATransY * BShearX + BTransX;
        this.translateY = ATransX * BShearY + ATransY * BScaleY + BTransY;
    }

    public final float determinant()
    {
        return scaleX * scaleY - shearY * shearX;
    }

    /**
     * Example: scale 2 with translation (4, 0) gives invdet 0.25, scale 0.5 and translateX -2, the
     * inverse of x -> 2x + 4. A zero determinant makes invdet infinite.
     */
    public final void invert()
    {
        final float invdet = 1f / determinant();
        final float AScaleX = this.scaleX;
        final float AShearY = this.shearY;
        final float AShearX = this.shearX;
        final float AScaleY = this.scaleY;
        final float ATransX = this.translateX;
        final float ATransY = this.translateY;

        this.scaleX = AScaleY * invdet;
        this.shearY = -AShearY * invdet;
        this.shearX = -AShearX * invdet;
        this.scaleY = AScaleX * invdet;
        this.translateX = (AShearX * ATransY - AScaleY * ATransX) * invdet;
        this.translateY = -(AScaleX * ATransY - AShearY * ATransX) * invdet;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[Transform2D(");
        sb.append("a: ").append(scaleX).append(", ");
        sb.append("b: ").append(shearY).append(", ");
        sb.append("c: ").append(shearX).append(", ");
        sb.append("d: ").append(scaleY).append(", ");
        sb.append("tx: ").append(translateX).append(", ");
        sb.append("ty: ").append(translateY).append(")]");
        return sb.toString();
    }

    public final void set(Transform2D transform)
    {
        scaleX = transform.scaleX;
        shearY = transform.shearY;
        shearX = transform.shearX;
        scaleY = transform.scaleY;
        translateX = transform.translateX;
        translateY = transform.translateY;
    }

    /**
     * The result applies child first and input second. child must not be this object, because its
     * fields are read after this object's fields are overwritten; input may be this object.
     */
    public final void setConcat(Transform2D input, Transform2D child)
    {
        float a = input.scaleX, b = input.shearY, c = input.shearX, d = input.scaleY;
        scaleX = child.scaleX * a + child.shearY * c;
        shearY = child.scaleX * b + child.shearY * d;
        shearX = child.shearX * a + child.scaleY * c;
        scaleY = child.shearX * b + child.scaleY * d;
        translateX = a * child.translateX + c * child.translateY + input.translateX;
        translateY = b * child.translateX + d * child.translateY + input.translateY;
    }

    /**
     * Reads the same indices that toMatrix4 writes, so the two round-trip.
     */
    public void setFromArray(float[] transforms)
    {
        scaleX = transforms[0];
        shearY = transforms[1];
        shearX = transforms[4];
        scaleY = transforms[5];
        translateX = transforms[12];
        translateY = transforms[13];
    }

    /**
     * Uses exact float comparison, so values that differ only by rounding count as unequal.
     */
    public boolean isEqualTo(Transform2D other)
    {
        return (this.scaleX == other.scaleX) && (this.shearY == other.shearY) &&
               (this.shearX == other.shearX) && (this.scaleY == other.scaleY) &&
               (this.translateX == other.translateX) && (this.translateY == other.translateY);
    }
}
