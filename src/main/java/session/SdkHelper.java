/*
 * create ignores its callback and returns a new, stateless SdkHelper.
 */
package session;

/**
 * BaodianService 保存的空对象（以 null 回调创建）
 */
public class SdkHelper {

    private SdkHelper() {
    }

    public static SdkHelper create(SdkCallback callback) {
        return new SdkHelper();
    }
}
