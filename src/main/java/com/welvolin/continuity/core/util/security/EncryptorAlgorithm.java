/*
 * Lists four block-cipher algorithms, each with a provider-style name, a default key size and its
 * allowed key sizes, all in bits, and lets callers check a requested size against that list.
 */
package com.welvolin.continuity.core.util.security;

import java.util.ArrayList;

public enum EncryptorAlgorithm {
    AES("AES",128, new int[] {128,192,256}),
    DES("DES",64, new int[] {64}),
    TRIPLEDES("DESede", 128, new int[] {128,168}),
    /**
     * The Blowfish sizes are generated as 32, 40, ... 448 in steps of 8, giving 53 entries.
     */
    BLOWFISH("Blowfish",32, generateKeySizes(32,448,8));

    private final String name;
    private final int defaultKeySize;
    private final int[] keySizes;

    private EncryptorAlgorithm(String name, int defaultKeySize, int keySizes[]) {
        this.name = name;
        this.defaultKeySize = defaultKeySize;
        this.keySizes = keySizes;
    }

    public int getDefaultKeySize() {
        return defaultKeySize;
    }

    /**
     * Returns the enum's own array, so a caller that writes into it changes the sizes that every
     * later containsKeySize call checks.
     */
    public int[] getKeySizes() {
        return keySizes;
    }

    public String getName() {
        return name;
    }

    public boolean containsKeySize(int keySize) {
        for(int aKeySize : keySizes) {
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
