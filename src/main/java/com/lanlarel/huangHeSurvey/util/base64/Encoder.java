package com.lanlarel.huangHeSurvey.util.base64;

/**
 * Provides the highest level of abstraction for Encoders.
 * <p>
 * This is the sister interface of {@link Decoder}. Every implementation of Encoder provides this generic form of encoding. All implementations provide an
 * implementation that has two methods, one to encode from an Object type and the other to encode from the encoding's native type.
 *
 */
public interface Encoder {

    /**
     * Encodes an "Object" and returns the encoded content as an Object. The Object returned is typically a byte[] which needs to be casted before reading.
     * <p/>
     * This is a convenience method that works with all objects that implement the {@link Encoder} interface. Attempting to encode something that is not an
     * 'encoder-compatible' object will trigger an {@link EncoderException}.
     *
     * @param source
     *            An object capable of being encoded
     * @return The encoded content as an Object. The result of this encode operation. A byte[] is returned for all Encoders in this package.
     * @throws EncoderException
     *             An encoder exception is thrown if the encoder is not capable of encoding the parameter passed in.
     */
    Object encode(Object source) throws EncoderException;
}
