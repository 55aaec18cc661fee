/*
 * A callback that receives the position of a tapped photo in the index's list.
 */
package com.mivorio.dev867033.app993438;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener {
    void onPhotoSelected(int index);
}
