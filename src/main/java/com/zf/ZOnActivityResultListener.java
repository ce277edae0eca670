/*
 * Callbacks for activity results and permission request outcomes; onActivityResult returns a
 * boolean for the caller to act on.
 */
package com.zf;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface ZOnActivityResultListener {
  public boolean onActivityResult(int requestCode, int resultCode, Intent data);
  public void onRequestPermissionsResult(
          int requestCode,
          @NonNull String[] permissions,
          @NonNull int[] grantResults
  );
}
