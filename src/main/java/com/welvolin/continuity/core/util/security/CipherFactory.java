/*
 * Maps each PBECryptoAlgorithm constant to a new, unkeyed Bouncy Castle block cipher engine, which
 * the caller then wraps in a mode and padding and keys, as PBECryptoAttributes does.
 */
package com.welvolin.continuity.core.util.security;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;

public class CipherFactory {
    /**
     * Each call builds a fresh engine, so callers never share cipher state. A constant without a
     * case here reaches the default and throws.
     */
    public static BlockCipher createCipher(PBECryptoAlgorithm algorithm) {
        BlockCipher cipherEngine;
        switch (algorithm) {
            case AES:
                cipherEngine = new AESEngine();
                break;
            case DES:
                cipherEngine = new DESEngine();
                break;
            case TRIPLEDES:
                cipherEngine = new DESedeEngine();
                break;
            case BLOWFISH:
                cipherEngine = new BlowfishEngine();
                break;
            default:
                throw new IllegalArgumentException("Unknown algorithm");
        }
        return cipherEngine;
    }
}
