package com.valdelix.baselibrary.egl.util;

public class TextureRotationUtils {
    /** Full-screen quad as a triangle strip, x and y per vertex. */
    public static final float[] CubeVertices = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** Texture coordinates of the quad above, image rows top down. */
    public static final float[] TextureVertices = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
}
