package com.google.android.gms.crypto;

/**
 * One in-place transform over the state an implementation was built with.
 */
interface BlockTransform {
  /**
   * Runs the transform once. Implementations may ignore either array.
   */
  void mix(byte[] key, byte[] block);
}
