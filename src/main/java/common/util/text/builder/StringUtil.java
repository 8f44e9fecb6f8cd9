package common.util.text.builder;

/**
 * 拼接日志文本
 */
public class StringUtil {

    /**
     * A new builder on every call; a null str throws NullPointerException.
     */
    public static StringBuilder builder(String str) {
        return new StringBuilder(str);
    }
}
