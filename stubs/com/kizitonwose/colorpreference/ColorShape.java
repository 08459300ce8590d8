// Stand-in for com.kizitonwose.colorpreference.ColorShape (colorpreference core 1.0.x, not served
// on Maven Central): the shape of the swatches ColorDialog offers.
package com.kizitonwose.colorpreference;

public enum ColorShape {
    CIRCLE, SQUARE
}
