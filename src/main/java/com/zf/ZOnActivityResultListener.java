package com.zf;

import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Callbacks mirroring Activity.onActivityResult and onRequestPermissionsResult.
 */
public abstract interface ZOnActivityResultListener {
  public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
  public abstract void onRequestPermissionsResult(
          int requestCode,
          @NonNull String[] permissions,
          @NonNull int[] grantResults
  );
}
