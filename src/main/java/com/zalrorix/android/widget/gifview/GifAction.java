/*
 * Callbacks that report a parse success with a frame index, or a parse failure.
 */
package com.zalrorix.android.widget.gifview;

public interface GifAction{
    public void parseOk(boolean parseStatus, int frameIndex);
    public void parseFail(boolean parseStatus, boolean degrade);
}
