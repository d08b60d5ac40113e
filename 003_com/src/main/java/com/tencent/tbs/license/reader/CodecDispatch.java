/*
 * Converts a range of bytes from one numbered encoding to another by decoding one value at a time
 * and re-encoding it. readValue packs two results into one long: the offset just past the value it
 * decoded in the high 32 bits, and the value in the low 32 bits. Every loop here moves its input
 * offset forward from those high bits. Each codec method switches over the same five codes, 0, 1,
 * 2, 63 and 64, and throws CodecException for any other code.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.OutputStream;

public class CodecDispatch
{
    /**
     * Adds up the output byte count of each value without writing anything, so encode can allocate
     * an array of exactly the right size; an empty range (count 0) gives 0.
     */
    final public static int computeLength(byte[] input, int start, int count, int iEncoding, int oEncoding) throws CodecException
    {
        int offset = start;
        int seed = 0;
        long value;
        while (offset < start + count)
        {
            value = readValue(input, offset, iEncoding);
            // Example: a decoded long of 0x0000000500000041 sets offset to 5, and the cast on the
            // next line yields value 0x41; the loop stops once offset reaches start + count.
            offset = (int) (value >> 32);
            seed += encodeValue((int) value, oEncoding);
        }
        return seed;
    }

    /**
     * Makes two passes over the input, the first to size the array and the second to fill it, so
     * both passes must decode the range the same way.
     */
    public static byte[] encode(byte[] input, int start, int count, int iEncoding, int oEncoding) throws CodecException
    {
        int size = computeLength(input, start, count, iEncoding, oEncoding);
        byte[] output = new byte[size];
        encodeTo(input, output, start, count, iEncoding, oEncoding);
        return output;
    }

    final public static void encodeTo(byte[] input, byte[] output, int start, int count, int iEncoding, int oEncoding)
            throws CodecException
    {
        int iOffset = start;
        // Output is always written from index 0, whatever start is; encodeAppend is the variant
        // that writes at a caller-chosen offset.
        int oOffset = 0;
        long value;
        while (iOffset < start + count)
        {
            value = readValue(input, iOffset, iEncoding);
            iOffset = (int) (value >> 32);
            oOffset = encodeChunk(output, oOffset, (int) value, oEncoding);
        }
    }

    /**
     * Returns the offset just past the last byte written, so a caller can chain several ranges
     * into one buffer by passing each result to the next call.
     */
    final public static int encodeAppend(int oOffset, byte[] input, byte[] output, int start, int count, int iEncoding, int oEncoding)
            throws CodecException
    {
        long value;
        int iOffset = start;
        while (iOffset < start + count)
        {
            value = readValue(input, iOffset, iEncoding);
            iOffset = (int) (value >> 32);
            oOffset = encodeChunk(output, oOffset, (int) value, oEncoding);
        }
        return oOffset;
    }

    /**
     * Writes each value straight to the stream and allocates no buffer; IOException from the
     * stream stops the loop part way through.
     */
    final public static void encodeStream(byte[] input, OutputStream output, int start, int count, int iEncoding, int oEncoding)
            throws CodecException, IOException
    {
        long value;
        int iOffset = start;
        while (iOffset < start + count)
        {
            value = readValue(input, iOffset, iEncoding);
            iOffset = (int) (value >> 32);
            writeValue(output, (int) value, oEncoding);
        }
    }

    /**
     * Returns how many bytes value takes in the given encoding; computeLength sums these.
     */
    final public static int encodeValue(int value, int encoding) throws CodecException
    {
        switch (encoding)
        {
        case 0:
            return RawCodec.encodedLength(value);
        case 1:
            return LatinCodec.encodedLength(value);
        case 2:
            return PackedCodec.encodedLength(value);
        case 63:
            return WrappedCodec.encodedLength(value);
        case 64:
            return SpecialCodec.encodedLength(value);
        default:
            throw new CodecException("Unsupported encoding");
        }
    }

    final public static long readValue(byte[] input, int offset, int encoding) throws CodecException
    {
        switch (encoding)
        {
        case 0:
            return RawCodec.decode(input, offset);
        case 1:
            return LatinCodec.decode(input, offset);
        case 2:
            return PackedCodec.decode(input, offset);
        case 63:
            return WrappedCodec.decode(input, offset);
        case 64:
            return SpecialCodec.decode(input, offset);
        default:
            throw new CodecException("Unsupported encoding");
        }
    }

    /**
     * Returns the output offset after the bytes written for value, which the callers feed back in
     * as the next offset.
     */
    final public static int encodeChunk(byte[] output, int offset, int value, int encoding) throws CodecException
    {
        switch (encoding)
        {
        case 0:
            return RawCodec.encode(output, offset, value);
        case 1:
            return LatinCodec.encode(output, offset, value);
        case 2:
            return PackedCodec.encode(output, offset, value);
        case 63:
            return WrappedCodec.encode(output, offset, value);
        case 64:
            return SpecialCodec.encode(output, offset, value);
        default:
            throw new CodecException("Unsupported encoding");
        }
    }

    final public static void writeValue(OutputStream out, int value, int encoding) throws CodecException, IOException
    {
        switch (encoding)
        {
        case 0:
            RawCodec.write(out, value);
            return;
        case 1:
            LatinCodec.write(out, value);
            return;
        case 2:
            PackedCodec.write(out, value);
            return;
        case 63:
            WrappedCodec.write(out, value);
            return;
        case 64:
            SpecialCodec.write(out, value);
            return;
        default:
            throw new CodecException("Unsupported encoding");
        }
    }
}
