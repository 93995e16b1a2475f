package com.zaldefen.carosprojects.interfaces;

/**
 * @param <T> T可以为任意类型
 */
public interface OnItemClickListener<T> {
    /**
     * Called with the clicked item. T is whatever type the caller's list holds.
     */
    void onItemClick(T t);
}
