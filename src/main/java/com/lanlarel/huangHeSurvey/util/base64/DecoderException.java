package com.lanlarel.huangHeSurvey.util.base64;

/**
 * Thrown when a {@link Decoder} fails to decode its input.
 */
public class DecoderException extends Exception {
}
