/*
 * Receives an activity result forwarded from the hosting activity to a share method.
 */
package net.norrilor;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
