/*
 * Stand-in for com.app.hubert.guide.model.HighLight (huburt NewbieGuide): the highlight shapes.
 */
package com.app.hubert.guide.model;

public interface HighLight {

    enum Shape {
        /**
         * The library also has RECTANGLE and OVAL.
         */
        CIRCLE, ROUND_RECTANGLE
    }
}
