/*
 * Stand-in for the ad network's placement names, which are not rebuilt here.
 */
package com.mivorio.dev867033.app993438;

public final class AdPlacement {
    private AdPlacement() {}

    public enum Position {
        CONTENT
    }
}
