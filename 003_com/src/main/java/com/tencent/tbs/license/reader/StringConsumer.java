package com.tencent.tbs.license.reader;

/**
 * 字符串消费器。
 *
 */
public interface StringConsumer {
    
    /**
     * 消费一个字符串。
     * @param s 待消费的字符串。
     */
    void accept( String s );

}
