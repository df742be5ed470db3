/*
 * Holds static state shared across the app: two bitmaps, a selected position, an increase/decrease
 * flag and a status value, each read and written through plain static getters and setters. Nothing
 * here synchronizes or resets these fields, so a value persists until it is overwritten, and the
 * Integer fields read as null until their first set.
 */
package com.taldelia.ads.util;

import android.graphics.Bitmap;

public class AdsUtil {

    //Para almacenar la imagen seleccionada
    private static Bitmap imageValue, tempImageValue;

    // Para obtener la posicion del item seleccionado
    private static Integer position;

    // Para definir si los item deben aumentarse o disminuirse
    private static boolean sIncreaseItems;
    private static Integer fragmentStatus;


    public static Bitmap getImageValue() {
        return imageValue;
    }

    public static void setImageValue(Bitmap imageValue) {
        AdsUtil.imageValue = imageValue;
    }

    public static Bitmap getTempImageValue() {
        return tempImageValue;
    }

    public static void setTempImageValue(Bitmap tempImageValue) {
        AdsUtil.tempImageValue = tempImageValue;
    }

    public static Integer getPosition() {
        return position;
    }

    public static void setPosition(Integer position) {
        AdsUtil.position = position;
    }

    /**
     * Returns false until setIncreaseItems is first called, since that is the default for a
     * boolean field.
     */
    public static boolean isIncreaseItems() {
        return sIncreaseItems;
    }

    public static void setIncreaseItems(boolean increaseItems) {
        sIncreaseItems = increaseItems;
    }

    public static Integer getFragmentStatus() {
        return fragmentStatus;
    }

    public static void setFragmentStatus(Integer fragmentStatus) {
        AdsUtil.fragmentStatus = fragmentStatus;
    }

    /**
     * Returns the same fixed path on each call; nothing here joins it to a storage root.
     */
    public static String getImageLocation() {
        return "/Android/data/com.taldelia.ads/Ads/Images";
    }
}
