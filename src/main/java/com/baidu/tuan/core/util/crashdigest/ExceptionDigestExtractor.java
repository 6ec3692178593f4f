/*
 * Declares one method that turns a Throwable into a short digest string.
 */
package com.baidu.tuan.core.util.crashdigest;

/**
 * 把异常归结为一个简短的签名。
 */
public interface ExceptionDigestExtractor {

    String extractDigest(Throwable throwable);
}
