/*
 * Stand-in for the slider library com.smarteist.autoimageslider, which no registry here serves
 * (see README): the page animation the app chooses. It is kept, not drawn: pages change at once.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    HORIZONTALFLIPTRANSFORMATION
}
