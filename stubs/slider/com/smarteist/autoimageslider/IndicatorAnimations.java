/*
 * Stand-in for the slider library com.smarteist.autoimageslider, which no registry here serves
 * (see README): the indicator animation the app chooses. It is kept, not drawn.
 */
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    SWAP
}
