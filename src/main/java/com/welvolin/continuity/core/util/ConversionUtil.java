package com.welvolin.continuity.core.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;

/**
 * Utility class for conversion operations
 */
public class ConversionUtil
{
    /**
     * Converts an often needed action to convert a char array to a byte array using UTF-8 encoding
     * @param chars the source char array
     * @return the byte[] array in UTF-8 encoding
     * @throws CharacterCodingException thrown if problem with encoding occurred
     */
    public static byte[] convertCharArrayToByteArray(char chars[]) throws CharacterCodingException
    {
        CharBuffer cb = CharBuffer.wrap(chars);           // create character buffer

        Charset charset = Charset.forName("UTF-8");     // create charset

        // A new encoder reports malformed or unmappable input, so an unpaired surrogate raises
        // CharacterCodingException instead of being replaced.
        CharsetEncoder encoder = charset.newEncoder();          // create encoder

        ByteBuffer bb = encoder.encode(cb);
        // The encoder's backing array can be larger than the encoded content, so only the bytes up
        // to limit are copied.
        return Arrays.copyOf(bb.array(), bb.limit());
    }

    /**
     * Converts an often needed action to convert an byte array to a character array using UTF-8 decoding
     * @param bytes the bytes[] to convert into an character array
     * @return the character array as described above
     * @throws CharacterCodingException thrown if a character encoding occurred
     */
    public static char[] convertByteArrayToCharArray(byte bytes[]) throws CharacterCodingException
    {
        ByteBuffer bb = ByteBuffer.wrap(bytes);         // create byte buffer

        Charset charset = Charset.forName("UTF-8");   // create charset

        CharsetDecoder decoder = charset.newDecoder();          // create decoder

        // return the array
        CharBuffer cb = decoder.decode(bb);
        // As with encoding, the backing array may be longer than the decoded chars, so it is cut
        // to limit. Invalid UTF-8 throws CharacterCodingException.
        return Arrays.copyOf(cb.array(), cb.limit());
    }


    /**
     * Converts an int to boolean by checking if the int is > 0
     * @param i the int to test
     * @return true if the converted value is true
     */
    public static boolean convertIntegerToBoolean(Integer i)
    {
        // Only positive values are true: -1 and 0 give false, 2 gives true. A null argument throws
        // NullPointerException on unboxing.
        return i > 0;
    }


    /**
     * Converts Boolean to Integer representation
     * @param arg the Boolean to convert
     * @return 0 if the argument is false, 1 if the argument is true
     */
    public static Integer converBooleanToInteger(Boolean arg)
    {
        // A null argument throws NullPointerException on unboxing.
        return arg ? 1 : 0;
    }
}
