/*
 * Looks up resource IDs by name through reflection on the app's generated R inner classes.
 * initResourceClasses must run first; it fills the shared static class fields, and any field whose
 * class cannot be loaded stays null. The getters read static int fields from those classes. Every
 * failure, including a null class, is swallowed and returned as -1.
 */
package com.zenravio.base.util;

import android.content.Context;

import java.lang.reflect.Field;

public class ResUtil {
    /**
     * Shared static state, null until initResourceClasses runs and also null if the matching R
     * class is absent.
     */
    public static Class idClass = null;
    public static Class drawableClass = null;
    public static Class colorClass = null;
    public static Class layoutClass = null;
    public static Class animClass = null;
    public static Class styleClass = null;
    public static Class xmlClass = null;
    public static Class stringClass = null;
    public static Class arrayClass = null;
    public static Class dimensionClass = null;

    /**
     * For example, a name matching a drawable field returns that field's int. An unknown name
     * throws NoSuchFieldException, and an uninitialized drawableClass throws NullPointerException;
     * both yield -1.
     */
    public static int getDrawableId(String drawableName) {
        int drawableId = -1;
        try {
            Field field = drawableClass.getField(drawableName);
            // The field is static, so the object passed to getInt is ignored.
            drawableId = field.getInt(drawableName);
        } catch (Exception e) {

        }
        return drawableId;
    }

    /**
     * Builds each class name from the context's package name; package p gives p.R$drawable,
     * p.R$color and so on. The lookup fails if R was generated under a different package.
     */
    public static void initResourceClasses(Context context) {
        try {
            drawableClass = Class.forName(context.getPackageName() + ".R$drawable");
        } catch (ClassNotFoundException e) {

        }
        try {
            colorClass = Class.forName(context.getPackageName() + ".R$color");
        } catch (ClassNotFoundException e) {

        }
        try {
            layoutClass = Class.forName(context.getPackageName() + ".R$layout");
        } catch (ClassNotFoundException e) {

        }
        try {
            idClass = Class.forName(context.getPackageName() + ".R$id");
        } catch (ClassNotFoundException e) {

        }
        try {
            animClass = Class.forName(context.getPackageName() + ".R$anim");
        } catch (ClassNotFoundException e) {

        }
        try {
            styleClass = Class.forName(context.getPackageName() + ".R$style");
        } catch (ClassNotFoundException e) {

        }
        try {
            stringClass = Class.forName(context.getPackageName() + ".R$string");
        } catch (ClassNotFoundException e) {

        }
        try {
            xmlClass = Class.forName(context.getPackageName() + ".R$xml");
        } catch (ClassNotFoundException e) {

        }
        try {
            arrayClass = Class.forName(context.getPackageName() + ".R$array");
        } catch (ClassNotFoundException e) {

        }
        try {
            dimensionClass = Class.forName(context.getPackageName() + ".R$dimen");
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * Works the same way as getDrawableId against the R$color class. It returns -1 when the class
     * was not loaded or the name is unknown.
     */
    public static int getColorId(String colorName) {
        int colorId = -1;
        try {
            Field field = colorClass.getField(colorName);
            colorId = field.getInt(colorName);
        } catch (Exception e) {

        }
        return colorId;
    }
}
