package com.v3.clsdk.model;

/**
 * Camera model ids. The cloud reports the model as the text of its numeric id.
 */
public class CameraModel {

    /** The id in modelType, or 0 (unknown) when it is empty or not a number. */
    public static int modelTypeToId(String modelType) {
        if (modelType == null) {
            return 0;
        }
        try {
            return Integer.parseInt(modelType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
