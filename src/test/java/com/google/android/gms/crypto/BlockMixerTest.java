/*
 * Exercises BlockMixer purely through its effect on a CipherState, reading and writing every
 * declared field by reflection. Helpers seed each word from a fixed Random, run one mix, and
 * snapshot the words in WORDS order. The tests check three things: mixing works bit by bit, the
 * byte arrays passed in do not affect the result, and mixers built on one state update it
 * together.
 */
package com.google.android.gms.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import org.junit.Test;

public class BlockMixerTest {
  /**
   * One shared array fixes the field order, so an index means the same word in every snapshot
   * within a run.
   */
  private static final Field[] WORDS = CipherState.class.getDeclaredFields();

  @Test
  public void roundIsBitwise() throws Exception {
    CipherState a = filled(1);
    CipherState b = filled(2);
    int mask = 0x5a3c0ff1;
    CipherState merged = new CipherState();
    for (Field f : WORDS) {
      // Each bit of each word comes from a where mask has a 1 and from b where it has a 0; bit 0
      // is taken from a, since the mask ends in 1.
      f.setInt(merged, (f.getInt(a) & mask) | (f.getInt(b) & ~mask));
    }
    int[] mixedA = mixed(a);
    int[] mixedB = mixed(b);
    int[] expected = new int[WORDS.length];
    for (int i = 0; i < expected.length; i++) {
      expected[i] = (mixedA[i] & mask) | (mixedB[i] & ~mask);
    }
    // If every output bit depends only on the same bit position of the inputs, mixing the spliced
    // state equals splicing the two mixed states with the same mask.
    assertArrayEquals(expected, mixed(merged));
  }

  @Test
  public void arraysAreIgnored() throws Exception {
    CipherState withArrays = filled(3);
    CipherState withNulls = filled(3);
    new BlockMixer(withArrays).mix(new byte[] {1, 2, 3}, new byte[16]);
    // Passing nulls would fail if the mixer read either array.
    new BlockMixer(withNulls).mix(null, null);
    assertArrayEquals(words(withArrays), words(withNulls));
  }

  @Test
  public void mixersOnOneStateShareIt() throws Exception {
    CipherState shared = filled(4);
    CipherState alone = filled(4);
    BlockTransform first = new BlockMixer(shared);
    BlockTransform second = new BlockMixer(shared);
    BlockTransform only = new BlockMixer(alone);
    first.mix(null, null);
    int[] afterFirst = words(shared);
    second.mix(null, null);
    only.mix(null, null);
    only.mix(null, null);
    // Two mixes through separate mixers on one state match two mixes through a single mixer, so
    // the second mixer starts from the first one's output.
    assertArrayEquals(words(alone), words(shared));
    // Shows that the second mix changed the words, so the equality above is not met by a mix that
    // does nothing.
    assertFalse(Arrays.equals(afterFirst, words(shared)));
  }

  private static CipherState filled(long seed) throws Exception {
    Random random = new Random(seed);
    CipherState state = new CipherState();
    for (Field f : WORDS) {
      f.setInt(state, random.nextInt());
    }
    return state;
  }

  private static int[] mixed(CipherState state) throws Exception {
    BlockTransform t = new BlockMixer(state);
    // Zeroed 16-byte arrays are enough, because arraysAreIgnored shows their contents have no
    // effect.
    t.mix(new byte[16], new byte[16]);
    return words(state);
  }

  private static int[] words(CipherState state) throws Exception {
    int[] words = new int[WORDS.length];
    for (int i = 0; i < words.length; i++) {
      words[i] = WORDS[i].getInt(state);
    }
    return words;
  }
}
