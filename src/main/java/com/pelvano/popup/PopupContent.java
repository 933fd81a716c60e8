/*
 * Callbacks that let popup content react when it is shown or hidden.
 */
package com.pelvano.popup;

/**
 * ExpandTabView弹出框中的内容，弹出和收起时被通知
 */
public interface PopupContent {

    void show();

    void hide();
}
