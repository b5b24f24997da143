// Plain stand-in for MPAndroidChart (which can't be had on this host), not the library.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
