/*
 * Lists the algorithms the password-based streams can use, each with a default key size, its
 * accepted key sizes and an IV size, all in bits. PBECryptoAttributes validates sizes against this
 * list and feeds them to key derivation, and CipherFactory picks the engine from the constant.
 */
package com.welvolin.continuity.core.util.security;

import java.util.ArrayList;

public enum PBECryptoAlgorithm {
    AES(128, new int[] {128, 192, 256}, 128),
    DES(64, new int[] {64}),
    TRIPLEDES(128, new int[] {128, 192}),
    /**
     * BLOWFISH accepts 32 to 448 bits in steps of 8.
     */
    BLOWFISH(32, generateKeySizes(32, 448, 8));

    private final int defaultKeySize;
    private final int[] keySizes;
    /**
     * This field is not final because the three-argument constructor overwrites it. The
     * two-argument constructor keeps the 64-bit default, so DES, TRIPLEDES and BLOWFISH use 64 and
     * only AES uses 128.
     */
    private int ivSize = 64;

    PBECryptoAlgorithm(int defaultKeySize, int[] keySizes, int ivSize) {
        this.defaultKeySize = defaultKeySize;
        this.keySizes = keySizes;
        this.ivSize = ivSize;
    }

    PBECryptoAlgorithm(int defaultKeySize, int[] keySizes) {
        this.defaultKeySize = defaultKeySize;
        this.keySizes = keySizes;
    }

    public int getDefaultKeySize() {
        return defaultKeySize;
    }

    public int[] getKeySizes() {
        return keySizes;
    }

    public int getIvSize() {
        return ivSize;
    }

    public boolean containsKeySize(int keySize) {
        for (int aKeySize : keySizes) {
            if(keySize == aKeySize) {
                return true;
            }
        }
        return false;
    }

    private static int[] generateKeySizes(int start, int end, int incAmount) {
        ArrayList<Integer> sizeList = new ArrayList<Integer>();
        for(int i = start;i <= end;i+=incAmount) {
            sizeList.add(i);
        }
        int[] sizes = new int[sizeList.size()];
        int count = 0;
        for(Integer i : sizeList) {
            sizes[count++] = i;
        }
        return sizes;
    }
}
