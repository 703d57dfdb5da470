/*
 * Reports whether a wallpaper and theme save step succeeded or failed.
 */
package com.evrotia.themediytool.dialog;

public interface TaskCallback{
    void onSuccess();
    void onFailure();
}
