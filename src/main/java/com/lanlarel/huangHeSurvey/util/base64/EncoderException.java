package com.lanlarel.huangHeSurvey.util.base64;

/**
 * Thrown when an {@link Encoder} fails to encode its input.
 */
public class EncoderException extends Exception {
}
