/*
 * Declares hooks for releasing activities from the stack, back handling and UI refresh.
 */
package com.jaltara.car.ui.basic;

/**
 * activity栈释放接口
 */
public interface ReleaseOnFinishListener {

    public static final String BACK_RELEASE_ACTION = ".action.BACK_RELEASE";

    void setReleaseOnFinish(boolean isReleaseOnFinish);

    boolean isBackable();

    void releasePreActivity();

    void refreshUI(Object args);
}
